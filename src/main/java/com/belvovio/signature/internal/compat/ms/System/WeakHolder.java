/*
 * Holds an object only weakly, so it can still be garbage-collected; afterwards getTarget returns
 * null and isAlive false.
 */
package com.belvovio.signature.internal.compat.ms.System;

import java.lang.ref.WeakReference;

/**
 * Java WeakReference wrapper
 */
public class WeakHolder
{
    private WeakReference<Object> target = null;

    public WeakHolder(Object target)
    {
        this.target = new WeakReference<>(target);
    }

    public Object getTarget()
    {
        return target.get();
    }

    public boolean isAlive()
    {
        return target.get() != null;
    }
}
