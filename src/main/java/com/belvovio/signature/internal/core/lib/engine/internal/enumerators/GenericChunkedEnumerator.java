/*
 * Object-typed enumerator over a PagedArray that exposes the element at position % pageSize
 * through next and replaces it through setItem.
 */
package com.belvovio.signature.internal.core.lib.engine.internal.enumerators;

import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray;
import com.belvovio.signature.internal.core.lib.engine.system.collections.Generic.IGenericEnumerator;

public abstract class GenericChunkedEnumerator<T> extends ChunkedEnumerator implements IGenericEnumerator<T> {

    protected GenericChunkedEnumerator(PagedArray<T> pages, boolean readOnly, boolean descending) {
        super(pages, readOnly, descending);
    }

    public GenericChunkedEnumerator(PagedArray<T> source, int position, boolean readOnly, boolean descending) {
        super(source, position, readOnly, descending);
    }

    /**
     * Unlike Iterator.next this does not advance; callers step with hasNext and then call next,
     * which yields the source default when no page is cached.
     */
    @Override
    public final T next() {
        T[] array = (T[]) getCurrent();
        if (array == null) {
            return (T) source.getDefaultValue();
        }
        return array[(int) (position % source.pageSize)];
    }

    public final void setItem(T read) {
        if (readOnly) {
            throw new NotSupportedException("Can not perform set operation in read-only enumerator.");
        }

        T[] array = (T[]) getCurrent();
        // Outside the array there is no page to update, so the value is dropped; read-only
        // enumerators throw before this check.
        if (array == null) {
            return;
        }

        array[(int) (position % source.pageSize)] = read;
    }

    @Override
    public void dispose() {

    }
}
