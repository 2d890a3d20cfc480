// Stand-in for Cloud Firestore (firebase-firestore), which the registry does not serve: one
// document of the in-memory store of FirebaseFirestore. set replaces the whole document; update
// changes one top-level field of an existing document and fails when the document does not
// exist (FirebaseFirestoreException, code NOT_FOUND). Both apply at once and return a completed
// Task (its listeners run on the main thread). Written from the app's callers (FirestoreUtil).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<Void> set(Map<String, Object> data) {
        synchronized (firestore.documents) {
            firestore.documents.put(path, new HashMap<>(data));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value) {
        synchronized (firestore.documents) {
            Map<String, Object> document = firestore.documents.get(path);
            if (document == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "NOT_FOUND: No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
            }
            if (value instanceof FieldValue) {
                document.put(field, ((FieldValue) value).applyTo(document.get(field)));
            } else {
                document.put(field, value);
            }
        }
        return Tasks.forResult(null);
    }
}
