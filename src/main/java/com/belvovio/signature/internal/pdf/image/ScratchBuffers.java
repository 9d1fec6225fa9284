/*
 * Holds two byte arrays, sized once at construction, plus an offset, and hands out one shared
 * instance through getInstance.
 */
package com.belvovio.signature.internal.pdf.image;

import com.belvovio.signature.internal.util2.Cell2;

public class ScratchBuffers {
    private final byte[] primary;
    private final byte[] secondary;

    private int offset;

    // Shared instance, created on the first request
    private static final Cell2<ScratchBuffers> instanceHolder = new Cell2<>(null);

    private ScratchBuffers(int primarySize, int secondarySize) {
        primary = new byte[primarySize];
        secondary = new byte[secondarySize];
    }

    /**
     * Sizes only matter on the first call: getInstance(16, 8) followed by getInstance(64, 32)
     * returns the same 16- and 8-byte arrays.
     */
    public static ScratchBuffers getInstance(int primarySize, int secondarySize) {
        if (instanceHolder.get() == null) {
            instanceHolder.set(new ScratchBuffers(primarySize, secondarySize));
        }

        return instanceHolder.get();
    }

    public final void setOffset(int value) {
        offset = value;
    }
}
