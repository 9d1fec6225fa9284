/*
 * Flattens a sequence of sequences. For each source element, the selector yields an inner
 * sequence, and that inner sequence's elements are returned before the next source element is
 * read. At most one inner iterator is open at a time: hasNext opens it on demand and disposes it
 * once it runs dry, and next reads only from that open iterator. Because the object is its own
 * iterator, iteration state is shared.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.linq;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.functional.Delegates;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.IGenericEnumerator;

public class SelectManyEnumerable<TSource, TResult> implements IGenericEnumerable<TResult>, IGenericEnumerator<TResult>
{
    private final Delegates.Selector2<TSource, IGenericEnumerable<TResult>> selector;
    private final IGenericEnumerator<TSource> sourceEnumerator;
    private IGenericEnumerator<TResult> currentEnumerator;

    public SelectManyEnumerable(IGenericEnumerable<TSource> source, Delegates.Selector2<TSource, IGenericEnumerable<TResult>> selector)
    {
        this.selector = selector;
        this.sourceEnumerator = source.iterator();
    }

    public final TResult next()
    {
        // Calling next before a successful hasNext, or after hasNext has returned false, finds no
        // inner iterator and throws IndexOutOfRangeException.
        if (this.currentEnumerator == null)
        {
            throw new IndexOutOfRangeException("current enumerator is out of range.");
        }

        return this.currentEnumerator.next();
    }

    public final boolean hasNext()
    {
        if (this.currentEnumerator == null)
        {
            if (!this.sourceEnumerator.hasNext())
            {
                return false;
            }

            // The selector runs exactly once per source element, and the inner iterator it
            // produces is kept until it is exhausted.
            this.currentEnumerator = this.selector.invoke(this.sourceEnumerator.next()).iterator();
        }

        if (this.currentEnumerator.hasNext())
        {
            return true;
        }

        // The inner sequence is exhausted; move on to the next source element.
        this.currentEnumerator.dispose();
        this.currentEnumerator = null;
        // Recursing skips empty inner sequences. For example, with inner sequences [] and then
        // [7], the first hasNext discards the empty one, recurses, opens [7] and returns true;
        // after next yields 7, the following hasNext finds both iterators done and returns false.
        return this.hasNext();
    }

    public final void reset()
    {
        this.sourceEnumerator.reset();

        // Dropping the open inner iterator means the next hasNext starts again from the first
        // source element.
        if (this.currentEnumerator != null)
        {
            this.currentEnumerator.dispose();
            this.currentEnumerator = null;
        }
    }

    public final IGenericEnumerator<TResult> iterator()
    {
        return this;
    }

    public final void dispose()
    {
        this.sourceEnumerator.dispose();

        if (this.currentEnumerator != null)
        {
            this.currentEnumerator.dispose();
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
