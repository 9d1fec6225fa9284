/*
 * Defines the background-color property as a single color value that starts as transparent. Its
 * resolution step turns a missing or initial value into transparent and a currentColor value into
 * the element's computed color. All remaining values go to the inherited color parser's
 * resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BackgroundColor extends com.belvovio.signature.internal.c.a.pd.internal.converters2.CssColorParser {
    @Override
    public String getCssName() {
        return "background-color";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND_COLOR;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return KnownValues.TRANSPARENT;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String pseudoElement,
                                     ComputedStyle parentStyle, CSSValue value, int valueIndex) {
        // Both null and the initial keyword become transparent, which is then still passed to the
        // parent resolution below instead of being returned directly.
        if (value == null || CSSValue.op_Equality(KnownValues.INITIAL, value)) {
            value = KnownValues.TRANSPARENT;
        } else if (CSSValue.op_Equality(KnownValues.CURRENT_COLOR, value)) {
            // currentColor resolves to the element's computed color
            return resolver.computeValue(element, pseudoElement,
                    resolver.getPropertyIndexFor(PropertyId.COLOR));
        }
        // Reached for ordinary colors and for the transparent substitute; the currentColor branch
        // returns earlier and never gets here.
        return super.resolveOrDefault(element, resolver, pseudoElement, parentStyle, value, valueIndex);
    }
}
