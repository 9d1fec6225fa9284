/*
 * Hands out integer keys for objects held only through weak references, so registering an object
 * does not keep it alive. Every map access happens under one lock. store and liveCount purge
 * entries whose objects were collected, once the map holds more than 100 entries and more than 100
 * ms have passed since the last purge. lookup drops a dead entry when it meets one.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.handles;

import com.belvovio.signature.internal.core.shared.engine.internal.exceptions.ArgumentNullException;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Maps integer keys to weakly referenced objects.
class HandleRegistry {
    private final static HashMap<Integer, WeakReference<Object>> handles = new HashMap<>();
    private final static Object lock = new Object();
    /**
     * Last key issued; it starts at 0, so the first key handed out is 1.
     */
    private static int counter = 0;
    /**
     * Counts every registration ever made and is never decreased by removal; BigInteger keeps it
     * from overflowing.
     */
    private static BigInteger totalAllocated = BigInteger.ZERO;
    private static long lastCleanupTime = 0;


	/**
	 * The caller must hold lock, because this reads the shared map and the timestamp.
	 */
	private static boolean needsCleanup() {
		return handles.size() > 100 && System.currentTimeMillis() - lastCleanupTime > 100;
	}

	private static void cleanup() {
		ArrayList<Integer> keysToRemove = new ArrayList<>();

		for (Map.Entry<Integer, WeakReference<Object>> entry : handles.entrySet()) {
			if (entry.getValue().get() == null) {
				keysToRemove.add(entry.getKey());
			}
		}

		for (Integer key : keysToRemove) {
			handles.remove(key);
		}

		lastCleanupTime = System.currentTimeMillis();
	}

    private static Integer store(WeakReference<Object> value) {
        Integer key;
        synchronized (lock) {
			if (needsCleanup()) {
				cleanup();
			}

            // Skips keys still in the map, so a counter that has wrapped never overwrites a live
            // entry.
            do {
                key = nextKey();
            } while (handles.containsKey(key));
            handles.put(key, value);
            totalAllocated = totalAllocated.add(BigInteger.ONE);
        }

        return key;
    }

    private static int nextKey() {
        // Wraps from Integer.MAX_VALUE to 0, so keys issued here are never negative.
        if (counter == Integer.MAX_VALUE) {
            counter = 0;
        } else {
            counter++;
        }

        return counter;
    }

	public static int register(Object data) {
		if (data == null) throw new ArgumentNullException("data");

		return store(new WeakReference<>(data));
	}

	public static Object lookup(int key) {
        synchronized (lock) {
            WeakReference<Object> wr = handles.get(key);

            if (wr == null) {
                return null;
            }

            Object target = wr.get();

            if (target == null) {
                handles.remove(key);
            }

            return target;
        }
	}

	public static BigInteger getTotalAllocated() {
		synchronized (lock) {
			return totalAllocated;
		}
	}

	/**
	 * The count can include entries whose objects were collected but not yet purged.
	 */
	public static int liveCount() {
		synchronized (lock) {
			if (needsCleanup()) {
				cleanup();
			}

			return handles.size();
		}
	}

	public static void unregister(Integer key) {
		synchronized (lock) {
			handles.remove(key);
		}
	}
}
