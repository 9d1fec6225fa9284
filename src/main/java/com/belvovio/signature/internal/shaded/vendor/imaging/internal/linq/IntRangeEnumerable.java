/*
 * Enumerates the integers start through start+length-1 in a single pass. The object is its own
 * iterator, so every caller of iterator() shares one position, and a second pass needs reset().
 * hasNext() moves the position forward and next() only reads it, so callers must call hasNext()
 * before each next().
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.linq;

import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.IGenericEnumerator;

public class IntRangeEnumerable implements IGenericEnumerable<Integer>, IGenericEnumerator
{
    private final int start;
    private final int length;
    private int current;

    public IntRangeEnumerable(int start, int length)
    {
        this.start = start;
        this.length = length;
        this.reset();
    }

    public final Integer getCurrent()
    {
        return this.current;
    }

    public final boolean hasNext()
    {
        // For example, with start 3 and length 2, current starts at 2; the first two calls move it
        // to 3 and then 4, and the third finds 4 >= 4 and returns false. A length of zero or less
        // yields nothing.
        if (this.current >= this.start + this.length - 1)
        {
            return false;
        }

        this.current++;
        return true;
    }

    // Positions the enumerator just before the first value of the range.
    public final void reset()
    {
        this.current = this.start - 1;
    }

    public final IGenericEnumerator<Integer> iterator()
    {
        return this;
    }

    public final void dispose()
    {
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        // Returns the current value again without advancing, so two next calls in a row return the
        // same number.
        return getCurrent();
    }
}
