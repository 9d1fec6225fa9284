/*
 * Defines "stop-color" as a colour property whose starting value is DEFAULT_STOP_COLOR.
 * resolveOrDefault sends ordinary colour values to the inherited ColorProperty resolution. For a
 * missing value, currentColor or inherit, it instead asks the style resolver to compute the value
 * under this property's name, using the property index registered for COLOR.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.properties.ColorProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class StopColorProperty extends ColorProperty {
    @Override
    public String getCssName() {
        return "stop-color";
    }

    @Override
    public PropertyId getValueType() {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId.STOP_COLOR;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssValues.DEFAULT_STOP_COLOR;
    }


    @Override
    public CSSValue resolveOrDefault(
            Element element,
            StyleResolver style,
            String propertyName,
            ComputedStyle parentStyle,
            CSSValue specifiedValue,
            int pseudoElementType) {
        // The null test comes first, and && short-circuits, so op_Equality is never reached with a
        // null specified value; null falls to the else branch.
        if (specifiedValue != null && !CSSValue.op_Equality(CssValues.CURRENT_COLOR,
                specifiedValue) && !CSSValue.op_Equality(CssValues.INHERIT, specifiedValue)) {
            return super.resolveOrDefault(element, style, propertyName, parentStyle, specifiedValue, pseudoElementType);
        } else {
            // parentStyle and pseudoElementType are not passed on in this branch; the result
            // depends only on the element, the property name and the COLOR index.
            return style.computeValue(
                    element,
                    propertyName,
                    style.getPropertyIndexFor(PropertyId.COLOR));
        }
    }
}
