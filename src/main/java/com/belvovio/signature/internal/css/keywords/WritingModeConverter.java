/*
 * Maps the three writing-mode keywords to and from WritingMode values. The table order and the
 * getValue() codes match: "vertical-lr" is index 2 and code 2. tryParse and format adapt the
 * EnumValue-based AbstractHandler methods by casting and delegating.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.WritingMode;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class WritingModeConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable
            (
                    "horizontal-tb", "vertical-rl", "vertical-lr");

    /**
     * Only codes 0 to 2 are recognised; a larger code throws ArgumentException2.
     */
    public String formatValue(WritingMode value) {
        switch (value.getValue()) {
            case 0:
                return "horizontal-tb";
            case 1:
                return "vertical-rl";
            case 2:
                return "vertical-lr";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Input goes through StringUtils.normalize first, so matching is against the normalized form
     * of the three hyphenated entries. Unknown keywords throw.
     */
    public boolean parseValue(String value, WritingMode[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = WritingMode.HORIZONTAL_TB;
                return true;
            case 1:
                result[0] = WritingMode.VERTICAL_RL;
                return true;
            case 2:
                result[0] = WritingMode.VERTICAL_LR;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result) {
        // Throws ClassCastException unless result was allocated as WritingMode[].
        return parseValue(value, (WritingMode[]) result);
    }

    @Override
    public String format(EnumValue value) {
        return formatValue((WritingMode) value);
    }
}
