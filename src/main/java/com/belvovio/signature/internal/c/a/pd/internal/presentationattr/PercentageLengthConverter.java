/*
 * Converts a percentage into a length in points measured against the containing block's size, for
 * lengths that are neither purely horizontal nor purely vertical.
 */
package com.belvovio.signature.internal.c.a.pd.internal.presentationattr;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ContainingBlock;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Numeric;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class PercentageLengthConverter implements LengthConverter {
    @Override
    public Numeric resolve(ContainingBlock containingBlock, double value) {
        // percentages refer to the normalized diagonal of the containing block
        double magnitude = MathHelper.sqrt(MathHelper.pow(containingBlock.getSize().getWidth().getValue(UnitType.PT), 2d) + MathHelper.pow(containingBlock.getSize().getHeight().getValue(UnitType.PT), 2d));
        // The diagonal is divided by the square root of 2. A 300 by 400 pt block has a diagonal of
        // 500, which normalizes to about 353.55, so a value of 10 gives about 35.36 pt.
        return Unit.fromPoints(value / 100d * (magnitude / MathHelper.sqrt(2d)));
    }
}
