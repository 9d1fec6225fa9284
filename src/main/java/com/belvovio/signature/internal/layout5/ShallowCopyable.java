/*
 * Gives subclasses a copy through clone() under the Cloneable contract, rethrowing
 * CloneNotSupportedException as an unchecked IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

abstract class ShallowCopyable implements Cloneable
{
    final ShallowCopyable shallowCopy()
    {
        return (ShallowCopyable) this.memberwiseClone();
    }

    private Object memberwiseClone() {
        try
        {
            return clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
