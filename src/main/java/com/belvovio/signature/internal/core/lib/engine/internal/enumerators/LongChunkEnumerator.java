/*
 * Long-typed element access for ChunkedEnumerator: each call indexes the cached page at position %
 * pageSize, e.g. slot 1 for position 9 with pageSize 8.
 */
package com.belvovio.signature.internal.core.lib.engine.internal.enumerators;

import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray;

public class LongChunkEnumerator extends ChunkedEnumerator {

    public LongChunkEnumerator(PagedArray<?> source, long fromIndex, boolean readOnly, boolean descending) {
        super(source, fromIndex, readOnly, descending);
    }

    public LongChunkEnumerator(PagedArray<?> source, boolean readOnly, boolean descending) {
        super(source, readOnly, descending);
    }

    public final long readLong() {
        long[] buffer = (long[]) getCurrent();
        // With no page cached the source default is returned as a long instead of indexing.
        if (buffer == null) {
            return (Long) source.getDefaultValue();
        }
        return buffer[(int) (position % source.pageSize)];
    }

    public final void writeLong(long value) {
        if (readOnly) {
            throw new NotSupportedException("Can not perform set operation in read-only enumerator.");
        }

        long[] buffer = (long[]) getCurrent();
        // Writes outside 0..length-1 find no cached page and return quietly.
        if (buffer == null) {
            return;
        }

        buffer[(int) (position % source.pageSize)] = value;
    }
}
