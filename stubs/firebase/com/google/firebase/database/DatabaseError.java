/* Stand-in for Firebase's DatabaseError (see FirebaseDatabase); the in-process tree raises none. */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
