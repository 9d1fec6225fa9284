package com.belvovio.signature.internal.c.a.i.internal.referencekeys;

import com.belvovio.signature.internal.core.base.infra.internal.Exceptions.ArgumentNullException;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Object registry is static. This is used to keep track having id- object association.
 * It may be used to link weak references and objects perhaps.
 * Id's are integer values incremented from 0.
 */
class WeakObjectRegistry {
    private static final HashMap<Integer, WeakReference<Object>> referenceMap = new HashMap<Integer, WeakReference<Object>>();
    // Guards all access to the registry state.
    private static final Object lock = new Object();
    private static int keyCounter = 0;
    /**
     * BigInteger so this count cannot overflow. It counts every registration, including entries
     * later removed or purged.
     */
    private static BigInteger totalAdded = BigInteger.ZERO;
    private static long lastCleanupTime = 0;

    private static boolean shouldPurge() {
        // Purging scans the whole map, so it runs only once there are more than 100 entries and at
        // least 100 ms have passed since the last purge.
        return referenceMap.size() > 100 && System.currentTimeMillis() - lastCleanupTime > 100;
    }

    private static void purgeCleared() {
        // Keys are collected first because removing from the map while iterating its entrySet
        // would throw ConcurrentModificationException.
        ArrayList<Integer> nullKeys = new ArrayList<Integer>();

        for (Map.Entry<Integer, WeakReference<Object>> keyValue : referenceMap.entrySet()) {
            if (keyValue.getValue().get() == null) {
                nullKeys.add(keyValue.getKey());
            }
        }
        for (Integer nullKey : nullKeys) {
            referenceMap.remove(nullKey);
        }
        lastCleanupTime = System.currentTimeMillis();
    }

    private static Integer registerReference(final WeakReference<Object> reference) {
        synchronized (lock) {
            int key;
            
            if (shouldPurge()) {
                purgeCleared();
            }

            // After the counter wraps, it may reach keys that are still registered, so those keys
            // are skipped.
            do {
                key = nextKey();
            } while (referenceMap.containsKey(key));

            referenceMap.put(key, reference);
            totalAdded = totalAdded.add(BigInteger.ONE);
            
            return key;
        }
    }

    /**
     * Must be called while holding lock. The first key returned is 1, and 0 comes back only after
     * wrapping past Integer.MAX_VALUE.
     */
    private static int nextKey() {
        if (keyCounter == Integer.MAX_VALUE) {
            keyCounter = 0;
        }
        else {
            keyCounter++;
        }
        return keyCounter;
    }

    /**
     * Adds a new instance to the weak reference table and returns the key.
     *
     * @param data The data to be added.
     * @return The key.
     */
    public static int addObject(final Object data) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        final WeakReference<Object> reference = new WeakReference<Object>(data);
        
        return registerReference(reference);
    }

    /**
     * Gets the instance by key.
     *
     * @param key The key.
     * @return The object with this key.
     */
    public static Object getObject(int key) {
        synchronized (lock) {
            WeakReference<Object> weakRef = referenceMap.get(key);
            if (weakRef == null)
                return null;
            // A cleared reference is dropped when it is read, so a later lookup of the same key
            // gets null without a map entry.
            Object obj = weakRef.get();
            if (obj == null)
                referenceMap.remove(key);
            return obj;
        }
    }

    /**
     * Gets the total number of added objects.
     */
    public static BigInteger getTotalAdded() {
        synchronized(lock) {
            return totalAdded;
        }
    }

    /**
     * Gets the number of current weak references.
     */
    public static int getCount() {
        synchronized(lock) {
            if (shouldPurge()) {
                purgeCleared();
            }
            return referenceMap.size();
        }
    }

    public static void removeKey(Integer refKey) {
        synchronized(lock) {
            referenceMap.remove(refKey);
        }
    }
}
