/*
 * Describes the physical margin-bottom length property, which starts at zero length and accepts
 * auto, and how its value is resolved. resolveOrDefault chooses between two paths. When the
 * style's property entry reports itself as a shorthand, it defers to the LengthProperty
 * resolution. Otherwise it computes margin-block-end for the same element, so the bottom margin
 * follows the logical block-end one.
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

public class MarginBottom extends LengthProperty {
    @Override
    public String getCssName() {
        return "margin-bottom";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARGIN_BOTTOM;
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
        // The entry is looked up with baseFontSize as its argument, and a null result sends
        // control to the logical path below.
        StyleProperty prop = s.getProperty(baseFontSize);
        if (prop != null && prop.isShorthand()) {
            // Passes every argument through unchanged, so the base class sees the original name
            // and value, while the logical path below does not use value.
            return super.resolveOrDefault(e, resolver, name, s, value, baseFontSize);
        }
        // Otherwise take the value of the logical margin-block-end.
        return resolver.computeValue(e, name, resolver.getPropertyIndexFor(PropertyId.MARGIN_BLOCK_END));
    }
}
