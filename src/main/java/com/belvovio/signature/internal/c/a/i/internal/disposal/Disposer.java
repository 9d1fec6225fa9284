/*
 * Runs cleanup for Resource objects after they are garbage collected. register builds a phantom
 * reference on the shared queue, stores the resource's runnable, and keeps the reference in a
 * static registry keyed by id so the reference stays reachable. invoke removes the entry and runs
 * the action. unregister removes the entry and clears the action, so a later invoke does nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.disposal;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Disposer<T extends Resource> extends PhantomReference<T>
{
	static final ReferenceQueue<Resource> queue = new ReferenceQueue<>();
	private static final HashMap<Integer, Disposer<?>> registry = new HashMap<>();
	private static Thread cleanerThread = null;
	private static final AtomicInteger idCounter = new AtomicInteger(0);
	private static final Object registryLock = new Object();

	private Runnable action;
	private final int id;

	private Disposer(T resource)
	{
		super(resource, queue);
		// The runnable is taken at construction and held strongly through the registry. If it
		// referred to the resource, the resource could never become phantom-reachable.
		action = resource.toRunnable();
		// incrementAndGet makes the first id 1.
		id = idCounter.incrementAndGet();
		synchronized (registryLock)
		{
			registry.put(id, this);
		}
	}

	void invoke()
	{
		synchronized (registryLock)
		{
			registry.remove(id);
		}
		if (action != null)
		{
			action.run();
		}
	}

	private void clearAction()
	{
		action = null;
	}

	public synchronized static <T extends Resource> int register(T resource)
	{
		Disposer<T> d = new Disposer<>(resource);
		startCleanerThread();
		return d.id;
	}

	public synchronized static void unregister(int id)
	{
		Disposer<?> d;
		synchronized (registryLock)
		{
			d = registry.remove(id);
		}
		if (d != null)
		{
			d.clearAction();
		}
	}

	private synchronized static void startCleanerThread()
	{
		// Only the first registration starts the thread. resetCleanerThread sets the field back to
		// null so the next register starts a new one.
		if (cleanerThread != null) return;

		cleanerThread = new Thread(new CleanerLoop());

		cleanerThread.setName("DisposerCleaner");
		// As a daemon, the thread does not keep the JVM running.
		cleanerThread.setDaemon(true);
		cleanerThread.start();
	}

	static synchronized void resetCleanerThread()
	{
		cleanerThread = null;
	}
}
