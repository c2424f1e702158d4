/*
 * Wraps a set of field paths, held as given and not copied.
 */
package mutation;

import java.util.Set;

import model.FieldPathModel;

public final class FieldMaskSet {
    public final Set<FieldPathModel> paths;

    public FieldMaskSet(Set<FieldPathModel> paths) {
        this.paths = paths;
    }
}
