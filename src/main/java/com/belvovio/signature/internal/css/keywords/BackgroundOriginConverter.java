/*
 * Converts background-origin values to and from their keyword strings. format and parse are the
 * generic AbstractHandler hooks; each casts its argument and hands it to toKeyword or
 * parseKeyword. The order here is content-box, padding-box, border-box, the reverse of the clip
 * converter, and the switch and the keyword table both follow it, so they must be edited together.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BackgroundOriginValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

/**
 * Class for converting background-origin keywords
 */
class BackgroundOriginConverter extends AbstractHandler {
    /**
     * Index 0 returns "content-box" and index 2 returns "border-box". Any other index throws
     * ArgumentException2.
     */
    public String toKeyword(BackgroundOriginValue value) {
        switch (value.getIndex()) {
            case 0:
                return "content-box";

            case 1:
                return "padding-box";

            case 2:
                return "border-box";
        }
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, BackgroundOriginValue[] result) {
        // "border-box" is at table position 2, so it stores BORDER_BOX in result[0]. A miss throws
        // instead of returning false, and result must have at least one element.
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = BackgroundOriginValue.CONTENT_BOX;
                return true;

            case 1:
                result[0] = BackgroundOriginValue.PADDING_BOX;
                return true;

            case 2:
                result[0] = BackgroundOriginValue.BORDER_BOX;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean parse(String value, EnumValue[] result) {
        // The array cast throws ClassCastException unless the runtime array type is
        // BackgroundOriginValue[].
        return parseKeyword(value, (BackgroundOriginValue[]) result);
    }

    @Override
    public String format(EnumValue value) {
        // A value of another EnumValue type fails this cast with ClassCastException.
        return toKeyword((BackgroundOriginValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "content-box",
            "padding-box",
            "border-box");
}
