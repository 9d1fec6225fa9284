/*
 * Treats marquee-play-count on top of InitialValueParser, with infinite as its only table keyword
 * and a fixed name, kind number and non-terminal flag.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class MarqueePlayCountProperty extends InitialValueParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("infinite", CssConstants.CssValues.INFINITE);
    }

    @Override
    public String getName() {
        return ("marquee-play-count");
    }

    @Override
    public int getKind() {
        return 170;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        // The default ONE is not in the keyword table, so the table alone can only ever produce
        // INFINITE.
        return CssConstants.CssValues.ONE;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

}
