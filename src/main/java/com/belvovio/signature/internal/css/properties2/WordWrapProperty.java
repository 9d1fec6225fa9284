/*
 * Gives word-wrap the keywords normal and break-word, with normal as the default, on top of the
 * function-call base parser, which reads them through getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.FunctionCallParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

// Defines the word-wrap property
public class WordWrapProperty extends FunctionCallParser {

    /**
     * The map is filled once at class load with exactly these two words and is returned unchanged
     * to every caller.
     */
    private final static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("break-word", CssValues.BREAK_WORD);
    }

    @Override
    public String getName() {
        return "word-wrap";
    }

    @Override
    public int getKind() {
        return 290;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.NORMAL;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
