/*
 * Describes the border-image-slice property on top of InitialValueParser, with fill as its only
 * keyword. parseTerm collects one parsed value per token along the getPrevious chain into a
 * CssValueList. The default is a one-element list holding DEFAULT_SLICE, so parsed values and the
 * default have the same list shape.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.tokens.CssToken;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

public class BorderImageSliceProperty extends InitialValueParser
{
    @Override
    public String getName()
    {
        return "border-image-slice";
    }

    @Override
    public int getKind()
    {
        return 44;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return new CssValueList(CssValues.DEFAULT_SLICE);
    }

    /**
     * Built once at class load and shared by all instances; getLookup hands out this same map.
     */
    private static final KeywordMap<CssValue> keywords;

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("fill", CssValues.FILL);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }

    @Override
    public CssValue parseTerm(CssToken cssValue, StyleResolver env)
    {
        // Each token is handed to the base parser separately, so a chain of three tokens gives
        // three list entries, and a null start gives an empty list.
        CssValueList values = new CssValueList();
        while (cssValue != null)
        {
            values.add(super.parseTerm(cssValue, env));
            cssValue = cssValue.getPrevious();
        }
        return values;
    }
}
