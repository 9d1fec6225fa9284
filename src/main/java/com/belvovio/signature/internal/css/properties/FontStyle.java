/*
 * Parses the font-style longhand from a three-keyword table and turns initial into normal. The
 * shorthand sends an identifier to font-style only while its style list is still empty.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class FontStyle extends InitialKeywordParser {
    /**
     * Filled once by the static block and shared by every instance through getLookup.
     */
    private static StringMap<Element2> keywords;

    @Override
    public String getName() {
        return "font-style";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.FONT_STYLE;
    }

    /**
     * convert returns this in place of the initial keyword.
     */
    public Element2 getDefaultValue() {
        return StyleConstants.normalKeyword;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return FontStyle.keywords;
    }

    @Override
    public Element2 convert(final TermValue term, final CssContext context) {
        final Element2 value = super.convert(term, context);
        // An identity comparison with the shared initial constant. Every other result, including
        // normal, is returned as it is.
        if (value == StyleConstants.initialKeyword) {
            return getDefaultValue();
        }
        return value;
    }

    static {
        FontStyle.keywords = new StringMap<Element2>();
        FontStyle.keywords.put("normal", StyleConstants.normalKeyword);
        FontStyle.keywords.put("italic", StyleConstants.italicKeyword);
        FontStyle.keywords.put("oblique", StyleConstants.obliqueKeyword);
    }
}
