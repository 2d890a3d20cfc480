// Stand-in for Cloud Firestore (firebase-firestore), which the registry does not serve: an
// in-memory document store, one per process, holding documents as field maps under
// collection/document paths. Nothing leaves the machine. Written from the app's callers
// (FirestoreUtil, LoginActivity, HomeActivity).
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Documents by path "collection/document"; every access holds the lock of this map. */
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
