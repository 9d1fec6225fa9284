/*
 * Lazily maps each element of a source sequence through a selector. The source iterator is taken
 * once, in the constructor, and this object serves as its own iterator, so all callers share one
 * pass. Positioning is left entirely to the source: hasNext, reset and dispose pass straight
 * through to it.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.linq;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.functional.Delegates;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.IGenericEnumerator;

public class SelectEnumerable<TSource, TResult> implements IGenericEnumerable<TResult>, com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.IGenericEnumerator<TResult>
{
    private final Delegates.Selector2<TSource, TResult> selector;
    private final IGenericEnumerator<TSource> sourceEnumerator;

    public SelectEnumerable(IGenericEnumerable<TSource> source, Delegates.Selector2<TSource, TResult> selector) {
        this.selector = selector;
        this.sourceEnumerator = source.iterator();
    }

    /**
     * The selector runs on every call and its result is not cached, so two next calls on one
     * position run the selector twice.
     */
    public final TResult next() {
        return this.selector.invoke(this.sourceEnumerator.next());
    }

    public final boolean hasNext() {
        return this.sourceEnumerator.hasNext();
    }

    /**
     * Only the source is rewound, because this class keeps no state of its own beyond the source
     * iterator.
     */
    public final void reset() {
        this.sourceEnumerator.reset();
    }

    public final IGenericEnumerator<TResult> iterator() {
        return this;
    }

    public final void dispose() {
        this.sourceEnumerator.dispose();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
