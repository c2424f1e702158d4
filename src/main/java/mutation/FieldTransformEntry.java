/*
 * Pairs a field path with the transform applied there; ParseContext adds these to the
 * accumulator's list.
 */
package mutation;

import model.FieldPathModel;

public final class FieldTransformEntry {
    public final FieldPathModel fieldPath;
    public final TransformOp operation;

    public FieldTransformEntry(FieldPathModel fieldPath, TransformOp operation) {
        this.fieldPath = fieldPath;
        this.operation = operation;
    }
}
