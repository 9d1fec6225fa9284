/*
 * Maps the keywords open and closed to OpenCloseValue constants and back. parse and format cast
 * the generic EnumValue arguments and call parseKeyword or toKeyword, and both sides use 0 for
 * open and 1 for closed.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.OpenCloseValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class OpenCloseConverter extends AbstractHandler {
    /**
     * Index 1 gives "closed". Any other index throws ArgumentException2, and a null value fails at
     * getIndex.
     */
    public String toKeyword(OpenCloseValue value)
    {
        switch (value.getIndex())
        {
            case 0:
                return "open";
            case 1:
                return "closed";
        }
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, OpenCloseValue[] result)
    {
        // "closed" is at table position 1, so CLOSED is written to result[0]. A miss throws rather
        // than returning false.
        switch (keywords.indexOf(StringUtils.normalize(value)))
        {
            case 0:
                result[0] = OpenCloseValue.OPEN;
                return true;
            case 1:
                result[0] = OpenCloseValue.CLOSED;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean parse(String value, EnumValue[] result)
    {
        // The cast throws ClassCastException unless the runtime array is an OpenCloseValue array.
        return parseKeyword(value, (OpenCloseValue[]) result);
    }

    @Override
    public String format(EnumValue value)
    {
        // Any EnumValue that is not an OpenCloseValue fails this cast with ClassCastException.
        return toKeyword((OpenCloseValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "open",
            "closed");
}
