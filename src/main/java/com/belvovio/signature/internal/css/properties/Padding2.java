/*
 * Expands the padding shorthand into its four side properties. writeProperty splits the value into
 * a list of terms and pads the list to four by repeating earlier entries. It then passes each
 * term, with the same important flag, to the handler as padding-top, padding-right, padding-bottom
 * and padding-left, in that order.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.vendor.html.engine.css.parser.TermUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList;

/**
 * CssPropertyName padding
 */
public class Padding2 extends PropertyConverter {

    @Override
    public String getName() {
        return "padding";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.PADDING;
    }

    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue value, boolean important) {
        ItemList terms = TermUtils.detachChain(value);
        // One value gives [a,a,a,a], two give [a,b,a,b] and three give [a,b,c,b]; four are used as
        // given, so whenever fewer than four are written, left takes the right value.
        switch (terms.size()) {
            case 1:
                terms.addItem(terms.get_Item(0));
                terms.addItem(terms.get_Item(0));
                terms.addItem(terms.get_Item(0));
                break;
            case 2:
                terms.addItem(terms.get_Item(0));
                terms.addItem(terms.get_Item(1));
                break;
            case 3:
                terms.addItem(terms.get_Item(1));
                break;
        }

        // Only lists longer than four reach this check unchanged, since no case pads them, and the
        // error names the fifth term.
        if (terms.size() > 4) {
            throw unexpectedTokenError((TermValue) terms.get_Item(4));
        }

        handler.handleProperty("padding-top", (TermValue) terms.get_Item(0), important);
        handler.handleProperty("padding-right", (TermValue) terms.get_Item(1), important);
        handler.handleProperty("padding-bottom", (TermValue) terms.get_Item(2), important);
        handler.handleProperty("padding-left", (TermValue) terms.get_Item(3), important);
    }
}
