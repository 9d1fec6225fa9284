/*
 * Converts unitless numbers for a length property into lengths measured against the font in the
 * style context, and hands every other value to the base converter. If the font's size is known,
 * the product is computed at once. If not, a RelativeLengthValue keeps the factor and the font so
 * the length can be worked out later.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.AbstractValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.style.StyleContext;
import com.belvovio.signature.internal.c.a.pd.internal.values.PropertyValue;
import com.belvovio.signature.internal.c.a.pd.internal.values.RelativeLengthValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthValue;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontSize;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.util.Operators;

public class RelativeLengthConverter extends AbstractValueConverter {

    public RelativeLengthConverter(int propertyId) {
        super(propertyId);
    }

    @Override
    protected PropertyValue convertValue(CSSValue cssValue, StyleContext ste) {
        // Plain numbers are multiplied by the font size when it is known, otherwise kept relative
        if (cssValue.getCSSValueType() == 1) {
            CSSPrimitiveValue primitiveValue = Operators.asType(cssValue, CSSPrimitiveValue.class);
            if (primitiveValue.getPrimitiveType() == 1) {
                FontSize fontSize = ((FontDescriptor) getFont(ste)).getFontSize();
                PropertyValue result;
                if (fontSize != null && fontSize.hasValue()) {
                    // For example, 1.5 with a font size of 12000 gives a length of 18000.
                    result = LengthValue.of(primitiveValue.getFloatValue(1) * fontSize.getValue());
                } else {
                    result = new RelativeLengthValue(primitiveValue.getFloatValue(1), getFont(ste));
                }
                // The original CSS value is recorded on both kinds of result.
                result.setSourceValue(cssValue);
                return result;
            }
        }

        // Reached by non-primitive values and by primitive values of any type other than 1.
        return super.convertValue(cssValue, ste);
    }
}
