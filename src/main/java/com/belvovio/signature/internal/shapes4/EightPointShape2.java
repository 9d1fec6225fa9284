/*
 * Renders a shape whose geometry is its plain bounding rectangle. For kinds 2 and 4 it mirrors the
 * text horizontally before handing the rectangle to layoutText. A static helper computes eight
 * vertices on the ellipse inscribed in a given rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.geometry.ArcTransform;
import com.belvovio.signature.internal.drawing.model.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class EightPointShape2 extends ShapeTextRenderer3 {
    EightPointShape2(RenderContext3 shapeDum, float offsetX, float offsetY, ShapeProperties4 propsA1) throws Exception {
        super(shapeDum, offsetX, offsetY, propsA1);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 boundRect) {
        GraphicsPath2 shape1 = new GraphicsPath2();
        shape1.addRectangle(boundRect);
        return shape1;
    }

    @Override
    void drawText() throws Exception {
        RectangleF2 rect = RectangleUtil.toRectangle(shape.getSize());
        if (!shape.getLine().isNoLine()) {
        }
        switch (shape.kind) {
            case 2:
            case 4: {
                float mirrorX = rect.getX() + rect.getWidth() / 2.0f;
                // The matrix maps x to 2·mirrorX − x, a reflection about the rectangle's vertical
                // centre line; with x = 10 and width 20, mirrorX is 20 and a point at x = 12 lands
                // at 28.
                ArcTransform transItem1 = new ArcTransform(-1.0f, 0.0f, 0.0f, 1.0f, mirrorX * 2.0f, 0.0f);
                graphics.addItem(transItem1);
                break;
            }
            default: {
                break;
            }
        }
        super.layoutText(rect);
    }

    static PointF2[] computeOctagonPoints(RectangleF2 bounds) {
        float startX = bounds.getX();
        float startY2 = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float centerX = startX + bounds.getWidth() / 2.0f;
        float centerY = startY2 + bounds.getHeight() / 2.0f;
        PointF2[] pointArray = new PointF2[8];
        // The value 0.5 − √2/4 ≈ 0.1464 puts a point where a 45° ray meets the inscribed ellipse,
        // because the centre offset ½·cos 45° is √2/4; for a width of 100 the diagonal points sit
        // at 14.64 and 85.36.
        float flatFactor = (float) (0.5 - Math.sqrt(2.0) / 4.0);
        // Points run top, upper-left, left, lower-left, bottom, lower-right, right, upper-right,
        // and reuse earlier coordinates so that the diagonals share exact x and y values.
        pointArray[0] = new PointF2(centerX, startY2);
        pointArray[1] = new PointF2(startX + bounds.getWidth() * flatFactor, startY2 + bounds.getHeight() * flatFactor);
        pointArray[2] = new PointF2(startX, centerY);
        pointArray[3] = new PointF2(pointArray[1].getX(), startY2 + bounds.getHeight() * (1.0f - flatFactor));
        pointArray[4] = new PointF2(centerX, bottom);
        pointArray[5] = new PointF2(startX + bounds.getWidth() * (1.0f - flatFactor), pointArray[3].getY());
        pointArray[6] = new PointF2(right, centerY);
        pointArray[7] = new PointF2(pointArray[5].getX(), pointArray[1].getY());
        return pointArray;
    }
}
