/*
 * Defines the border-top-color property as a color-parsing converter whose computed value falls
 * back to the element's own color property when no usable value is given. Parsing comes unchanged
 * from the color parser. Only the initial value and the resolution step are specialized here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CssColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class BorderTopColorProperty extends CssColorParser {
    @Override
    public String getCssName() {
        return "border-top-color";
    }
    
    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_TOP_COLOR;
    }
    
    @Override
    public boolean isList() {
        return false;
    }
    
    @Override
    public CSSValue getInitialValue() {
        // The initial value is the currentColor keyword, which resolveOrDefault below turns into
        // the computed color, so an unset top border takes the text color.
        return CssConstants.Keywords.CURRENT_COLOR;
    }
    
    // Missing, currentColor and initial values fall back to the element's color.
    @Override
    public CSSValue resolveOrDefault(final Element element, final StyleResolver resolver, final String propertyName, final ComputedStyle compStyle, final CSSValue value, final int depth) {
        if (value == null || CSSValue.op_Equality(CssConstants.Keywords.CURRENT_COLOR, value) || CSSValue.op_Equality(CssConstants.Keywords.INITIAL, value)) {
            // Asks the resolver for the computed value at the COLOR property's index while passing
            // this property's name; for example, with color: red, border-top-color: initial yields
            // the computed red.
            return resolver.computeValue(element, propertyName, resolver.getPropertyIndexFor(PropertyId.COLOR));
        }
        // Any other value, such as an explicit color, goes through the parent class's resolution
        // unchanged.
        return super.resolveOrDefault(element, resolver, propertyName, compStyle, value, depth);
    }
}
