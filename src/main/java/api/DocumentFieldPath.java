/*
 * Wraps a FieldPathModel; fromDotted builds one from a dotted string.
 */
package api;

import java.util.Arrays;

import model.FieldPathModel;

public final class DocumentFieldPath {
    public final FieldPathModel path;

    public DocumentFieldPath(FieldPathModel path) {
        this.path = path;
    }

    // "a.b" addresses field b inside map a.
    public static DocumentFieldPath fromDotted(String dotted) {
        // Splitting with limit -1 keeps empty segments: "a..b" gives [a, , b] and "a." gives [a,
        // ].
        return new DocumentFieldPath(new FieldPathModel(Arrays.asList(dotted.split("\\.", -1))));
    }
}
