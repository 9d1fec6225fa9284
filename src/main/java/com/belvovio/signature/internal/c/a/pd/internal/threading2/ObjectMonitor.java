package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpan;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/** Provides a mechanism that synchronizes access to objects.
 * 
 */
public class ObjectMonitor {
	// pairs of monitor for object and associated waiter
	private static class MonitorEntry {
		/**
		 * The lock gives exclusive entry; the waiter carries pulse signals for waits on the same
		 * object.
		 */
		private ReentrantLock lock;
		private MonitorWaiter waiter;
		// Threads that are about to block on the lock or waiter outside the global monitor.
		private int pending;
		
		private class MonitorWaiter extends ResettableEvent {
			MonitorWaiter(boolean initialState) {
				super(initialState, 1);
			}
			
			@Override
			public boolean set() {
				// Wakes one thread blocked on the waiter and marks it signaled.
				synchronized (this.lock) {
					signaled = true;
					this.lock.notify();
					getLatch().countDown();
				}
				
				return true;
			}

			public boolean pulseAll() {
				synchronized (this.lock) {
					signaled = true;
					// Unlike set, this wakes every thread waiting on the waiter.
					this.lock.notifyAll();
					getLatch().countDown();
				}
				
				return true;
			}
		}
		
		private MonitorEntry(ReentrantLock lock) {
			this.lock = lock;
			this.waiter = new MonitorWaiter(false);
		}
		
		public ReentrantLock getLock() {
			return lock;
		}
		
		public MonitorWaiter getWaiter() {
			return waiter;
		}
	};
	
	/**
	 * Entries are keyed by the object's equals and hashCode. An entry is created on first enter
	 * and dropped once no thread holds or waits on its lock.
	 */
	private static final Hashtable<Object, MonitorEntry> monitors = new Hashtable<Object, MonitorEntry>(20);
	// synchronize an exclusive lock on an object.
	/** Acquires an exclusive lock on the specified object.
	 * 
	 */
	public static void enter(Object obj) {
		if (obj == null)
			throw new ArgumentNullException2("obj");
		
		try {
			MonitorEntry entry;
			synchronized(monitors) {
				if (monitors.containsKey(obj)) {
					entry = monitors.get(obj);
					entry.pending++;
				} else {
					ReentrantLock lock = new ReentrantLock();
					lock.lock();
					// The new lock is acquired before it is stored, so other threads never see the
					// entry unlocked.
					monitors.put(obj, new MonitorEntry(lock));
					return;
				}
			}
			try {
				entry.getLock().lock();
			} finally {
				synchronized(monitors) {
					entry.pending--;
				}
			}
		} catch (IllegalMonitorStateException ex) {
			// Lock-state errors surface as SynchronizationLockException.
			throwNotOwner();
		}
	}
	
	/**
	 *  Releases the lock on an object.
	 */
	public static void exit(Object obj) {
		if (obj == null)
			throw new ArgumentNullException2("obj");
		
		try {
			synchronized(monitors) {
				if (monitors.containsKey(obj)) {
					ReentrantLock lock = monitors.get(obj).getLock();
						
					// Only the holding thread may exit. Exiting an object with no entry also
					// throws SynchronizationLockException.
					if (lock.isHeldByCurrentThread()) {
						lock.unlock();
						
						// The entry is removed only after the last hold is released and no thread
						// is queued or pending, so nested enters keep it alive.
						if (!lock.hasQueuedThreads() && !lock.isLocked() && monitors.get(obj).pending == 0) {
							monitors.remove(obj);
						}
					} else {
						// thread is not owner
						throwNotOwner();
					}
				} else {
					// same as above, but no object to unlock
					throwNotOwner();
				}
			}
		} catch (IllegalMonitorStateException ex) {
			throwNotOwner();
		}		
	}
	
	private static void throwNotOwner() {
		throw new SynchronizationLockException("Object synchronization method was called from an unsynchronized block of code.");		
	}
	
	/**
	 * Notifies a thread in the waiting queue of a change in the locked object's state. 
	 */
	public static void pulse(Object obj) {
		if (obj == null)
			throw new ArgumentNullException2("obj");
		
		try {
			synchronized(monitors) {
				if (monitors.containsKey(obj)) {
					MonitorEntry entry = monitors.get(obj);
					// Pulsing requires holding the object's lock, as with enter.
					if (entry.getLock().isHeldByCurrentThread()) {
						entry.getWaiter().set();
					} else {
						throwNotOwner();
					}
				} else {
					throwNotOwner();
				}
			}
		} catch (IllegalMonitorStateException e) {
			throw new SynchronizationLockException(e.getMessage());
		}
	}
	
	/**
	 * Notifies all waiting threads of a change in an object's state. 
	 */
	public static void pulseAll(Object obj) {
		if (obj == null)
			throw new ArgumentNullException2("obj");
		
		try {
			synchronized(monitors) {
				if (monitors.containsKey(obj)) {
					MonitorEntry entry = monitors.get(obj);
					if (entry.getLock().isHeldByCurrentThread()) {
						entry.getWaiter().pulseAll();
					} else {
						throwNotOwner();
					}
				} else {
					throwNotOwner();
				}
			}
		} catch (IllegalMonitorStateException e) {
			throw new SynchronizationLockException(e.getMessage());
		}
	}
	
	/**
	 * Releases the lock on an object and blocks the current thread until it reacquires the lock.
	 */
	public static boolean waitIndefinitely(Object obj) {
		// -1 is the only negative timeout accepted and means no time limit.
		return waitExitContext(obj, -1, false);
	}
	
