/*
 * Keeps one context object per thread in a ThreadLocal that getCurrent and setCurrent read and
 * write. fork builds a new instance whose constructor stores the forking context, not the new
 * instance, as the current one. runSync calls the invoker on the caller's thread. runAsync wraps
 * it as an AsyncInvoker and queues it on ThreadPoolDispatcher.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

public class ExecutionContext2
{
    private boolean aborted;
    /**
     * This is empty on each new thread, so getCurrent returns null until setCurrent or fork sets a
     * value there.
     */
    static ThreadLocal<ExecutionContext2> current = new ThreadLocal<ExecutionContext2>();

    public ExecutionContext2()
    {
    }

    /**
     * The value stored as the thread's current context is parent, not the instance being built.
     */
    ExecutionContext2(ExecutionContext2 parent)
    {
        current.set(parent);
    }

    public static ExecutionContext2 getCurrent()
    {
        ExecutionContext2 ret = current.get();
        return ret;
    }

    public ExecutionContext2 fork()
    {
        return new ExecutionContext2(this);
    }

    public boolean isAborted()
    {
        return aborted;
    }

    public void revert() {
    }

    public void end() {
    }

    public void runAsync(final AsyncObjectInvoker invoker, Object state)
    {
        ThreadPoolDispatcher.enqueue(new AsyncInvoker()
        {
            @Override
            public void invoke(Object state)
            {
                invoker.invoke(state);
            }

        }, state);
    }

    public void runSync(final AsyncObjectInvoker invoker, Object state)
    {
        invoker.invoke(state);
    }

    public static void setCurrent(ExecutionContext2 value)
    {
        current.set(value);
    }

    protected void markAborted()
    {
        this.aborted = true;
    }

    /**
     * Delegates to runDefault, which throws NotImplementedException2 for any arguments. A subclass
     * can override run.
     */
    public int run(Handle[] handles, boolean waitAll, int millisecondsTimeout)
    {
        return runDefault(handles, waitAll, millisecondsTimeout);
    }

    protected static int runDefault(Handle[] handles, boolean waitAll, int millisecondsTimeout)
    {
        throw new NotImplementedException2();
    }


}
