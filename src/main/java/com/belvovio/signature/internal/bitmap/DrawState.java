/*
 * Bundles a drawing position: an integer origin, a floating pen point and three flags. The fixed
 * flag is set at construction, and hidden and locked start false.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.imaging.core.engine.internal.drawing.PointF2;

public
 class DrawState {
    public IntPoint origin = IntPoint.empty;
    public PointF2 pen = PointF2.Empty.copy();
    public boolean fixed = false;
    public boolean hidden = false;
    public boolean locked = false;
    public DrawState(IntPoint startPt, boolean isFixed)
    {
        this.origin = startPt;
        this.fixed = isFixed;
    }

    public DrawState(IntPoint startPt)
    {
        this(startPt, false);
    }

    public DrawState(DrawState origin)
    {
        this.origin = origin.origin;
        // The copy shares the same PointF2 pen object instead of duplicating it, so both states
        // refer to one pen.
        this.pen = origin.pen;
        this.fixed = origin.fixed;
        this.hidden = origin.hidden;
        this.locked = origin.locked;
    }
}
