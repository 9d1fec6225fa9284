/*
 * Builds a rectangle whose two opposite corners are rounded by one radius and the other two by a
 * second radius, and lays text inside a margin derived from those radii. createGeometry builds the
 * outline path, and drawText hands the result of insetBounds to layoutText; both derive the radii
 * the same way from the shape's adjustment values and the shorter side of the bounds. Which
 * diagonal each radius takes depends on shape.mode.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.core.compat.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.engine.spreadsheet.core.compat.system.drawing.drawing2d.GraphicsPath2;

class RoundedRectGeometry extends ShapeTextRenderer3 {
    RoundedRectGeometry(RenderContext3 renderContext, float x, float y, ShapeProperties4 shapeProperties) throws Exception {
        super(renderContext, x, y, shapeProperties);
    }

    /**
     * In modes 1 and 3 the first radius rounds the top-left and bottom-right corners and the
     * second the top-right and bottom-left; modes 2 and 4 swap the diagonals. Any other mode adds
     * no segments, so closeFigure runs on an empty path.
     */
    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        float secondRadius = 0.0f;
        float firstRadius = 0.0f;
        // The six points are used only by the one-radius branches; the two-radius branch uses arcs
        // alone.
        PointF2[] points = new PointF2[6];
        GraphicsPath2 path = new GraphicsPath2();
        // Radii scale with the shorter side; without two adjustment values the first corner gets 0.16 of it.
        if (this.shape.getAdjustments() == null) {
            firstRadius = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16f;
        } else if (this.shape.getAdjustments().values.size() > 1) {
            // For 200 by 100 bounds, a converted value of 25000 gives 25000 * 100 / 100000 = 25.
            firstRadius = (AngleConverter.convert(this.shape.getAdjustments().values.get(0)) * Math.min(bounds.getWidth(), bounds.getHeight())) / 100000.0f;
            secondRadius = (AngleConverter.convert(this.shape.getAdjustments().values.get(1)) * Math.min(bounds.getWidth(), bounds.getHeight())) / 100000.0f;
        } else {
            firstRadius = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16f;
        }
        if (firstRadius > 0.0f || secondRadius != 0.0f) {
            // Both corner boxes start at the top-left with sides twice their radius, so each arc
            // is a quarter circle of that radius; setX and setY move them to the later corners.
            RectangleF2 firstCorner = new RectangleF2(bounds.getLocation(), new SizeF3(firstRadius * 2.0f, firstRadius * 2.0f));
            RectangleF2 secondCorner = new RectangleF2(bounds.getLocation(), new SizeF3(secondRadius * 2.0f, secondRadius * 2.0f));
            // With both radii set, four quarter arcs are added clockwise from the top-left
            // (starting at 180, 270, 0 and 90 degrees) and no straight edges, so the sides come
            // only from how the path joins consecutive arcs and from closeFigure.
            if (firstRadius != 0.0f && secondRadius != 0.0f) {
                switch (this.shape.mode) {
                    case 1:
                    case 3:
                        path.addArc(firstCorner, 180.0f, 90.0f);
                        secondCorner.setX(bounds.getRight() - (secondRadius * 2.0f));
                        path.addArc(secondCorner, 270.0f, 90.0f);
                        firstCorner.setX(bounds.getRight() - (firstRadius * 2.0f));
                        firstCorner.setY(bounds.getBottom() - (firstRadius * 2.0f));
                        path.addArc(firstCorner, 0.0f, 90.0f);
                        secondCorner.setX(bounds.getLeft());
                        secondCorner.setY(bounds.getBottom() - (secondRadius * 2.0f));
                        path.addArc(secondCorner, 90.0f, 90.0f);
                        break;
                    case 2:
                    case 4:
                        path.addArc(secondCorner, 180.0f, 90.0f);
                        firstCorner.setX(bounds.getRight() - (firstRadius * 2.0f));
                        path.addArc(firstCorner, 270.0f, 90.0f);
                        secondCorner.setX(bounds.getRight() - (secondRadius * 2.0f));
                        secondCorner.setY(bounds.getBottom() - (secondRadius * 2.0f));
                        path.addArc(secondCorner, 0.0f, 90.0f);
                        firstCorner.setX(bounds.getLeft());
                        firstCorner.setY(bounds.getBottom() - (firstRadius * 2.0f));
                        path.addArc(firstCorner, 90.0f, 90.0f);
                        break;
                }
            } else if (firstRadius != 0.0f && secondRadius == 0.0f) {
                switch (this.shape.mode) {
                    case 1:
                    case 3:
                        points[0] = new PointF2(firstRadius + bounds.getX(), bounds.getY());
                        points[1] = new PointF2(bounds.getRight(), bounds.getY());
                        points[2] = new PointF2(bounds.getRight(), bounds.getBottom() - firstRadius);
                        points[3] = new PointF2(bounds.getRight() - firstRadius, bounds.getBottom());
                        points[4] = new PointF2(bounds.getX(), bounds.getBottom());
                        points[5] = new PointF2(bounds.getX(), firstRadius + bounds.getY());
                        path.addArc(firstCorner, 180.0f, 90.0f);
                        path.addLine(points[0], points[1]);
                        path.addLine(points[1], points[2]);
                        firstCorner.setX(bounds.getRight() - (firstRadius * 2.0f));
                        firstCorner.setY(bounds.getBottom() - (firstRadius * 2.0f));
                        path.addArc(firstCorner, 0.0f, 90.0f);
                        path.addLine(points[3], points[4]);
                        path.addLine(points[4], points[5]);
                        break;
                    case 2:
                    case 4:
                        // Modes 2 and 4 start at the square top-left corner and end with an
                        // explicit line back to it, rounding the top-right and bottom-left
                        // corners.
                        points[0] = new PointF2(bounds.getX(), bounds.getY());
                        points[1] = new PointF2(bounds.getRight() - firstRadius, bounds.getY());
                        points[2] = new PointF2(bounds.getRight(), firstRadius + bounds.getY());
                        points[3] = new PointF2(bounds.getRight(), bounds.getBottom());
                        points[4] = new PointF2(firstRadius + bounds.getX(), bounds.getBottom());
                        points[5] = new PointF2(bounds.getX(), bounds.getBottom() - firstRadius);
                        path.addLine(points[0], points[1]);
                        firstCorner.setX(bounds.getRight() - (firstRadius * 2.0f));
                        path.addArc(firstCorner, 270.0f, 90.0f);
                        path.addLine(points[2], points[3]);
                        path.addLine(points[3], points[4]);
                        firstCorner.setX(bounds.getLeft());
                        firstCorner.setY(bounds.getBottom() - (firstRadius * 2.0f));
                        path.addArc(firstCorner, 90.0f, 90.0f);
                        path.addLine(points[5], points[0]);
                        break;
                }
            } else if (firstRadius == 0.0f && secondRadius != 0.0f) {
                switch (this.shape.mode) {
                    case 1:
                    case 3:
                        points[0] = new PointF2(bounds.getX(), bounds.getY());
                        points[1] = new PointF2(bounds.getRight() - secondRadius, bounds.getY());
                        points[2] = new PointF2(bounds.getRight(), secondRadius + bounds.getY());
                        points[3] = new PointF2(bounds.getRight(), bounds.getBottom());
                        points[4] = new PointF2(secondRadius + bounds.getX(), bounds.getBottom());
                        points[5] = new PointF2(bounds.getX(), bounds.getBottom() - secondRadius);
                        path.addLine(points[0], points[1]);
                        secondCorner.setX(bounds.getRight() - (secondRadius * 2.0f));
                        path.addArc(secondCorner, 270.0f, 90.0f);
                        path.addLine(points[2], points[3]);
                        path.addLine(points[3], points[4]);
                        secondCorner.setX(bounds.getLeft());
                        secondCorner.setY(bounds.getBottom() - (secondRadius * 2.0f));
                        path.addArc(secondCorner, 90.0f, 90.0f);
                        path.addLine(points[5], points[0]);
                        break;
                    case 2:
                    case 4:
                        points[0] = new PointF2(secondRadius + bounds.getX(), bounds.getY());
                        points[1] = new PointF2(bounds.getRight(), bounds.getY());
                        points[2] = new PointF2(bounds.getRight(), bounds.getBottom() - secondRadius);
                        points[3] = new PointF2(bounds.getRight() - secondRadius, bounds.getBottom());
                        points[4] = new PointF2(bounds.getX(), bounds.getBottom());
                        points[5] = new PointF2(bounds.getX(), secondRadius + bounds.getY());
                        path.addArc(secondCorner, 180.0f, 90.0f);
                        path.addLine(points[0], points[1]);
                        path.addLine(points[1], points[2]);
                        secondCorner.setX(bounds.getRight() - (secondRadius * 2.0f));
                        secondCorner.setY(bounds.getBottom() - (secondRadius * 2.0f));
                        path.addArc(secondCorner, 0.0f, 90.0f);
                        path.addLine(points[3], points[4]);
                        path.addLine(points[4], points[5]);
                        break;
                }
            }
        } else {
            // Zero radii, or a negative first radius with a zero second one, give sharp corners.
            path.addRect(bounds);
        }
        path.closeFigure();
        return path;
    }

    @Override
    void drawText() throws Exception {
        // Text is laid out in shape.getBounds() shrunk by insetBounds.
        super.layoutText(insetBounds(this.shape.getBounds()));
    }

    /**
     * Applies the same radius rules as createGeometry, but computed from the bounds given here.
     */
    private RectangleF2 insetBounds(RectangleF2 bounds) {
        float firstRadius;
        float secondRadius;
        if (this.shape.getAdjustments() == null) {
            firstRadius = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16f;
            secondRadius = 0.0f;
        } else if (this.shape.getAdjustments().values.size() > 1) {
            firstRadius = (AngleConverter.convert(this.shape.getAdjustments().values.get(0)) * Math.min(bounds.getWidth(), bounds.getHeight())) / 100000.0f;
            secondRadius = (AngleConverter.convert(this.shape.getAdjustments().values.get(1)) * Math.min(bounds.getWidth(), bounds.getHeight())) / 100000.0f;
        } else {
            firstRadius = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16f;
            secondRadius = 0.0f;
        }
        // When neither radius is positive, the same bounds object is returned, not a copy.
        if (firstRadius <= 0.0f && secondRadius <= 0.0f) {
            return bounds;
        }
        RectangleF2 inset = new RectangleF2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        // Inset every side by a third of the larger radius.
        float margin = firstRadius / 3.0f;
        float secondMargin = secondRadius / 3.0f;
        if (margin <= secondMargin) {
            margin = secondMargin;
        }
        float leftMargin = margin;
        float topMargin = margin;
        float rightMargin = margin;
        // Example: bounds 0,0,200,100 without adjustments give radius 16 and margin 16 / 3 ≈ 5.33,
        // so the result is about 5.33, 5.33, 189.33, 89.33, since width and height each lose the
        // margin twice.
        inset.setX(inset.getX() + leftMargin);
        inset.setWidth(inset.getWidth() - leftMargin);
        inset.setWidth(inset.getWidth() - rightMargin);
        inset.setY(inset.getY() + topMargin);
        inset.setHeight(inset.getHeight() - topMargin);
        inset.setHeight(inset.getHeight() - margin);
        return inset;
    }
}
