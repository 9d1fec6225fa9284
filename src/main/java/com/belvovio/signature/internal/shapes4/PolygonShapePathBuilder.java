/*
 * Builds the outline path of a polygon shape inside a bounds rectangle, shifting every point by
 * originX and originY. createPath first derives an inner width (the shaft width) and a height (the
 * y level of the lower head's base, measured from the top), using either fixed default ratios or
 * the shape's adjustment values. If both collapse to zero or below it draws a triangle, and if
 * only the width collapses and the height equals the bounds width it draws three open segments.
 * Otherwise it draws a closed ten-point outline: a pointed head at the top and at the bottom,
 * joined by a narrower centred shaft.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.compat.system.drawing.drawing2d.GraphicsPath2;

/**
 * Polygon Shape Path Builder
 *
 */
class PolygonShapePathBuilder extends ShapeBase {

    /**
     * Initializes new instance of {@link PolygonShapePathBuilder}
     */
    PolygonShapePathBuilder(RenderContext3 context, float originX, float originY, DrawableShape shape) {
        // createPath reads originX, originY and shape, which this class does not declare, so they
        // come from ShapeBase through this call.
        super(context, originX, originY, shape);
    }

    /**
     * Create custom {@link GraphicsPath2}
     *
     * @param boundsRect Rectangle bounds
     * @return {@link GraphicsPath2}
     */
    @Override
    GraphicsPath2 createPath(RectangleF2 boundsRect) {
        // Get polygon shape metrics
        float width = boundsRect.getWidth();
        float height = boundsRect.getHeight();

        // Set default polygon height and width
        width -= 2.0F * (width * 0.23685186f);
        height -= (height * 0.20101851f);

        // Adjustment values are expressed in 1/21600 of the shape size
        switch (shape.adjustments.values.size()) {
            // With one adjustment, a type of 327 makes it set the width and leaves the height at
            // its default ratio. Any other type makes it set the height and leaves the width at
            // its default ratio.
            case 1:
                if ((shape.adjustments.values.get(0)).getType() == 327) {
                    width = boundsRect.getWidth() - 2.0F *
                            (AngleConverter.convert(shape.adjustments.values.get(0).getValue()) / 21600.0F) *
                            boundsRect.getWidth();
                    height = boundsRect.getHeight() - boundsRect.getHeight() * 0.20101851F;
                } else {
                    width = boundsRect.getWidth() - 2.0F * (boundsRect.getWidth() * 0.23685186F);
                    height = boundsRect.getHeight() -
                            AngleConverter.convert(shape.adjustments.values.get(0).getValue()) /
                                    21600.0F * boundsRect.getHeight();
                }
                break;
            // With two adjustments the first sets the width and the second the height. For 100 by
            // 100 bounds and converted values of 5400 for both, width = 100 - 2 * 0.25 * 100 = 50
            // and height = 100 - 0.25 * 100 = 75.
            case 2:
                width = boundsRect.getWidth() - 2.0F *
                        (AngleConverter.convert(shape.adjustments.values.get(0).getValue()) / 21600.0F) *
                        boundsRect.getWidth();
                height = boundsRect.getHeight() -
                        AngleConverter.convert(shape.adjustments.values.get(1).getValue()) / 21600.0F *
                                boundsRect.getHeight();
                break;
        }

        // Ten slots hold the largest figure; the two collapsed branches below fill only three or
        // four of them.
        PointF2[] polygonPoints = new PointF2[10];
        GraphicsPath2 path = new GraphicsPath2();

        // Collapsed width with height equal to the bounds width: draws a horizontal line from the
        // left edge's midpoint to the right edge's midpoint, then the right edge from the top
        // corner down through that midpoint to the bottom corner, and leaves the figure open.
        if (width <= 0.0f && height == boundsRect.getWidth()) {
            polygonPoints[0] = new PointF2(originX, boundsRect.getHeight() / 2.0F + originY);
            polygonPoints[1] = new PointF2(boundsRect.getWidth() + originX, originY);
            polygonPoints[2] = new PointF2(boundsRect.getWidth() + originX, boundsRect.getHeight() / 2.0F + originY);
            polygonPoints[3] = new PointF2(boundsRect.getWidth() + originX, boundsRect.getHeight() + originY);
            path.addLine(polygonPoints[0], polygonPoints[2]);
            path.addLine(polygonPoints[1], polygonPoints[2]);
            path.addLine(polygonPoints[2], polygonPoints[3]);
            return path;
        }
        // Width and height both collapsed: draws a triangle from the top-left corner to the right
        // edge's midpoint, then to the bottom-left corner and back to the start, without a
        // closeFigure call.
        if (width <= 0.0f && height <= 0.0f) {
            polygonPoints[0] = new PointF2(originX, originY);
            polygonPoints[1] = new PointF2(boundsRect.getWidth() + originX, boundsRect.getHeight() / 2.0F + originY);
            polygonPoints[2] = new PointF2(originX, boundsRect.getHeight() + originY);
            path.addLine(polygonPoints[0], polygonPoints[1]);
            path.addLine(polygonPoints[1], polygonPoints[2]);
            path.addLine(polygonPoints[2], polygonPoints[0]);
            return path;
        }

        // Cases 1 to 4 place the same ten points. Points 1 and 6 are the top and bottom tips at
        // the horizontal centre. Points 0, 2, 3 and 9 lie at y = boundsHeight - height, and 4, 5,
        // 7 and 8 lie at y = height. The shaft runs from x = (boundsWidth - width) / 2 to that
        // value plus width. With the 100 by 100 defaults, the shaft spans x 23.69 to 76.31 and the
        // head bases sit at y 20.10 and 79.90.
        switch (shape.shapeType) {

            case 1:
                polygonPoints[0] = new PointF2(originX, boundsRect.getHeight() - height + originY);
                polygonPoints[1] = new PointF2(boundsRect.getWidth() / 2.0F + originX, originY);
                polygonPoints[2] = new PointF2(boundsRect.getWidth() + originX, boundsRect.getHeight() - height + originY);
                polygonPoints[3] = new PointF2((boundsRect.getWidth() - width) / 2.0F + width + originX, boundsRect.getHeight() - height + originY);
                polygonPoints[4] = new PointF2((boundsRect.getWidth() - width) / 2.0F + width + originX, height + originY);
                polygonPoints[5] = new PointF2(boundsRect.getWidth() + originX, height + originY);
                polygonPoints[6] = new PointF2(boundsRect.getWidth() / 2.0F + originX, boundsRect.getHeight() + originY);
                polygonPoints[7] = new PointF2(originX, height + originY);
                polygonPoints[8] = new PointF2((boundsRect.getWidth() - width) / 2.0F + originX, height + originY);
                polygonPoints[9] = new PointF2((boundsRect.getWidth() - width) / 2.0F + originX, boundsRect.getHeight() - height + originY);
                break;

            case 2:
                polygonPoints[0] = new PointF2(originX, boundsRect.getHeight() - height + originY);
                polygonPoints[1] = new PointF2(boundsRect.getWidth() / 2.0F + originX, originY);
                polygonPoints[2] = new PointF2(boundsRect.getWidth() + originX, boundsRect.getHeight() - height + originY);
                polygonPoints[3] = new PointF2((boundsRect.getWidth() - width) / 2.0F + width + originX, boundsRect.getHeight() - height + originY);
                polygonPoints[4] = new PointF2((boundsRect.getWidth() - width) / 2.0F + width + originX, height + originY);
                polygonPoints[5] = new PointF2(boundsRect.getWidth() + originX, height + originY);
                polygonPoints[6] = new PointF2(boundsRect.getWidth() / 2.0F + originX, boundsRect.getHeight() + originY);
                polygonPoints[7] = new PointF2(originX, height + originY);
                polygonPoints[8] = new PointF2((boundsRect.getWidth() - width) / 2.0F + originX, height + originY);
                polygonPoints[9] = new PointF2((boundsRect.getWidth() - width) / 2.0F + originX, boundsRect.getHeight() - height + originY);
                break;

            case 3:
                polygonPoints[0] = new PointF2(originX, boundsRect.getHeight() - height + originY);
                polygonPoints[1] = new PointF2(boundsRect.getWidth() / 2.0f + originX, originY);
                polygonPoints[2] = new PointF2(boundsRect.getWidth() + originX, boundsRect.getHeight() - height + originY);
                polygonPoints[3] = new PointF2((boundsRect.getWidth() - width) / 2.0F + width + originX, boundsRect.getHeight() - height + originY);
                polygonPoints[4] = new PointF2((boundsRect.getWidth() - width) / 2.0F + width + originX, height + originY);
                polygonPoints[5] = new PointF2(boundsRect.getWidth() + originX, height + originY);
                polygonPoints[6] = new PointF2(boundsRect.getWidth() / 2.0f + originX, boundsRect.getHeight() + originY);
                polygonPoints[7] = new PointF2(originX, height + originY);
                polygonPoints[8] = new PointF2((boundsRect.getWidth() - width) / 2.0F + originX, height + originY);
                polygonPoints[9] = new PointF2((boundsRect.getWidth() - width) / 2.0F + originX, boundsRect.getHeight() - height + originY);
                break;

            case 4:
                polygonPoints[0] = new PointF2(originX, boundsRect.getHeight() - height + originY);
                polygonPoints[1] = new PointF2(boundsRect.getWidth() / 2.0F + originX, originY);
                polygonPoints[2] = new PointF2(boundsRect.getWidth() + originX, boundsRect.getHeight() - height + originY);
                polygonPoints[3] = new PointF2((boundsRect.getWidth() - width) / 2.0F + width + originX, boundsRect.getHeight() - height + originY);
                polygonPoints[4] = new PointF2((boundsRect.getWidth() - width) / 2.0F + width + originX, height + originY);
                polygonPoints[5] = new PointF2(boundsRect.getWidth() + originX, height + originY);
                polygonPoints[6] = new PointF2(boundsRect.getWidth() / 2.0F + originX, boundsRect.getHeight() + originY);
                polygonPoints[7] = new PointF2(originX, height + originY);
                polygonPoints[8] = new PointF2((boundsRect.getWidth() - width) / 2.0F + originX, height + originY);
                polygonPoints[9] = new PointF2((boundsRect.getWidth() - width) / 2.0F + originX, boundsRect.getHeight() - height + originY);
                break;
        }

        // Joins the points in index order: from the upper head's left corner over the top tip,
        // down the right side of the shaft, round the bottom tip and up the left side. The tenth
        // segment returns from point 9 to point 0.
        path.addLine(polygonPoints[0], polygonPoints[1]);
        path.addLine(polygonPoints[1], polygonPoints[2]);
        path.addLine(polygonPoints[2], polygonPoints[3]);
        path.addLine(polygonPoints[3], polygonPoints[4]);
        path.addLine(polygonPoints[4], polygonPoints[5]);
        path.addLine(polygonPoints[5], polygonPoints[6]);
        path.addLine(polygonPoints[6], polygonPoints[7]);
        path.addLine(polygonPoints[7], polygonPoints[8]);
        path.addLine(polygonPoints[8], polygonPoints[9]);
        path.addLine(polygonPoints[9], polygonPoints[0]);

        // Closes the current figure after all ten segments have been added.
        path.closeFigure();

        return path;
    }
}
