/*
 * Converts page-break keywords to and from PageBreak values. toCss switches on the numeric code.
 * parse switches on the lowercased keyword's position in an alphabetically ordered map, so the two
 * directions use different numbering, joined only through the named constants.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PageBreak;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class PageBreakConverter extends KeywordConverter<PageBreak> {
    @Override
    public String toCss(PageBreak value) {
        // Code 0 is "auto" and code 1 is "always". Codes outside 0..4 throw ArgumentException.
        switch (value.getValue()) {
            case 1:
                return "always";
            case 2:
                return "avoid";
            case 3:
                return "left";
            case 4:
                return "right";
            case 0:
                return "auto";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * This list is alphabetical: "always" is position 0 even though toCss gives it code 1. The
     * parse cases must follow this order, not the codes.
     */
    private static final StringIndexMap keywords = new StringIndexMap("always", "auto", "avoid", "left", "right");

    @Override
    public boolean parse(String keyword, PageBreak[] value) {
        // For example, "Avoid" lowercases to "avoid" at position 2, which maps to AVOID, whose
        // toCss code is also 2.
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = PageBreak.ALWAYS;
                return true;
            case 1:
                value[0] = PageBreak.AUTO;
                return true;
            case 2:
                value[0] = PageBreak.AVOID;
                return true;
            case 3:
                value[0] = PageBreak.LEFT;
                return true;
            case 4:
                value[0] = PageBreak.RIGHT;
                return true;

            // An unrecognised keyword returns false and leaves value[0] unchanged.
            default:
                return false;
        }
    }
}
