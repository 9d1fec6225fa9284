/*
 * Indexed item source whose default reset does nothing and isAvailable always returns true.
 */
package com.belvovio.signature.internal.shapes4;

abstract class AbstractIndexedSource
{
    abstract public Object getItem(int index);

    public void reset()
    {
    }

    public boolean isAvailable(int indexed)
    {
        return true;
    }
}
