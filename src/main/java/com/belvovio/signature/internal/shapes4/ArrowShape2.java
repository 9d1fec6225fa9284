/*
 * Builds a five-point arrow outline inside a rectangle and places the shape's text. createPath
 * takes the head length from the first adjustment value, or from a fixed fraction when there is
 * none, and lays the points out left-to-right or mirrored according to drawMode. drawText starts
 * from the shape bounds, shifts or trims them by line join, effect insets and rotation, then hands
 * the text to GeometryUtil.drawTextInShape.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.lib.cells.shapes4.system.runtime.Convert;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.lib.cells.shapes4.system.runtime.drawing.paths.GraphicsPath2;

class ArrowShape2 extends ShapeBase {

    ArrowShape2(RenderingContext context, float x, float y, DrawableShape shape) {
        super(context, x, y, shape);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 shapeRect) {
        float x = shapeRect.getX();
        float y = shapeRect.getY();

        float width = shapeRect.getWidth();
        float height = shapeRect.getHeight();
        float shift = 0;
        // only the first adjustment value of the shape is used
        if (this.shape.textLayout.adjustValues.size() > 0) {
            // scale the adjustment value from the 0 - 21,600 range
            shift = width - width * (Convert.toFloat(((PathCommand) this.shape.textLayout.adjustValues.get(0)).getValue()) / 21600f);
        } else {
            // With no adjustment the head base sits at 0.73583335 of the width, so shift is about
            // 26.4 for width 100.
            shift = width - width * 0.73583335f;
        }

        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[5];

        // Any drawMode other than 1 to 4 matches no case, and the path is returned empty.
        switch (this.shape.drawMode) {
            case 1:
            case 2:
                // not flipped
                // first point is upper left point of the bounding rectangle
                points[0] = new PointF2(x, y);
                // second point
                points[1] = new PointF2(x + width - shift, y);
                // the third point
                points[2] = new PointF2(x + width, y + height / 2f);
                // the fourth point
                points[3] = new PointF2(x + width - shift, y + height);
                // the fifth point
                points[4] = new PointF2(x, y + height);
                path.addPolygon(points);
                break;

            case 3:
            case 4:
                // flipped
                // first point is upper right point of the bounding rectangle
                points[0] = new PointF2(x + width, y);
                // second point
                points[1] = new PointF2(x + shift, y);
                // the third point
                points[2] = new PointF2(x, y + height / 2f);
                // the fourth point
                points[3] = new PointF2(x + shift, y + height);
                // the fifth point
                points[4] = new PointF2(x + width, y + height);

                // The mirrored outline is added as five separate segments, the last one closing
                // back to points[0].
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                path.addLine(points[2], points[3]);
                path.addLine(points[3], points[4]);
                path.addLine(points[4], points[0]);
                break;
        }

        return path;
    }

    @Override
    void drawText() throws Exception {

        this.graphics.save();
        RectangleF2 r = this.shape.getBounds();
        // When the fill is not visible, the rectangle moves up and left by half the fill width.
        if (!this.shape.getFillFormat().isVisible()) {
            r.offset(-(this.shape.getFillFormat().getWidth() / 2f), -(this.shape.getFillFormat().getWidth() / 2f));
        }
        float right, bottom;
        bottom = 0f;
        right = GeometryUtil.divideByFour(this.shape.getFillMode().getSize());
        // Join values 7 and 9 push the left edge right, and 0 and 8 pull the right edge in. The
        // inset applies only when the matching effect edge truncates to zero, and any other join
        // leaves the rectangle unchanged.
        if (this.shape.getLineJoin() == 7 || this.shape.getLineJoin() == 9) {
            if ((int) this.shape.getEffect().getLeft() == 0) {
                r.setX(r.getX() + right);
            }
            r.setX(r.getX() + bottom);
        } else if (this.shape.getLineJoin() == 0 || this.shape.getLineJoin() == 8) {
            if ((int) this.shape.getEffect().getRight() == 0) {
                r.setWidth(r.getWidth() - right);
            }
            r.setWidth(r.getWidth() - bottom);
        }

        if (this.shape.getRotation() == 270) {
            r.setY(r.getY() + 11f);
        }

        if (this.shape.getText().equals("\n")) {
            return;
        }
        GeometryUtil.drawTextInShape(this.graphics, this.shape, r, this.shape.getText(), this.shape.getBlendMode(), this.shape.getFillMode(), this.shape.getColor(), this.shape.getLineJoin(), this.shape.getLineWidth());
    }
}
