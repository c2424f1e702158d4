/*
 * Holds a Firestore instance and a path string, which path() returns; the constructor checks
 * neither for null.
 */
package api;

import com.google.firebase.firestore.FirebaseFirestore;

// A reference to a document at a path, in the database of its Firestore instance when it has one.
public final class DocumentRef {
    public final FirebaseFirestore firestore;
    private final String path;

    public DocumentRef(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String path() {
        return path;
    }
}
