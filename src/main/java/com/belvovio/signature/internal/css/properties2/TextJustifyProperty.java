/*
 * Defines text-justify as a keyword-only property with four keywords and auto as the default,
 * marked terminal. All parsing comes from KeywordTermParser.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class TextJustifyProperty extends KeywordTermParser {
    /**
     * Shared keyword table, filled once in the static block and returned by getLookup.
     */
    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<CssValue>();

    static {
        KEYWORDS.add("auto", CssValues.AUTO);
        KEYWORDS.add("none", CssValues.NONE);
        KEYWORDS.add("inter-word", CssValues.INTER_WORD);
        KEYWORDS.add("distribute", CssValues.DISTRIBUTE);
    }

    @Override
    public String getName() {
        return "text-justify";
    }

    @Override
    public int getKind() {
        return 255;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.AUTO;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }

}
