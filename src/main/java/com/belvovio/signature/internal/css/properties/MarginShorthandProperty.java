/*
 * Expands the margin shorthand into its four sides. writeProperty detaches the value chain into a
 * collection and pads it to four entries by repetition. It rejects a fifth token, then sets
 * margin-top, margin-right, margin-bottom and margin-left in that order, all with the same
 * important flag.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.core.html.engine.css.parser.TermValues;
import com.belvovio.signature.internal.core.html.engine.system.collections.generic.ItemCollection;

public class MarginShorthandProperty extends PropertyConverter {
    
    @Override
    public String getName() {
        return "margin";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.Margin;
    }
    
    @Override
    public void writeProperty(CssContext ctx, PropertyHandler args, TermValue value, boolean important) {
        // expand one to four values into top, right, bottom and left
        ItemCollection items = TermValues.detachChain(value);
        
        // Padding appends to the end, so indices 0 to 3 stay top, right, bottom and left: 1px 2px
        // becomes 1px 2px 1px 2px, and 1px 2px 3px becomes 1px 2px 3px 2px.
        switch (items.size()) {
            case 1:
                items.addItem(items.get_Item(0)); // right
                items.addItem(items.get_Item(0)); // bottom
                items.addItem(items.get_Item(0)); // left
                break;
            case 2:
                items.addItem(items.get_Item(0)); // bottom
                items.addItem(items.get_Item(1)); // left
                break;
            case 3:
                items.addItem(items.get_Item(1)); // left
                break;
        }
        
        // Padding runs only for one to three items, so this fires only when five or more tokens
        // were given, and it names the fifth.
        if (items.size() > 4) {
            throw unexpectedTokenError((TermValue) items.get_Item(4));
        }
        
        args.setProperty("margin-top", (TermValue) items.get_Item(0), important);
        args.setProperty("margin-right", (TermValue) items.get_Item(1), important);
        args.setProperty("margin-bottom", (TermValue) items.get_Item(2), important);
        args.setProperty("margin-left", (TermValue) items.get_Item(3), important);
    }
    
}
