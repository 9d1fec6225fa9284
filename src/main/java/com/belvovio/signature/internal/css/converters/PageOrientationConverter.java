/*
 * Converts the page orientation keywords "auto", "landscape" and "portrait" to and from
 * PageOrientation values. Lookups ignore case, and the result goes into slot 0 of the caller's
 * array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PageOrientation;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class PageOrientationConverter extends KeywordConverter<PageOrientation> {
    @Override
    public String toCss(PageOrientation value) {
        // Code 0 is "auto", 1 is "landscape" and 2 is "portrait". Any other code throws
        // ArgumentException.
        switch (value.getValue()) {
            case 1:
                return "landscape";
            case 2:
                return "portrait";
            case 0:
                return "auto";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * Positions here match the toCss codes one for one.
     */
    private static final StringIndexMap keywords = new StringIndexMap("auto", "landscape", "portrait");

    @Override
    public boolean parse(String keyword, PageOrientation[] value) {
        // "Portrait" lowercases to "portrait" at position 2, so PORTRAIT is stored and true
        // returned.
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = PageOrientation.AUTO;
                return true;
            case 1:
                value[0] = PageOrientation.LANDSCAPE;
                return true;
            case 2:
                value[0] = PageOrientation.PORTRAIT;
                return true;

            // No match: false, with value[0] left as it was.
            default:
                return false;
        }
    }
}
