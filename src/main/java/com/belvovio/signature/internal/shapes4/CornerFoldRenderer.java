/*
 * Paints a rectangle with one folded corner and then the shape's text. The fold size is a fraction
 * of the shape width, taken from the first adjust value when present or 0.17 otherwise, and the
 * shape kind selects which corner is cut. Each case builds a five-point outline with that corner
 * cut off and a three-point fold triangle sharing the cut edge's two ends. Both polygons are
 * filled and stroked, and the graphics state saved at the start is restored after the text is
 * drawn.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.shapes4.net.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.shapes4.net.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.net.system.drawing.drawing2d.GraphicsState;

class CornerFoldRenderer extends ShapeBase
{
    CornerFoldRenderer(RenderContext3 graphics, float parentX, float parentY, DrawableShape shape)
    {
        super(graphics, parentX, parentY, shape);
    }

    @Override
    void paint() throws Exception
    {
        float x = this.originX;
        float y = this.originY;
        float w = this.shape.getBounds().getWidth();
        float h = shape.getBounds().getHeight();
        // Fraction of the width used as the fold size; the adjust value is converted, divided by
        // 21600 and subtracted from 1.
        float third = 0;
        if (shape.textLayout.adjustValues.size() > 0)
            third = 1 - AngleConverter.convertAngle(Integer.valueOf(((ShapeAdjustment) shape.textLayout.adjustValues.get(0)).getValue())) / 21600f;
        else
            third = 0.17f;
        Pen2 pen = GeometryUtil.createLinePen(shape.getFillFormat());
        float fold = third * w;
        // Saved here and restored by setStateFlags at the end, so the visibility flag set next
        // does not carry over to later drawing.
        GraphicsState state = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        PointF2[] points = new PointF2[5];
        PointF2[] foldPoints = new PointF2[3];

        switch (shape.kind)
        {
            // fold at the bottom right corner
            case 1:

                {
                    PointF2 p1 = new PointF2(x, y);
                    PointF2 p2 = new PointF2(x + w, y);
                    PointF2 p3 = new PointF2(x + w, y + h - fold);
                    PointF2 p4 = new PointF2(x + w - fold, y + h);
                    PointF2 p5 = new PointF2(x, y + h);
                    // With the default fraction 0.17 and a width of 100, fold is 17: the outline
                    // cuts from (x+100, y+h-17) to (x+83, y+h), and this fold tip sits 13.6 in
                    // from the corner on each axis.
                    PointF2 p6 = new PointF2(x + w - 0.8f * fold, y + h - 0.8f * fold);
                    points[0] = p1;
                    points[1] = p2;
                    points[2] = p3;
                    points[3] = p4;
                    points[4] = p5;
                    foldPoints[0] = p3;
                    foldPoints[1] = p4;
                    foldPoints[2] = p6;
                    break;
                }

            // fold at the top right corner
            case 2:
                {
                    PointF2 p1 = new PointF2(x, y);
                    PointF2 p2 = new PointF2(x + w - fold, y);
                    PointF2 p3 = new PointF2(x + w, y + fold);
                    PointF2 p4 = new PointF2(x + w, y + h);
                    PointF2 p5 = new PointF2(x, y + h);
                    // The fold tip lies on the diagonal of the cut corner at 0.8 of the fold size,
                    // here measured down from the top edge and in from the right edge.
                    PointF2 p6 = new PointF2(x + w - 0.8f * fold, y + 0.8f * fold);
                    points[0] = p1;
                    points[1] = p2;
                    points[2] = p3;
                    points[3] = p4;
                    points[4] = p5;
                    foldPoints[0] = p2;
                    foldPoints[1] = p3;
                    foldPoints[2] = p6;
                    break;
                }

            // fold at the top left corner
            case 3:
                {
                    PointF2 p1 = new PointF2(x + fold, y);
                    PointF2 p2 = new PointF2(x + w, y);
                    PointF2 p3 = new PointF2(x + w, y + h);
                    PointF2 p4 = new PointF2(x, y + h);
                    PointF2 p5 = new PointF2(x, y + fold);
                    // Same construction mirrored to the top left: the cut runs from (x+fold, y) to
                    // (x, y+fold).
                    PointF2 p6 = new PointF2(x + 0.8f * fold, y + 0.8f * fold);
                    points[0] = p1;
                    points[1] = p2;
                    points[2] = p3;
                    points[3] = p4;
                    points[4] = p5;
                    foldPoints[0] = p1;
                    foldPoints[1] = p5;
                    foldPoints[2] = p6;
                    break;
                }

            // fold at the bottom left corner
            case 4:
                {
                    PointF2 p1 = new PointF2(x, y);
                    PointF2 p2 = new PointF2(x + w, y);
                    PointF2 p3 = new PointF2(x + w, y + h);
                    PointF2 p4 = new PointF2(x + fold, y + h);
                    // The cut here runs from (x+fold, y+h) to (x, y+h-fold) at the bottom left.
                    PointF2 p5 = new PointF2(x, y + h - fold);
                    PointF2 p6 = new PointF2(x + 0.8f * fold, y + h - 0.8f * fold);
                    points[0] = p1;
                    points[1] = p2;
                    points[2] = p3;
                    points[3] = p4;
                    points[4] = p5;
                    foldPoints[0] = p4;
                    foldPoints[1] = p5;
                    foldPoints[2] = p6;
                    break;
                }

         
        }
        // Each polygon gets a brush sized to its own path bounds; the body is filled first so the
        // fold triangle is painted over it.
        if (!shape.getLineFormat().isNoFill())
        {
            GraphicsPath2 path2 = new GraphicsPath2();

            path2.addPoints(points);
            Brush2 lineBrush = GeometryUtil.createFillBrushForBounds(shape.getLineFormat(), path2);
            this.graphics.fillPolygon(lineBrush, points);

            GraphicsPath2 foldPath2 = new GraphicsPath2();

            foldPath2.addPoints(foldPoints);
            Brush2 brush = GeometryUtil.createFillBrushForBoundsOffset(shape.getLineFormat(), foldPath2, 0.8f, 0f);
            this.graphics.fillPolygon(brush, foldPoints);
        }
        // The outline and then the fold are stroked with the same pen, so the fold's edges are
        // drawn over the filled body.
        if (!shape.getFillFormat().isNoFill())
        {
            this.graphics.strokePolygon(pen, points);
            this.graphics.strokePolygon(pen, foldPoints);
        }
        
        // Text is drawn before the saved state is restored, so it is painted under the visibility
        // setting made above.
        super.drawText();
        this.graphics.setStateFlags(state);
    }
}
