/*
 * Parses and formats seven last-line alignment keywords as TextAlignLast values. tryParse and
 * format cast the generic EnumValue arguments to the typed overloads. Parsing is by table index,
 * and formatting is by getValue() code in a different order. For example, "justify" sits at index
 * 3 and parses to JUSTIFY, while formatValue emits "justify" for code 6. Any new keyword must be
 * added in both switches.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.TextAlignLast;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class TextAlignLastConverter2 extends AbstractHandler {
    /**
     * The entries are alphabetical, with "start" last. Parse case 6 maps that last
     * position to START.
     */
    private static final KeywordTable keywords = new KeywordTable
    (
            "auto", "center", "end", "justify", "left", "right", "start");

    /**
     * The code order is auto, start, end, left, right, center, justify for 0 to 6, so "start" is
     * code 1 here but index 6 in the table. Codes outside 0 to 6 throw ArgumentException2.
     */
    public String formatValue(TextAlignLast value)
    {
        switch (value.getValue())
        {
            case 0:
                return "auto";
            case 1:
                return "start";
            case 2:
                return "end";
            case 3:
                return "left";
            case 4:
                return "right";
            case 5:
                return "center";
            case 6:
                return "justify";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Each case pairs a table index with the constant of the same name; index 0 ("auto") is the
     * only position whose number matches formatValue's code for the same keyword list entry at the
     * same slot.
     */
    public boolean parseValue(String value, TextAlignLast[] result)
    {
        switch (keywords.indexOf(StringUtils.normalize(value)))
        {
            case 0:
                result[0] = TextAlignLast.AUTO;
                return true;
            case 1:
                result[0] = TextAlignLast.CENTER;
                return true;
            case 2:
                result[0] = TextAlignLast.END;
                return true;
            case 3:
                result[0] = TextAlignLast.JUSTIFY;
                return true;
            case 4:
                result[0] = TextAlignLast.LEFT;
                return true;
            case 5:
                result[0] = TextAlignLast.RIGHT;
                return true;
            case 6:
                result[0] = TextAlignLast.START;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result)
    {
        // Throws ClassCastException unless result was created as TextAlignLast[].
        return parseValue(value, (TextAlignLast[]) result);
    }

    @Override
    public String format(EnumValue value)
    {
        return formatValue((TextAlignLast) value);
    }
}
