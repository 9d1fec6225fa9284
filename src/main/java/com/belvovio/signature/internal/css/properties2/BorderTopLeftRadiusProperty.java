/*
 * Numeric longhand for the top-left corner radius whose parsed and default values are always
 * CssValueList instances. Each term is parsed by NumericValueParser and collected into the list.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

/**
 * Implementation of the CSS "border-top-left-radius" property.
 */
public class BorderTopLeftRadiusProperty extends NumericValueParser
{
    @Override
    public String getName()
    {
        return "border-top-left-radius";
    }

    @Override
    public int getKind()
    {
        return 60;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        // The default is a one-item list holding ZERO, which matches the list shape that parseTerm
        // produces.
        return new CssValueList(CssConstants.CssValues.ZERO);
    }

    @Override
    public CssValue parseTerm(com.belvovio.signature.internal.c.a.s.internal.props.CssValue value, StyleResolver styleResolver)
    {
        CssValueList result = new CssValueList();

        // The walk follows getPrevious links until it reaches null, so the list holds the terms in
        // that link order starting from the given one. A null value yields an empty list.
        while (value != null)
        {
            result.add(super.parseTerm(value, styleResolver));
            value = value.getPrevious();
        }

        return result;
    }
}
