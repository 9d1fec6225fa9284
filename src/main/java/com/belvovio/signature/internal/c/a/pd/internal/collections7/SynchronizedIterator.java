/*
 * Forwards hasNext, next and reset to an enumerator taken from the collection at construction, and
 * rejects remove with UnsupportedOperationException. dispose releases one read hold on the lock
 * passed in, which the lock field holds once the constructor finishes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

import java.util.concurrent.locks.ReentrantReadWriteLock;

class SynchronizedIterator<T> implements IEnumerator2<T>
{
	protected final IEnumerator2<T> enumerator;
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public SynchronizedIterator(GenericList2<T> collection, ReentrantReadWriteLock rwl)
	{
		this.lock.readLock().lock();
		enumerator = collection.iterator();
		lock = rwl;
	}

	public final void dispose()
	{
		lock.readLock().unlock();
	}

	public final boolean hasNext()
	{
		return enumerator.hasNext();
	}

	public final void reset()
	{
		enumerator.reset();
	}

	public final T next()
	{
		return enumerator.next();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
