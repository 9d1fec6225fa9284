/*
 * Converts the alignment keywords "center", "justify", "left" and "right" to and from Clipping
 * values. Parsing finds the normalized keyword's position in an alphabetical table and stores the
 * like-named constant. Formatting reads getValue() and uses the order left, right, center,
 * justify. For example, "left" is index 2 and parses to LEFT, while code 0 formats as "left".
 * tryParse and format narrow the EnumValue arguments by cast.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Clipping;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class TextAlignConverter2 extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable
            (
                    "center", "justify", "left", "right");

    /**
     * Codes 0 to 3 map to left, right, center, justify; other codes throw ArgumentException2.
     */
    public String formatValue(Clipping value) {
        switch (value.getValue()) {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "center";
            case 3:
                return "justify";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Index order here is alphabetical (center, justify, left, right), not the code order used by
     * formatValue. Unmatched input throws rather than returning false.
     */
    public boolean parseValue(String value, Clipping[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = Clipping.CENTER;
                return true;
            case 1:
                result[0] = Clipping.JUSTIFY;
                return true;
            case 2:
                result[0] = Clipping.LEFT;
                return true;
            case 3:
                result[0] = Clipping.RIGHT;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result) {
        // Requires a Clipping[] at runtime; other array types fail the cast.
        return parseValue(value, (Clipping[]) result);
    }

    @Override
    public String format(EnumValue value) {
        return formatValue((Clipping) value);
    }
}
