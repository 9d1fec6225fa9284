/*
 * Defines the CSS min-width property: parsing accepts a length or the keyword auto, and resolution
 * settles what auto means. During conversion, a negative dimension is rejected before it reaches
 * the cascade. During resolution, auto is kept only when the containing element's computed display
 * is flex or inline-flex; otherwise it becomes zero. Every other value goes through the inherited
 * resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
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
 * CSS min-width property specification. Negative values are not allowed.
 */
public class MinWidthProperty extends IdentOrUnitConverter
{

    /**
     * Keyword table shared by all instances and filled once when the class loads; auto is its only
     * entry.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords = new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);

    static
    {
        keywords.put("auto", CSSKeywords.AUTO);
    }

    @Override
    public String getCssName()
    {
        return "min-width";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.MIN_WIDTH;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return CSSKeywords.AUTO;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords()
    {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue c, StyleResolver dom)
    {
        // The base converter parses the token first, and the sign check runs on its result, so
        // keywords such as auto pass untouched.
        CSSValue value = super.convert(c, dom);
        AbstractPrimitiveValue pv = TypeConverter.cast(value, AbstractPrimitiveValue.class);
        // Only dimension values are checked, and only strictly below zero fails: "-5px" throws
        // with its CSS text, while "0" and "5px" are returned as parsed.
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
        if (CSSValue.op_Equality(value, CSSKeywords.AUTO))
        {
            // For a pseudo-element the element itself is the box holding the generated content, so
            // it is the container; for a real element the parent is. A root element has no parent,
            // so auto falls through to zero.
            Element flexContainer = (pseudo == null) ? e.getParentElement() : e;
            // 'auto' is kept only when the container is a flex container; otherwise it resolves to zero.
            if (flexContainer != null)
            {
                // The container's display is computed on the element itself, with no
                // pseudo-element, through the same resolver that is resolving min-width.
                CSSValue display = dom.computeValue(flexContainer, null, dom.getPropertyIndexFor(PropertyId.DISPLAY));
                if (CSSValue.op_Equality(display, CSSKeywords.FLEX) || CSSValue.op_Equality(display, CSSKeywords.INLINE_FLEX))
                {
                    return value;
                }
            }

            return CSSKeywords.ZERO;
        }
        // Lengths and percentages are left to the inherited resolution unchanged.
        return super.resolveOrDefault(e, dom, pseudo, current, value, index);
    }
}
