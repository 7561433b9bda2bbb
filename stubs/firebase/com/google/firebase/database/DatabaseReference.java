/*
 * Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): a path in the in-process tree.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    String parentPath() {
        return path.substring(0, path.lastIndexOf('/'));
    }

    /** The tree lives in this process, so it is always in step. */
    public void keepSynced(boolean keepSynced) {
    }

    public void setValue(Object value) {
        database.setValue(this, value);
    }
}
