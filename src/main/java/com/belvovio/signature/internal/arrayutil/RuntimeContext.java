/*
 * Process-wide context object created lazily on the first getInstance call. It holds a handler
 * array set by callers and a string-keyed object store filled through set and read through get.
 * Every caller of getInstance after the first shares the same handlers and storage.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.common.api.base.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.paint2.GradientPaintContext;
import com.belvovio.signature.internal.reflection.RuntimeEnvironment;

public final class RuntimeContext
{
    private static RuntimeContext instance;
    private RuntimeEnvironment[] handlers;

    private final Dictionary2<String, Object> storage = new Dictionary2<String, Object>();

    private RuntimeContext()
    {
    }

    public static RuntimeContext getInstance()
    {
        if (instance == null)
        {
            instance = new RuntimeContext();
        }
        return instance;
    }

    public RuntimeEnvironment[] getHandlers()
    {
        return handlers;
    }

    /**
     * The array reference is stored as given, so later changes to the caller's array are visible
     * through getHandlers.
     */
    public void setHandlers(RuntimeEnvironment[] handlers)
    {
        this.handlers = handlers;
    }

    /**
     * The single result slot starts as null, so a key that tryGetValue does not find yields null.
     */
    public Object get(String key)
    {
        Object[] result = new Object[1];
        storage.tryGetValue(key, result);
        return result[0];
    }

    public void set(String key, Object value)
    {
        storage.put(key, value);
    }

    /**
     * Each call builds a new GradientPaintContext, which is neither stored nor reused.
     */
    public GradientPaintContext createSession()
    {
        return new GradientPaintContext();
    }
}
