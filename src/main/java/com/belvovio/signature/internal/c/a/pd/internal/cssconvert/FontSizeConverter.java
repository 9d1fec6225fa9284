/*
 * Computes font sizes and resolves the two relative steps, ids 71 and 132, on a scale built from
 * 12000 by factors of 1.2. computeValue stores the original CSS value on each result, and
 * resolveValue later reads it to pass over ancestors whose size came from the SMALLER or LARGER
 * keyword. The size that remains is snapped to the nearest point on the scale, then moved one step
 * up or down.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.AbstractValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.style.StyleContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthValue;
import com.belvovio.signature.internal.c.a.pd.internal.values.PropertyValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.Operators;

public class FontSizeConverter extends AbstractValueConverter {

    private static final double FONT_SIZE_STEP = 1.2;
    private static final int BASE_FONT_SIZE = 12000;

    public FontSizeConverter(int propertyId) {
        super(propertyId);
    }

    @Override
    public PropertyValue computeValue(StyleContext context, CSSValue cssValue, ContentHandlerBase contentHandlerBase) {
        PropertyValue result = super.computeValue(context, cssValue, contentHandlerBase);
        // resolveValue depends on this source value to tell keyword-derived parent sizes from the
        // rest.
        result.setSourceValue(cssValue);
        return result;
    }

    @Override
    protected PropertyValue resolveValue(PropertyValue value, StyleContext context) {
        if (value.getId() == 71 || value.getId() == 132) {
            // Skip ancestors whose font size is itself relative
            StyleContext ste = context;
            PropertyValue parentFontSize = ste.getFontSize(PARENT_VALUES);
            // The loop ends only at an ancestor whose font size came from neither keyword.
            while (CSSValue.op_Equality(parentFontSize.getSourceValue(), CssConstants.Keywords.SMALLER) || CSSValue.op_Equality(parentFontSize.getSourceValue(), CssConstants.Keywords.LARGER)) {
                ste = ste.getParent();
                parentFontSize = ste.getFontSize(PARENT_VALUES);
            }
            // Example: a parent size of 15000 snaps to 14400. Id 71 then gives round(14400 × 1.2)
            // = 17280, and id 132 gives round(14400 / 1.2) = 12000.
            int basesFontSize = findNearestFontSize(parentFontSize.getNumber().intValue());
            if (value.getId() == 71) {
                return LengthValue.of(MathUtils.round(basesFontSize * FONT_SIZE_STEP));
            } else {
                return LengthValue.of(MathUtils.round(basesFontSize / FONT_SIZE_STEP));
            }
        } else {
            return super.resolveValue(value, context);
        }
    }

    // Steps from the base size by the scale factor until the source size is passed, then picks the closer step
    private int findNearestFontSize(int sourceSize) {
        int basesFontSize = BASE_FONT_SIZE;
        double fontFactor = FONT_SIZE_STEP;
        if (sourceSize < BASE_FONT_SIZE) {
            fontFactor = 1 / FONT_SIZE_STEP;
        }
        int nearestFontSize = Operators.castToInt32(MathUtils.round(basesFontSize * fontFactor), 14);
        // Walks outward from 12000 while the next step still lies on the same side of sourceSize.
        // The inequality check stops the walk once rounding no longer changes the size. For 15000,
        // the first step 14400 is below it, so the walk moves to 14400, whose next step 17280
        // passes it.
        while (nearestFontSize != basesFontSize && ((fontFactor < 1 && nearestFontSize > sourceSize) || (fontFactor > 1 && nearestFontSize < sourceSize))) {
            basesFontSize = nearestFontSize;
            nearestFontSize = Operators.castToInt32(MathUtils.round(basesFontSize * fontFactor), 14);
        }
        // Ties go to the earlier step. 15000 is 600 from 14400 and 2280 from 17280, so 14400 wins.
        // A source of exactly 12000 returns 12000, because the first step 14400 is not below it.
        return MathUtils.abs(basesFontSize - sourceSize) <= MathUtils.abs(sourceSize - nearestFontSize) ? basesFontSize : nearestFontSize;
    }
}
