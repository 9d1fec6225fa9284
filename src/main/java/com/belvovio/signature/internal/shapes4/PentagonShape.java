/*
 * Draws a five-pointed star and reports its geometry. createGeometry traces ten segments that
 * alternate between five outer vertices at 18 + 72i degrees on one ellipse and five inner vertices
 * at 54 + 72i degrees on a smaller one. resolveBounds repeats the same vertex math over the parent
 * bounds and returns the box around the inner vertices. pentagonPoints separately gives the five
 * corners of a plain pentagon in a rectangle. Orientations 1 and 4 put a vertex at the top, while
 * 2 and 3 mirror the star vertically within the same height.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.core.drawing.base.NumberConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.core.drawing.base.model.path.GraphicsPath2;

class PentagonShape extends ShapeTextRenderer3 {

    PentagonShape(RenderContext3 renderContext, float parentOriginX, float parentOriginY, ShapeProperties4 shape) throws Exception {
        super(renderContext, parentOriginX, parentOriginY, shape);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        float x = bounds.getX();
        float y = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        float innerOffset = 0.0f;
        float h = 0.0f;
        float w = 0.0f;
        if (this.shape.getAdjustValues() != null) {
            if (this.shape.getAdjustValues().values.size() > 0) {
                // Adjust values are in 100000ths, and a non-empty list must hold at least three
                // entries. Entry 2 scales the height, entry 1 the width, and entry 0 sets the
                // inner radius as a share of h. For example, height 200 with entry 2 at 50000
                // gives h = 100.
                h = (NumberConverter.toFloat(this.shape.getAdjustValues().values.get(2)) * height) / 100000.0f;
                w = (NumberConverter.toFloat(this.shape.getAdjustValues().values.get(1)) * width) / 100000.0f;
                innerOffset = (NumberConverter.toFloat(this.shape.getAdjustValues().values.get(0)) * h) / 100000.0f;
            } else {
                // The defaults make the star fill the bounds exactly. h = 2 * height / (1 + sin
                // 54°) puts the top vertex at y and the bottom pair at y + height. w = width / cos
                // 18° lets the 18° and 162° vertices touch both sides. Height 100 gives h ≈ 110.6,
                // and width 100 gives w ≈ 105.1.
                h = (float) ((2.0f * height) / (1.0d + Math.sin(AngleUtil.toRadians(54.0d))));
                w = (float) (width / Math.cos(AngleUtil.toRadians(18.0d)));
                // The default inner radius is 19% of h.
                innerOffset = (h * 19000.0f) / 100000.0f;
            }
        } else {
            h = (float) ((2.0f * height) / (1.0d + Math.sin(AngleUtil.toRadians(54.0d))));
            w = (float) (width / Math.cos(AngleUtil.toRadians(18.0d)));
            innerOffset = (h * 19000.0f) / 100000.0f;
        }
        // Shifts the ellipse left by half the overhang w * (1 - cos 18°), so in the default case
        // its centre left + w/2 lands on x + width/2. With width 100, w ≈ 105.15 and the shift is
        // about 2.57.
        float left = (float) (x - (((w * (1.0d - Math.cos(AngleUtil.toRadians(18.0d)))) / 2.0d)));
        // The inner ellipse has vertical radius innerOffset and the same aspect ratio as the outer
        // one, since innerWidth / innerHeight equals w / h.
        float innerHeight = (innerOffset * 2.0f);
        float innerWidth = ((innerHeight * w) / h);
        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[3];
        // Orientations other than 1 to 4 add no segments, so the path comes back empty.
        switch (shape.orientation) {
            case 1:
            case 4:
                // Each pass adds two segments, from outer to inner to the next outer vertex. The
                // closing outer point of pass i is the opening one of pass i + 1. Pass 4 ends at
                // 378°, the same point as 18°, so the outline closes.
                for (int i = 0; i < 5; i++) {
                    // The sine is subtracted from y, so 90° (the first point of pass 1) sits at
                    // the top edge y, and the centre lies at y + h/2.
                    points[0] = new PointF2((float) ((left + (w / 2.0f)) + ((w / 2.0d) * Math.cos(AngleUtil.toRadians(18 + (i * 72))))), (float) ((y + (h / 2.0f)) + (((-h) / 2.0d) * Math.sin(AngleUtil.toRadians(18 + (i * 72))))));
                    points[1] = new PointF2((float) ((left + (w / 2.0f)) + ((innerWidth / 2.0d) * Math.cos(AngleUtil.toRadians(54 + (i * 72))))), (float) ((y + (h / 2.0f)) + (((-innerHeight) / 2.0d) * Math.sin(AngleUtil.toRadians(54 + (i * 72))))));
                    points[2] = new PointF2((float) ((left + (w / 2.0f)) + ((w / 2.0d) * Math.cos(AngleUtil.toRadians(18 + ((i + 1) * 72))))), (float) ((y + (h / 2.0f)) + (((-h) / 2.0d) * Math.sin(AngleUtil.toRadians(18 + ((i + 1) * 72))))));
                    path.addLine(points[0], points[1]);
                    path.addLine(points[1], points[2]);
                }
                break;
            case 2:
            case 3:
                for (int i = 0; i < 5; i++) {
                    // Mirrors the orientation 1 layout within y to y + h, so the 90° vertex goes
                    // to the bottom edge. These coordinates are truncated to whole numbers through
                    // the int casts.
                    points[0] = new PointF2((int) ((left + (w / 2.0f)) + ((w / 2.0d) * Math.cos(AngleUtil.toRadians(18 + (i * 72))))), (int) ((y + h) - ((h / 2.0f) + (((-h) / 2.0d) * Math.sin(AngleUtil.toRadians(18 + (i * 72)))))));
                    points[1] = new PointF2((int) ((left + (w / 2.0f)) + ((innerWidth / 2.0d) * Math.cos(AngleUtil.toRadians(54 + (i * 72))))), (int) ((y + h) - ((h / 2.0f) + (((-innerHeight) / 2.0d) * Math.sin(AngleUtil.toRadians(54 + (i * 72)))))));
                    points[2] = new PointF2((int) ((left + (w / 2.0f)) + ((w / 2.0d) * Math.cos(AngleUtil.toRadians(18 + ((i + 1) * 72))))), (int) ((y + h) - ((h / 2.0f) + (((-h) / 2.0d) * Math.sin(AngleUtil.toRadians(18 + ((i + 1) * 72)))))));
                    path.addLine(points[0], points[1]);
                    path.addLine(points[1], points[2]);
                }
                break;
        }
        return path;
    }

    @Override
    RectangleF2 resolveBounds(RectangleF2 bounds) {
        // The passed bounds' values are not read. The star is laid out from originX, originY and
        // the parent's width and height, and the result is written into the passed object, which
        // is also returned.
        RectangleF2 bounds2 = new RectangleF2(this.originX, this.originY, this.shape.getParentBounds().getWidth(), this.shape.getParentBounds().getHeight());
        float x = bounds2.getX();
        float y = bounds2.getY();
        float width = bounds2.getWidth();
        float height = bounds2.getHeight();
        float innerOffset = 0.0f;
        float h = 0.0f;
        float w = 0.0f;
        if (this.shape.getAdjustValues() != null) {
            if (this.shape.getAdjustValues().values.size() > 0) {
                h = (NumberConverter.toFloat(this.shape.getAdjustValues().values.get(2)) * height) / 100000.0f;
                w = (NumberConverter.toFloat(this.shape.getAdjustValues().values.get(1)) * width) / 100000.0f;
                innerOffset = (NumberConverter.toFloat(this.shape.getAdjustValues().values.get(0)) * h) / 100000.0f;
            } else {
                h = (float) ((2.0f * height) / (1.0d + Math.sin(AngleUtil.toRadians(54.0d))));
                w = (float) (width / Math.cos(AngleUtil.toRadians(18.0d)));
                innerOffset = (h * 19000.0f) / 100000.0f;
            }
        } else {
            h = (float) ((2.0f * height) / (1.0d + Math.sin(AngleUtil.toRadians(54.0d))));
            w = (float) (width / Math.cos(AngleUtil.toRadians(18.0d)));
            innerOffset = (h * 19000.0f) / 100000.0f;
        }
        float left = (float) (x - (((w * (1.0d - Math.cos(AngleUtil.toRadians(18.0d)))) / 2.0d)));
        float innerHeight = (innerOffset * 2.0f);
        float innerWidth = ((innerHeight * w) / h);
        // Only the inner vertices are kept, each truncated to whole units. innerPoints stays null
        // unless the orientation is 1 to 4, so the box step below needs one of those values.
        PointF2[] points = new PointF2[3];
        PointF2[] innerPoints = new PointF2[5];
        switch (this.shape.orientation) {
            case 1:
            case 4:
                for (int i = 0; i < 5; i++) {
                    points[0] = new PointF2((int) ((left + (w / 2.0f)) + ((w / 2.0d) * Math.cos(AngleUtil.toRadians(18 + (i * 72))))), (int) ((y + (h / 2.0f)) + (((-h) / 2.0d) * Math.sin(AngleUtil.toRadians(18 + (i * 72))))));
                    points[1] = new PointF2((int) ((left + (w / 2.0f)) + ((innerWidth / 2.0d) * Math.cos(AngleUtil.toRadians(54 + (i * 72))))), (int) ((y + (h / 2.0f)) + (((-innerHeight) / 2.0d) * Math.sin(AngleUtil.toRadians(54 + (i * 72))))));
                    points[2] = new PointF2((int) ((left + (w / 2.0f)) + ((w / 2.0d) * Math.cos(AngleUtil.toRadians(18 + ((i + 1) * 72))))), (int) ((y + (h / 2.0f)) + (((-h) / 2.0d) * Math.sin(AngleUtil.toRadians(18 + ((i + 1) * 72))))));
                    innerPoints[i] = points[1];
                }
                break;
            case 2:
            case 3:
                for (int i = 0; i < 5; i++) {
                    points[0] = new PointF2((int) ((left + (w / 2.0f)) + ((w / 2.0d) * Math.cos(AngleUtil.toRadians(18 + (i * 72))))), (int) ((y + h) - ((h / 2.0f) + (((-h) / 2.0d) * Math.sin(AngleUtil.toRadians(18 + (i * 72)))))));
                    points[1] = new PointF2((int) ((left + (w / 2.0f)) + ((innerWidth / 2.0d) * Math.cos(AngleUtil.toRadians(54 + (i * 72))))), (int) ((y + h) - ((h / 2.0f) + (((-innerHeight) / 2.0d) * Math.sin(AngleUtil.toRadians(54 + (i * 72)))))));
                    points[2] = new PointF2((int) ((left + (w / 2.0f)) + ((w / 2.0d) * Math.cos(AngleUtil.toRadians(18 + ((i + 1) * 72))))), (int) ((y + h) - ((h / 2.0f) + (((-h) / 2.0d) * Math.sin(AngleUtil.toRadians(18 + ((i + 1) * 72)))))));
                    innerPoints[i] = points[1];
                }
                break;
        }
        // Bounding box of the five inner vertices
        float minX = innerPoints[0].getX();
        float minY = innerPoints[0].getY();
        float maxX = innerPoints[0].getX();
        float maxY = innerPoints[0].getY();
        for (int j = 1; j < innerPoints.length; j++) {
            if (innerPoints[j].getX() < minX) {
                minX = innerPoints[j].getX();
            }
            if (innerPoints[j].getY() < minY) {
                minY = innerPoints[j].getY();
            }
            if (innerPoints[j].getX() > maxX) {
                maxX = innerPoints[j].getX();
            }
            if (innerPoints[j].getY() > maxY) {
                maxY = innerPoints[j].getY();
            }
        }
        // Width and height are never negative because min and max both start from the first inner
        // point.
        bounds.setX(minX);
        bounds.setY(minY);
        bounds.setWidth(maxX - minX);
        bounds.setHeight(maxY - minY);
        return bounds;
    }

    /**
     * Returns the corners in the order top centre, left side, bottom left, bottom right, right
     * side. Adjust values here multiply the size directly, with no 100000 divisor. Entry 2 moves
     * only the side corners, since the bottom pair stays on the bottom edge.
     */
    static PointF2[] pentagonPoints(RectangleF2 bounds, Geometry geom) {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float cx = left + (bounds.getWidth() / 2.0f);
        float cy = top + (bounds.getHeight() / 2.0f);
        float w = bounds.getWidth();
        float height = bounds.getHeight();
        if (geom != null && geom.getShapeAdjustValues().getCount() > 0) {
            height *= (float) geom.getShapeAdjustValues().get(2).getValue();
            w *= (float) geom.getShapeAdjustValues().get(1).getValue();
        } else {
            // This uses the same default stretch as createGeometry, which places start + w/2 on
            // cx. With width 100, the bottom corners land about 30.9 either side of cx.
            w = (float) (w / Math.cos(AngleUtil.toRadians(18.0d)));
        }
        float start = (float) (left - ((w * (1.0d - Math.cos(AngleUtil.toRadians(18.0d)))) / 2.0d));
        PointF2[] points = new PointF2[5];
        points[0] = new PointF2(cx, top);
        // The side corners sit height * (1 - sin 18°) / 2 below the top, about 34.5 for height
        // 100. The right corner reuses this y.
        points[1] = new PointF2(left, (float) (top + (height / 2.0f) - (height * Math.sin(AngleUtil.toRadians(18.0d)) / 2.0d)));
        points[2] = new PointF2((float) ((start + (w / 2.0f)) + ((w * Math.cos(AngleUtil.toRadians(234.0d))) / 2.0d)), bottom);
        points[3] = new PointF2((float) ((start + (w / 2.0f)) + ((w * Math.cos(AngleUtil.toRadians(306.0d))) / 2.0d)), bottom);
        points[4] = new PointF2(right, points[1].getY());
        return points;
    }
}
