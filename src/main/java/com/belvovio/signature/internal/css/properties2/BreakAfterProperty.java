/*
 * Describes the break-after property as a pure keyword property: the kind number, a false terminal
 * flag, AUTO as default and a table of thirteen keywords that the inherited keyword parser reads
 * through getLookup. No parsing is overridden, so every value-handling step comes from
 * KeywordTermParser.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class BreakAfterProperty extends KeywordTermParser
{
    @Override
    public String getName()
    {
        return "break-after";
    }

    @Override
    public int getKind()
    {
        return 291;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.AUTO;
    }

    /**
     * Static and built once, so all instances share it; the default AUTO also appears here under
     * "auto", so the default is a value the table can produce.
     */
    private static final KeywordMap<CssValue> keywords;

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("auto", CssValues.AUTO);
        keywords.put("avoid", CssValues.AVOID);
        keywords.put("always", CssValues.ALWAYS);
        keywords.put("page", CssValues.PAGE);
        keywords.put("left", CssValues.LEFT);
        keywords.put("right", CssValues.RIGHT);
        keywords.put("recto", CssValues.RECTO);
        keywords.put("verso", CssValues.VERSO);
        keywords.put("column", CssValues.COLUMN);
        keywords.put("region", CssValues.REGION);
        keywords.put("avoid-page", CssValues.AVOID_PAGE);
        keywords.put("avoid-column", CssValues.AVOID_COLUMN);
        keywords.put("avoid-region", CssValues.AVOID_REGION);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
