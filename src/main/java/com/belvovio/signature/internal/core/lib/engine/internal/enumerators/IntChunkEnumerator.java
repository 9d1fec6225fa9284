/*
 * Int-typed reader and writer over ChunkedEnumerator, addressing the element at position %
 * pageSize of the page current holds; hasNext handles stepping and loading.
 */
package com.belvovio.signature.internal.core.lib.engine.internal.enumerators;

import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray;

public class IntChunkEnumerator extends ChunkedEnumerator {

    public IntChunkEnumerator(PagedArray<?> source, long fromIndex, boolean readOnly, boolean descending) {
        super(source, fromIndex, readOnly, descending);
    }

    public IntChunkEnumerator(PagedArray<?> source, boolean readOnly, boolean descending) {
        super(source, readOnly, descending);
    }

    public final int readInt() {
        int[] buffer = (int[]) getCurrent();
        // A null page, before the first step or past an end, yields the source default unboxed to
        // int.
        if (buffer == null) {
            return (Integer) source.getDefaultValue();
        }
        return buffer[(int) (position % source.pageSize)];
    }

    /**
     * Reaches its result by the same steps as readInt, so the two always agree.
     */
    public final int readIntValue() {
        int[] buffer = (int[]) getCurrent();
        if (buffer == null) {
            return (Integer) source.getDefaultValue();
        }
        return buffer[(int) (position % source.pageSize)];
    }

    public final void writeInt(int value) {
        if (readOnly) {
            throw new NotSupportedException("Can not perform set operation in read-only enumerator.");
        }

        int[] buffer = (int[]) getCurrent();
        // No cached page means no element to set, so the write is ignored after the read-only
        // check.
        if (buffer == null) {
            return;
        }

        buffer[(int) (position % source.pageSize)] = value;
    }
}
