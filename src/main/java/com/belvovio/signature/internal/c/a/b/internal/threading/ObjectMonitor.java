/*
 * Emulates per-object monitors. enter creates and locks an entry on first use, or locks the
 * existing one. exit unlocks and drops the entry once nothing holds it, queues for it or is about
 * to block on it. pulse and pulseAll signal the entry's event, and waitFor releases the lock,
 * waits on that event and locks again. exit, pulse and pulseAll throw SynchronizationLockException
 * unless the caller holds the object's lock, and so does waitFor when an entry exists.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SynchronizationLockException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ThreadInterruptedException2;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Gives arbitrary objects enter, exit, pulse and wait. Each object gets one ReentrantLock and one
 * signal, kept in a static table; blocking on a lock or signal happens outside the table's monitor.
 */
public class ObjectMonitor
{
	/**
	 * Pairs one object's lock with the event that pulse and waitFor use.
	 */
	private static class LockEntry
	{
		private ReentrantLock lock;
		private MonitorWaitHandle signal;
		// Threads that are about to block on the lock or signal outside the table's monitor.
		private int pending;

		private LockEntry(ReentrantLock lock)
		{
			this.lock = lock;
			// The event starts unsignaled, so the first waitFor blocks until a pulse arrives or
			// its timeout ends.
			this.signal = new MonitorWaitHandle(false);
		}
		
		public ReentrantLock getLock()
		{
			return lock;
		}

		public MonitorWaitHandle getSignal()
		{
			return signal;
		}
		
		/**
		 * Overrides set so that one pulse wakes one thread blocked in waitOne and also counts down
		 * any latch a waitAll or waitAny installed.
		 */
		private class MonitorWaitHandle extends WaitHandle3 
		{
			MonitorWaitHandle(boolean initialState) 
			{
				super(initialState, 1);				
			}

			@Override
			public boolean set()
			{
				synchronized (syncRoot)
				{
					signaled = true;
					syncRoot.notify();
					getLatch().countDown();
				}
				return true;
			}

			/**
			 * Wakes every thread waiting on syncRoot; each rechecks signaled, and the first
			 * waitOne to return clears it when waitingCount is 0.
			 */
			public boolean signalAll()
			{
				synchronized (syncRoot)
				{
					signaled = true;
					syncRoot.notifyAll();
					getLatch().countDown();
				}
				return true;
			}
		}
	}

	/**
	 * Keys are compared with equals and hashCode, so equal objects share one lock; the table's own
	 * monitor guards every lookup and every change to pending.
	 */
	private static final Hashtable<Object, LockEntry> locks = new Hashtable<Object, LockEntry>(20);

	public static void enter(Object obj)
	{
		if (obj == null)
		{
			throw new ArgumentNullException2("obj");
		}
		try
		{
			LockEntry lock;
			synchronized (locks)
			{
				// Raising pending before leaving the table's monitor stops a concurrent exit from
				// removing the entry while this thread blocks on its lock.
				if (locks.containsKey(obj))
				{
					lock = locks.get(obj);
					lock.pending++;
				}
				else
				{
					// A fresh lock is uncontended, so lock() returns at once and can safely be
					// taken inside the table's monitor.
					final ReentrantLock value = new ReentrantLock();
					value.lock();
					locks.put(obj, new LockEntry(value));
					return;
				}
			}
			try
			{
				// Blocking happens outside the table's monitor, so a wait on one object does not
				// stall calls for other objects.
				lock.getLock().lock();
			}
			finally
			{
				synchronized (locks)
				{
					lock.pending--;
				}
			}
		}
		catch (IllegalMonitorStateException e)
		{
			throwUnsynchronized();
		}
	}

	public static void exit(Object obj)
	{
		if (obj == null)
		{
			throw new ArgumentNullException2("obj");
		}
		try
		{
			synchronized (locks)
			{
				if (locks.containsKey(obj))
				{
					final ReentrantLock lock = locks.get(obj).getLock();
					if (lock.isHeldByCurrentThread())
					{
						lock.unlock();
						// The entry is removed only when the lock is fully released, no thread is
						// queued and none is pending. Example: after two enters, the first exit
						// leaves isLocked true and the entry stays.
						if (!lock.hasQueuedThreads() && !lock.isLocked() && locks.get(obj).pending == 0)
						{
							locks.remove(obj);
						}
					}
					else
					{
						throwUnsynchronized();
					}
				}
				else
				{
					throwUnsynchronized();
				}
			}
		}
		catch (IllegalMonitorStateException e)
		{
			throwUnsynchronized();
		}
	}

	private static void throwUnsynchronized()
	{
		throw new SynchronizationLockException("Object synchronization method was called from an unsynchronized block of code.");
	}

	public static void pulse(Object obj)
	{
		if (obj == null)
		{
			throw new ArgumentNullException2("obj");
		}

		try
		{
			synchronized (locks)
			{
				if (locks.containsKey(obj))
				{
					LockEntry lockEntry = locks.get(obj);
					// Only the holder may pulse. If nobody is waiting, signaled stays true and the
					// next waitFor returns at once, consuming it.
					if (lockEntry.getLock().isHeldByCurrentThread())
					{
						lockEntry.getSignal().set();
					}
					else
					{
						throwUnsynchronized();
					}
				}
				else
				{
					throwUnsynchronized();
				}
			}
		}
		catch (IllegalMonitorStateException e)
		{
			throw new SynchronizationLockException(e.getMessage());
		}
	}

