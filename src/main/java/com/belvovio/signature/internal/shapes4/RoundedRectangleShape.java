/*
 * Builds a rounded-rectangle path from four corner arcs closed into one figure. The corner radius
 * comes from the first adjustment value, or defaults to 0.2 of the shorter side.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.base.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.cells.engine.core.base.system.drawing.drawing2d.GraphicsPath2;

class RoundedRectangleShape extends ShapeBase
{
    RoundedRectangleShape(RenderingContext context, float x, float y, DrawableShape guideProvider)
    {
        super(context, x, y, guideProvider);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 rect)
    {
        GraphicsPath2 path = new GraphicsPath2();
        float dim;
        // The adjustment is divided by 21600 and scaled by the shorter side. The default on a 100
        // by 60 rectangle is 12.
        if (shape.adjustments.values.size() > 0)
            dim = Math.min(rect.getWidth(), rect.getHeight()) * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)shape.adjustments.values.get(0)).getValue())) / 21600.0f;
        else
            dim = Math.min(rect.getWidth(), rect.getHeight()) * 0.2f;

        // A non-positive radius gives a plain rectangle.
        if (dim <= 0)
        {
            path.addRectangle(rect);
            path.closeFigure();
            return path;
        }

        // Each arc rectangle is the bounding box of a full circle, so its side is twice the
        // radius.
        dim *= 2;
        SizeF3 size = new SizeF3(dim, dim);
        RectangleF2 arcRect = new RectangleF2(rect.getLocation(), size);

        // The same arcRect is moved between arcs through top-left, top-right, bottom-right and
        // bottom-left, so each setX and setY must follow the arc before it. After setY, the
        // rectangle stays at the bottom when setX moves it left.
        path.addArc(arcRect, 180.0f, 90.0f);
        arcRect.setX(rect.getRight() - dim);
        path.addArc(arcRect, 270.0f, 90.0f);
        arcRect.setY(rect.getBottom() - dim);

        path.addArc(arcRect, 0.0f, 90.0f);
        arcRect.setX(rect.getLeft());
        path.addArc(arcRect, 90.0f, 90.0f);
        path.closeFigure();

        return path;
    }
}
