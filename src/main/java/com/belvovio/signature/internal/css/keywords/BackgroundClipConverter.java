/*
 * Translates background-clip enum values to keywords and keywords back to enum values. Callers
 * that go through AbstractHandler use parse and format, which cast the generic EnumValue types and
 * delegate to parseKeyword and toKeyword. The keyword table and getIndex share one order,
 * border-box, padding-box, content-box, so positions 0 to 2 line up in both directions.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BackgroundClipValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

/**
 * Class for converting background-clip keywords
 */
class BackgroundClipConverter extends AbstractHandler {
    /**
     * Returns the keyword at the value's index, so index 2 gives "content-box". An index outside 0
     * to 2 throws ArgumentException2, and a null value fails at getIndex.
     */
    public String toKeyword(BackgroundClipValue value) {
        switch (value.getIndex()) {
            case 0:
                return "border-box";

            case 1:
                return "padding-box";

            case 2:
                return "content-box";
        }
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, BackgroundClipValue[] result) {
        // The table position of the normalized text picks the constant written to result[0];
        // "padding-box" sits at position 1 and gives PADDING_BOX. Text not in the table falls
        // through to the throw.
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = BackgroundClipValue.BORDER_BOX;
                return true;

            case 1:
                result[0] = BackgroundClipValue.PADDING_BOX;
                return true;

            case 2:
                result[0] = BackgroundClipValue.CONTENT_BOX;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean parse(String value, EnumValue[] result) {
        // The cast throws ClassCastException unless the runtime array holds BackgroundClipValue,
        // and only element 0 is written.
        return parseKeyword(value, (BackgroundClipValue[]) result);
    }

    @Override
    public String format(EnumValue value) {
        // Any EnumValue that is not a BackgroundClipValue fails here with ClassCastException.
        return toKeyword((BackgroundClipValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "border-box",
            "padding-box",
            "content-box");
}
