/*
 * Typed byte access on top of ChunkedEnumerator: reads and writes hit the cached page array at
 * position % pageSize, e.g. position 10 with pageSize 4 is slot 2.
 */
package com.belvovio.signature.internal.core.lib.engine.internal.enumerators;

import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray;

public class ByteChunkEnumerator extends ChunkedEnumerator {

    public ByteChunkEnumerator(PagedArray source, long fromIndex, boolean readOnly, boolean descending) {
        super(source, fromIndex, readOnly, descending);
    }

    public ByteChunkEnumerator(PagedArray source, boolean readOnly, boolean descending) {
        super(source, readOnly, descending);
    }

    public final byte readByte() {
        byte[] buffer = (byte[]) getCurrent();
        if (buffer == null) {
            // No page is cached while position is outside the array, such as before the first
            // hasNext, so the source default is unboxed and returned instead.
            return (Byte) source.getDefaultValue();
        }
        return buffer[(int) (position % source.pageSize)];
    }

    public final void writeByte(byte value) {
        if (this.readOnly) {
            throw new NotSupportedException("Can not perform set operation in read-only enumerator.");
        }

        byte[] buffer = (byte[]) getCurrent();
        if (buffer == null) {
            return;
        }

        buffer[(int) (position % source.pageSize)] = value;
    }
}
