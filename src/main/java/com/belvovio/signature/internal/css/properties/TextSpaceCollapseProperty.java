/*
 * Declares text-space-collapse as a keyword-only property accepting collapse, preserve and
 * preserve-breaks. With no convert override, conversion comes from InitialKeywordParser via
 * getLookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class TextSpaceCollapseProperty extends InitialKeywordParser {
    /**
     * Static and filled once at class load; all instances share the same three entries.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    static {
        keywords.put("collapse", CssValues.StyleConstants.collapseKeyword);
        keywords.put("preserve", CssValues.StyleConstants.preserveKeyword);
        keywords.put("preserve-breaks", CssValues.StyleConstants.preserveBreaksKeyword);
    }

    @Override
    public String getName() {
        return "text-space-collapse";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.TextSpaceCollapse;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
