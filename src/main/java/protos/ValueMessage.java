/*
 * A tagged value: typeCase records which of the numbered kinds value holds. Every setter writes
 * both in one call through set.
 */
package protos;

import com.google.protobuf.GeneratedMessageLite;

import geo.LatLngMessage;

// A document value; typeCaseNumber() tells which kind it holds.
public final class ValueMessage extends GeneratedMessageLite {
    public static final int NULL = 1, BOOLEAN = 2, INTEGER = 3, DOUBLE = 4, TIMESTAMP = 5, STRING = 6,
            BYTES = 7, REFERENCE = 8, GEO_POINT = 9, ARRAY = 10, MAP = 11;

    /**
     * Stays 0 until a setter runs, which matches none of the kind constants.
     */
    private int typeCase;
    // A Boolean, Long, Double, Timestamp, String, byte[], LatLngMessage, ArrayMessage or MapMessage.
    public Object value;

    public static ValueBuilder newBuilder() {
        return new ValueBuilder(new ValueMessage());
    }

    public int typeCaseNumber() {
        return typeCase;
    }

    /**
     * Package-private, so outside protos the kind changes only through the static setters or
     * ValueBuilder.
     */
    void set(int typeCase, Object value) {
        this.typeCase = typeCase;
        this.value = value;
    }

    /**
     * Stores null with type case NULL, unlike a never-set value, whose case is 0.
     */
    public static void setNullValue(ValueMessage message) {
        message.set(NULL, null);
    }

    public static void setBooleanValue(ValueMessage message, boolean value) {
        message.set(BOOLEAN, value);
    }

    public static void setGeoPointValue(ValueMessage message, LatLngMessage value) {
        message.set(GEO_POINT, value);
    }

    public static void setBytesValue(ValueMessage message, byte[] value) {
        message.set(BYTES, value);
    }

    public static void setReferenceValue(ValueMessage message, String value) {
        message.set(REFERENCE, value);
    }

    @Override
    public String toString() {
        // Prints only the held value, so a map holding a string and a number prints like {a=x,
        // b=1}, with no type marks.
        return String.valueOf(value);
    }
}
