package com.belvovio.signature.internal.c.a.a.g.util;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Acquire/Release lock for reading/writing
 */
public class ReadWriteLocks {
	private final ReadWriteLock rwLock = new ReentrantReadWriteLock();
	private final Lock readLock = rwLock.readLock();
	private final Lock writeLock = rwLock.writeLock();

	/**
	 * Acquire Read lock.
	 */
	public final void acquireRead() {
		readLock.lock();
	}

	/**
	 * Release Read lock.
	 */
	public final void releaseRead() {
		readLock.unlock();
	}

	/**
	 * Acquire write lock.
	 */
	public final void acquireWrite() {
		// A thread holding only the read lock blocks forever here. A thread holding the write lock
		// may also take the read lock.
		writeLock.lock();
	}

	/**
	 * Release write lock.
	 */
	public final void releaseWrite() {
		writeLock.unlock();
	}
}
