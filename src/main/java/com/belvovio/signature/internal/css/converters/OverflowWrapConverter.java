/*
 * Converts between the overflow-wrap keywords normal and break-word and OverflowWrap values,
 * parsing by list position and formatting by getValue(). Index 0 is normal and 1 is break-word
 * throughout.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.OverflowWrap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class OverflowWrapConverter extends KeywordConverter<OverflowWrap> {
    private static final StringIndexMap keywords = new StringIndexMap(
            "normal",
            "break-word"
    );

    @Override
    public String format(OverflowWrap value) {
        // Any getValue() number other than 0 or 1 throws ArgumentException.
        switch (value.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "break-word";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, OverflowWrap[] result) {
        // A miss returns false and leaves result[0] as it was; "break-word" reaches index 1 and
        // yields BREAK_WORD.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = OverflowWrap.NORMAL;
                return true;
            case 1:
                result[0] = OverflowWrap.BREAK_WORD;
                return true;
            default:
                return false;
        }
    }
}
