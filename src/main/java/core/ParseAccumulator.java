/*
 * One accumulator is shared by every ParseContext of a parse, so nested fields all add to the same
 * mask and transform list.
 */
package core;

import java.util.ArrayList;
import java.util.HashSet;

import app.bridge.ParseContext;
import model.FieldPathModel;
import mutation.FieldTransformEntry;

// Collects the field mask and the transforms of one parse. Data sources: 1 set, 2 merge, 3 update,
// 4 an argument, 5 an argument that may hold nested arrays.
public final class ParseAccumulator {
    public final int dataSource;
    /**
     * A HashSet, so a path added twice is held once.
     */
    public final HashSet<FieldPathModel> fieldMask = new HashSet<>();
    public final ArrayList<FieldTransformEntry> fieldTransforms;

    public ParseAccumulator(int dataSource, int capacity) {
        this.dataSource = dataSource;
        // capacity only sets the list's starting size; the list grows past it.
        this.fieldTransforms = new ArrayList<>(capacity);
    }

    public ParseContext rootContext() {
        return new ParseContext(this, FieldPathModel.EMPTY, false);
    }
}
