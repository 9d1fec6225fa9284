/*
 * Float counterpart of the other typed enumerators: reads and writes address slot position %
 * pageSize of the cached page, which hasNext keeps current.
 */
package com.belvovio.signature.internal.core.lib.engine.internal.enumerators;

import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray;

public class FloatChunkEnumerator extends ChunkedEnumerator {

    public FloatChunkEnumerator(PagedArray<Float> source, int fromIndex, boolean readOnly, boolean descending) {
        super(source, fromIndex, readOnly, descending);
    }

    public FloatChunkEnumerator(PagedArray<Float> source, boolean readOnly, boolean descending) {
        super(source, readOnly, descending);

    }

    public final float readFloat() {
        float[] buffer = (float[]) getCurrent();
        // Before the first hasNext or past either end no page is cached, so the source's default
        // value is unboxed to a float.
        if (buffer == null) {
            return (Float) source.getDefaultValue();
        }
        return buffer[(int) (this.position % this.source.pageSize)];
    }

    public final void writeFloat(float value) {
        if (this.readOnly) {
            throw new NotSupportedException("Can not perform set operation in read-only enumerator.");
        }

        float[] buffer = (float[]) getCurrent();
        // A write with no cached page has nothing to update and returns without effect.
        if (buffer == null) {
            return;
        }

        buffer[(int) (this.position % this.source.pageSize)] = value;
    }
}
