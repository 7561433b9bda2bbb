/*
 * Stand-in for Firebase's Query (see FirebaseDatabase): listeners on the children of one node.
 * A new listener hears at once of every child that is there already, as Firebase does.
 */
package com.google.firebase.database;

import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        synchronized (database) {
            FirebaseDatabase.listeners(database.childListeners, path).add(listener);
            String previous = null;
            for (Map.Entry<String, Object> child : database.childrenOf(path).entrySet()) {
                listener.onChildAdded(new DataSnapshot(new DatabaseReference(database, path + "/" + child.getKey()), child.getValue()), previous);
                previous = child.getKey();
            }
        }
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            FirebaseDatabase.listeners(database.valueListeners, path).add(listener);
            listener.onDataChange(new DataSnapshot(new DatabaseReference(database, path), database.childrenOf(path)));
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        synchronized (database) {
            FirebaseDatabase.listeners(database.childListeners, path).remove(listener);
        }
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            FirebaseDatabase.listeners(database.valueListeners, path).remove(listener);
        }
    }
}
