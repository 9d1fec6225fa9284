/*
 * Defines border-bottom-color as a non-inherited color property that falls back to the element's
 * computed color. resolveOrDefault passes ordinary colors to the color parser base. It sends null,
 * currentColor and initial to the resolver's computation of the COLOR property instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CssColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class BorderBottomColorProperty extends CssColorParser {
    @Override
    public String getCssName() {
        return "border-bottom-color";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_BOTTOM_COLOR;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // CURRENT_COLOR is one of the values that resolveOrDefault redirects, so this initial
        // value is never returned unchanged.
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.CURRENT_COLOR;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String propertyName, ComputedStyle scope, CSSValue value, int mode) {
        // Example: an explicit color goes to the base resolution, while "initial" takes the same
        // path as currentColor and does not come back to getInitialValue.
        if (value != null && !CSSValue.op_Equality(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.CURRENT_COLOR, value) && !CSSValue.op_Equality(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.INITIAL, value)) {
            return super.resolveOrDefault(element, resolver, propertyName, scope, value, mode);
        } else {
            // The value is computed at the index the resolver registers for COLOR, and this
            // property's name is passed through.
            return resolver.computeValue(element, propertyName, resolver.getPropertyIndexFor(PropertyId.COLOR));
        }
    }
}
