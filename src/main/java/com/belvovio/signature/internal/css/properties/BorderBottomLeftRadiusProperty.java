/*
 * Parses border-bottom-left-radius by running the inherited primitive conversion on each term of
 * the value. Every result goes into a list, so even a single term comes back wrapped in a
 * one-element list.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.PrimitiveConverter;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;

public class BorderBottomLeftRadiusProperty extends PrimitiveConverter
{
    @Override
    public String getName() {
        return "border-bottom-left-radius";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BORDER_BOTTOM_LEFT_RADIUS;
    }
    
    @Override
    public Element2 convert(final TermValue value, final CssContext context) {
        final ElementList2 list = new ElementList2();
        TermValue current;
        // Walks the chain through getOperand in source order and adds results in that order; a
        // null value skips the loop and gives an empty list.
        for (current = value; current != null; current = current.getOperand()) {
            list.add(super.convert(current, context));
        }
        return list;
    }
}
