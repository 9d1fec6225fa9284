/*
 * Stores a resolved length property into PropertyValues. applyValue lets the descriptor resolve
 * the CSS value with the resolver's context, may clamp it, and writes it under a key derived from
 * the descriptor's id; createInitialValue supplies a new LengthRange.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shorthand;

import com.belvovio.signature.internal.c.a.pd.internal.descriptors.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.styles.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.styles.PropertyValues;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthRange;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public class LengthShorthand extends PropertyHandler {

    public LengthShorthand(int property) {
        super(property);
    }

    /**
     * Negative means a PercentValue below 0.0 or a fixed value whose integer is below 0; exactly
     * zero does not count.
     */
    private static boolean isNegative(FontSizeInfo value) {
        return (TypeConverter.isInstance(value, PercentValue.class) && ((PercentValue) value).getPercent() < 0.0) ||
                ((value.isFixed()) && value.getIntValue() < 0);
    }

    @Override
    public Value createInitialValue() {
        return new LengthRange();
    }

    @Override
	protected void applyValue(CSSValue value, PropertyValues layout, PropertyResolver propertyResolver, PropertyDescriptor2 descriptor) {
        Value result = descriptor.resolve(propertyResolver, value, propertyResolver.getContext());
        PropertyValues layout2 = layout;
        // negative values of these properties are replaced by zero
        if (propertyId == 10 || propertyId == 96) {
            FontSizeInfo scalar = result.getScalar();
            // A null scalar skips the check and the result is stored as resolved.
            if (scalar != null && isNegative(scalar)) {
                // The key clears the low nine bits of the descriptor id, e.g. 0x1234 & 0xFFFFFE00
                // = 0x1200.
                layout2.setValue(descriptor.getPropertyId() & 0xFFFFFE00, Length2.ZERO, false);
                // Returning here stops the unclamped result below from overwriting the zero.
                return;
            }
        }
        layout2.setValue(descriptor.getPropertyId() & 0xFFFFFE00, result, false);
    }
}
