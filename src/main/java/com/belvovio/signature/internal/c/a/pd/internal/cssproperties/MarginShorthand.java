/*
 * Expands the margin shorthand into the four physical margin longhands. applyTo detaches the
 * component values into a list and pads it to four entries in top, right, bottom, left order. A
 * fifth value is rejected. It then sets margin-top, margin-right, margin-bottom and margin-left on
 * the declaration, carrying the important flag onto each one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.propertybase.ShorthandProperty;

public class MarginShorthand extends ShorthandProperty {
    @Override
    public String getCssName() {
        return "margin";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MARGIN;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration style, ComponentValue length, boolean important) {
        IGenericList values = CssValue.detachChain(length);
        // Fill up to four values in top, right, bottom, left order.
        switch (values.size()) {
            // One value, e.g. 5px, becomes 5px 5px 5px 5px.
            case 1:
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(0));
                break;
            // Two values, e.g. 1px 2px, become 1px 2px 1px 2px: bottom copies top and left copies
            // right.
            case 2:
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(1));
                break;
            // Three values, e.g. 1px 2px 3px, become 1px 2px 3px 2px: left copies right.
            case 3:
                values.addItem(values.get_Item(1));
                break;
        }
        // Four values skip the switch unchanged, while five or more raise an invalid-value error
        // that names the fifth value.
        if (values.size() > 4) {
            throw createInvalidValueException((ComponentValue) values.get_Item(4));
        }
        // Indexes 0 to 3 map to top, right, bottom and left, matching the padding order above.
        style.setProperty("margin-top", (ComponentValue) values.get_Item(0), important);
        style.setProperty("margin-right", (ComponentValue) values.get_Item(1), important);
        style.setProperty("margin-bottom", (ComponentValue) values.get_Item(2), important);
        style.setProperty("margin-left", (ComponentValue) values.get_Item(3), important);
    }
}
