package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.compat.dotnet.core.lang.BaseFilter;

/**
 * Callback taking one object.
 */
public abstract class ValueConsumer extends BaseFilter {
    
    /**
     * Invokes the callback.
     * 
     * @param obj
     *            the object passed to the callback
     */
    public abstract void accept(Object obj);

}
