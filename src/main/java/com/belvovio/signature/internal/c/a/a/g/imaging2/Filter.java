package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.shaded.vendor.drawing.runtime.BaseFilter;

/**
 * Filter that decides whether an item is accepted.
 *
 * @param <T> the type of the filtered items
 */
public abstract class Filter<T> extends BaseFilter
{
    public Filter() {
    }
    
    /**
     * Returns true when the item passes the filter and false to reject it.
     */
    public abstract boolean accept(final T item);
}
