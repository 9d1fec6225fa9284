/*
 * Converts the keywords "current", "root", "parent", "new" and "modal" to and from Spacing values.
 * Both directions use the same order: table index and getValue() code 3 both correspond to "new"
 * and NEW. The AbstractHandler overrides cast EnumValue to Spacing and delegate, so exceptions
 * from the typed methods reach the caller.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Spacing;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class WindowTargetConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable
            (
                    "current", "root", "parent", "new", "modal");

    /**
     * Codes 0 to 4 map in table order; other codes throw ArgumentException2.
     */
    public String formatValue(Spacing value) {
        switch (value.getValue()) {
            case 0:
                return "current";
            case 1:
                return "root";
            case 2:
                return "parent";
            case 3:
                return "new";
            case 4:
                return "modal";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * For example, "parent" is found at index 2 and stored as Spacing.PARENT. A keyword not in the
     * table throws, and result needs at least one element.
     */
    public boolean parseValue(String value, Spacing[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = Spacing.CURRENT;
                return true;
            case 1:
                result[0] = Spacing.ROOT;
                return true;
            case 2:
                result[0] = Spacing.PARENT;
                return true;
            case 3:
                result[0] = Spacing.NEW;
                return true;
            case 4:
                result[0] = Spacing.MODAL;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result) {
        // The cast requires an array created as Spacing[].
        return parseValue(value, (Spacing[]) result);
    }

    @Override
    public String format(EnumValue value) {
        return formatValue((Spacing) value);
    }
}
