/*
 * Longhand for line-height built on InitialValueParser. parseTerm maps initial to the NORMAL
 * default and rejects negative lengths. resolveOrDefault turns one resolved case back into NORMAL.
 * The keyword map holds only normal.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Implementation of the CSS "line-height" property.
 */
public class LineHeightProperty extends InitialValueParser
{
    @Override
    public String getName()
    {
        return "line-height";
    }

    @Override
    public int getKind()
    {
        return 153;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssConstants.CssValues.NORMAL;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywordValues;
    }

    @Override
    public CssValue resolveOrDefault(
            CssBoxValue box,
            StyleResolver styleResolver,
            String styleName,
            CssScope scope,
            CssValue parsedValue,
            int index)
    {
        // The superclass resolves first, and this override only post-processes its result.
        CssValue resolved = super.resolveOrDefault(box, styleResolver, styleName, scope, parsedValue, index);

        // When the scope marks this index as set and the resolved value is a StringNode with id 2,
        // NORMAL is returned in its place. Otherwise the resolved value passes through unchanged.
        if (scope.isSet(index) && ((StringNode)resolved).getId() == 2)
        {
            return CssConstants.CssValues.NORMAL;
        }
        else
        {
            return resolved;
        }
    }

    @Override
    public CssValue parseTerm(com.belvovio.signature.internal.c.a.s.internal.props.CssValue value, StyleResolver styleResolver)
    {
        CssValue result = super.parseTerm(value, styleResolver);

        // This is a reference comparison. The shared INITIAL instance is replaced by
        // getDefaultValue, that is NORMAL, so initial is never returned from here.
        if (result == CssConstants.CssValues.INITIAL)
        {
            return getDefaultValue();
        }

        // Negative lengths are rejected.
        com.belvovio.signature.internal.c.a.s.internal.primitives.CssValue cssValue = TypeHelper.tryCast(result, com.belvovio.signature.internal.c.a.s.internal.primitives.CssValue.class);
        // Only the two length classes are checked, and the test is strictly below zero. A length
        // of -1 throws through CssErrors.invalidPropertyValue with its text, 0 passes, and any
        // non-length result is returned unchanged.
        if (cssValue != null && (TypeHelper.isInstanceOf(cssValue, CssIntLength.class) || TypeHelper.isInstanceOf(cssValue, CssFloatLength.class)) && cssValue.floatAt(cssValue.getIndex()) < 0)
        {
            throw CssErrors.invalidPropertyValue(cssValue.toText());
        }

        return result;
    }

    /**
     * The map holds a single entry, is shared by all instances and is filled at class
     * initialisation.
     */
    private static final KeywordMap<CssValue> keywordValues = new KeywordMap<CssValue>();

    static
    {
        keywordValues.put("normal", CssConstants.CssValues.NORMAL);
    }
}
