/*
 * Wraps a target object and runs callbacks on it under one read-write lock. The read methods share
 * the read lock, so several can run at once, while the write methods hold the write lock alone.
 * Each callback gets the target first, then its extra arguments.
 */
package com.belvovio.signature.internal.c.a.a.g.util;

import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Action2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Action3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Action5;

/**
 * Locked object for multi thread settings
 */
public class LockedObject<T> {
	private final T target;
	private final ReadWriteLocks lock = new ReadWriteLocks();

	public LockedObject(T target) {
		this.target = target;
	}

	public final <T1, T2> void invokeRead2(Action3<T, T1, T2> method, T1 t1, T2 t2) {
		lock.acquireRead();
		// The finally block releases the lock even if the callback throws, so a failed call cannot
		// leave other threads blocked.
		try {
			method.invoke(target, t1, t2);
		} finally {
			lock.releaseRead();
		}
	}

	public final <T1, T2, T3, T4> void invokeRead4(Action5<T, T1, T2, T3, T4> method, T1 t1, T2 t2, T3 t3, T4 t4) {
		lock.acquireRead();
		try {
			method.invoke(target, t1, t2, t3, t4);
		} finally {
			lock.releaseRead();
		}
	}

	public final <T1> void invokeWrite1(Action2<T, T1> method, T1 t1) {
		lock.acquireWrite();
		try {
			method.invoke(target, t1);
		} finally {
			lock.releaseWrite();
		}
	}

	public final <T1, T2> void invokeWrite2(Action3<T, T1, T2> method, T1 t1, T2 t2) {
		lock.acquireWrite();
		try {
			method.invoke(target, t1, t2);
		} finally {
			lock.releaseWrite();
		}
	}
}
