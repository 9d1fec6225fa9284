/*
 * Builds the outline of a frame shape as one path holding two closed figures, an outer rectangle
 * and an inner one inset on every side by a thickness. The thickness comes from the first
 * adjustment value when there is one, and otherwise from the rectangle's height.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.cells.engine.core.base.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.cells.engine.core.base.system.AngleConverter;

class DoubleSquareShape extends ShapeTextRenderer3
{
    DoubleSquareShape(RenderingContext context, float x, float y, ShapeProperties4 guideProvider) throws Exception
    {
        super(context, x, y, guideProvider);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 rect)
    {
        GraphicsPath2 path = new GraphicsPath2();
        final PointF2 []points = new PointF2[8];
        float dimension = 0.0f;
        // With an adjustment, the value converted by AngleConverter.toFloat is divided by 100000
        // and scaled by the shorter side. Without one, the thickness is 0.13 of the height, so a
        // height of 100 gives 13.
        if (shape.getAdjustments() != null)
        {
            if (shape.getAdjustments().values.size() > 0)
                dimension = Math.min(rect.getWidth(), rect.getHeight()) * AngleConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0f;
            else
                dimension = rect.getHeight() * 0.13f;
        }
        else
        {
            dimension = rect.getHeight() * 0.13f;
        }

        // A zero or negative thickness falls back to a single plain rectangle.
        if (dimension <= 0.0)
        {
            path.addRectangle(rect);
            path.closeFigure();
            return path;
        }

        // The corners are anchored at currentX and currentY, and rect supplies only the width and
        // height.
        points[0] = new PointF2(currentX, currentY);
        points[1] = new PointF2(rect.getWidth() + currentX, currentY);
        points[2] = new PointF2(rect.getWidth() + currentX, rect.getHeight() + currentY);
        points[3] = new PointF2(currentX, rect.getHeight() + currentY);

        // Each inner corner is moved inward by the thickness. A 200 by 100 frame at the origin
        // with thickness 13 has its inner corners at (13,13) and (187,87).
        points[4] = new PointF2(dimension + currentX, dimension + currentY);
        points[5] = new PointF2(rect.getWidth() - dimension + currentX, dimension + currentY);
        points[6] = new PointF2(rect.getWidth() - dimension + currentX, rect.getHeight() - dimension + currentY);
        points[7] = new PointF2(dimension + currentX, rect.getHeight() - dimension + currentY);

        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        path.addLine(points[2], points[3]);
        path.addLine(points[3], points[0]);
        path.closeFigure();

        // The inner loop is closed as a second figure rather than joined to the outer one.
        path.addLine(points[4], points[5]);
        path.addLine(points[5], points[6]);
        path.addLine(points[6], points[7]);
        path.addLine(points[7], points[4]);
        path.closeFigure();

        return  path;
    }
}
