/*
 * Converts background-attachment values to their keyword text and back. The generic
 * AbstractHandler entry points parse and format cast their EnumValue arguments to
 * BackgroundAttachmentValue and delegate to parseKeyword and toKeyword. Both directions share one
 * numbering: 0 is scroll and 1 is fixed, in the getIndex switch and in the keyword table alike.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BackgroundAttachmentValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class BackgroundAttachmentConverter extends AbstractHandler {
    /**
     * Picks the keyword by the value's index, so index 1 gives "fixed". A null value fails with
     * NullPointerException at getIndex, and any index other than 0 or 1 throws ArgumentException2.
     */
    public String toKeyword(BackgroundAttachmentValue value)
    {
        switch (value.getIndex())
        {
            case 0:
                return "scroll";
            case 1:
                return "fixed";
        }
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, BackgroundAttachmentValue[] result)
    {
        // The table position of the normalized text selects the constant stored in result[0], so
        // "fixed" at position 1 yields FIXED. The result array needs at least one element, and
        // text not in the table reaches the throw, so a returned value is always true.
        switch (keywords.indexOf(StringUtils.normalize(value)))
        {
            case 0:
                result[0] = BackgroundAttachmentValue.SCROLL;
                return true;
            case 1:
                result[0] = BackgroundAttachmentValue.FIXED;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean parse(String value, EnumValue[] result)
    {
        // This cast throws ClassCastException unless the runtime array is a
        // BackgroundAttachmentValue array.
        return parseKeyword(value, (BackgroundAttachmentValue[]) result);
    }

    @Override
    public String format(EnumValue value)
    {
        // An EnumValue of any other type fails this cast with ClassCastException before the
        // lookup.
        return toKeyword((BackgroundAttachmentValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "scroll",
            "fixed");
}
