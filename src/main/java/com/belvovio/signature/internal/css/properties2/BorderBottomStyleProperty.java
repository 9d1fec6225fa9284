/*
 * Keyword parser for border-bottom-style that maps ten border style words to shared CssValues
 * constants, with NONE as the default. During resolution it turns the INITIAL constant into NONE
 * before handing any other value to the base class.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class BorderBottomStyleProperty extends KeywordTermParser
{
    /**
     * Static map filled once when the class loads and shared by every instance. getLookup returns
     * this same instance, so any code that reads the lookup, such as a shorthand sorting its
     * terms, sees exactly these ten words.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.add("none", CssConstants.CssValues.NONE);
        keywords.add("hidden", CssConstants.CssValues.HIDDEN);
        keywords.add("dotted", CssConstants.CssValues.DOTTED);
        keywords.add("dashed", CssConstants.CssValues.DASHED);
        keywords.add("solid", CssConstants.CssValues.SOLID);
        keywords.add("double", CssConstants.CssValues.DOUBLE);
        keywords.add("groove", CssConstants.CssValues.GROOVE);
        keywords.add("ridge", CssConstants.CssValues.RIDGE);
        keywords.add("inset", CssConstants.CssValues.INSET);
        keywords.add("outset", CssConstants.CssValues.OUTSET);
    }

    @Override
    public String getName()
    {
        return "border-bottom-style";
    }

    @Override
    public int getKind()
    {
        return 37;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssConstants.CssValues.NONE;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }

    @Override
    public CssValue resolveOrDefault(CssBoxValue source, StyleResolver styleResolver, String property, CssScope scope, CssValue term, int mode)
    {
        // The check compares by identity, so only the shared INITIAL constant is caught here. It
        // is turned into NONE without calling the base class. Every other term, including a
        // different object with the same keyword, goes to super.resolveOrDefault.
        if (term == CssConstants.CssValues.INITIAL)
            return CssConstants.CssValues.NONE;
        return super.resolveOrDefault(source, styleResolver, property, scope, term, mode);
    }
}
