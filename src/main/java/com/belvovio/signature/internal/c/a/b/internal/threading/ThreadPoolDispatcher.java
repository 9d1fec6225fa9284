/*
 * Static dispatcher that runs AsyncInvoker work on a lazily created ThreadPoolExecutor and passes
 * wait-handle registrations to a TimeoutScheduler. enqueue submits under lock, records the Future
 * in pendingTasks and starts a FutureWaitSource drainer if none is running. The drainer prunes
 * that list and, when it is empty, shuts the executor down and nulls it, so the next getExecutor
 * call builds a fresh pool. lock, pendingTasks, executor and draining are shared with the drainer.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadPoolDispatcher
{
    /**
     * Used as both core and maximum size of each new executor, which gets a zero keep-alive time
     * and an unbounded queue.
     */
    private static int maxPoolSize = 500;
    /**
     * Reported by getCorePoolSize and used to size the limiter at class load; setCorePoolSize2
     * changes both.
     */
    private static int corePoolSize = 2;
    private static int idleTimeout = 1000;
    private static int initialParallelism = 2;
    /**
     * Null until first use and again after the drainer shuts it down; package-visible so
     * FutureWaitSource can do that.
     */
    static ThreadPoolExecutor executor;
    private static TimeoutScheduler limiter;

    static
    {
        limiter = new TimeoutScheduler(corePoolSize);
    }

    static GenericList<Future<?>> pendingTasks = new GenericList<Future<?>>();
    static AtomicBoolean draining = new AtomicBoolean(false);
    /**
     * enqueue calls this while holding lock, the same lock the drainer holds when it shuts down
     * and nulls executor.
     */
    private static ThreadPoolExecutor getExecutor()
    {
        if (executor == null)
        {
            executor = new ThreadPoolExecutor(
                    maxPoolSize, maxPoolSize,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        return executor;
    }

    private ThreadPoolDispatcher()
    {
    }

    public static void getAvailableThreads(int[] workerThreads, int[] completionPortThreads)
    {
        // Free threads are maximum pool size minus active count, e.g. 500 - 3 active = 497; only
        // workerThreads[0] is written.
        workerThreads[0] = getExecutor().getMaximumPoolSize() - getExecutor().getActiveCount();
    }

    public static void getActiveThreads(int[] workerThreads, int[] completionPortThreads)
    {
        workerThreads[0] = getExecutor().getActiveCount();
    }

    public static void getCorePoolSize(int[] workerThreads, int[] completionPortThreads)
    {
        workerThreads[0] = corePoolSize;
    }

    public static boolean enqueue(final AsyncInvoker invoker)
    {
        return enqueue(invoker, null);
    }

    public static boolean enqueue(final AsyncInvoker invoker, final Object state)
    {
        // Submit and add share one lock block, so the drainer cannot shut the executor down
        // between them or find the list empty while this future is outside it.
        synchronized (lock)
        {
            Future<?> future = getExecutor().submit(new Runnable()
            {
                @Override
                public void run()
                {
                    invoker.invoke(state);
                }
            });
            pendingTasks.add(future);
        }
        // Called after leaving lock; a drainer thread is started only when draining is false.
        startDrainer();


        return true;
    }

    public static boolean setPoolSize(int maxThreads, int minIOThreads)
    {
        // maxThreads sets the executor's core size and the limiter's maximum; minIOThreads is not
        // read.
        getExecutor().setCorePoolSize(maxThreads);

        limiter.setMaximumPoolSize(maxThreads);

        return true;
    }

    public static boolean setCorePoolSize2(int workerThreads, int completionPortThreads)
    {
        corePoolSize = workerThreads;
        limiter.setCorePoolSize(workerThreads);

        return true;
    }

    public static boolean postTask(final AsyncInvoker invoker, final Object state)
    {
        enqueue(invoker, state);
        return true;
    }

    /**
     * The three schedule overloads differ only in the timeout type and all delegate to the
     * limiter.
     */
    public static RegisteredWaitHandle schedule(WaitHandle2 waitObject, AsyncBoolInvoker invoker, Object state, int millisecondsTimeoutInterval, boolean executeOnlyOnce)
    {
        return limiter.schedule(waitObject, invoker, state, millisecondsTimeoutInterval, executeOnlyOnce);
    }

    public static RegisteredWaitHandle schedule(WaitHandle2 waitObject, AsyncBoolInvoker invoker, Object state, long millisecondsTimeoutInterval, boolean executeOnlyOnce)
    {
        return limiter.schedule(waitObject, invoker, state, millisecondsTimeoutInterval, executeOnlyOnce);
    }

    public static RegisteredWaitHandle schedule(WaitHandle2 waitObject, AsyncBoolInvoker invoker, Object state, TimeSpan millisecondsTimeoutInterval, boolean executeOnlyOnce)
    {
        return limiter.schedule(waitObject, invoker, state, millisecondsTimeoutInterval, executeOnlyOnce);
    }

    static final Object lock = new Object();

    private static void startDrainer()
    {
        // draining is set here before the thread starts and is cleared by the drainer when it
        // exits its loop.
        if (!draining.get())
        {
            draining.set(true);
            new ManagedThread(new FutureWaitSource()).start();
        }
    }
}
