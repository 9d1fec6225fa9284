/*
 * Keeps one lazily created value per instance that any thread can read; get and isEmpty read the
 * field without the lock first, and only when it looks empty do they take the lock and check
 * again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.lazy2;

public abstract class SynchronizedLazy<T> extends LazyStrategy<T>
{
    /**
     * Static, so every instance of every subclass shares this one lock.
     */
    private static final Object lock = new Object();
    boolean computed = false;
    private T value;

    abstract T create();

    @Override
    public void clear()
    {
        synchronized (lock)
        {
            value = null;
        }
    }

    @Override
    public T get()
    {
        T temp = value;
        if (temp == null)
        {
            synchronized (lock)
            {
                temp = value;
                if (temp == null)
                {
                    // Runs while the lock is held; a null result is not cached, so the next get
                    // calls create again.
                    temp = create();
                    value = temp;
                }
            }
        }
        return temp;
    }

    @Override
    public boolean isEmpty()
    {
        T temp = value;
        if (temp == null)
        {
            synchronized (lock)
            {
                temp = value;
                if (temp == null)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void store(T value)
    {
        synchronized (lock)
        {
            this.value = value;
        }
    }
}
