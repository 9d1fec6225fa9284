/*
 * Expands border-color into the four side colour longhands. It spreads one to four terms over top,
 * right, bottom and left and passes each side's term to the handler.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;

public class BorderColorProperty extends PropertyConverter {
    @Override
    public String getName() {
        return "border-color";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderColor;
    }

    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue value, boolean important) {
        ItemList<TermValue> values = CssValue.detachChain(value);
        // More than four terms is rejected. The error reports the type of the fifth term, the one
        // at index 4.
        if (values.size() > 4)
            throw unknownTypeError(((TermValue) values.get_Item(4)).getType());
        // fill up to four values: top, right, bottom, left
        switch (values.size()) {
            // One term a is copied three more times, giving a, a, a, a.
            case 1:
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(0));
                break;
            // Two terms a, b become a, b, a, b, so bottom repeats top and left repeats right.
            case 2:
                values.addItem(values.get_Item(0));
                values.addItem(values.get_Item(1));
                break;
            // Three terms a, b, c become a, b, c, b, so left repeats right. Four terms match no
            // case and stay unchanged.
            case 3:
                values.addItem(values.get_Item(1));
                break;
        }
        // The list from detachChain is extended in place. Each side therefore receives one of the
        // original term objects, and that object may be the same one another side receives.
        handler.handleProperty("border-top-color", (TermValue) values.get_Item(0), important);
        handler.handleProperty("border-right-color", (TermValue) values.get_Item(1), important);
        handler.handleProperty("border-bottom-color", (TermValue) values.get_Item(2), important);
        handler.handleProperty("border-left-color", (TermValue) values.get_Item(3), important);
    }
}
