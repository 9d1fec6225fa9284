/*
 * Writes a histogram payload from an int array: the type code equal to PngChunkType.HISTOGRAM,
 * then each entry as a 2-byte value in array order.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;

public class HistogramChunk extends PngChunk {
    private int[] histogram;

    public int[] getHistogram() {
        return this.histogram;
    }

    public void setHistogram(int[] histogram) {
        this.histogram = histogram;
    }

    @Override
    protected byte[] buildPayload() {
        // setHistogram must have been given an array before writing, since its length sizes the
        // buffer; 3 entries give 4 + 3 × 2 = 10 bytes.
        byte[] data = new byte[4 + this.histogram.length * 2];
        ByteOrderUtils.writeUInt32(1749635924L, data, 0);
        int dataPtr = 4;
        for (int i = 0; i < this.histogram.length; i++) {
            ByteOrderUtils.writeUInt16(this.histogram[i], data, dataPtr);
            dataPtr += 2;
        }
        return data;
    }

}
