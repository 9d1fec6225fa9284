/*
 * Converts the keywords "none", "underline", "overline", "line-through" and "blink" to and from
 * single FlagSet values. The table lists the keywords in parse order, indices 0 to 4. formatValue
 * instead matches the codes 0, 1, 2, 4 and 8. For example, "line-through" parses from index 3 to
 * LINE_THROUGH, while code 4 formats as "line-through". tryParse and format adapt the EnumValue
 * interface by casting.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.FlagSet;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class TextDecorationConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable
            (
                    "none", "underline", "overline", "line-through", "blink");

    /**
     * Only 0 and the single powers of two 1, 2, 4, 8 are matched. A value whose code is any other
     * number, such as 3, reaches default and throws ArgumentException2, so this formats one
     * keyword per value.
     */
    public String formatValue(FlagSet value) {
        switch (value.getValue()) {
            case 0:
                return "none";
            case 1:
                return "underline";
            case 2:
                return "overline";
            case 4:
                return "line-through";
            case 8:
                return "blink";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Each call yields exactly one FlagSet for one keyword; input with several decorations does
     * not match a single table entry and falls to the throwing default.
     */
    public boolean parseValue(String value, FlagSet[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = FlagSet.NONE;
                return true;
            case 1:
                result[0] = FlagSet.UNDERLINE;
                return true;
            case 2:
                result[0] = FlagSet.OVERLINE;
                return true;
            case 3:
                result[0] = FlagSet.LINE_THROUGH;
                return true;
            case 4:
                result[0] = FlagSet.BLINK;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result) {
        // The runtime array type must be FlagSet[] for the cast to succeed.
        return parseValue(value, (FlagSet[]) result);
    }

    @Override
    public String format(EnumValue value) {
        return formatValue((FlagSet) value);
    }
}
