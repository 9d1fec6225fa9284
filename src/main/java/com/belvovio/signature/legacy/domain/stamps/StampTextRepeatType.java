package com.belvovio.signature.legacy.domain.stamps;

import com.belvovio.signature.utils.common.Public;

/**
 * Stamp text repeat type. To fit a text into a stamp complete fit of characters with truncation mostly.
 */
@Public
public final class StampTextRepeatType {

    /**
     * Int codes rather than an enum; StampLine.initialize starts every line at None (0).
     */
    public static final int None = 0;
    public static final int FullTextRepeat = 1;
    public static final int RepeatWithTruncation = 2;

    /**
     * The private constructor
     */
    private StampTextRepeatType() {
    }
}
