/*
 * Describes column-fill as a KeywordTermParser property that accepts only the two keywords auto
 * and balance, with balance as its default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CssColumnFillProperty extends KeywordTermParser
{

    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.put("auto", CssValues.AUTO);
        keywords.put("balance", CssValues.BALANCE);
    }

    @Override
    public String getName()
    {
        return "column-fill";
    }

    @Override
    public int getKind()
    {
        return 74;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    /**
     * BALANCE is the same constant the table stores under "balance", so an explicit balance and
     * the default are one object and compare equal by reference.
     */
    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.BALANCE;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
