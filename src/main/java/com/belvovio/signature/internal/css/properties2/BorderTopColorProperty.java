/*
 * Colour longhand for the top border. Parsing comes from CssColorParser, and resolveOrDefault
 * intercepts three cases before handing everything else to the superclass. The default is
 * CURRENT_COLOR.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.CssColorParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;

/**
 * Implementation of the CSS "border-top-color" property.
 */
public class BorderTopColorProperty extends CssColorParser
{
    @Override
    public String getName()
    {
        return "border-top-color";
    }

    @Override
    public int getKind()
    {
        return 59;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        // CURRENT_COLOR is one of the values resolveOrDefault redirects, so if this default
        // reaches resolveOrDefault it takes the fallback branch.
        return CssConstants.CssValues.CURRENT_COLOR;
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
        CssValue result;
        // Missing, current or initial colour falls back to the resolved value of property 72.
        if (parsedValue == null || CssConstants.CssValues.CURRENT_COLOR == parsedValue || CssConstants.CssValues.INITIAL == parsedValue)
        {
            // The fallback reads the value for the same box and style name at whatever index the
            // resolver maps property 72 to, without going through this parser.
            result = styleResolver.getValue(box, styleName, styleResolver.getPropertyIndex(72));
        }
        else
        {
            result = super.resolveOrDefault(box, styleResolver, styleName, scope, parsedValue, index);
        }
        return result;
    }
}
