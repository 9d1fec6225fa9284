/*
 * Defines the color-rendering property as a keyword-only converter. Its static table maps auto,
 * optimizeSpeed and optimizeQuality to shared constants, and auto is the initial value. The base
 * IdentConverter reads the table through getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ColorRenderingProperty2 extends IdentConverter
{
    /**
     * Filled once in the static block and shared by all instances; the two optimize keys are
     * stored in mixed case exactly as written.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static
    {
        keywordValues.add("auto", CssValues.AUTO);
        keywordValues.add("optimizeSpeed", CssValues.OPTIMIZE_SPEED);
        keywordValues.add("optimizeQuality", CssValues.OPTIMIZE_QUALITY);
    }

    @Override
    public String getCssName()
    {
        return "color-rendering";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.COLOR_RENDERING;
    }

    @Override
    public boolean isList()
    {
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // Same constant as the table's auto entry, so an unset value and an explicit auto are the
        // same object.
        return CssValues.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }
}
