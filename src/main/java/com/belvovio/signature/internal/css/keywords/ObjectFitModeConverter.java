/*
 * Converts the keywords fill, hidden, meet and slice to ObjectFitMode constants and back. format
 * returns the keyword for getValue() 0 to 3 in that order, and parse normalizes the text, finds
 * its table index and stores the constant at that position in value[0].
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.vendor.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.engine.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.html.engine.core.cssenum.ObjectFitMode;

class ObjectFitModeConverter extends AbstractHandler {
    /**
     * Same order as format's cases, so "meet" is 2 in both the table and format; a keyword outside
     * these four raises ArgumentException2 from either method.
     */
    private static final KeywordTable keywords = new KeywordTable("fill", "hidden", "meet", "slice");

    public String format(ObjectFitMode value) {
        switch (value.getValue()) {
            case 0: return "fill";
            case 1: return "hidden";
            case 2: return "meet";
            case 3: return "slice";
            default: throw new ArgumentException2("value");
        }
    }

    public boolean parse(String text, ObjectFitMode[] value) {
        switch (keywords.indexOf(StringUtils.normalize(text))) {
        case 0:
            value[0] = ObjectFitMode.FILL;
            return true;
        case 1:
            value[0] = ObjectFitMode.HIDDEN;
            return true;
        case 2:
            value[0] = ObjectFitMode.MEET;
            return true;
        case 3:
            value[0] = ObjectFitMode.SLICE;
            return true;
        default: throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parse(String text, EnumValue[] values) {
        return parse(text, (ObjectFitMode[]) values);
    }

    @Override
    public String format(EnumValue value) {
        // Casts and forwards; a value that is not an ObjectFitMode throws ClassCastException
        // before format runs.
        return format((ObjectFitMode) value);
    }
}
