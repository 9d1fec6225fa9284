/*
 * Binds the clear property to CssPropertyName.CLEAR and gives InitialKeywordParser a keyword table
 * of none, left, right and both, each mapped to its shared constant in CssValues.StyleConstants.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;

public class Clear extends InitialKeywordParser {

    /**
     * The static block fills this map once, and every instance shares it; getLookup hands out the
     * map itself, so an entry put into it would show up for every Clear.
     */
    private static StringMap<Element2> keywords = new StringMap();

    static {
        keywords.put("none", CssValues.StyleConstants.noneKeyword);
        keywords.put("left", CssValues.StyleConstants.leftKeyword);
        keywords.put("right", CssValues.StyleConstants.rightKeyword);
        keywords.put("both", CssValues.StyleConstants.bothKeyword);
    }

    @Override
    public String getName() {
        return "clear";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.CLEAR;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
