/*
 * Carries the element list of an array-remove sentinel; methodName returns a fixed name.
 */
package api;

import java.util.List;

public final class ArrayRemoveSentinel extends FieldSentinel {
    public final List<Object> elements;

    public ArrayRemoveSentinel(List<Object> elements) {
        this.elements = elements;
    }

    @Override
    public String methodName() {
        return "FieldValue.arrayRemove";
    }
}
