/*
 * Holds the raw element list of an array-remove transform.
 */
package mutation;

import java.util.List;

public final class ArrayRemoveOp implements TransformOp {
    public final List elements;

    public ArrayRemoveOp(List elements) {
        this.elements = elements;
    }
}
