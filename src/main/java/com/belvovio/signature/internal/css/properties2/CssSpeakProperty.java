/*
 * Declares speak as a terminal KeywordTermParser property with the keywords normal, none and
 * spell-out. The table is static, built once when the class loads, and getLookup returns that same
 * instance.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CssSpeakProperty extends KeywordTermParser
{

    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("none", CssValues.NONE);
        keywords.put("spell-out", CssValues.SPELL_OUT);
    }

    @Override
    public String getName()
    {
        return "speak";
    }

    @Override
    public int getKind()
    {
        return 230;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    /**
     * NORMAL is also the constant stored under "normal", so the default and the explicit keyword
     * are equal by reference.
     */
    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.NORMAL;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
