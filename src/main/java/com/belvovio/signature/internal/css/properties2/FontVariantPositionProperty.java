/*
 * Parses font-variant-position from a static table of three keywords: normal, sub and super. The
 * inherited keyword parser reads the table through getLookup, and normal is the default value.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValues;

public class FontVariantPositionProperty extends KeywordTermParser {
    /**
     * Filled once by the static block and shared by all instances; this map is the whole table
     * that getLookup hands to the parser.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap();

    @Override
    public java.lang.String getName() {
        return "font-variant-position";
    }

    @Override
    public int getKind() {
        return 125;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    static {
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("sub", CssValues.SUB);
        keywords.put("super", CssValues.SUPER);
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.NORMAL;
    }
}
