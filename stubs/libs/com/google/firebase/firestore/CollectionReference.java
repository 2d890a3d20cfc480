// Stand-in for Cloud Firestore (firebase-firestore), which the registry does not serve: a
// collection of the in-memory store of FirebaseFirestore. Written from the app's callers
// (FirestoreUtil).
package com.google.firebase.firestore;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }
}
