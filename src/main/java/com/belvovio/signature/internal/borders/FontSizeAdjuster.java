/*
 * Resolves font sizes for one property index. Percentages scale the inherited size, and two
 * relative kinds step the inherited size up or down by 1.2 after snapping it to a 1.2 ladder based
 * at 12000.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class FontSizeAdjuster extends AbstractValue.AbstractValueConverter {
    public FontSizeAdjuster(final int index) {
        super(index);
    }

    @Override
    public LengthValue createFont(final FoPropertyList propertyList, final String name, final AbstractFoNode parent) {
        final LengthValue value = super.createFont(propertyList, name, parent);
        if (TypeHelper.isInstanceOf(value, RenderOptions.class)) {
            final RenderOptions scale = (RenderOptions) value;
            // A percentage scales the inherited length. For example, an inherited 12000 at 150
            // percent gives 18000.
            return Length2.create(propertyList.getInherited(this.index).getLength().getValue() * scale.getPercent() / 100.0);
        }
        return value;
    }

    @Override
    public LengthValue adjustFontSize(final LengthValue fontSize, final FoPropertyList propertyList, final AbstractFoNode parent) {
        // Kind 71 steps up and kind 132 steps down, while every other kind goes to the superclass.
        if (fontSize.getKind() == 71 || fontSize.getKind() == 132) {
            int baseFont = findNearestSize(propertyList.getInherited(this.index).getLength().getValue());
            if (fontSize.getKind() == 71) {
                return Length2.create(MathUtil.roundToEven(baseFont * 1.2));
            }
            return Length2.create(MathUtil.roundToEven(baseFont / 1.2));
        }
        return super.adjustFontSize(fontSize, propertyList, parent);
    }

    /**
     * Walks from 12000 by 1.2 toward fontSize until a step passes it or rounding stops changing
     * it, then returns the closer of the last two steps, with ties going to the earlier one. For
     * example, 15000 yields steps 14400 and 17280, and 14400 wins.
     */
    private static int findNearestSize(int fontSize) {
        double multiplier = 1.2;
        int result = 12000;
        if (fontSize < 12000) {
            multiplier = 1.0 / multiplier;
        }
        int iteration;
        for (iteration = TypeHelper.convertTo(Double.valueOf(MathUtil.roundToEven((double) result * multiplier)), 14); iteration != result && ((multiplier < 1.0 && iteration > fontSize) || (multiplier > 1.0 && iteration < fontSize)); iteration = TypeHelper.convertTo(Double.valueOf(MathUtil.roundToEven((double) result * multiplier)), 14)) {
            result = iteration;
        }
        if (MathUtil.abs(result - fontSize) <= MathUtil.abs(fontSize - iteration)) {
            return result;
        }
        return iteration;
    }
}
