/*
 * Drain loop for ThreadPoolDispatcher: every 100 ms it removes the futures that a
 * FutureDoneChecker matches, under the shared lock. Once the list is empty it shuts down and nulls
 * the executor, then clears draining so the next enqueue starts a new drainer.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

final class FutureWaitSource extends AsyncActionHandler
{
    @Override
    public void execute()
    {
        while (ThreadPoolDispatcher.pendingTasks.size() > 0)
        {
            synchronized (ThreadPoolDispatcher.lock)
            {
                ThreadPoolDispatcher.pendingTasks.removeMatches(new FutureDoneChecker(this));
                if (ThreadPoolDispatcher.pendingTasks.size() == 0)
                {
                    if (ThreadPoolDispatcher.executor != null)
                        ThreadPoolDispatcher.executor.shutdown();
                    ThreadPoolDispatcher.executor = null;
                    break; // no pending tasks at this time
                }
            }
            ManagedThread.sleep(100);
        }
        ThreadPoolDispatcher.draining.set(false);
    }
}
