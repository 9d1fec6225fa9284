package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PrimitiveConverter;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValue;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValueList;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;

/**
 * Keeps every part of a multi-part value as a separate list item.
 */
public class BorderImageOutsetProperty extends PrimitiveConverter {
    @Override
    public String getName() {
        return "border-image-outset";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderImageOutset;
    }

    @Override
    public StyleValue convert(TermValue term, CssContext context) {
        StyleValueList value = new StyleValueList();
        // Converts each term on the operand chain in order. One term gives a one-item list, and a
        // null term gives an empty list.
        for (TermValue e = term; e != null; e = e.getOperand()) {
            value.add(super.convert(e, context));
        }
        return value;
    }
}
