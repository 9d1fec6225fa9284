/*
 * Maps integer handles to weakly referenced objects, so a cache key can carry an int and later
 * recover its target without keeping it alive. store registers a new weak reference under the next
 * unused key, lookup resolves a key and drops the entry once its referent is collected, and
 * release removes an entry. Every map access happens under one shared lock, and registration first
 * sweeps collected entries when a size and time threshold is crossed.
 */
package com.belvovio.signature.internal.c.a.a.g.cache;

import com.belvovio.signature.internal.core.engine.common.runtime.exceptions.ArgumentNullException2;

import java.math.BigInteger;

class WeakObjectRegistry {

    private static final java.util.HashMap<Integer, java.lang.ref.WeakReference<Object>> weakHandles = new java.util.HashMap<Integer, java.lang.ref.WeakReference<Object>>();
    private static final Object lock = new Object();

    private static boolean hasStaleEntries() {
        int purgeThreshold = 100;
        long purgeInterval = 100;
        // Sweeps only when the map holds more than 100 entries and more than 100 ms have passed
        // since the last sweep, so small maps are never scanned.
        return (weakHandles.size() > purgeThreshold) && (System.currentTimeMillis() - lastPurge > purgeInterval);
    }

    private static void purgeStaleEntries() {
        java.util.ArrayList<Integer> toPurge = new java.util.ArrayList<Integer>();
        for (java.util.Map.Entry<Integer, java.lang.ref.WeakReference<Object>> wr : weakHandles.entrySet()) {
            if (wr.getValue().get() == null) {
                toPurge.add(wr.getKey());
            }
        }
        for (int i : toPurge) {
            weakHandles.remove(i);
        }
        lastPurge = System.currentTimeMillis();
    }

    private static Integer register(java.lang.ref.WeakReference<Object> handle) {
        synchronized (lock) {
            if (hasStaleEntries()) {
                purgeStaleEntries();
            }
            Integer key;
            do {
                key = nextKey();
            } while (weakHandles.containsKey(key)); // generally won't enter this loop
            weakHandles.put(key, handle);
            keyCount = keyCount.add(BigInteger.ONE);
            return key;
        }
    }

    private static int lastKey = 0;
    private static BigInteger keyCount = BigInteger.ZERO;
    private static long lastPurge = 0;

    /**
     * Generates next key for registry.
     */
    private static int nextKey() {
        // The first key issued is 1. After Integer.MAX_VALUE the counter wraps to 0, so 0 can be
        // handed out on wraparound.
        if (lastKey == Integer.MAX_VALUE) {
            lastKey = 0;
        } else {
            ++lastKey;
        }
        return lastKey;
    }

    public static int store(Object data) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        return register(new java.lang.ref.WeakReference<Object>(data));
    }

    public static Object lookup(int key) {
        synchronized (lock) {
            java.lang.ref.WeakReference<Object> wr = weakHandles.get(key);
            if (wr == null) {
                return null;
            }
            Object result = wr.get();
            if (result == null) {
                weakHandles.remove(key);
            }
            return result;
        }
    }

    public static void release(Integer key) {
        synchronized (lock) {
            weakHandles.remove(key);
        }
    }
}
