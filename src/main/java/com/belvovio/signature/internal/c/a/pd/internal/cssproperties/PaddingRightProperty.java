/*
 * Defines the CSS padding-right property. Parsing rejects negative dimensions. Resolution depends
 * on how the stored value was set: an explicit or shorthand-set value is resolved by the base
 * converter. Otherwise padding-right is computed from the logical inline padding on the same
 * element, using inline-start for right-to-left text and inline-end for other directions. Logical
 * padding therefore fills in physical padding only where nothing was declared for it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * CSS padding-right property specification. Negative values are not allowed.
 */
public class PaddingRightProperty extends com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter
{

    @Override
    public String getCssName()
    {
        return "padding-right";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.PADDING_RIGHT;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return CSSKeywords.ZERO;
    }

    @Override
    public CSSValue convert(ComponentValue c, StyleResolver dom)
    {
        // The base converter parses first, and the sign check runs on its result: "-1px" throws
        // with its CSS text, while "0" and "4px" are accepted.
        CSSValue value = super.convert(c, dom);
        AbstractPrimitiveValue pv = TypeConverter.cast(value, AbstractPrimitiveValue.class);
        if (pv != null && (pv instanceof IntDimensionValue || pv instanceof DimensionValue) && pv.getFloatValue(pv.getPrimitiveType())
                < 0)
        {
            throw CssErrors.invalidPropertyValue(pv.getCSSText());
        }
        return value;
    }

    @Override
    public CSSValue resolveOrDefault(Element e, StyleResolver dom, String pseudo, ComputedStyle current, CSSValue value, int index)
    {
        // The stored property at this index decides the path. A value declared directly or through
        // a shorthand is resolved directly.
        StyleProperty prop = current.getProperty(index);
        // A null entry, meaning nothing is stored at this index, also takes the logical path
        // below.
        if (prop != null && (prop.isExplicit() || prop.isShorthand()))
        {
            return super.resolveOrDefault(e, dom, pseudo, current, value, index);
        }
        else
        {
            // Otherwise the value is taken from the logical padding property matching the direction.
            PropertyId p = CSSValue.op_Equality(current.getValue(PropertyId.DIRECTION), CSSKeywords.RTL) ? PropertyId.PADDING_INLINE_START : PropertyId.PADDING_INLINE_END;
            // The logical property is computed for the same element and pseudo-element. With rtl,
            // a declared padding-inline-start of 8px therefore resolves padding-right to 8px; with
            // ltr or any other direction, padding-inline-end is used.
            return dom.computeValue(e, pseudo, dom.getPropertyIndexFor(p));
        }
    }

}
