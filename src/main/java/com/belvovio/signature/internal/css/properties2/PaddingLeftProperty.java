/*
 * Longhand for padding-left on KeywordValueParser. Its only addition is a check in parseTerm that
 * rejects negative lengths, and its default is ZERO.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Implementation of the CSS "padding-left" property.
 */
public class PaddingLeftProperty extends KeywordValueParser
{
    @Override
    public String getName()
    {
        return "padding-left";
    }

    @Override
    public int getKind()
    {
        return 200;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssConstants.CssValues.ZERO;
    }

    @Override
    public CssValue parseTerm(com.belvovio.signature.internal.c.a.s.internal.props.CssValue value, StyleResolver styleResolver)
    {
        // The superclass parses first. The result is only inspected and is never replaced.
        CssValue result = super.parseTerm(value, styleResolver);

        // Negative lengths are rejected.
        com.belvovio.signature.internal.c.a.s.internal.primitives.CssValue cssValue = TypeHelper.tryCast(result, com.belvovio.signature.internal.c.a.s.internal.primitives.CssValue.class);
        // A null from tryCast skips the check. A length of -0.5 fails the strictly-negative test
        // and throws via CssErrors.invalidPropertyValue, while 0 and non-length values are
        // returned as parsed.
        if (cssValue != null && (TypeHelper.isInstanceOf(cssValue, CssIntLength.class) || TypeHelper.isInstanceOf(cssValue, CssFloatLength.class)) && cssValue.floatAt(cssValue.getIndex()) < 0)
        {
            throw CssErrors.invalidPropertyValue(cssValue.toText());
        }

        return result;
    }
}
