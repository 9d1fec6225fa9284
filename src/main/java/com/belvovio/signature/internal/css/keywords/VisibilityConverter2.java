/*
 * Maps visible and hidden to VisibilityValue constants and back. parse and format cast the generic
 * EnumValue arguments and delegate to parseKeyword or toKeyword, and both sides use 0 for visible
 * and 1 for hidden.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.VisibilityValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class VisibilityConverter2 extends AbstractHandler {
    /**
     * Index 1 gives "hidden". Any other index throws ArgumentException2, and a null value fails at
     * getIndex.
     */
    public String toKeyword(VisibilityValue value)
    {
        switch (value.getIndex())
        {
            case 0:
                return "visible";
            case 1:
                return "hidden";
        }
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, VisibilityValue[] result)
    {
        // "hidden" is at table position 1, so HIDDEN goes into result[0]. Unknown text throws
        // rather than returning false.
        switch (keywords.indexOf(StringUtils.normalize(value)))
        {
            case 0:
                result[0] = VisibilityValue.VISIBLE;
                return true;
            case 1:
                result[0] = VisibilityValue.HIDDEN;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean parse(String value, EnumValue[] result)
    {
        // The cast throws ClassCastException unless the runtime array type is VisibilityValue[].
        return parseKeyword(value, (VisibilityValue[]) result);
    }

    @Override
    public String format(EnumValue value)
    {
        // A value of another EnumValue type fails this cast with ClassCastException.
        return toKeyword((VisibilityValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "visible",
            "hidden");
}
