/*
 * A data point element that takes its width and height from the layout value range, ignores size
 * and position updates, and reports its center as its location. applyFill draws only for an
 * unlocked shape with a nonzero fill type. It clips to the parent's absolute bounds, then either
 * gives the shape a bounds path as geometry when the stroke weight is positive, or draws a plain
 * filled rectangle. Finally it restores the clip state.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class ShapeBoundsUpdater extends DataPoint
{
    public ShapeBoundsUpdater(ChartElementParent parent)
    {
        super(parent);
    }

    @Override
    protected void onLayout(ValueRange layoutRsrc)
    {
        setWidth(layoutRsrc.getWidth());
        setHeight(layoutRsrc.getHeight());
    }

    @Override
    protected void onSizeUpdate(ValueRange layoutRsrc)
    {

    }

    @Override
    protected void onPositionUpdate(ValueRange layoutRsrc)
    {

    }

    /**
     * Both overloads build a new PointF2 from the center point's coordinates.
     */
    @Override
    PointF2 getLocation()
    {
        return new PointF2(getCenterPoint().getX(), getCenterPoint().getY());
    }

    @Override
    PointF2 getLocation(BaseEffect e)
    {
        return new PointF2(getCenterPoint().getX(), getCenterPoint().getY());
    }

    @Override
    protected void applyFill()
    {
        if (!getShape().isLocked() && getShape().getShapeFormat().getFormat().getFill().getFillType() != 0)
        {
            RectangleF2 backRect = new RectangleF2(getParent().getAbsoluteX(), getParent().getAbsoluteY(), getParent().getBoundsWidth(), getParent().getBoundsHeight());

            // Clips to the parent's absolute rectangle; state.restore at the end undoes this after
            // drawing.
            ShapeTransformState state = new ShapeTransformState(getShape().getGraphics().getClipRegion());
            state.applyTransform(backRect.toRectangle());

            GraphicsPath2 path = new GraphicsPath2();

            path.addBounds(new RectangleF2(getAbsoluteX(), getAbsoluteY(), getBoundsWidth(), getBoundsHeight()));

            if (getShape().getStrokeWeight() > 0)
            {
                getShape().setGeometry(path);
                if (!getShape().trySetGeometry(path))
                {
                    getShape().applyGeometry(path);
                }
            }
            else
            {
                // Local coordinates from 0, 0 with an empty outline color and zero line width.
                getShape().getGraphics().getClipRegion().getSurface().drawRectangle(new RectangleF2(0, 0, getBoundsWidth(), getBoundsHeight()), new LineFormatData(ColorValue.EMPTY.copy(), 0), new FillBrush(ColorValue.getFillColor().copy()));
            }

            state.restore();
        }
    }
}
