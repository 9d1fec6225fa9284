/*
 * Base for values whose equality depends only on the runtime class, as checked by
 * ObjectUtil.sameClass, and on the getType code, and that copy themselves through Object.clone,
 * which makes a shallow copy.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

abstract class CloneableValue3
    implements Cloneable
{
    @Override
    public boolean equals(Object other)
    {
        if (other == this)
            return true;

        if (! ObjectUtil.sameClass(this, other))
            return false;

        CloneableValue3

            value = (CloneableValue3)other;

        return value.getType() == getType() ? true : false;
    }

    @Override
    public int hashCode()
    {
        // Returns the same code that equals compares, so any two values that equals accepts also
        // hash alike.
        return getType();
    }

    abstract int getType();

    CloneableValue3 copy()
    {
        return(CloneableValue3)
            memberwiseClone();
    }

    protected Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // Wraps the checked exception so that copy and memberwiseClone need no throws clause.
            throw new IllegalStateException(ex);
        }
    }
}
