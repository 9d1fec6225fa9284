/*
 * Double-typed read and write of the element at position % pageSize in the page ChunkedEnumerator
 * last loaded; moving between elements is done through hasNext.
 */
package com.belvovio.signature.internal.core.lib.engine.internal.enumerators;

import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray;

public class DoubleChunkEnumerator extends ChunkedEnumerator {

    public DoubleChunkEnumerator(PagedArray<Double> source, int fromIndex, boolean readOnly, boolean descending) {
        super(source, fromIndex, readOnly, descending);
    }

    public DoubleChunkEnumerator(PagedArray<Double> source, boolean readOnly, boolean descending) {
        super(source, readOnly, descending);
    }

    public final double readDouble() {
        double[] buffer = (double[]) getCurrent();
        if (buffer == null) {
            // A null page means position lies outside 0..length-1, so the source default is
            // returned as a double.
            return (Double) source.getDefaultValue();
        }
        return buffer[(int) (position % source.pageSize)];
    }

    public final void writeDouble(double value) {
        if (this.readOnly) {
            throw new NotSupportedException("Can not perform set operation in read-only enumerator.");
        }

        double[] buffer = (double[]) getCurrent();
        // Writes outside the array are dropped silently; the read-only check above still throws
        // first.
        if (buffer == null) {
            return;
        }

        buffer[(int) (position % source.pageSize)] = value;
    }
}
