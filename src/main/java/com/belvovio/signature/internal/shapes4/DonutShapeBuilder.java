/*
 * Builds a star-like ring as a GraphicsPath2 of 24 wedges. Each wedge runs from a point on the
 * outer ellipse filling the rectangle, in to a point on a smaller inner ellipse, and back out. The
 * inner ellipse's size comes from one adjust value or a default of 38542/100000.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.embedded.office.cells.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.embedded.office.cells.platform.system.drawing.drawing2d.GraphicsPath2;

class DonutShapeBuilder extends ShapeTextRenderer3 {
    DonutShapeBuilder(RenderContext3 context, float relativeTop, float relativeLeft, ShapeProperties4 shape) throws Exception {
        super(context, relativeTop, relativeLeft, shape);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 baseRect) {
        float fLeft = baseRect.getLeft();
        float fTop = baseRect.getTop();
        float fWidth = baseRect.getWidth();
        float fHeight = baseRect.getHeight();

        // Both branches pick the height, since min(w, h) is h when w > h and max(w, h) is h
        // otherwise. For a 100-high rectangle the default gives d = 38.542.
        float d = 0;
        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().values.size() > 0) {
                if (fWidth > fHeight) {
                    d = (Math.min(fWidth, fHeight) * AngleConverter.toFloat(this.shape.getAdjustments().values.get(0)) / 100000f);
                } else {
                    d = (Math.max(fWidth, fHeight) * AngleConverter.toFloat(this.shape.getAdjustments().values.get(0)) / 100000f);
                }
            } else {
                if (fWidth > fHeight) {
                    d = (Math.min(fWidth, fHeight) * 38542f / 100000f);
                } else {
                    d = (Math.max(fWidth, fHeight) * 38542f / 100000f);
                }
            }
        } else {
            if (fWidth > fHeight) {
                d = (Math.min(fWidth, fHeight) * 38542f / 100000f);
            } else {
                d = (Math.max(fWidth, fHeight) * 38542f / 100000f);
            }
        }

        // x simplifies to 2d, the inner ellipse's vertical diameter, and y scales it by
        // width/height. For a 200 by 100 rectangle with the default, x = 77.084 and y = 154.168.
        float x = fHeight - 2 * (baseRect.getHeight() / 2f - d);
        float y = x * fWidth / fHeight;

        GraphicsPath2 path = new GraphicsPath2();

        PointF2[] point = new PointF2[3];

        // 24 segments of 15 degrees, each going out to the ellipse and back through the inner point
        for (int i = 0; i < 24; i++) {
            // Coordinates are truncated to whole numbers. The sine is negated so that increasing
            // angles go counter-clockwise on screen, where y grows downward.
            point[0] = new PointF2((int) (fLeft + fWidth / 2 + Math.cos(AngleUtil.toRadians(i * 15)) * fWidth / 2), (int) (fTop + fHeight / 2 + -Math.sin(AngleUtil.toRadians(i * 15)) * fHeight / 2));
            point[2] = new PointF2((int) (fLeft + fWidth / 2 + Math.cos(AngleUtil.toRadians((i + 1) * 15)) * fWidth / 2), (int) (fTop + fHeight / 2 + -Math.sin(AngleUtil.toRadians((i + 1) * 15)) * fHeight / 2));

            // The inner point sits at the wedge's mid-angle, 7.5 degrees past point[0].
            point[1] = new PointF2((int) (fLeft + fWidth / 2 + Math.cos(AngleUtil.toRadians(7.5 + i * 15)) * y / 2), (int) (fTop + fHeight / 2 + -Math.sin(AngleUtil.toRadians(7.5 + i * 15)) * x / 2));

            path.addLineBetween(point[0], point[1]);
            path.addLineBetween(point[1], point[2]);
        }
        return path;
    }
}
