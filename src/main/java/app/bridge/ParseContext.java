/*
 * Carries one parse step's shared accumulator, field path and array-element flag. Through the
 * second constructor it instead carries a 4x4 matrix and the bounds that transformPoint widens.
 * Each method casts the fields to its own role's types, so calling a method of the other role
 * throws ClassCastException.
 */
package app.bridge;

import core.ParseAccumulator;
import model.FieldPathModel;
import mutation.FieldTransformEntry;
import mutation.TransformOp;

// Two roles in the same fields. Parsing: the ParseAccumulator, the FieldPathModel (null inside
// arrays) and whether the value is an array element. Editor transform: the column-major 4x4
// matrix, the bounds (left, right, top, bottom) and whether the matrix is affine.
public final class ParseContext {
    public final Object accumulator;
    public final Object path;
    public final boolean arrayElement;

    public ParseContext(ParseAccumulator accumulator, FieldPathModel path, boolean arrayElement) {
        this.accumulator = accumulator;
        this.path = path;
        this.arrayElement = arrayElement;
    }

    public ParseContext(boolean affine, double[] matrix, double[] bounds) {
        this.accumulator = matrix;
        this.path = bounds;
        this.arrayElement = affine;
    }

    /**
     * The mask is a HashSet, so a path added twice is kept once.
     */
    public void addToFieldMask(FieldPathModel fieldPath) {
        ((ParseAccumulator) accumulator).fieldMask.add(fieldPath);
    }

    public void addToFieldTransforms(FieldPathModel fieldPath, TransformOp operation) {
        ((ParseAccumulator) accumulator).fieldTransforms.add(new FieldTransformEntry(fieldPath, operation));
    }

    /**
     * Builds the context one level down: each segment of subPath is appended, the accumulator is
     * shared and the child is never an array element. Example: path stats with subPath [area]
     * gives stats.area.
     */
    public ParseContext childContext(FieldPathModel subPath) {
        FieldPathModel childPath = (FieldPathModel) path;
        for (String segment : subPath.segments) {
            childPath = childPath.append(segment);
        }
        return new ParseContext((ParseAccumulator) accumulator, childPath, false);
    }

    // Set, merge and update write data; the other sources are arguments.
    public boolean isWrite() {
        int source = ((ParseAccumulator) accumulator).dataSource;
        return source == 1 || source == 2 || source == 3;
    }

    public void validatePathSegment(String segment) {
        if (segment.isEmpty()) {
            throw createError("Document fields must not be empty");
        }
    }

    public IllegalArgumentException createError(String reason) {
        FieldPathModel fieldPath = (FieldPathModel) path;
        // A null path (inside arrays) or the root path adds no suffix; at path a.b the message
        // ends with (found in field a.b).
        String where = fieldPath == null || fieldPath.isEmpty() ? "" : " (found in field " + fieldPath.canonicalString() + ")";
        return new IllegalArgumentException("Invalid data. " + reason + where);
    }

    // Maps the point through the matrix and widens the bounds to hold it.
    public void transformPoint(double x, double y) {
        double[] m = (double[]) accumulator;
        double[] bounds = (double[]) path;
        // An affine matrix needs no perspective divide, so w is 1. Otherwise w comes from entries
        // 3, 7 and 15, the bottom row in column-major order.
        double w = arrayElement ? 1 : m[3] * x + m[7] * y + m[15];
        double tx = (m[0] * x + m[4] * y + m[12]) / w;
        double ty = (m[1] * x + m[5] * y + m[13]) / w;
        // Example: an identity matrix with m[12]=10, affine, and the point (2, 3) gives (12, 3).
        // Bounds [0, 5, 0, 5] then become [0, 12, 0, 5].
        bounds[0] = Math.min(bounds[0], tx);
        bounds[1] = Math.max(bounds[1], tx);
        bounds[2] = Math.min(bounds[2], ty);
        bounds[3] = Math.max(bounds[3], ty);
    }
}
