package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.compat.dotnet.core.lang.BaseFilter;

/**
 * Callback taking two objects.
 */
public abstract class PropertySetter extends BaseFilter {

    /**
     * Invokes the callback.
     * 
     * @param from
     *            first object
     * @param value
     *            second object
     */
    public abstract void setValue(Object from, Object value);

}
