/*
 * Parses and formats six flex alignment keywords as JustifyContent values, and unlike its sibling
 * converters it is public. The static KeywordTable fixes the parse order: a normalized keyword's
 * index selects the constant. formatValue switches on getValue() with keywords in the same order.
 * For example, "space-around" is at index 4 and parses to SPACE_AROUND, and code 4 formats back to
 * "space-around". The overrides adapt the EnumValue-typed AbstractHandler methods by casting.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.JustifyContent;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

public class JustifyContentConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable
            (
                    "flex-start", "flex-end", "center", "space-between", "space-around", "stretch");

    /**
     * Codes 0 to 5 cover the six keywords; anything outside that range throws ArgumentException2.
     */
    public String formatValue(JustifyContent value) {
        switch (value.getValue()) {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "space-between";
            case 4:
                return "space-around";
            case 5:
                return "stretch";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Adding a keyword requires a new table entry, a matching case here, and a case in
     * formatValue; otherwise the new index falls to default and throws.
     */
    public boolean parseValue(String value, JustifyContent[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = JustifyContent.FLEX_START;
                return true;
            case 1:
                result[0] = JustifyContent.FLEX_END;
                return true;
            case 2:
                result[0] = JustifyContent.CENTER;
                return true;
            case 3:
                result[0] = JustifyContent.SPACE_BETWEEN;
                return true;
            case 4:
                result[0] = JustifyContent.SPACE_AROUND;
                return true;
            case 5:
                result[0] = JustifyContent.STRETCH;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result) {
        // The cast requires an array created as JustifyContent[]; a plain EnumValue[] fails with
        // ClassCastException.
        return parseValue(value, (JustifyContent[]) result);
    }

    @Override
    public String format(EnumValue value) {
        return formatValue((JustifyContent) value);
    }
}
