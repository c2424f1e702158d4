/*
 * Bundles the outcome of one parse: the document data, a field mask and the transforms collected
 * along the way, all held as given.
 */
package parsed;

import java.util.List;

import model.ObjectData;
import mutation.FieldMaskSet;
import mutation.FieldTransformEntry;

// Parsed data: the value, its field mask (null for a set) and its transforms.
public final class ParsedData {
    public final ObjectData data;
    public final FieldMaskSet fieldMask;
    public final List<FieldTransformEntry> fieldTransforms;

    public ParsedData(ObjectData data, FieldMaskSet fieldMask, List<FieldTransformEntry> fieldTransforms) {
        this.data = data;
        this.fieldMask = fieldMask;
        this.fieldTransforms = fieldTransforms;
    }
}
