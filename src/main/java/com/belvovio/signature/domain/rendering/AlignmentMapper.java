/*
 * Translates alignment codes 1, 2 and 3 into stamp codes, zero-based indexes and PDF horizontal
 * alignments, with every other input falling back to the same result as 2. Two predicates report
 * whether an IAlignment carries a vertical or horizontal alignment at all.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.enums.VerticalAlignment;
import com.belvovio.signature.domain.interfaces.IAlignment;
import com.belvovio.signature.internal.c.a.pd.HorizontalAlignment;

public class AlignmentMapper {
    /**
     * Gets stamp primary alignment stamp code
     */
    public static int getPrimaryCode(int alignemnt) {
        // The default equals the case 2 value, so 0, 4 or any other unmatched code returns 1802; 1
        // gives 512 and 3 gives 528.
        int horizontalCode = 1802;
        switch (alignemnt) {
            case 1:
                horizontalCode = 512;
                break;
            case 2:
                horizontalCode = 1802;
                break;
            case 3:
                horizontalCode = 528;
                break;
        }
        return horizontalCode;
    }

    /**
     * Gets stamp secondary alignment stamp code
     */
    public static int getSecondaryCode(int alignemnt) {
        // Follows the same pattern as the primary code: 1 gives 257, 3 gives 259, and everything
        // else gives 1802.
        int verticalCode = 1802;
        switch (alignemnt) {
            case 1:
                verticalCode = 257;
                break;
            case 2:
                verticalCode = 1802;
                break;
            case 3:
                verticalCode = 259;
                break;
        }
        return verticalCode;
    }

    /**
     * Gets vertical alignment index
     */
    public static int getVerticalIndex(int alignemnt) {
        // Codes 1 to 3 map to 0 to 2, and the default of 1 matches code 2, so out-of-range values
        // such as 0 or 7 land on the middle index.
        int result = 1;
        switch (alignemnt) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
        }
        return result;
    }

    /**
     * Gets stamp style index
     */
    public static int getStyleIndex(int stampAlignment) {
        // Uses the same mapping as getVerticalIndex: 1 to 0, 2 to 1, 3 to 2, and 1 for anything
        // else.
        int result = 1;
        switch (stampAlignment) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
        }
        return result;
    }

    /**
     * Gets horizontal text alignment for Pdf stamps
     */
    public static HorizontalAlignment getHorizontalAlignment(int stampAlignment) {
        // Center serves both code 2 and any unmatched code.
        HorizontalAlignment result = HorizontalAlignment.Center;
        switch (stampAlignment) {
            case 1:
                result = HorizontalAlignment.Left;
                break;
            case 2:
                result = HorizontalAlignment.Center;
                break;
            case 3:
                result = HorizontalAlignment.Right;
                break;
        }
        return result;
    }

    /**
     * Gets stamp weight index
     */
    public static int getWeightIndex(int stampAlignment) {
        // Uses the same mapping as the style index, so 5 yields 1.
        int result = 1;
        switch (stampAlignment) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
        }
        return result;
    }

    /**
     * Gets stamp spacing index
     */
    public static int getSpacingIndex(int stampAlignment) {
        // Uses the same mapping again, so 3 yields 2.
        int result = 1;
        switch (stampAlignment) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
        }
        return result;
    }

    /**
     * Gets stamp orientation index
     */
    public static int getOrientationIndex(int stampAlignment) {
        // Uses the same mapping, so an unmatched code such as -1 yields 1.
        int result = 1;
        switch (stampAlignment) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
        }
        return result;
    }

    public static boolean hasVerticalAlignment(IAlignment alignment) {
        // Only VerticalAlignment.None counts as absent.
        return alignment.getVerticalAlignment() != VerticalAlignment.None;
    }

    public static boolean hasHorizontalAlignment(IAlignment alignment) {
        // The horizontal alignment is compared as a number, and only 0 counts as absent.
        return alignment.getHorizontalAlignment() != 0;
    }
}
