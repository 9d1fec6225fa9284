/*
 * Expands the padding shorthand into its four physical longhands. The declaration's value chain is
 * split into a list and padded out to four entries by the one-to-four value rule. Each entry is
 * then written into the declaration as padding-top, -right, -bottom and -left, keeping the
 * shorthand's importance flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

public class PaddingProperty extends PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "padding";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PADDING;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public void applyTo(StyleResolver matcher, CSSDeclaration properties, ComponentValue value, boolean _important) {
        IGenericList<ComponentValue> componentValues = CssValue.detachChain(value);
        // Missing sides are filled by copying earlier entries. One value a becomes a a a a, two
        // values a b become a b a b, and three values a b c become a b c b. Four or more values
        // fall through unchanged.
        switch (componentValues.size()) {
            case 1:
                componentValues.addItem(componentValues.get_Item(0)); // right
                componentValues.addItem(componentValues.get_Item(0)); // bottom
                componentValues.addItem(componentValues.get_Item(0)); // left
                break;

            case 2:
                componentValues.addItem(componentValues.get_Item(0)); // bottom
                componentValues.addItem(componentValues.get_Item(1)); // left
                break;

            case 3:
                componentValues.addItem(componentValues.get_Item(1)); // left
                break;
        }

        // Only a list that already had more than four entries gets here, because the switch never
        // grows a list past four. The fifth entry is the one reported as invalid.
        if (componentValues.size() > 4)
            throw invalidValue(componentValues.get_Item(4));

        properties.setProperty("padding-top", componentValues.get_Item(0), _important);
        properties.setProperty("padding-right", componentValues.get_Item(1), _important);
        properties.setProperty("padding-bottom", componentValues.get_Item(2), _important);
        properties.setProperty("padding-left", componentValues.get_Item(3), _important);
    }
}
