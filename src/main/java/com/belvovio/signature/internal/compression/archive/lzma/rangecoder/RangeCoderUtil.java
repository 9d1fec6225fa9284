package com.belvovio.signature.internal.compression.archive.lzma.rangecoder;

import java.util.Arrays;

public abstract class RangeCoderUtil {

    /**
     * Probabilities use an 11-bit scale out of 2048, stored in shorts. Call this on every table
     * before decoding with it.
     */
    public static final void initProbabilities(final short[] probabilities) {
        // every bit starts at an even probability (half of 2048)
        Arrays.fill(probabilities, (short) 1024);
    }

}
