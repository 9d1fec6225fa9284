/*
 * Converts a border-bottom-right-radius value into a list of style values, one for each term in
 * its operand chain, each converted by the inherited primitive conversion.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PrimitiveConverter;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValue;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValueList;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;

public class BorderBottomRightRadiusProperty extends PrimitiveConverter {
    @Override
    public String getName() {
        return "border-bottom-right-radius";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderBottomRightRadius;
    }

    @Override
    public StyleValue convert(TermValue term, CssContext context) {
        StyleValueList value = new StyleValueList();

        // Follows getOperand links from the first term until null. A single term gives a
        // one-element list, and a null term gives an empty list rather than an error.
        for (TermValue e = term; e != null; e = e.getOperand()) {
            value.add(super.convert(e, context));
        }

        return value;
    }
}
