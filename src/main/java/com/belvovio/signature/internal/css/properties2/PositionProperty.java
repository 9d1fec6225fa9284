/*
 * Treats position as a non-terminal keyword property whose static table accepts static, relative,
 * absolute and fixed, each mapped to its CssValue constant and read through getLookup, with STATIC
 * as the fallback.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class PositionProperty extends KeywordTermParser {
    /**
     * Because this is static, every instance and every getLookup caller share these four entries,
     * which are filled once at class load.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("static", CssConstants.CssValues.STATIC);
        keywords.put("relative", CssConstants.CssValues.RELATIVE);
        keywords.put("absolute", CssConstants.CssValues.ABSOLUTE);
        keywords.put("fixed", CssConstants.CssValues.FIXED);
    }

    @Override
    public String getName() {
        return ("position");
    }

    @Override
    public int getKind() {
        return 215;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.STATIC;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

}
