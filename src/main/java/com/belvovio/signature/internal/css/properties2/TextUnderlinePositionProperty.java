/*
 * Registers the text-underline-position keywords auto, alphabetic, below, left and right for the
 * keyword-term base parser, with auto as the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class TextUnderlinePositionProperty extends KeywordTermParser {

    /**
     * A class-wide table is filled once by the static block. getLookup returns this same instance
     * to every caller, so any change to it would affect all instances.
     */
    private final static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("auto", CssValues.AUTO);
        keywords.put("alphabetic", CssValues.ALPHABETIC);
        keywords.put("below", CssValues.BELOW);
        keywords.put("left", CssValues.LEFT);
        keywords.put("right", CssValues.RIGHT);
    }

    @Override
    public String getName() {
        return "text-underline-position";
    }

    @Override
    public int getKind() {
        return 261;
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
        return keywords;
    }
}
