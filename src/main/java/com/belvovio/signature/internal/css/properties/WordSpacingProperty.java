/*
 * Converts a word-spacing value with the dictionary converter, which knows only "normal", then
 * rejects one kind of result.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class WordSpacingProperty extends DictionaryConverter {
    /**
     * Static table holding only "normal", shared by every instance.
     */
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "word-spacing";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.WORD_SPACING;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        return keywords;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        Element2 value = super.convert(term, context);
        // A result with type code 1 is treated as a ShortValue. If its code is 2 the value is
        // rejected through badStringError with its display text; any other code or type code is
        // returned unchanged.
        if (value.getTypeCode() == 1) {
            ShortValue sh = (ShortValue)value;
            if (sh.getCode() == 2) {
                throw badStringError(value.getDisplay());
            }
        }

        return value;
    }

    static {
        keywords.put("normal", StyleConstants.normalKeyword);
    }
}