	/**
	 * Releases the lock on an object and blocks the current thread until it reacquires the lock.
	 * Specifies the amount of time to wait before the thread enters the ready queue.
	 */
	public static boolean waitWithTimeout(Object obj, int timeout) {
		return waitExitContext(obj, timeout, false);
	}
	
	/**
	 * Releases the lock on an object and blocks the current thread until it reacquires the lock.
	 * Specifies the amount of time to wait before the thread enters the ready queue.
	 */
	public static boolean waitWithTimeSpan(Object obj, TimeSpan timeout) {
		// Fractional milliseconds are truncated toward zero, e.g. 1.9 ms becomes 1 and -1.5 ms
		// becomes -1. Values outside -1..Integer.MAX_VALUE are rejected before the int cast.
		long t = (long)timeout.getTotalMilliseconds();
		if (t < -1 || t > Integer.MAX_VALUE)
			throw new ArgumentOutOfRangeException2("timeout");
		
		return waitExitContext(obj, (int)t, false);
	}
	
	/**
	 * Releases the lock on an object and blocks the current thread until it reacquires the lock.
	 * Specifies the amount of time to wait before the thread enters the ready queue specifies whether to exit the synchronization domain for the context before entering the wait.
	 */
	public static boolean waitExitContext(Object obj, int timeout, boolean exitContext) {
		if (obj == null)
			throw new ArgumentNullException2("obj");
		
		if (timeout < -1)
			throw new ArgumentOutOfRangeException2("timeout");
		
		boolean result = true;
		try {			
			MonitorEntry entry = null;
			synchronized(monitors) {
				if (monitors.containsKey(obj)) {
					entry = monitors.get(obj);
					ReentrantLock lock = entry.getLock();
					if (lock.isHeldByCurrentThread()) {
						// The lock is released before waiting so a pulsing thread can enter, then
						// retaken before returning. The result comes from the waiter.
						lock.unlock();
						entry.pending++;
					} else {
						throwNotOwner();
					}
				} else {
					ReentrantLock lock = new ReentrantLock();
					lock.lock();
					monitors.put(obj, new MonitorEntry(lock));
				}
			}
			if (entry != null) {
				try {
					result = entry.getWaiter().waitOne(timeout);
				} finally {
					entry.getLock().lock();
					synchronized(monitors) {
						entry.pending--;
					}
				}
			}
		} catch (IllegalMonitorStateException e) {
			throw new SynchronizationLockException(e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Releases the lock on an object and blocks the current thread until it reacquires the lock.
	 * Specifies the amount of time to wait before the thread enters the ready queue specifies whether to exit the synchronization domain for the context before entering the wait.
	 */
	public static boolean waitTimeSpanExitContext(Object obj, TimeSpan timeout, boolean exitContext) {
		long t = (long)timeout.getTotalMilliseconds();
		if (t < -1 || t > Integer.MAX_VALUE)
			throw new ArgumentOutOfRangeException2("timeout");
		
		return waitExitContext(obj, (int)t, exitContext);
	}
	
	/**
	 * Acquires an exclusive lock on the specified object. Indicates immediately whether the lock has been acquired.
	 */
	public static boolean tryEnter(Object obj) {
		// A timeout of 0 tries once without waiting.
		return tryEnterTimeout(obj, 0); 
	}
	
	/**
	 * Attempts, for the specified amount of time, to acquire an exclusive lock on the specified object, and atomically sets a value that indicates whether the lock was acquired.
	 */
	public static boolean tryEnterTimeSpan(Object obj, TimeSpan timeout) {
		long t = (long)timeout.getTotalMilliseconds();
		if (t < -1 || t > Integer.MAX_VALUE)
			throw new ArgumentOutOfRangeException2("timeout");
		
		return tryEnterTimeout(obj, (int)t);
		
	}
	
	/**
	 * Attempts, for the specified amount of time, to acquire an exclusive lock on the specified object, and atomically sets a value that indicates whether the lock was acquired.
	 */
	public static boolean tryEnterTimeout(Object obj, int timeout) {
		if (obj == null)
			throw new ArgumentNullException2("obj");
		
		if (timeout < -1)
			throw new ArgumentOutOfRangeException2("timeout");
		
		// 0 means acquired and 1 means not acquired; only 0 yields true.
		int result = 1;
		try {
			MonitorEntry entry = null;
			synchronized(monitors) {
				if (monitors.containsKey(obj)) {
					entry = monitors.get(obj);
					entry.pending++;
				} else {
					ReentrantLock lock = new ReentrantLock();
					result = lock.tryLock(timeout, TimeUnit.MILLISECONDS) ? 0 : 1;
					monitors.put(obj, new MonitorEntry(lock));
				}
			}
			if (entry != null) {
				try {
					result = entry.getLock().tryLock(timeout == -1 ? Long.MAX_VALUE : timeout, TimeUnit.MILLISECONDS) ? 0 : 1;
				} finally {
					synchronized(monitors) {
						entry.pending--;
					}
				}
			}
		} catch (IllegalMonitorStateException ex) {
			throw new SynchronizationLockException(ex.getMessage());
		} catch (InterruptedException ex) {
			// An interrupt while waiting for the lock is rethrown as SuspendException.
			throw new SuspendException(ex.getMessage());
		}

		return result == 0;			
	}
	

}
