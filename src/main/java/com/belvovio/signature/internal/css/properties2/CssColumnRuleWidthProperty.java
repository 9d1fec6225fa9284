/*
 * Parses the column-rule-width keywords thin, medium and thick, with medium as the default, and
 * adds one resolution rule on top of InitialValueParser. Before the inherited resolution runs, it
 * asks the resolver for the value at property index 78 for the same owner and value, and forces
 * the width to zero when that value is NONE or HIDDEN.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;

public class CssColumnRuleWidthProperty extends InitialValueParser
{

    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.put("thin", CssValues.THIN);
        keywords.put("medium", CssValues.MEDIUM);
        keywords.put("thick", CssValues.THICK);
    }

    @Override
    public String getName()
    {
        return "column-rule-width";
    }

    @Override
    public int getKind()
    {
        return 79;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.MEDIUM;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }

    /**
     * Order matters: the check runs before super.resolveOrDefault, so for NONE or HIDDEN the
     * scope, defaultValue and flag are never consulted. For example, if the looked-up value is
     * HIDDEN, the result is CssValues.ZERO even when value is "thick". The test compares by
     * reference against the shared constants.
     */
    @Override
    public CssValue resolveOrDefault(CssBoxValue owner, StyleResolver resolver, String value, CssScope scope, CssValue defaultValue, int flag)
    {
        // Without a visible rule style the rule width resolves to zero.
        CssValue style = resolver.getValue(owner, value, resolver.getPropertyIndex(78));
        if (CssValues.NONE == style || CssValues.HIDDEN == style)
        {
            return CssValues.ZERO;
        }
        return super.resolveOrDefault(owner, resolver, value, scope, defaultValue, flag);
    }
}
