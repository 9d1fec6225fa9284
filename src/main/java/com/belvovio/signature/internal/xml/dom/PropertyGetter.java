package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.compat.dotnet.core.lang.BaseFilter;

/**
 * Callback returning an object.
 */
public abstract class PropertyGetter extends BaseFilter {

    /**
     * Invokes the callback.
     * 
     * @return object
     */
    public abstract Object getValue();

}
