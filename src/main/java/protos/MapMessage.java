/*
 * A map value over a LinkedHashMap of field names to values, printed in field order like {a=1}.
 */
package protos;

import com.google.protobuf.GeneratedMessageLite;

import java.util.LinkedHashMap;

// A map value; its fields keep the order they were put in.
public final class MapMessage extends GeneratedMessageLite {
    private static final MapMessage DEFAULT = new MapMessage();

    public LinkedHashMap<String, ValueMessage> fields = new LinkedHashMap<>();

    /**
     * Always returns the same instance, so fields put into it are seen by every caller.
     */
    public static MapMessage defaultInstance() {
        return DEFAULT;
    }

    public static MapBuilder newBuilder() {
        return new MapBuilder(new MapMessage());
    }

    @Override
    protected MapMessage copy() {
        // Shallow: the copy is a new map in the same order that shares the values.
        MapMessage copy = new MapMessage();
        copy.fields.putAll(fields);
        return copy;
    }

    @Override
    public String toString() {
        return String.valueOf(fields);
    }
}
