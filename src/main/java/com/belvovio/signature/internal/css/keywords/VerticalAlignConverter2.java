/*
 * Converts the vertical-align keywords baseline, sub and super to VerticalAlignValue and back.
 * parse and format cast the generic arguments and delegate to parseKeyword and toKeyword. The
 * table and getIndex share the order baseline, sub, super, so 0 to 2 match in both directions.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.VerticalAlignValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class VerticalAlignConverter2 extends AbstractHandler {
    /**
     * Index 2 gives "super". Any other index throws ArgumentException2 naming "value", and null
     * fails at getIndex.
     */
    public String toKeyword(VerticalAlignValue value)
    {
        switch (value.getIndex())
        {
            case 0:
                return "baseline";
            case 1:
                return "sub";
            case 2:
                return "super";
        }
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, VerticalAlignValue[] result)
    {
        // "sub" sits at table position 1 and stores SUB in result[0], which must exist.
        switch (keywords.indexOf(StringUtils.normalize(value)))
        {
            case 0:
                result[0] = VerticalAlignValue.BASELINE;
                return true;
            case 1:
                result[0] = VerticalAlignValue.SUB;
                return true;
            case 2:
                result[0] = VerticalAlignValue.SUPER;
                return true;
        }
        // Unmatched text ends here with an exception naming "token", not "value" as in toKeyword.
        throw new ArgumentException2("token");
    }

    @Override
    public boolean parse(String value, EnumValue[] result)
    {
        // The cast throws ClassCastException unless the runtime array is a VerticalAlignValue
        // array.
        return parseKeyword(value, (VerticalAlignValue[]) result);
    }

    @Override
    public String format(EnumValue value)
    {
        // Any other EnumValue type fails this cast with ClassCastException.
        return toKeyword((VerticalAlignValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "baseline",
            "sub",
            "super");
}
