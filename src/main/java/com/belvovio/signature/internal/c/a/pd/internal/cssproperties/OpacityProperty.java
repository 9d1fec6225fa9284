package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * The CSS opacity property. Out-of-range numbers are accepted at parse time and clamped during
 * resolution.
 */
public class OpacityProperty extends com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter
{

    @Override
    public String getCssName()
    {
        return "opacity";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.OPACITY;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return CSSKeywords.ONE;
    }

    /**
     * Converts a parsed CSS token into a CSS value suitable for resolution and
     * calculation. Only plain numbers are accepted.
     *
     * @param c Current token
     * @param dom Current document model
     * @return CSS value
     */
    @Override
    public CSSValue convert(ComponentValue c, StyleResolver dom)
    {
        // Only the two numeric token kinds below are converted, one read as an int and one as a
        // float. Every other token type throws an unsupported lexical unit error.
        switch (c.getType())
        {
            case 13:
                return new DimensionValue(c.getInt(), 1);
            case 14:
                return new DimensionValue(c.getFloat(), 1);
            default:
                throw CssErrors.unsupportedLexicalUnit(c.getType());
        }
    }

    /**
     * Resolves a single property component and clamps it to the range [0, 1].
     *
     * @param e Current element
     * @param current Current property collection
     * @param value Value to be resolved
     * @param dom Current document model
     * @param pseudo Pseudo-element
     * @return Resolved value
     */
    @Override
    public CSSValue resolveOrDefault(Element e, StyleResolver dom, String pseudo, ComputedStyle current, CSSValue value, int index)
    {
        // The cast assumes the base resolution always returns a DimensionValue, as convert
        // produces.
        DimensionValue unitValue = (DimensionValue) super.resolveOrDefault(e, dom, pseudo, current, value
                , index);
        float valueas1 = unitValue.getFloatValue(unitValue.getPrimitiveType());
        // For example, -0.5 resolves to ZERO, 1.5 resolves to ONE, and 0.3 is returned unchanged.
        if (valueas1 < 0)
        {
            return CSSKeywords.ZERO;
        }
        if (valueas1 > 1)
        {
            return CSSKeywords.ONE;
        }
        return unitValue;
    }
}
