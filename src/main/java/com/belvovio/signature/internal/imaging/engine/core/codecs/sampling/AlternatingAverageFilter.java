package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

/**
 * Filter samples for Jpeg component.
 */
public class AlternatingAverageFilter implements ShortFilter {
    /**
     * Apply filter.
     *
     * @param array         Working array
     * @param offset        Start offset in array.
     * @param count         Working elements.
     * @param dimentionSize Horizontal dimension size.
     */
    @Override
    public final void apply(short[] array, int offset, int count, int dimentionSize) {
        int alternatingOffset = 0;
        int k = 0;
        int inIndex;
        int vDecimated = count / dimentionSize;
        int hDecimated = dimentionSize >> 1;
        int temp = offset;
        // Halves each row in place: output k averages inputs 2k and 2k+1, so writing at k never
        // overtakes the reads at 2k.
        for (int i = 0; i < vDecimated; i++) {
            k = 0;
            alternatingOffset = 0;
            inIndex = 0;
            while (k < hDecimated) {
                // The rounding bias alternates 0 and 1. For example, a pair of 3 and 4 gives 3,
                // and the next such pair gives 4.
                array[temp + k] = (short) ((array[temp + inIndex] + array[temp + inIndex + 1] + alternatingOffset) >> 1);
                alternatingOffset ^= 1;
                k++;
                inIndex += 2;
            }
            temp += dimentionSize;
        }
    }
}
