/*
 * Wraps one Object, set in the constructor and read through getValue. The field has package access
 * and is not final.
 */
package com.belvovio.signature.internal.codec.core.base.internal.delegates;

import com.belvovio.signature.internal.arrayutil.Empty;

public class ValueHolder extends Empty
{
    Object value;
    public ValueHolder(Object value)
    {
        this.value = value;
    }
    public Object getValue()
    {
        return value;
    }
}
