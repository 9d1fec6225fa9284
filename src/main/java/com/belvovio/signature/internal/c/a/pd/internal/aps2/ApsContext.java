/*
 * Tracks, per thread, a stack of nested ApsContext scopes, each holding the ApsElement it was
 * opened for. Creating a context pushes it onto the thread's stack and makes it the current one.
 * Disposing pops the top and restores the context beneath as current, so contexts must be disposed
 * in reverse order of creation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class ApsContext implements Disposable
{
	@SuppressWarnings("unchecked")
    static ThreadLocal<Stack2<ApsContext>> stacks = new ThreadLocal<Stack2<ApsContext>>();

    static ThreadLocal<ApsContext> current = new ThreadLocal<ApsContext>();

    /**
     * Lazily gives each thread its own stack on first use, recreating the ThreadLocal holder if it
     * is null.
     */
    @SuppressWarnings("unchecked")
    private static Stack2<ApsContext> getStack()
    {
        if (stacks != null && stacks.get() != null)
        {
            return stacks.get();
        }
        if (stacks == null)
        {
            stacks = new ThreadLocal<Stack2<ApsContext>>();
        }
        Stack2<ApsContext> stack = new Stack2<ApsContext>();
        {
            stacks.set(stack);
            return stacks.get();
        }
    }

    public ApsContext(ApsElement node)
    {
        getStack().push(this);
        current.set(this);
        this.node = node;
    }

    private ApsElement node;

    public ApsElement getNode()
    {
        return this.node;
    }

    public static ApsContext getCurrent()
    {
        return ApsContext.current.get();
    }

    /**
     * If the stack is empty after the pop, current stays null.
     */
    public void dispose()
    {
        current.set(null);
        getStack().pop();
        if (getStack().size() != 0)
        {
            current.set(getStack().peek());
        }
    }
}
