package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.IGenericList;

/**
 * Implements support for CSS border-width Property
 */
public class BorderWidthProperty extends PropertyGroupConverter {
    /**
     * Returns the CSS name of this property
     *
     * @return The CSS name of this property
     */
    @Override
    public String getCssName() {
        return "border-width";
    }

    /**
     * Returns the internal identifier of this property
     *
     * @return The internal identifier of this property
     */
    @Override
    public PropertyId getPropertyId() {
        return PropertyId.BORDER_WIDTH;
    }

    /**
     * Indicates whether the shorthand property is inherited
     *
     * @return The inheritance value
     */
    @Override
    public boolean isInherited() {
        return false;
    }

    /**
     * Applies the values and sets them in the given style declaration
     *
     * @param styleResolver The current available open style resolver
     * @param style   The style to update
     * @param value The component value
     * @param important  Should !important be set?
     */
    @Override
    public void applyTo(StyleResolver styleResolver, CSSDeclaration style, ComponentValue value, boolean important) {
        // Expands the one to four space-separated widths into top, right, bottom and left
        // longhands. The padding below reads existing slots before appending, so the order of the
        // addItem calls sets which side gets which value.
        IGenericList components = CssValue.detachChain(value);
        switch (components.size()) {
            // One value applies to all four sides.
            case 1:
                components.addItem(components.get_Item(0));
                components.addItem(components.get_Item(0));
                components.addItem(components.get_Item(0));
                break;
            // With "1px 2px", bottom copies top (1px) and left copies right (2px).
            case 2:
                components.addItem(components.get_Item(0));
                components.addItem(components.get_Item(1));
                break;
            // With "1px 2px 3px", left copies right, giving 1px 2px 3px 2px.
            case 3:
                components.addItem(components.get_Item(1));
                break;
        }

        // Padding only runs for one to three values, so this catches five or more. The error names
        // the fifth token.
        if (components.size() > 4) {
            throw ofToken((ComponentValue) components.get_Item(4));
        }

        style.setProperty("border-top-width", (ComponentValue) components.get_Item(0), important);
        style.setProperty("border-right-width", (ComponentValue) components.get_Item(1), important);
        style.setProperty("border-bottom-width", (ComponentValue) components.get_Item(2), important);
        style.setProperty("border-left-width", (ComponentValue) components.get_Item(3), important);
    }
}
