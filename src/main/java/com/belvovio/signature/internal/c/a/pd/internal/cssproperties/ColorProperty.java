/*
 * Defines the color property on the shared color parser and changes only how the initial keyword
 * converts. convert lets the parser do the work, then swaps an INITIAL result for the default
 * color, so the property holds a concrete color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CssColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ColorProperty extends CssColorParser
{
    @Override
    public String getCssName()
    {
        return "color";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.COLOR;
    }

    @Override
    public boolean isList()
    {
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // This is the value that convert substitutes for INITIAL below.
        return CssValues.DEFAULT_COLOR;
    }

    @Override
    public CSSValue convert(ComponentValue componentValue, StyleResolver resolver)
    {
        // Parsing, keyword handling and errors are all left to CssColorParser; only a result equal
        // to INITIAL is rewritten, and any other result is returned as the parser gave it.
        CSSValue value = super.convert(componentValue, resolver);
        if (CSSValue.op_Equality(value, CssValues.INITIAL))
        {
            return getInitialValue();
        }
        return value;
    }
}
