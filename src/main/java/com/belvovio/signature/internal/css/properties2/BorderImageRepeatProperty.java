/*
 * Describes the border-image-repeat property: a name, a kind number, a terminal flag, a default
 * and a lookup table of four keywords shared by all instances. parseTerm walks the token chain
 * through getPrevious and parses each token with the inherited keyword logic, so its result is
 * always a CssValueList. The default is a one-element list holding STRETCH, which gives it the
 * same list shape.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.tokens.CssToken;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

public class BorderImageRepeatProperty extends KeywordTermParser
{
    @Override
    public String getName()
    {
        return "border-image-repeat";
    }

    @Override
    public int getKind()
    {
        return 43;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return new CssValueList(CssValues.STRETCH);
    }

    /**
     * Filled once in the static block and returned by reference from getLookup, so a put on it
     * changes lookups for every instance.
     */
    private static final KeywordMap<CssValue> keywords;

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("stretch", CssValues.STRETCH);
        keywords.put("repeat", CssValues.REPEAT);
        keywords.put("round", CssValues.ROUND);
        keywords.put("space", CssValues.SPACE);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }

    @Override
    public CssValue parseTerm(CssToken cssValue, StyleResolver env)
    {
        // A null token skips the loop and yields an empty list; two linked tokens yield a
        // two-element list in chain order.
        CssValueList values = new CssValueList();
        while (cssValue != null)
        {
            values.add(super.parseTerm(cssValue, env));
            cssValue = cssValue.getPrevious();
        }
        return values;
    }
}
