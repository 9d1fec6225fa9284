/*
 * Lazily filters a source sequence with a predicate, using one source iterator taken at
 * construction and acting as its own iterator. All the filtering happens in hasNext, which
 * advances the source past elements that do not match. next then returns whatever element the
 * source is positioned on.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.linq;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.functional.Delegates;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.IGenericEnumerator;

public class WhereEnumerable<T> implements IGenericEnumerable<T>, com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.IGenericEnumerator<T>
{
    private final IGenericEnumerator<T> sourceEnumerator;
    private final Delegates.Selector2<T, Boolean> predicate;

    public WhereEnumerable(IGenericEnumerable<T> source, Delegates.Selector2<T, Boolean> predicate)
    {
        this.predicate = predicate;
        this.sourceEnumerator = source.iterator();
    }

    public final T next()
    {
        // The predicate is not tested here. This relies on hasNext having just stopped the source
        // on a matching element, so hasNext must precede every next.
        return this.sourceEnumerator.next();
    }

    // Advances the source until an element matches the predicate.
    public final boolean hasNext()
    {
        while (this.sourceEnumerator.hasNext())
        {
            // For example, over the range 1 to 4 with an is-even predicate, the first hasNext
            // tests 1 and stops at 2, the second tests 3 and stops at 4, and the third finds the
            // source exhausted. A null predicate result throws NullPointerException when it is
            // unboxed.
            if (this.predicate.invoke(this.sourceEnumerator.next()))
            {
                return true;
            }
        }

        return false;
    }

    public final void reset()
    {
        this.sourceEnumerator.reset();
    }

    public final IGenericEnumerator<T> iterator()
    {
        return this;
    }

    public final void dispose()
    {
        this.sourceEnumerator.dispose();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
