/*
 * Lists the ten outline-style keywords, from none to outset, and gives none as the default to the
 * inherited KeywordTermParser logic, which reads the table through getLookup. The property is
 * non-terminal and has its own fixed kind number.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CssOutlineStyleProperty extends KeywordTermParser
{

    /**
     * Filled once by the static block below and shared by all instances; each key is a lower-case
     * keyword spelling mapped to the CssValues constant of the same name.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.put("none", CssValues.NONE);
        keywords.put("hidden", CssValues.HIDDEN);
        keywords.put("dotted", CssValues.DOTTED);
        keywords.put("dashed", CssValues.DASHED);
        keywords.put("solid", CssValues.SOLID);
        keywords.put("double", CssValues.DOUBLE);
        keywords.put("groove", CssValues.GROOVE);
        keywords.put("ridge", CssValues.RIDGE);
        keywords.put("inset", CssValues.INSET);
        keywords.put("outset", CssValues.OUTSET);
    }

    @Override
    public String getName()
    {
        return "outline-style";
    }

    @Override
    public int getKind()
    {
        return 191;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.NONE;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
