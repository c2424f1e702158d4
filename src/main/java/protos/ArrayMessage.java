/*
 * An array value that holds its elements in an ArrayList; addValue appends them in order.
 */
package protos;

import com.google.protobuf.GeneratedMessageLite;

import java.util.ArrayList;

public final class ArrayMessage extends GeneratedMessageLite {
    public ArrayList<ValueMessage> values = new ArrayList<>();

    public static ArrayBuilder newBuilder() {
        return new ArrayBuilder(new ArrayMessage());
    }

    public static void addValue(ArrayMessage array, ValueMessage value) {
        array.values.add(value);
    }

    @Override
    protected ArrayMessage copy() {
        // Shallow: the copy gets a new list, but the element ValueMessages are shared.
        ArrayMessage copy = new ArrayMessage();
        copy.values.addAll(values);
        return copy;
    }

    @Override
    public String toString() {
        return String.valueOf(values);
    }
}
