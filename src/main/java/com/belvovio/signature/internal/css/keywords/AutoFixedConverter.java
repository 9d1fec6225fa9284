/*
 * Converts between the CSS keywords "auto" and "fixed" and Weight values in both directions.
 * AbstractHandler callers use tryParse and format, which cast the generic EnumValue arguments and
 * delegate to parseValue and formatValue. Parsing is keyed by a keyword's position in the static
 * table, while formatting is keyed by the numeric code from getValue(), so the two mappings live
 * in separate places and have to be edited together.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Weight;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class AutoFixedConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable
            (
                    "auto", "fixed");

    /**
     * Code 0 yields "fixed" and code 1 yields "auto"; any other code throws ArgumentException2,
     * and a null value fails on the getValue() call.
     */
    public String formatValue(Weight value) {
        switch (value.getValue()) {
            case 0:
                return "fixed";
            case 1:
                return "auto";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * The input is passed through StringUtils.normalize before lookup, so table entries are
     * matched against the normalized form. An unknown keyword throws ArgumentException2 instead of
     * returning false, and result must have at least one slot.
     */
    public boolean parseValue(String value, Weight[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = Weight.AUTO;
                return true;
            case 1:
                result[0] = Weight.FIXED;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result) {
        // The array cast succeeds only if the caller's array was created as Weight[] or a subtype;
        // otherwise ClassCastException is thrown before any parsing.
        return parseValue(value, (Weight[]) result);
    }

    @Override
    public String format(EnumValue value) {
        return formatValue((Weight) value);
    }
}
