// Stand-in for Cloud Firestore (firebase-firestore), which the registry does not serve: the
// arrayUnion field change of the in-memory store. It appends each element that the array does
// not already hold (by equals); a field that is missing or not an array becomes a new array.
// Written from the app's callers (FirestoreUtil).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldValue {

    private final List<Object> unionElements;

    private FieldValue(List<Object> unionElements) {
        this.unionElements = unionElements;
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(new ArrayList<>(Arrays.asList(elements)));
    }

    /** The new value of a field that held current. */
    Object applyTo(Object current) {
        List<Object> array = new ArrayList<>();
        if (current instanceof List) {
            array.addAll((List<?>) current);
        }
        for (Object element : unionElements) {
            if (!array.contains(element)) {
                array.add(element);
            }
        }
        return array;
    }
}
