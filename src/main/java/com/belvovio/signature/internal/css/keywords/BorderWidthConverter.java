/*
 * Converts the border-width keywords thin, medium and thick to BorderWidthValue and back. The
 * parse and format hooks of AbstractHandler cast their arguments and delegate to parseKeyword and
 * toKeyword. toKeyword follows the getIndex order thin, medium, thick. The keyword table is
 * alphabetical (medium, thick, thin), so parseKeyword maps each table position to its constant
 * explicitly.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BorderWidthValue;
import com.belvovio.signature.internal.core.layout.document.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.document.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

/**
 * Class for converting border width keywords
 */
class BorderWidthConverter extends AbstractHandler {
    /**
     * Index 0 gives "thin" and index 2 gives "thick". Any other index throws ArgumentException2.
     */
    public String toKeyword(BorderWidthValue value) {
        switch (value.getIndex()) {
            case 0:
                return "thin";

            case 1:
                return "medium";

            case 2:
                return "thick";
        }
        throw new ArgumentException2("value");
    }

    public boolean parseKeyword(String value, BorderWidthValue[] result) {
        // "thin" is at table position 2 and stores THIN, even though index 0 stands for thin in
        // toKeyword. Unmatched text throws, and result needs one slot.
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = BorderWidthValue.MEDIUM;
                return true;

            case 1:
                result[0] = BorderWidthValue.THICK;
                return true;

            case 2:
                result[0] = BorderWidthValue.THIN;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean parse(String value, EnumValue[] result) {
        // The cast throws ClassCastException unless the runtime array type is BorderWidthValue[].
        return parseKeyword(value, (BorderWidthValue[]) result);
    }

    @Override
    public String format(EnumValue value) {
        // A value of another EnumValue type fails this cast with ClassCastException.
        return toKeyword((BorderWidthValue) value);
    }

    /**
     * The keywords.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "medium",
            "thick",
            "thin");
}
