package com.belvovio.signature.internal.c.a.s.internal.keys;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps int ids to weak references, so an object can be named by a number without being kept alive.
 */
class WeakObjectTable {
    // Note: this hash map won't update automatically to collect GC'ed refs

    private final static HashMap<Integer, WeakReference<Object>> refs
            = new HashMap<Integer, WeakReference<Object>>();

    private final static Object lock = new Object();
    /**
     * The counter starts at 0, so the first id issued is 1.
     */
    private static int nextId = 0;
    private static BigInteger count = BigInteger.ZERO;
    private static long lastCleanup = 0;

    private static boolean needsCleanup() {
        //see addReference
        return refs.size() > 100 && System.currentTimeMillis() - lastCleanup > 100; //more than 100 refs and 100ms time span
    }

    private static void cleanup() {
        // remove dead weak refs

        ArrayList<Integer> list = new ArrayList<Integer>();
        for (Map.Entry<Integer, WeakReference<Object>> pair : refs.entrySet()) {
            if (pair.getValue().get() == null) {
                list.add(pair.getKey());
            }
        }

        cleanup(list);

        lastCleanup = System.currentTimeMillis();
    }

    // remove dead weak refs
    private static void cleanup(ArrayList<Integer> list) {
        for (Integer id : list) {
            refs.remove(id);
        }
    }

    /**
     * Adds a weak reference to the table and returns its new key
     */
    private static Integer addReference(WeakReference<Object> wr) {
        synchronized (lock) {

            if (needsCleanup()) {
                cleanup();
            }

            //find the next free id
            Integer key;
            // Ids wrap from Integer.MAX_VALUE to 0 and skip ids still present, so an id in the
            // table is never handed out twice.
            do {
                key = nextId();
            } while (refs.containsKey(key));

            refs.put(key, wr);

            count = count.add(BigInteger.ONE);
            return key;
        }
    }

    private static int nextId() { //next candidate id
        if (nextId == Integer.MAX_VALUE) {
            nextId = 0;
        } else {
            nextId++;
        }
        return nextId;
    }

    public static int register(Object data) {

        // Null is rejected, so every entry starts out pointing at a live object.
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        WeakReference<Object> wr = new WeakReference<Object>(data);

        return addReference(wr);
    }

    public static Object lookup(int key) {
        synchronized (lock) {
            WeakReference<Object> WeakReference = refs.get(key);

            if (WeakReference == null) {
                return null;
            }

            Object r = WeakReference.get();
            // if the object was garbage collected, remove the weakref from the table
            if (r == null) {
                // Dead entries are also dropped here, between scheduled cleanups.
                refs.remove(key); //weakref is dead, removing it
            }

            return r;
        }
    }

    public static void unregister(Integer key) {
        synchronized (lock) {
            refs.remove(key);
        }
    }
}
