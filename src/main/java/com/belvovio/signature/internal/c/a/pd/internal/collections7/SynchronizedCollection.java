/*
 * Wraps an ICollection2 so that each size, add, clear, contains, copy and remove call runs under
 * the write lock of a ReentrantReadWriteLock, which makes these calls mutually exclusive. The lock
 * comes from the constructor and can be shared, as SynchronizedDictionary does for its key and
 * value views, so every wrapper over one dictionary serializes on it. isReadOnly reads the storage
 * without locking, and iterator hands the storage and lock to a SynchronizedIterator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SynchronizedCollection<T> implements ICollection2<T>
{
	protected ICollection2<T> storage;
	/**
	 * The constructor replaces this initial lock with its argument.
	 */
	protected ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public SynchronizedCollection(ICollection2<T> storage, ReentrantReadWriteLock lock)
	{
		this.lock = lock;
		this.storage = storage;
	}

	public final int size() {
		lock.writeLock().lock();
		try
		{
			return storage.size();
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public final boolean isReadOnly()
	{
		return storage.isReadOnly();
	}

	public final void addItem(T value)
	{
		lock.writeLock().lock();
		try
		{
			storage.addItem(value);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public final void clear()
	{
		lock.writeLock().lock();
		try
		{
			storage.clear();
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public final boolean containsItem(T value)
	{
		lock.writeLock().lock();
		try
		{
			return storage.containsItem(value);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public final void copyToTArray(T[] array, int arrayIndex)
	{
		lock.writeLock().lock();
		try
		{
			storage.copyToTArray(array, arrayIndex);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public final IEnumerator2<T> iterator()
	{
		return new SynchronizedIterator<T>(storage, lock);
	}

	public final boolean removeItem(T value)
	{
		lock.writeLock().lock();
		try
		{
			return storage.removeItem(value);
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}
}
