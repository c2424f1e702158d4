/*
 * Holds one shared string value, built once when the class loads, that marks a vector's map.
 */
package model;

import protos.ValueBuilder;
import protos.ValueMessage;

public final class ValueConstants {
    // The type marker of a vector's map.
    public static final ValueMessage VECTOR_TYPE;

    static {
        ValueBuilder builder = ValueMessage.newBuilder();
        builder.setStringValue("__vector__");
        VECTOR_TYPE = (ValueMessage) builder.b();
    }
}
