/*
 * Resolves the START keyword by reading other values already in the style context, and leaves
 * every other keyword to the base keyword converter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.AbstractKeywordConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.style.StyleContext;
import com.belvovio.signature.internal.c.a.pd.internal.values.PropertyValue;
import com.belvovio.signature.internal.c.a.pd.internal.values.KeywordValue;

public class FloatKeywordConverter extends AbstractKeywordConverter {

    public FloatKeywordConverter(int propertyId) {
        super(propertyId);
    }

    @Override
    public PropertyValue resolveKeyword(CSSValue cssValue, StyleContext context) {
        if (CSSValue.op_Equality(cssValue, CssConstants.Keywords.START)) {
            PropertyValue value = context.getValue(189);
            value = context.getValue(189);
            // Only when property 189 has id 70 is property 61 consulted: id 80 gives LEFT,
            // anything else RIGHT. Any other value of property 189 becomes the result itself.
            if (value.getId() == 70) {
                if (context.getValue(61).getId() == 80) {
                    return KeywordValue.of(73, "LEFT");
                } else {
                    return KeywordValue.of(120, "RIGHT");
                }
            } else {
                return value;
            }
        } else {
            return super.resolveKeyword(cssValue, context);
        }
    }
}
