/*
 * Builds the outline as eight straight lines: from each axis point of the ellipse that fills the
 * bounds, in to a point on a smaller ellipse at the diagonal, then out to the next axis point. The
 * inner ellipse's size comes from the first adjustment value, or from a fixed default factor when
 * there is none.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.shapes.ported.system.AngleConverter;
import com.belvovio.signature.internal.engine.office.shapes.ported.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.office.shapes.ported.system.drawing.drawing2d.GraphicsPath2;

class ArcRoundShape extends ShapeTextRenderer3
{
    ArcRoundShape(RenderingContext context, float width, float height, ShapeProperties4 properties) throws Exception
    {
        super(context, width, height, properties);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds)
    {
        float left = bounds.getX();
        float top = bounds.getY();
        // Despite their names, right and bottom hold the width and height, not edge coordinates.
        float right = bounds.getWidth();
        float bottom = bounds.getHeight();
        float r = 0;
        if (shape.getAdjustments() != null)
        {
            if (shape.getAdjustments().values.size() > 0)
            {
                // Both branches scale by the height: when the width is greater the minimum is the
                // height, otherwise the maximum is. With no adjustments, a height of 100 gives r =
                // 100 * 13542 / 100000 = 13.542.
                if (right > bottom)
                    r = Math.min(right, bottom) * AngleConverter.convert(shape.getAdjustments().values.get(0)) / 100000.0F;
                else
                    r = Math.max(right, bottom) * AngleConverter.convert(shape.getAdjustments().values.get(0)) / 100000.0F;
            }
            else
            {
                if (right > bottom)
                    r = Math.min(right, bottom) * 13542.0F / 100000.0F;
                else
                    r = Math.max(right, bottom) * 13542.0F / 100000.0F;
            }
        }
        else
        {
            if (right > bottom)
                r = Math.min(right, bottom) * 13542.0F / 100000.0F;
            else
                r = Math.max(right, bottom) * 13542.0F / 100000.0F;
        }

        // This reduces to y1 = 2r, and x1 scales that by width/height so the inner ellipse keeps
        // the proportions of the bounds; for 200×100 with r = 13.542, y1 is 27.084 and x1 is
        // 54.168. A zero height makes x1 NaN.
        float y1 = bottom - 2 * (bottom / 2 - r);
        float x1 = y1 * right / bottom;

        GraphicsPath2 result = new GraphicsPath2();
        PointF2[] points = new PointF2[3];
        for (int i = 0; i < 4; ++i)
        {
            // The sine is negated so each quarter turn goes counterclockwise on a y-down surface;
            // the three-slot array is refilled on every pass, and each quarter adds two lines.
            points[0] = new PointF2((float) (left + (right / 2) + Math.cos(AngleUtil.toRadians(i * 90)) * (right / 2)), (float) (top + (bottom / 2) + -Math.sin(AngleUtil.toRadians(i * 90)) * (bottom / 2)));
            points[1] = new PointF2((float) (left + (right / 2) + Math.cos(AngleUtil.toRadians(45 + i * 90)) * (x1 / 2)), (float) (top + (bottom / 2) + -Math.sin(AngleUtil.toRadians(45 + i * 90)) * (y1 / 2)));
            points[2] = new PointF2((float) (left + (right / 2) + Math.cos(AngleUtil.toRadians((i + 1) * 90)) * (right / 2)), (float) (top + (bottom / 2) + -Math.sin(AngleUtil.toRadians((i + 1) * 90)) * (bottom / 2)));
            result.addLine(points[0], points[1]);
            result.addLine(points[1], points[2]);
        }

        return result;
    }
}
