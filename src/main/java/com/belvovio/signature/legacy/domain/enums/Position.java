package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents a page part
 *
 */

@Public
public final class Position {

    /**
     * Not defined position
     */
    public static final int None = 0;
    /**
     * Page top
     */
    public static final int Top = 1;
    /**
     * Page bottom
     */
    public static final int Bottom = 2;
    /**
     * Page left
     */
    public static final int Left = 4;
    /**
     * Page right
     */
    public static final int Right = 8;

    /**
     * Horizontally centered position
     */
    public static final int HorizontalCenter = 16;

    /**
     * Vertically centered position
     */
    public static final int VerticalCenter = 32;

    /**
     * Each value is a single bit, so an OR such as Top | Left = 5 stays distinct from every single
     * value. None (0) sets no bit.
     */
    private Position() {
    }
}
