/*
 * Maps eleven position keywords, from left-side through rightwards, to BackgroundPositionValue
 * constants and back. parse and format adapt the generic EnumValue interface of AbstractHandler by
 * casting and delegating to parseKeyword and toKeyword. Both directions rely on one order: the
 * keyword table lists the keywords in the same sequence as the getIndex cases, so position n and
 * index n name the same keyword for every n from 0 to 10.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BackgroundPositionValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

/**
 * <p>
 * <p>
 * Class for converting background-position keywords
 * </p>
 * </p>
 */
class BackgroundPositionConverter extends AbstractHandler {
    /**
     * Returns the keyword for the value's index, so index 3 gives "center-left" and index 10 gives
     * "rightwards". A null value fails at getIndex.
     */
    public String toKeyword(BackgroundPositionValue value) {
        switch (value.getIndex()) {
            case 0:
                return "left-side";
            case 1:
                return "far-left";
            case 2:
                return "left";
            case 3:
                return "center-left";
            case 4:
                return "center";
            case 5:
                return "center-right";
            case 6:
                return "right";
            case 7:
                return "far-right";
            case 8:
                return "right-side";
            case 9:
                return "leftwards";
            case 10:
                return "rightwards";
        }
        // Reached for any index outside 0 to 10.
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, BackgroundPositionValue[] result) {
        // Finds the normalized text's position in the table and writes the constant for that
        // position into result[0]. "far-right" is at position 7 and yields FAR_RIGHT, and "center"
        // at position 4 yields CENTER. Inserting a keyword shifts every later position, so the
        // table, these cases and toKeyword's cases must change together.
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = BackgroundPositionValue.LEFT_SIDE;
                return true;
            case 1:
                result[0] = BackgroundPositionValue.FAR_LEFT;
                return true;
            case 2:
                result[0] = BackgroundPositionValue.LEFT;
                return true;
            case 3:
                result[0] = BackgroundPositionValue.CENTER_LEFT;
                return true;
            case 4:
                result[0] = BackgroundPositionValue.CENTER;
                return true;
            case 5:
                result[0] = BackgroundPositionValue.CENTER_RIGHT;
                return true;
            case 6:
                result[0] = BackgroundPositionValue.RIGHT;
                return true;
            case 7:
                result[0] = BackgroundPositionValue.FAR_RIGHT;
                return true;
            case 8:
                result[0] = BackgroundPositionValue.RIGHT_SIDE;
                return true;
            case 9:
                result[0] = BackgroundPositionValue.LEFTWARDS;
                return true;
            case 10:
                result[0] = BackgroundPositionValue.RIGHTWARDS;
                return true;
        }
        // Unmatched text ends here, and this exception names "token" rather than "value".
        throw new ArgumentException2("token");
    }

    @Override
    public boolean parse(String value, EnumValue[] result) {
        // The cast throws ClassCastException unless the runtime array is a BackgroundPositionValue
        // array; result must have at least one element.
        return parseKeyword(value, (BackgroundPositionValue[]) result);
    }

    @Override
    public String format(EnumValue value) {
        // An EnumValue that is not a BackgroundPositionValue fails this cast with
        // ClassCastException.
        return toKeyword((BackgroundPositionValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "left-side",
            "far-left",
            "left",
            "center-left",
            "center",
            "center-right",
            "right",
            "far-right",
            "right-side",
            "leftwards",
            "rightwards");
}
