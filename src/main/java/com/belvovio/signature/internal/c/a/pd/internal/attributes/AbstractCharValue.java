/*
 * Base type for values that hold a single char: subclasses supply hasValue and getChar, and
 * getBoxedChar and getValue box that char. By default deepClone copies fields through
 * Object.clone, reset throws NotSupportedException2, and setChar does nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public abstract class AbstractCharValue implements Enumerator, DeepCloneable, Cloneable
{

    public abstract boolean hasValue();

    public abstract char getChar();

    public Character getBoxedChar()
    {
        return getChar();
    }

    public void reset()
    {
        throw new NotSupportedException2();
    }

    public void setChar(char value)
    {
    }

    public Object deepClone()
    {
        return clone();
    }

    @Override
    protected Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Object.clone only throws this when Cloneable is missing, so the checked exception is
            // wrapped rather than declared.
            throw new IllegalStateException(e);
        }
    }

    public Object getValue()
    {
        return getBoxedChar();
    }
}
