/*
 * Draws one straight spoke per data item of its axis, from the center of its area out to a circle
 * of half its width, at equal angles; layout just takes the chart size.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.PointF2;

class CircularLayout extends AxisTickMarkRenderer
{
    CircularLayout(AxisBase axis)
    {
        super(axis);
    }

    @Override
    protected void onLayout(SizeF2 chartSize)
    {
        setWidth(chartSize.getWidth());
        setHeight(chartSize.getHeight());
    }

    @Override
    protected void onPositionUpdate(SizeF2 chartSize)
    {}

    @Override
    protected void draw()
    {
        int num = getAxis().getData().items.size();
        double step = 6.283185307179586 / num;
        double x0 = getAbsoluteX() + getWidth32() / 2.0F;
        double y0 = getAbsoluteY() + getHeight31() / 2.0F;
        PointF2 p0 = new PointF2((float)x0, (float)y0);
        // The loop decrements before drawing, so the first spoke lands at π/2; with four items the
        // angles are π/2, 0, -π/2, -π, giving top, right, bottom, left.
        double angle = 1.5707963267948966 + step;
        double r = getWidth32() / 2.0F;
        // one spoke from the center per data item, starting at the top
        for (int i = 0; i < num; ++i)
        {
            angle -= step;
            float x2 = (float)(x0 + r * MathUtil.cos(angle));
            float y2 = (float)(y0 - r * MathUtil.sin(angle));
            getAxis().getGraphics().drawLine(x2, y2, p0.getX(), p0.getY());
        }
    }
}
