/*
 * Mutable public box around one value; toString delegates to it and returns null when empty.
 */
package com.belvovio.signature.internal.util2;

public class Ref2<E>
{
    public E value;

    public Ref2(E value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        if (value != null)
        {
            return value.toString();
        }

        return null;
    }
}
