/*
 * Declares float with the keywords none, left and right, and none as the initial value.
 * resolveOrDefault first computes the element's position. It forces none for absolute or fixed
 * positioning and otherwise defers to the KeywordOrIdentConverter resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.KeywordOrIdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * float
 */
public class FloatProperty extends KeywordOrIdentConverter {
    /**
     * Static table shared by every instance, filled once at class load and exposed through
     * getKeywords.
     */
    private static ValueMap<CSSValue> keywords;

    static {
        keywords = new ValueMap<>(CSSValue.class);
        keywords.put("none", CssConstants.NONE);
        keywords.put("left", CssConstants.LEFT);
        keywords.put("right", CssConstants.RIGHT);
    }

    @Override
    public String getCssName() {
        return "float";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLOAT;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String cssName, ComputedStyle parent, CSSValue value, int depth) {
        // Position is computed for the same element through the resolver, using the property index
        // registered for POSITION. This makes float resolution depend on position being computable
        // at this point.
        final CSSValue position = resolver.computeValue(element, cssName, resolver.getPropertyIndexFor(PropertyId.POSITION));
        // With position absolute or fixed the declared value is ignored: 'float: left' on such an
        // element resolves to NONE, and the superclass is never called.
        if (CSSValue.op_Equality(position, CssConstants.ABSOLUTE) || CSSValue.op_Equality(position, CssConstants.FIXED)) {
            return CssConstants.NONE;
        }
        return super.resolveOrDefault(element, resolver, cssName, parent, value, depth);
    }
}
