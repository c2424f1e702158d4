/*
 * Carries the element list of an array-union sentinel; methodName returns a fixed name.
 */
package api;

import java.util.List;

public final class ArrayUnionSentinel extends FieldSentinel {
    public final List<Object> elements;

    public ArrayUnionSentinel(List<Object> elements) {
        this.elements = elements;
    }

    @Override
    public String methodName() {
        return "FieldValue.arrayUnion";
    }
}
