/*
 * Declares the font-stretch longhand by supplying its name, its property key and a keyword table.
 * InitialKeywordParser does the parsing and reads the table through getLookup. FontShorthand reads
 * the table of the rule held under FONT_STRETCH through that same call.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class FontStretch extends InitialKeywordParser {
    /**
     * Static and filled once by the static block, so every instance returns the same map.
     */
    private static StringMap<Element2> keywords;

    @Override
    public String getName() {
        return "font-stretch";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.FONT_STRETCH;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return FontStretch.keywords;
    }

    static {
        // Nine width keywords, from narrowest to widest.
        FontStretch.keywords = new StringMap<Element2>();
        FontStretch.keywords.put("ultra-condensed", StyleConstants.ultraCondensedKeyword);
        FontStretch.keywords.put("extra-condensed", StyleConstants.extraCondensedKeyword);
        FontStretch.keywords.put("condensed", StyleConstants.condensedKeyword);
        FontStretch.keywords.put("semi-condensed", StyleConstants.semiCondensedKeyword);
        // normal sits in the middle of the order, with four condensed keywords before it and four
        // expanded ones after it.
        FontStretch.keywords.put("normal", StyleConstants.normalKeyword);
        FontStretch.keywords.put("semi-expanded", StyleConstants.semiExpandedKeyword);
        FontStretch.keywords.put("expanded", StyleConstants.expandedKeyword);
        FontStretch.keywords.put("extra-expanded", StyleConstants.extraExpandedKeyword);
        FontStretch.keywords.put("ultra-expanded", StyleConstants.ultraExpandedKeyword);
    }
}
