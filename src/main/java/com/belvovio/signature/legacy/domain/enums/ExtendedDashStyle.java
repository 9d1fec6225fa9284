package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Extended Dash style enumeration.
 *
 */

@Public
public final class ExtendedDashStyle {

    /**
     * None of the paths are dotted.
     */
    public static final int Default = 0;
    /**
     * Line style is a solid line.
     */
    public static final int Solid = 0;
    /**
     * Line style is a series of dashes.
     */
    public static final int ShortDash = 1;
    /**
     * Line style is a series of dots.
     */
    public static final int ShortDot = 2;
    /**
     * Line style is a series of dashes and dots.
     */
    public static final int ShortDashDot = 3;
    /**
     * Line style is a series of dashes and two dots.
     */
    public static final int ShortDashDotDot = 4;
    /**
     * Line style is a series of dots.
     */
    public static final int Dot = 5;
    /**
     * Line style is a dashed line.
     */
    public static final int Dash = 6;
    /**
     * Line style is a long dashed line.
     */
    public static final int LongDash = 7;
    /**
     * Line style is a series of dashes and dots.
     */
    public static final int DashDot = 8;
    /**
     * Line style is a series of long dashes and dots.
     */
    public static final int LongDashDot = 9;
    /**
     * Line style is a series of long dashes and two dots.
     */
    public static final int LongDashDotDot = 10;

    /**
     * Private so the class only holds constants. Default and Solid share 0, so a stored 0 cannot
     * tell them apart. Values are plain ints, so nothing here stops a caller from passing one
     * outside 0 to 10.
     */
    private ExtendedDashStyle() {
    }
}
