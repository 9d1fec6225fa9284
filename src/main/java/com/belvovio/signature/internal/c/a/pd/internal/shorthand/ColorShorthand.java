/*
 * Adapts PropertyHandler to a three-component color property: convertValue triples a lone value
 * before delegating, and createInitialValue supplies a new ColorValue as the default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shorthand;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public class ColorShorthand extends PropertyHandler {

    public ColorShorthand(int property) {
        super(property);
    }

    @Override
    protected Value convertValue(CSSValue value, PropertyResolver propertyResolver) {
        // a single value is repeated for all three components
        if (value.getCSSValueType() == 1)
            return super.convertValue(new CSSValueList(new CSSValue[]{value, value, value}), propertyResolver);
        // Lists and other value types go to the parent as given, so a list with fewer than three
        // items is not padded here.
        return super.convertValue(value, propertyResolver);
    }

	@Override
    public Value createInitialValue() {
        return new ColorValue();
    }
	
}
