/*
 * Holds the raw element list of an array-union transform.
 */
package mutation;

import java.util.List;

public final class ArrayUnionOp implements TransformOp {
    public final List elements;

    public ArrayUnionOp(List elements) {
        this.elements = elements;
    }
}
