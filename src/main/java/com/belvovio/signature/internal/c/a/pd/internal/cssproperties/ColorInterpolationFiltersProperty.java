/*
 * Defines the color-interpolation-filters property as a keyword-only converter. A static table
 * maps the keywords auto, srgb and linearrgb to shared CSSValue constants, and the base
 * IdentConverter reads that table through getKeywords. The initial value is the linearRGB constant
 * rather than auto.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ColorInterpolationFiltersProperty extends IdentConverter
{
    /**
     * Built once at class load and shared by every instance; getKeywords hands out this same map.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static
    {
        keywordValues.add("auto", CssValues.AUTO);
        keywordValues.add("srgb", CssValues.SRGB);
        keywordValues.add("linearrgb", CssValues.LINEAR_RGB);
    }

    @Override
    public String getCssName()
    {
        return "color-interpolation-filters";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.COLOR_INTERPOLATION_FILTERS;
    }

    @Override
    public boolean isList()
    {
        // Returns true, as color and color-rendering in this package do, while each column, cue
        // and cx/cy property here returns false.
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // The initial value is the same constant that the linearrgb entry of the table maps to.
        return CssValues.LINEAR_RGB;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }
}
