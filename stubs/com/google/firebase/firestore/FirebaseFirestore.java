// Stand-in for the Firebase Firestore client: only the database it belongs to, which the code reads.
package com.google.firebase.firestore;

import model.DatabaseIdentifier;

public class FirebaseFirestore {
    public final DatabaseIdentifier databaseId;

    public FirebaseFirestore(DatabaseIdentifier databaseId) {
        this.databaseId = databaseId;
    }
}
