/*
 * Converts the position keywords left, right, top, bottom and center to PositionSideValue
 * constants and back. The AbstractHandler hooks parse and format cast their arguments and delegate
 * to parseKeyword and toKeyword. toKeyword switches on getIndex in the order left, right, top,
 * bottom, center. The keyword table is alphabetical, so parseKeyword maps each table position to
 * its constant by name.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.PositionSideValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

/**
 * <p>
 * <p>
 * Class for converting position keywords
 * </p>
 * </p>
 */
class PositionSideConverter extends AbstractHandler {
    /**
     * Index 2 returns "top" and index 4 returns "center". A null value fails at getIndex.
     */
    public String toKeyword(PositionSideValue value) {
        switch (value.getIndex()) {

            case 0:
                return "left";

            case 1:
                return "right";

            case 2:
                return "top";

            case 3:
                return "bottom";

            case 4:
                return "center";
        }

        // Reached for any index outside 0 to 4.
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, PositionSideValue[] result) {
        // "top" is at table position 4 and stores TOP, and "bottom" at position 0 stores BOTTOM. A
        // miss throws, and result[0] must exist.
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = PositionSideValue.BOTTOM;
                return true;

            case 1:
                result[0] = PositionSideValue.CENTER;
                return true;

            case 2:
                result[0] = PositionSideValue.LEFT;
                return true;

            case 3:
                result[0] = PositionSideValue.RIGHT;
                return true;

            case 4:
                result[0] = PositionSideValue.TOP;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean parse(String value, EnumValue[] result) {
        // The cast throws ClassCastException unless the runtime array type is PositionSideValue[].
        return parseKeyword(value, (PositionSideValue[]) result);
    }

    @Override
    public String format(EnumValue value) {
        // A value of another EnumValue type fails this cast with ClassCastException.
        return toKeyword((PositionSideValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "bottom",
            "center",
            "left",
            "right",
            "top");
}
