/*
 * Converts background-repeat enum values to keyword text and back. The AbstractHandler entry
 * points parse and format cast the generic EnumValue arguments to BackgroundRepeatValue and call
 * parseKeyword or toKeyword. Four keywords are handled, stretch, repeat, round and space, and the
 * table order matches the getIndex order, so the same number identifies each keyword in both
 * directions.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BackgroundRepeatValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class BackgroundRepeatConverter2 extends AbstractHandler {
    /**
     * Index 2 returns "round". A null value throws NullPointerException from getIndex, and an
     * index outside 0 to 3 throws ArgumentException2.
     */
    public String toKeyword(BackgroundRepeatValue value)
    {
        switch (value.getIndex())
        {
            case 0:
                return "stretch";
            case 1:
                return "repeat";
            case 2:
                return "round";
            case 3:
                return "space";
        }
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, BackgroundRepeatValue[] result)
    {
        // "space" is at table position 3 and stores SPACE in result[0], which must exist. Unknown
        // text throws, so the method never returns false.
        switch (keywords.indexOf(StringUtils.normalize(value)))
        {
            case 0:
                result[0] = BackgroundRepeatValue.STRETCH;
                return true;
            case 1:
                result[0] = BackgroundRepeatValue.REPEAT;
                return true;
            case 2:
                result[0] = BackgroundRepeatValue.ROUND;
                return true;
            case 3:
                result[0] = BackgroundRepeatValue.SPACE;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean parse(String value, EnumValue[] result)
    {
        // The cast throws ClassCastException unless the runtime array is a BackgroundRepeatValue
        // array.
        return parseKeyword(value, (BackgroundRepeatValue[]) result);
    }

    @Override
    public String format(EnumValue value)
    {
        // Any other EnumValue type fails this cast with ClassCastException.
        return toKeyword((BackgroundRepeatValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "stretch",
            "repeat",
            "round",
            "space");
}
