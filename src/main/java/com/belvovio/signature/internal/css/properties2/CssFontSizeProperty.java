/*
 * Parses font-size values and changes both parsing and resolution on top of InitialValueParser.
 * parseTerm turns the INITIAL marker into the MEDIUM default and rejects integer or floating-point
 * lengths below zero. resolveOrDefault runs the inherited resolution first and, when the caller's
 * flag is set, swaps results of node type 2 or 3 for FONT_SIZE_FALLBACK. The table holds eight
 * size keywords plus larger and smaller.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;
import com.belvovio.signature.internal.c.a.s.internal.values.CssNumericValue;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;

public class CssFontSizeProperty extends InitialValueParser
{

    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.put("xx-small", CssValues.XX_SMALL);
        keywords.put("x-small", CssValues.X_SMALL);
        keywords.put("small", CssValues.SMALL);
        keywords.put("medium", CssValues.MEDIUM);
        keywords.put("large", CssValues.LARGE);
        keywords.put("x-large", CssValues.X_LARGE);
        keywords.put("xx-large", CssValues.XX_LARGE);
        keywords.put("xxx-large", CssValues.XXX_LARGE);
        keywords.put("larger", CssValues.LARGER);
        keywords.put("smaller", CssValues.SMALLER);
    }

    @Override
    public String getName()
    {
        return "font-size";
    }

    @Override
    public int getKind()
    {
        return 116;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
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
     * The inherited result is returned unchanged unless scope.isFlagged(flag) holds. When it does,
     * the result is cast to StringNode, so under the flag it must be one or a ClassCastException
     * follows. Node type 2 or 3 then yields FONT_SIZE_FALLBACK, and any other type yields the
     * inherited value.
     */
    @Override
    public CssValue resolveOrDefault(CssBoxValue owner, StyleResolver resolver, String value, CssScope scope, CssValue defaultValue, int flag)
    {
        CssValue superValue = super.resolveOrDefault(owner, resolver, value, scope, defaultValue, flag);
        if (scope.isFlagged(flag))
        {
            StringNode stringValue = (StringNode) superValue;
            if (stringValue.getNodeType() == 2 || stringValue.getNodeType() == 3)
            {
                return CssValues.FONT_SIZE_FALLBACK;
            }
        }
        return superValue;
    }

    /**
     * INITIAL is replaced here with getDefaultValue(), so it leaves as MEDIUM rather than as the
     * marker; every other term goes through the sign check below.
     */
    @Override
    public CssValue parseTerm(CssToken value, StyleResolver resolver)
    {
        CssValue val = super.parseTerm(value, resolver);
        if (val == CssValues.INITIAL)
        {
            return getDefaultValue();
        }
        else
        {
            // Negative lengths are rejected for font-size.
            CssNumericValue v = TypeHelper.tryCast(val, CssNumericValue.class);
            // Only values that cast to CssNumericValue and are an int or float length are checked;
            // keywords and other numeric kinds pass through untouched. The number is read in the
            // value's own unit, so a -2px length gives -2 and throws with the value's text, while
            // 0px is kept because the test is strictly below zero.
            if (v != null && (TypeHelper.isInstance(v, CssIntLength.class) || TypeHelper.isInstance(v, CssFloatLength.class)))
            {
                if (v.getNumericValue(v.getUnit()) < 0)
                {
                    throw CssErrors.invalidPropertyValue(v.getText());
                }
            }
        }
        return val;
    }
}
