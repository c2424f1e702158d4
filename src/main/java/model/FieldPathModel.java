/*
 * A path value compared by its segment list, so equal paths match in hash sets and masks.
 */
package model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// A path to a field, one segment for each map on the way.
public final class FieldPathModel {
    public static final FieldPathModel EMPTY = new FieldPathModel(Collections.emptyList());

    public final List<String> segments;

    public FieldPathModel(List<String> segments) {
        this.segments = segments;
    }

    public FieldPathModel append(String segment) {
        // Copies first, so this path stays unchanged and EMPTY's immutable list is never written.
        List<String> longer = new ArrayList<>(segments);
        longer.add(segment);
        return new FieldPathModel(longer);
    }

    public boolean isEmpty() {
        return segments.isEmpty();
    }

    public boolean isPrefixOf(FieldPathModel other) {
        // Example: a is a prefix of a.b and of a itself, a.b is not a prefix of a, and EMPTY is a
        // prefix of every path.
        return segments.size() <= other.segments.size()
                && other.segments.subList(0, segments.size()).equals(segments);
    }

    public String canonicalString() {
        // Joins segments with dots: [stats, area] gives stats.area.
        return String.join(".", segments);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldPathModel && ((FieldPathModel) o).segments.equals(segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return canonicalString();
    }
}
