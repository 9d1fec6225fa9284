/*
 * Wraps a long as a PDF integer; valueOf shares one instance for each value from -100 to 256.
 */
package com.belvovio.signature.internal.objects;

public class PdfInteger extends NumberObject {
    /**
     * Holds 256 - (-100) + 1 = 357 slots, one for each value in the cached range.
     */
    private static final PdfInteger[] CACHE = new PdfInteger[256 - -100 + 1];

    public static PdfInteger getZero() {
        return valueOf(0L);
    }

    private long value;

    public final long getValue() {
        return this.value;
    }

    private void setValue(long value) {
        this.value = value;
    }

    public PdfInteger(long value) {
        super(value);
        this.setValue(value);
    }

    public static PdfInteger valueOf(long value) {
        if (-100L <= value && value <= 256L) {
            // Example: -100 maps to slot 0, 0 to slot 100 and 256 to slot 356.
            int index = (int) value - -100;

            // Each slot is filled on its first request and reused after that.
            if (CACHE[index] == null) {
                CACHE[index] = new PdfInteger(value);
            }

            return CACHE[index];
        }

        return new PdfInteger(value);
    }
}
