/*
 * A builder over a ValueMessage. Each setter stores one value with its matching type case through
 * the private set, replacing whatever kind was held before.
 */
package protos;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Timestamp;

public final class ValueBuilder extends GeneratedMessageLite.Builder {
    ValueBuilder(ValueMessage message) {
        super(message);
    }

    private void set(int typeCase, Object value) {
        d();
        ((ValueMessage) b).set(typeCase, value);
    }

    /**
     * The long is boxed, so the stored value is a Long.
     */
    public void setIntegerValue(long value) {
        set(ValueMessage.INTEGER, value);
    }

    public void setDoubleValue(double value) {
        set(ValueMessage.DOUBLE, value);
    }

    public void setStringValue(String value) {
        set(ValueMessage.STRING, value);
    }

    public void setTimestampValue(Timestamp.Builder value) {
        set(ValueMessage.TIMESTAMP, value.b());
    }

    public void setMapValue(MapMessage value) {
        set(ValueMessage.MAP, value);
    }

    /**
     * Both map setters store a MapMessage; this one takes it from the builder.
     */
    public void setMapValue(MapBuilder value) {
        set(ValueMessage.MAP, value.b());
    }

    public void setArrayValue(ArrayBuilder value) {
        set(ValueMessage.ARRAY, value.b());
    }
}
