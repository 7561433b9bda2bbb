/*
 * Stand-in for Firebase's realtime database (com.google.firebase:firebase-database, which no registry
 * serves): an in-process tree of values, with time-ordered push keys and child and value listeners.
 * As in Firebase, listeners hear of changes later, on the main thread. Only the members that
 * ChatActivity and FirebaseUI's FirebaseRecyclerAdapter call are here.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** Each node's children by key; a key sorts as it was pushed, so children come in push order. */
    final Map<String, TreeMap<String, Object>> children = new HashMap<>();
    final Map<String, List<ChildEventListener>> childListeners = new HashMap<>();
    final Map<String, List<ValueEventListener>> valueListeners = new HashMap<>();
    private long lastPushTime;
    private int pushCount;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** A key that sorts after every key pushed before it: the time, then a counter within that time. */
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        return String.format("%013d%05d", now, pushCount);
    }

    TreeMap<String, Object> childrenOf(String path) {
        TreeMap<String, Object> nodes = children.get(path);
        if (nodes == null) {
            nodes = new TreeMap<>();
            children.put(path, nodes);
        }
        return nodes;
    }

    synchronized void setValue(DatabaseReference ref, Object value) {
        String parent = ref.parentPath();
        TreeMap<String, Object> siblings = childrenOf(parent);
        final boolean added = !siblings.containsKey(ref.getKey());
        siblings.put(ref.getKey(), value);
        final String previous = siblings.lowerKey(ref.getKey());
        final DataSnapshot snapshot = new DataSnapshot(ref, value);
        final DataSnapshot parentSnapshot = new DataSnapshot(new DatabaseReference(this, parent), new TreeMap<>(siblings));
        final List<ChildEventListener> children = new ArrayList<>(listeners(childListeners, parent));
        final List<ValueEventListener> values = new ArrayList<>(listeners(valueListeners, parent));
        onMainThread(new Runnable() {
            @Override
            public void run() {
                for (ChildEventListener listener : children) {
                    if (added) {
                        listener.onChildAdded(snapshot, previous);
                    } else {
                        listener.onChildChanged(snapshot, previous);
                    }
                }
                for (ValueEventListener listener : values) {
                    listener.onDataChange(parentSnapshot);
                }
            }
        });
    }

    static void onMainThread(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    static <T> List<T> listeners(Map<String, List<T>> all, String path) {
        List<T> list = all.get(path);
        if (list == null) {
            list = new ArrayList<>();
            all.put(path, list);
        }
        return list;
    }
}
