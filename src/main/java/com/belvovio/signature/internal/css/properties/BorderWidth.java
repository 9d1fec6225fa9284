/*
 * Expands the border-width shorthand into the four per-side width properties. writeProperty
 * detaches the chained terms into a list and pads it to four entries by copying earlier ones. It
 * then hands each entry to the handler under the top, right, bottom and left names, in that order.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.collections.sorted.ItemList;

/**
 * Represents the border width property.
 */
public class BorderWidth extends PropertyConverter {
    @Override
    public String getName() {
        return "border-width";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderWidth;
    }

    @Override
    public void writeProperty(CssContext ctx, PropertyHandler handler, TermValue value, boolean important) {
        ItemList list = CssValue.detachChain(value);
        // Padding reuses earlier entries by index. One value [a] becomes [a,a,a,a], and two values
        // [a,b] become [a,b,a,b]. Three values [a,b,c] become [a,b,c,b], so left repeats right.
        // Four values are used as given.
        switch (list.size()) {
            case 1:
                list.addItem(list.get_Item(0));
                list.addItem(list.get_Item(0));
                list.addItem(list.get_Item(0));
                break;
            case 2:
                list.addItem(list.get_Item(0));
                list.addItem(list.get_Item(1));
                break;
            case 3:
                list.addItem(list.get_Item(1));
                break;
            default:
                break;
        }
        // The check runs after padding, so only input with five or more terms reaches it. The
        // error names the fifth term.
        if (list.size() > 4)
            throw unexpectedTokenError((TermValue) list.get_Item(4));
        handler.handleProperty("border-top-width", (TermValue) list.get_Item(0), important);
        handler.handleProperty("border-right-width", (TermValue) list.get_Item(1), important);
        handler.handleProperty("border-bottom-width", (TermValue) list.get_Item(2), important);
        handler.handleProperty("border-left-width", (TermValue) list.get_Item(3), important);
    }
}