	public static void pulseAll(Object obj)
	{
		if (obj == null)
		{
			throw new ArgumentNullException2("obj");
		}

		try
		{
			synchronized (locks)
			{
				if (locks.containsKey(obj))
				{
					LockEntry lockEntry = locks.get(obj);
					if (lockEntry.getLock().isHeldByCurrentThread())
					{
						lockEntry.getSignal().signalAll();
					}
					else
					{
						throwUnsynchronized();
					}
				}
				else
				{
					throwUnsynchronized();
				}
			}
		}
		catch (IllegalMonitorStateException e)
		{
			throw new SynchronizationLockException(e.getMessage());
		}
	}

	public static boolean waitFor(Object obj)
	{
		return waitFor(obj, -1, false);
	}

	public static boolean waitFor(Object obj, int timeout)
	{
		return waitFor(obj, timeout, false);
	}

	public static boolean waitFor(Object obj, TimeSpan timeout)
	{
		final long totalMilliseconds = (long) timeout.getTotalMilliseconds();
		if (totalMilliseconds >= -1 && totalMilliseconds <= Integer.MAX_VALUE)
		{
			return waitFor(obj, (int) totalMilliseconds, false);
		}
		else
		{
			throw new ArgumentOutOfRangeException2("timeout");
		}
	}

	public static boolean waitFor(Object obj, int timeout, boolean exitContext)
	{
		if (obj == null)
		{
			throw new ArgumentNullException2("obj");
		}

		if (timeout < -1)
		{
			throw new ArgumentOutOfRangeException2("timeout");
		}

		boolean result = true;

		try
		{
			LockEntry lockEntry = null;
			synchronized (locks)
			{
				if (locks.containsKey(obj))
				{
					lockEntry = locks.get(obj);
					ReentrantLock lock = lockEntry.getLock();

					// unlock drops one hold, so a thread that entered twice still holds the lock
					// while it waits.
					if (lock.isHeldByCurrentThread())
					{
						lock.unlock();
						// pending keeps the entry in the table while this thread waits outside the
						// table's monitor.
						lockEntry.pending++;
					}
					else
					{
						throwUnsynchronized();
					}
				}
				else
				{
					// With no entry, the call creates and locks one for the caller and returns
					// true without waiting.
					final ReentrantLock value = new ReentrantLock();
					value.lock();
					locks.put(obj, new LockEntry(value));
				}
			}
			if (lockEntry != null)
			{
				try
				{
					// exitContext is not passed on; a timeout makes the result false.
					result = lockEntry.getSignal().waitOne(timeout);
				}
				finally
				{
					// Relocking in finally means the caller holds the lock on return, even when
					// the wait throws.
					lockEntry.getLock().lock();
					synchronized (locks)
					{
						lockEntry.pending--;
					}
				}
			}
		}
		catch (IllegalMonitorStateException e)
		{
			throw new SynchronizationLockException(e.getMessage());
		}

		return result;
	}

	public static boolean waitFor(Object obj, TimeSpan timeout, boolean exitContext)
	{
		final long totalMilliseconds = (long) timeout.getTotalMilliseconds();
		if (totalMilliseconds >= -1 && totalMilliseconds <= Integer.MAX_VALUE)
		{
			return waitFor(obj, (int) totalMilliseconds, exitContext);
		}
		else
		{
			throw new ArgumentOutOfRangeException2("timeout");
		}
	}

	public static boolean tryEnter(Object obj)
	{
		// A zero timeout tries once and does not wait.
		return tryEnter(obj, 0);
	}

	public static boolean tryEnter(Object obj, TimeSpan timeSpan)
	{
		final long totalMilliseconds = (long) timeSpan.getTotalMilliseconds();
		if (totalMilliseconds >= -1 && totalMilliseconds <= Integer.MAX_VALUE)
		{
			return tryEnter(obj, (int) totalMilliseconds);
		}
		else
		{
			throw new ArgumentOutOfRangeException2("timeout");
		}
	}

	public static boolean tryEnter(Object obj, int millisecondsTimeout)
	{
		if (obj == null)
		{
			throw new ArgumentNullException2("obj");
		}

		if (millisecondsTimeout < -1)
		{
			throw new ArgumentOutOfRangeException2("timeout");
		}

		boolean lockTaken = false;
		try
		{
			LockEntry lockEntry = null;
			synchronized (locks)
			{
				if (locks.containsKey(obj))
				{
					lockEntry = locks.get(obj);
					lockEntry.pending++;
				}
				else
				{
					final ReentrantLock value = new ReentrantLock();
					// A fresh lock is free, so tryLock succeeds at once and the entry is stored
					// with the lock held.
					lockTaken = value.tryLock(millisecondsTimeout, TimeUnit.MILLISECONDS);
					locks.put(obj, new LockEntry(value));
				}
			}
			if (lockEntry != null)
			{
				try
				{
					// -1 becomes Long.MAX_VALUE for an effectively unlimited wait; 0 tries once.
					lockTaken = lockEntry.getLock().tryLock(millisecondsTimeout == -1 ? Long.MAX_VALUE : millisecondsTimeout, TimeUnit.MILLISECONDS);
				}
				finally
				{
					synchronized (locks)
					{
						lockEntry.pending--;
					}
				}
			}

			// false means the lock was not taken, so the caller must not call exit.
			return lockTaken;
		}
		catch (IllegalMonitorStateException e)
		{
			throw new SynchronizationLockException(e.getMessage());
		}
		catch (InterruptedException e)
		{
			// Interruption while waiting surfaces as ThreadInterruptedException2.
			throw new ThreadInterruptedException2(e.getMessage());
		}
	}
}
