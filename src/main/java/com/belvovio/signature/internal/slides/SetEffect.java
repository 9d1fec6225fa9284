/*
 * Holds the value that a set behavior assigns. setTo checks the value's type with validateValue
 * before storing it, so a rejected value leaves the previous value in place.
 */
package com.belvovio.signature.internal.slides;

public class SetEffect extends Behavior implements ISetEffect
{
    Object to;
    
    public final Object getTo() 
    { 
        return this.to;
    }
    public final void setTo(Object value)
    {
        validateValue(value);
        this.to = value;
    }

    /**
     * Accepts String, ColorFormat, Float, Integer, Long or Boolean and returns true. Any other
     * type throws PptxException, so the method never returns false. setTo relies on the exception
     * rather than on the result.
     */
    final boolean validateValue(Object value)
    {
        if (!com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(value, String.class)
            && !com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(value, ColorFormat.class)
            && !com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(value, Float.class)
            && !com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(value, Integer.class)
            && !com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(value, Long.class)
            && !com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(value, Boolean.class))
        {
            throw new PptxException("invalid property value type");
        }
        return true;
    }
}
