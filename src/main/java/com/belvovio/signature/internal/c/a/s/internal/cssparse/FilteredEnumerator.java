/*
 * Wraps another enumerator and yields only the elements for which the filter's matches method,
 * called with the element and the fixed state object, returns true. hasNext does the look-ahead:
 * it pulls from the inner enumerator until it finds a match or runs out, and it caches the match,
 * so repeated hasNext calls do not advance. next calls hasNext when nothing is cached and then
 * marks the cache as used.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

public class FilteredEnumerator<T> implements IGenericEnumerator<T>
{
    private final IGenericEnumerator<T> inner;
    private final FilterSupport.Condition filter;
    private final Object state;
    /**
     * needsFetch is true when the cached element has been handed out or was never fetched;
     * hasCurrent records whether the last look-ahead found a match.
     */
    private boolean needsFetch = true;
    private boolean hasCurrent = false;
    private T current;

    public FilteredEnumerator(IGenericEnumerator<T> inner, FilterSupport.Condition filter, Object state) {
        this.inner = inner;
        this.filter = filter;
        this.state = state;
    }

    @Override
    public final void reset() {
        this.inner.reset();
        this.current = null;
        // Forces a fresh look-ahead, so hasCurrent is recomputed by the next hasNext.
        this.needsFetch = true;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final T next() {
        if (this.needsFetch) {
            this.hasNext();
        }
        
        this.needsFetch = true;
        // Callers must check hasNext first, because once no match remains, current still holds the
        // last element taken from the inner enumerator.
        return this.current;
    }

    @Override
    public final boolean hasNext() {
        if (this.needsFetch) {
            while(true) {
                if (this.inner.hasNext()) {
                    this.current = this.inner.next();
                    this.needsFetch = false;
                    if (!this.filter.matches(this.current, this.state)) {
                        continue;
                    }

                    this.hasCurrent = true;
                    break;
                }

                this.hasCurrent = false;
                break;
            }
        }

        return this.hasCurrent;
    }

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
