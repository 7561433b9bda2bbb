/*
 * Stand-in for Firebase's Query (see FirebaseDatabase): listeners on the children of one node.
 * A new listener hears first of every child that is there already, as Firebase does.
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Both kinds of listener here hear only writes to a direct child of this path, since setValue
     * notifies the parent path alone; Firebase also reports changes deeper down.
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        synchronized (database) {
            FirebaseDatabase.listeners(database.childListeners, path).add(listener);
            final Map<String, Object> children = new TreeMap<>(database.childrenOf(path));
            FirebaseDatabase.onMainThread(new Runnable() {
                @Override
                public void run() {
                    String previous = null;
                    for (Map.Entry<String, Object> child : children.entrySet()) {
                        listener.onChildAdded(new DataSnapshot(new DatabaseReference(database, path + "/" + child.getKey()), child.getValue()), previous);
                        previous = child.getKey();
                    }
                }
            });
        }
        return listener;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        synchronized (database) {
            FirebaseDatabase.listeners(database.valueListeners, path).add(listener);
            final DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(database, path), new TreeMap<>(database.childrenOf(path)));
            FirebaseDatabase.onMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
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
