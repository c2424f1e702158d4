/*
 * A builder over a MapMessage. putField takes the value before the key, and a repeated key keeps
 * its first position.
 */
package protos;

import com.google.protobuf.GeneratedMessageLite;

public final class MapBuilder extends GeneratedMessageLite.Builder {
    MapBuilder(MapMessage message) {
        super(message);
    }

    public void putField(ValueMessage value, String key) {
        d();
        ((MapMessage) b).fields.put(key, value);
    }
}
