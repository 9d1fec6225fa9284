/*
 * Declares text-justify as a keyword-only property accepting auto, none, inter-word and
 * distribute. Conversion is left to InitialKeywordParser, which receives this table through
 * getLookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class TextJustifyProperty extends InitialKeywordParser {
    /**
     * A static table filled once. getLookup returns this very map, so any change to it reaches
     * every instance.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    static {
        keywords.put("auto", CssValues.StyleConstants.autoKeyword);
        keywords.put("none", CssValues.StyleConstants.noneKeyword);
        keywords.put("inter-word", CssValues.StyleConstants.interWordKeyword);
        keywords.put("distribute", CssValues.StyleConstants.distributeKeyword);
    }

    @Override
    public String getName() {
        return "text-justify";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.TextJustify;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
