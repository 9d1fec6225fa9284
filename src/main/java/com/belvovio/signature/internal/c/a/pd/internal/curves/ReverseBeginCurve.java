/*
 * Reverse ramp that keeps its stop list in natural order. The start color is the first stop's and
 * the end color is the last stop's. Stretching the start prepends a stop at offset 0, and
 * stretching the end appends one at offset 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.curves;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ReverseBeginCurve extends ReverseCurve {
    public ReverseBeginCurve(GenericList<ShapeContext> points, Rectangle2 anchor,
                             Rectangle2 vector, float weight) {
        super(points, anchor.copy(), vector.copy(), weight);
    }

    @Override
    protected Color2 getFirstPoint() {
        return getPoints().get_Item(0).getColor();
    }

    @Override
    protected Color2 getLastPoint() {
        return getPoints().get_Item(getPoints().size() - 1).getColor();
    }

    @Override
    protected void extendFront(float ratio) {
        prependPoint(ratio);
    }

    @Override
    protected void extendBack(float ratio) {
        appendPoint(ratio);
    }

}
