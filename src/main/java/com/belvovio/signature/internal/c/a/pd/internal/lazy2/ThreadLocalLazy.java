/*
 * Keeps a separate lazily created value for each thread, so no locking is needed; get creates the
 * calling thread's value on its first access, and a stored null counts as empty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.lazy2;

public abstract class ThreadLocalLazy<T> extends LazyStrategy<T>
{
    ThreadLocal<T> threadValue = new ThreadLocal<T>();

    abstract T create();

    @Override
    public void clear()
    {
        // Drops only the calling thread's value; other threads keep theirs.
        threadValue.remove();
    }

    @Override
    public T get()
    {
        if (threadValue.get() == null)
        {
            threadValue.set(create());
        }
        return threadValue.get();
    }

    @Override
    public boolean isEmpty()
    {
        if (threadValue.get() == null)
        {
            return true;
        }

        return false;
    }

    @Override
    public void store(T value)
    {
        threadValue.set(value);
    }
}
