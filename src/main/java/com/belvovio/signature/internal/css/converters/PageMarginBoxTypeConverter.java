/*
 * Converts the sixteen page-margin-box names, kept with their leading "@", to and from
 * PageMarginBox values. The static table lists the top row left to right, then the bottom row left
 * to right, then the left and right columns top to bottom. Position n in the table, case n in
 * tryParse and case n in toCss all denote the same box. tryParse lowercases the input before the
 * lookup and writes result[0] only on a match.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PageMarginBox;

/**
 * Page Margin Box converter.
 */
class PageMarginBoxTypeConverter extends KeywordConverter<PageMarginBox> {

    private static final StringIndexMap keywords = new StringIndexMap(
            "@top-left-corner", "@top-left",
            "@top-center", "@top-right", "@top-right-corner",
            "@bottom-left-corner", "@bottom-left",
            "@bottom-center", "@bottom-right", "@bottom-right-corner",
            "@left-top", "@left-middle", "@left-bottom",
            "@right-top", "@right-middle", "@right-bottom");


    /**
     * toCss reads getValue(), so a null value throws NullPointerException before the switch runs.
     */
    @Override
    public String toCss(PageMarginBox value) {
        // Positions 0 to 4 are the top row, 5 to 9 the bottom row, 10 to 12 the left side and 13
        // to 15 the right side.
        switch (value.getValue()) {
            case 0:
                return "@top-left-corner";
            case 1:
                return "@top-left";
            case 2:
                return "@top-center";
            case 3:
                return "@top-right";
            case 4:
                return "@top-right-corner";
            case 5:
                return "@bottom-left-corner";
            case 6:
                return "@bottom-left";
            case 7:
                return "@bottom-center";
            case 8:
                return "@bottom-right";
            case 9:
                return "@bottom-right-corner";
            case 10:
                return "@left-top";
            case 11:
                return "@left-middle";
            case 12:
                return "@left-bottom";
            case 13:
                return "@right-top";
            case 14:
                return "@right-middle";
            case 15:
                return "@right-bottom";
        }
        // Reached for any numeric value outside 0 to 15.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, PageMarginBox[] result) {
        // Example: "@Bottom-Right" lowercases to "@bottom-right" at position 8, so result[0]
        // becomes BOTTOM_RIGHT.
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = PageMarginBox.TOP_LEFT_CORNER;
                return true;
            }
            case 1: {
                result[0] = PageMarginBox.TOP_LEFT;
                return true;
            }
            case 2: {
                result[0] = PageMarginBox.TOP_CENTER;
                return true;
            }
            case 3: {
                result[0] = PageMarginBox.TOP_RIGHT;
                return true;
            }
            case 4: {
                result[0] = PageMarginBox.TOP_RIGHT_CORNER;
                return true;
            }
            case 5: {
                result[0] = PageMarginBox.BOTTOM_LEFT_CORNER;
                return true;
            }
            case 6: {
                result[0] = PageMarginBox.BOTTOM_LEFT;
                return true;
            }
            case 7: {
                result[0] = PageMarginBox.BOTTOM_CENTER;
                return true;
            }
            case 8: {
                result[0] = PageMarginBox.BOTTOM_RIGHT;
                return true;
            }
            case 9: {
                result[0] = PageMarginBox.BOTTOM_RIGHT_CORNER;
                return true;
            }
            case 10: {
                result[0] = PageMarginBox.LEFT_TOP;
                return true;
            }
            case 11: {
                result[0] = PageMarginBox.LEFT_MIDDLE;
                return true;
            }
            case 12: {
                result[0] = PageMarginBox.LEFT_BOTTOM;
                return true;
            }
            case 13: {
                result[0] = PageMarginBox.RIGHT_TOP;
                return true;
            }
            case 14: {
                result[0] = PageMarginBox.RIGHT_MIDDLE;
                return true;
            }
            case 15: {
                result[0] = PageMarginBox.RIGHT_BOTTOM;
                return true;
            }
            // Any other lookup result returns false and leaves result[0] as it was.
            default:
                return false;
        }
    }
}
