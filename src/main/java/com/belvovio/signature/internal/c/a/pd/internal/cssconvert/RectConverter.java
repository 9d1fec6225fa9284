/*
 * Converts a rect primitive into an AutoLength that holds EdgeValues for its four sides, and
 * returns null for any other input. A plain AbstractValueConverter converts each side as a size.
 * normalizeAuto replaces any value of type 9 with an empty AutoLength and passes other values
 * through.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.AbstractValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.fontinfo.EdgeValues;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.Rect;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.AutoLength;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public class RectConverter extends AbstractValueConverter {
    public RectConverter(int i) {
        super(i);
    }

    @Override
    protected Value convertRect(CSSValue cSSValue, PropertyResolver propertyResolver) {
        // A fresh base converter with id 0 converts the sides, so this class's overrides never
        // apply to them.
        AbstractValueConverter abstractValueConverter = new AbstractValueConverter(0);
        if (cSSValue.getCSSValueType() == 1) {
            CSSPrimitiveValue cSSPrimitiveValue = (CSSPrimitiveValue) cSSValue;
            // Only primitive type 26 carries a rect; other primitives, and values that are not
            // primitives, return null.
            if (cSSPrimitiveValue.getPrimitiveType() == 26) {
                Rect rectValue = cSSPrimitiveValue.getRectValue();
                // Sides go in top, right, bottom, left order, and each is converted against the
                // current context rather than the parent context.
                return new AutoLength(new EdgeValues(abstractValueConverter.convertSize(propertyResolver, rectValue.getTop(), propertyResolver.getContext()).getNumber(), abstractValueConverter.convertSize(propertyResolver, rectValue.getRight(), propertyResolver.getContext()).getNumber(), abstractValueConverter.convertSize(propertyResolver, rectValue.getBottom(), propertyResolver.getContext()).getNumber(), abstractValueConverter.convertSize(propertyResolver, rectValue.getLeft(), propertyResolver.getContext()).getNumber()));
            }
        }
        return null;
    }

    @Override
    protected Value normalizeAuto(Value value, PropertyResolver propertyResolver) {
        return value.getType() == 9 ? new AutoLength() : value;
    }
}
