/*
 * A double-valued property bound to a shape's owner that registers its current bounds with the
 * shape when drawn and withdraws them when detached.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;

class ShapeBoundsRefresher extends DoubleProperty
{
    private final ChartElementParent shape;

    public ShapeBoundsRefresher(ChartElementParent shape, double value)
    {
        super(value, shape.getOwner());
        this.shape = shape;
    }

    @Override
    protected void draw()
    {
        RectangleF2 bounds = getBounds().copy();
        // hand the current bounds to the shape only when it does not hold them yet
        if (!shape.containsBounds(bounds.copy()))
        {
            // Each call receives its own copy of the bounds.
            shape.addBounds(bounds.copy());
            shape.invalidateBounds(bounds.copy());
        }

    }

    @Override
    void onDetached()
    {
        // Removal happens only while still attached; a property that is no longer attached removes
        // nothing.
        if (this.isAttached())
        {
            RectangleF2 bounds = getBounds().copy();
            shape.removeBounds(bounds.copy());
        }

    }

}
