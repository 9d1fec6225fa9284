/*
 * Overrides the flood-fill step with an empty body, so these records produce no shape. The visitor
 * is still passed to FloodFillAction.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.FloodFillAction;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class EmptyArrayHandler extends FloodFillAction {
    public EmptyArrayHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void fillRegion(PointF2[] points, RenderContext2 context) {
    }
}
