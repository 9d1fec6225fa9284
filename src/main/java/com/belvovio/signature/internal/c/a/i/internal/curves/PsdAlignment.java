package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;

/**
 * Provides methods to align PSD values to 4 bytes.
 */
public final class PsdAlignment {
    private PsdAlignment() {

    }

    /**
     * Aligns value to 4 bytes.
     *
     * @param value Number to align.
     * @return Aligned value.
     */
    public static int alignToFour(int value) {
        // The result is the next multiple of 4 at or above value: 5 becomes 8, and 8 stays 8.
        int remainder = value % 4;
        if (remainder != 0) value += (4 - remainder);
        return value;
    }
    /**
     * Aligns value to 4 bytes.
     *
     * @param value Number to align.
     * @return Aligned value.
     */
    public static long alignToFourLong(long value) {
        // Long variant of alignToFour with the same rounding: 13 becomes 16.
        if ((value % 4) != 0) value += (4 - (value % 4));
        return value;
    }

    /**
     * Adds padding to ensure value is aligned to 4 bytes.
     *
     * @param container Stream to write padding to.
     * @param intialPosition Initial stream's position.
     */
    public static void writePadding(StreamContainer container, long intialPosition) {
        // Counts bytes written since intialPosition. With 6 written, 6 % 4 = 2, so the loop adds 2
        // zero bytes. With a multiple of 4, nothing is written.
        long paddingSize = ((container.getPosition() - intialPosition) % 4);
        if (paddingSize != 0) {
            for (long i = paddingSize; i < 4; i++) {
                container.writeByte((byte) 0);
            }
        }
    }


    /**
     * Returns number of bytes to padding to align to 4 bytes.
     *
     * @param value Initial size.
     * @return Number of missing bytes.
     */
    public static short getPaddingSize(long value) {
        // Returns how many bytes reach the next multiple of 4: 6 gives 2, 8 gives 0.
        long paddingSize = value % 4;
        return paddingSize != 0 ? (short) (4 - paddingSize) : 0;
    }
}
