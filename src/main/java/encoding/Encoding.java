/*
 * Encodes bytes as basic Base64 with padding: {1, 2, 3} gives AQID.
 */
package encoding;

import java.util.Base64;

public enum Encoding {
    BASE64;

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
