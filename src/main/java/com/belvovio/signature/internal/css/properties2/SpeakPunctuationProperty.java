/*
 * Parses speak-punctuation from a static table of two keywords, code and none. The inherited
 * keyword parser reads the table through getLookup, and none is the default value.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValues;

public class SpeakPunctuationProperty extends KeywordTermParser {
    /**
     * Filled once by the static block when the class loads and shared by every instance; getLookup
     * returns this same map.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap();

    @Override
    public String getName() {
        return "speak-punctuation";
    }

    @Override
    public int getKind() {
        return 234;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    static {
        keywords.put("code", CssValues.CODE);
        keywords.put("none", CssValues.NONE);
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.NONE;
    }
}
