/*
 * Describes the flood-color property for style resolution: it reuses the color parsing of its base
 * converter and reports a single, non-list black initial value. During resolution a missing value,
 * currentColor or the keyword initial is replaced by the element's computed color property, and
 * any other value goes to the base resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.predefined.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CssColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;

public class FloodColor extends CssColorParser {
    @Override
    public String getCssName() {
        return "flood-color";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLOOD_COLOR;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return KnownValues.BLACK;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String property, ComputedStyle computedStyle, CSSValue fromValue, int minimumTargetPriority) {
        // a missing value or current color takes the value of the color property
        if (fromValue == null || CSSValue.op_Equality(KnownValues.CURRENT_COLOR, fromValue) ||
                CSSValue.op_Equality(KnownValues.INITIAL, fromValue)) {
            // Looks up the index of the color property and asks the resolver to compute that entry
            // for this element, passing along the property name it was given, so the result
            // follows whatever color resolves to.
            return resolver.computeValue(element, property, resolver.getPropertyIndexFor(PropertyId.COLOR));
        }

        // Explicit color values are left to the inherited color handling.
        return super.resolveOrDefault(element, resolver, property, computedStyle, fromValue, minimumTargetPriority);
    }
}
