/*
 * Describes the physical margin-left length property, which starts at zero length and accepts
 * auto. Its resolveOrDefault has the same two paths as MarginBottom. A shorthand-backed entry goes
 * to the LengthProperty resolution, and anything else is computed from a logical inline margin
 * chosen by the element's direction value. For example, with direction rtl the value comes from
 * margin-inline-end, and with ltr or any other direction it comes from margin-inline-start.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.propertybase.LengthProperty;

public class MarginLeft extends LengthProperty {
    @Override
    public String getCssName() {
        return "margin-left";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARGIN_LEFT;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.ZERO_LENGTH;
    }

    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("auto", CssKeywords.AUTO);
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue resolveOrDefault(Element e, StyleResolver resolver, String name, com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle s, CSSValue value, int baseFontSize) {
        StyleProperty prop = s.getProperty(baseFontSize);
        // A null entry, or one that is not a shorthand, falls through to the direction check
        // below.
        if (prop != null && prop.isShorthand()) {
            // Only this path passes the incoming value on, since the logical path computes afresh
            // from the element and the property index.
            return super.resolveOrDefault(e, resolver, name, s, value, baseFontSize);
        }
        // Otherwise take the logical inline margin that lies on the left for the current direction.
        return resolver.computeValue(e, name, resolver.getPropertyIndexFor(CSSValue.op_Equality(s.getValue(PropertyId.DIRECTION), CssKeywords.RTL)
                ? PropertyId.MARGIN_INLINE_END
                : PropertyId.MARGIN_INLINE_START));
    }
}
