package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents a possible sticker states
 *
 */

@Public
public final class PdfTextStickerState {

    /**
     * 'UNDEFINED' state
     */
    public static final int Undefined = 0;

    /**
     * 'MARKED' state
     */
    public static final int Marked = 1;

    /**
     * 'UNMARKED' state
     */
    public static final int Unmarked = 2;

    /**
     * 'ACCEPTED' state
     */
    public static final int Accepted = 3;


    /**
     * 'REJECTED' state
     */
    public static final int Rejected = 4;

    /**
     * 'CANCELLED' state
     */
    public static final int Cancelled = 5;

    /**
     * 'COMPLETED' state
     */
    public static final int Completed = 6;

    /**
     * 'NONE' state
     */
    public static final int None = 7;

    /**
     * Never instantiated. Undefined (0) and None (7) are separate codes, so an int field left
     * unset reads as Undefined, not None.
     */
    private PdfTextStickerState() {
    }

}
