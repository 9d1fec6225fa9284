/*
 * Enumerator over positions counted from zero, where the subclass decides through isAtEnd when the
 * position has passed the last item. The index starts at -1, before the first item, and reset
 * returns it there.
 */
package com.belvovio.signature.internal.layout5;

abstract class IndexedEnumerator implements Enumerator
{
    private int index;

    protected IndexedEnumerator()
    {
        index = -1;
    }

    @Override
    public final boolean hasCurrent()
    {
        return true;
    }

    @Override
    public final void reset() throws Exception
    {
        index = -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean moveNext() throws Exception
    {
        // Once isAtEnd holds, further calls leave the index unchanged and keep returning false.
        if (isAtEnd())
        {
            return false;
        }
        index++;
        // Checked again after the increment, so moving onto the end position returns false rather
        // than true.
        if (!isAtEnd())
        {
            return true;
        }
        return false;
    }

    protected final int getIndex()
    {
        return this.index;
    }

    /**
     * Determines if the enumerator is at end.
     *
     * @return True if the enumerator is at end.
     */
    protected abstract boolean isAtEnd() throws Exception;
}
