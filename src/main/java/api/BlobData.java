/*
 * Wraps a byte array as a value; the array is held as given, not copied.
 */
package api;

public final class BlobData {
    public final byte[] bytes;

    public BlobData(byte[] bytes) {
        this.bytes = bytes;
    }
}
