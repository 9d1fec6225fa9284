/*
 * Expands the border shorthand by passing its whole term list, unsplit, to each of the four side
 * shorthands in the order top, right, bottom, left.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;

public class BorderProperty extends PropertyConverter {
    @Override
    public String getName() {
        return "border";

    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.Border;
    }

    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue value, boolean important) {
        // Unlike border-color, no terms are handed out by position. Every side receives the same
        // list object, so all four sides are written from the same terms.
        ItemList<TermValue> items = CssValue.detachChain(value);
        setProperties(handler, "border-top", items, important);
        setProperties(handler, "border-right", items, important);
        setProperties(handler, "border-bottom", items, important);
        setProperties(handler, "border-left", items, important);
    }
}
