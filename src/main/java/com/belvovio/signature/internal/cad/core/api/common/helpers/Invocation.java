package com.belvovio.signature.internal.cad.core.api.common.helpers;

import com.belvovio.signature.internal.font.ByteArrayFontSource;
import com.belvovio.signature.internal.cad.core.api.support.BaseFilter;

/**
 * The invocation that could be lazily resolved to font sources.
 * 
 **/
public class Invocation
{
    private final Invoker invoker;
    private final Object[] arguments;

    /**
     * Initializes a new instance with given invoker and arguments to make real
     * invocation. The parameters are never changed after creation.
     * 
     * @param invoker The invoker to make real invocation.
     * @param arguments The array of arguments to invoke with.
     */
    public Invocation(Invoker invoker, Object... arguments)
    {
        this.invoker = invoker;
        // The array is stored as given, not copied, so later changes to its elements by the caller
        // are seen here.
        this.arguments = arguments;
    }

    /**
     * Resolves invocation using invoker resolve.
     * 
     * @return The font sources.
     */
    public final ByteArrayFontSource[] resolveArray()
    {
        // Nothing is cached, so every call runs the invoker again with the same arguments.
        return this.invoker.invoke(this.arguments);
    }

    /**
     * Subclasses implement invoke and receive the stored arguments in constructor order.
     */
    public abstract static class Invoker extends BaseFilter
    {
        public abstract ByteArrayFontSource[] invoke(final Object... inputs);
    }
}
