package com.belvovio.signature.internal.c.a.pd.internal.lazy2;

/**
 * Holds a lazily created value, kept either per thread or shared under a lock.
 */
public abstract class LazyValue<T>
{

    public abstract void store(T value);

    /**
     * @return a new value to be stored.
     */
    public abstract T create();

    /**
     * Shared by every LazyValue; volatile so other threads see a change. It only matters for
     * instances whose strategy is not chosen yet.
     */
    private static volatile boolean threadLocalDefault = true;

    public static boolean isThreadLocalDefault()
    {
        return threadLocalDefault;
    }

    private LazyStrategy<T> strategy;


    /**
     * Requires a prior get, set or setThreadLocal, because strategy is null until one of them
     * runs.
     */
    public void clear()
    {
        strategy.clear();
    }

    public void set(T value)
    {
        if (strategy == null)
        {
            setThreadLocal(threadLocalDefault);
        }
        strategy.store(value);
    }

    /**
     * Returns the stored value, creating it first if none is stored.
     * @return the stored value
     */
    public T get()
    {
        if (strategy == null)
        {
            setThreadLocal(threadLocalDefault);
        }
        if (strategy.isEmpty())
        {
            strategy.store(create());
        }
        // The store hook runs on every get, whether the value was just created or already held.
        store(strategy.get());
        return strategy.get();
    }


    /**
     * A new strategy starts empty, so any value held by the previous one is dropped and the next
     * get creates again.
     */
    public void setThreadLocal(boolean threadLocal)
    {
        if (threadLocal)
        {
            strategy = new ThreadLocalLazy<T>()
            {
                @Override
                public T create()
                {
                    return LazyValue.this.create();
                }
            };
        }
        else
        {
            strategy = new SynchronizedLazy<T>()
            {
                @Override
                public T create()
                {
                    return LazyValue.this.create();
                }
            };
        }
    }

    public void setThreadLocalDefault(boolean value)
    {
        // Switches this instance immediately and sets the default used by other instances on their
        // first access.
        setThreadLocal(value);
        threadLocalDefault = value;
    }
}
