/*
 * Short-typed reader and writer over ChunkedEnumerator, working on the element at position %
 * pageSize of the page cached by hasNext.
 */
package com.belvovio.signature.internal.core.lib.engine.internal.enumerators;

import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray;

public class ShortChunkEnumerator extends ChunkedEnumerator {

    public ShortChunkEnumerator(PagedArray<Short> source, int fromIndex, boolean readOnly, boolean descending) {
        super(source, fromIndex, readOnly, descending);
    }

    public ShortChunkEnumerator(PagedArray<Short> source, boolean readOnly, boolean descending) {
        super(source, readOnly, descending);
    }

    /**
     * The stored short is returned widened to float; when no page is cached the source default
     * short is widened the same way.
     */
    public final float readShort() {
        short[] buffer = (short[]) getCurrent();
        if (buffer == null) {
            return ((Short) source.getDefaultValue()).shortValue();
        }
        return buffer[(int) (this.position % this.source.pageSize)];
    }

    public final void writeShort(short value) {
        if (readOnly) {
            throw new NotSupportedException("Can not perform set operation in read-only enumerator.");
        }

        short[] buffer = (short[]) getCurrent();
        // With no cached page the write is skipped; a read-only enumerator throws before reaching
        // here.
        if (buffer == null) {
            return;
        }

        buffer[(int) (position % source.pageSize)] = value;
    }
}
