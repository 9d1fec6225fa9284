/*
 * Translates between border-collapse keywords and BorderCollapseValue constants. parse and format
 * are the generic handler hooks; they cast their arguments and delegate to parseKeyword and
 * toKeyword. Index 0 stands for collapse and 1 for separate, both in the switch and in the keyword
 * table.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BorderCollapseValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

/**
 * <p>
 * <p>
 * Class for converting border collapse keywords
 * </p>
 * </p>
 */
class BorderCollapseConverter extends AbstractHandler {
    /**
     * A value whose index is 1 gives "separate". Any index other than 0 or 1 throws
     * ArgumentException2, and null fails at getIndex.
     */
    public String toKeyword(BorderCollapseValue value) {
        switch (value.getIndex()) {
            case 0:
                return "collapse";

            case 1:
                return "separate";
        }
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, BorderCollapseValue[] result) {
        // "separate" sits at table position 1, so SEPARATE goes into result[0]. Any text not in
        // the table throws instead of returning false.
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = BorderCollapseValue.COLLAPSE;
                return true;

            case 1:
                result[0] = BorderCollapseValue.SEPARATE;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean parse(String value, EnumValue[] result) {
        // The cast throws ClassCastException unless the runtime array type is
        // BorderCollapseValue[].
        return parseKeyword(value, (BorderCollapseValue[]) result);
    }

    @Override
    public String format(EnumValue value) {
        // A value of another EnumValue type fails this cast with ClassCastException.
        return toKeyword((BorderCollapseValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "collapse",
            "separate");
}
