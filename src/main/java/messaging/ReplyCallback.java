/*
 * Receives a reply buffer; DartMessageRouter passes null when a channel has no handler.
 */
package messaging;

import java.nio.ByteBuffer;

public interface ReplyCallback {
    void reply(ByteBuffer reply);
}
