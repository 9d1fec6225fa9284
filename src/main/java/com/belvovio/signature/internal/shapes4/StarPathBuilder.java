/*
 * Builds a five-pointed star outline for a drawable shape, sized from the bounds rectangle and
 * oriented by the static AdjustmentContext.adjustType. createPath places the outer vertices on one
 * ellipse and the inner vertices on a smaller one. For each of the five arms it adds one line from
 * an outer vertex to an inner vertex and a second line on to the next outer vertex.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.drawing.drawing2d.GraphicsPath2;

class StarPathBuilder extends ShapeBase {

    StarPathBuilder(RenderContext3 context, float shadowOffsetX, float shadowOffsetY, DrawableShape parent) {
        super(context, shadowOffsetX, shadowOffsetY, parent);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {
        final float xLeft;
        final float yTop;
        final float xRight;

        xLeft = bounds.getX();
        yTop = bounds.getY();
        // xRight holds the width of the bounds, not a right edge.
        xRight = bounds.getWidth();

        final float x = bounds.getHeight() / 2 * 0.4f;
        // Outer vertices sit on an ellipse scaled so that the point-up star spans the bounds
        // exactly. The 90° vertex lands on yTop, and the 234° and 306° vertices land on yTop +
        // height because baseHeight*(1+sin 54°)/2 equals the height. The 18° and 162° vertices are
        // baseWidth*cos 18°, that is width, apart.
        final float baseHeight = (float)(2 * bounds.getHeight() / (1 + Math.sin(MathUtils.toRadians(54.0))));
        float baseWidth = (float)(xRight / Math.cos(MathUtils.toRadians(18.0)));
        // For a height of 100, x is 20 and baseHeight is about 110.6, so upperHeight is about
        // 110.6 - 2*(50 - 20 + 6) ≈ 38.6. upperWidth keeps the same ratio to baseWidth.
        float upperHeight = baseHeight - 2 * (float)(bounds.getHeight() / 2 - x + 6f);
        float upperWidth = baseWidth * upperHeight / baseHeight;
        // Shifting left by baseWidth*(1 - cos 18°)/2 puts the ellipse centre, left + baseWidth/2,
        // at xLeft + width/2.
        final float left = (float)(xLeft - baseWidth * (1 - Math.cos(MathUtils.toRadians(18.0))) / 2);

        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[3];

        // Five-point star: outer vertices every 72 degrees starting at 18, inner vertices at 54 + k * 72
        switch (AdjustmentContext.adjustType) {
            // Types 1 and 4 draw the star point up, and the int casts truncate each coordinate to
            // a whole number.
            case 1:
            case 4:
                // The last arm ends at 18 + 5*72 = 378°, the same point as the first vertex, which
                // closes the outline.
                for (int i = 0; i < 5; i++) {
                    points[0] = new PointF2(
                            (int) (left + (baseWidth / 2) + (Math.cos(MathUtils.toRadians(18 + i * 72)) * baseWidth / 2)),
                            (int) (yTop + baseHeight / 2 + (-Math.sin(MathUtils.toRadians(18 + i * 72)) * baseHeight / 2)));

                    points[1] = new PointF2(
                            (int) (left + (baseWidth / 2) + (Math.cos(MathUtils.toRadians(54 + i * 72)) * upperWidth / 2)),
                            (int) (yTop + baseHeight / 2 + (-Math.sin(MathUtils.toRadians(54 + i * 72)) * upperHeight / 2)));

                    points[2] = new PointF2(
                            (int) (left + (baseWidth / 2) + (Math.cos(MathUtils.toRadians(18 + (i + 1) * 72)) * baseWidth / 2)),
                            (int) (yTop + baseHeight / 2 + (-Math.sin(MathUtils.toRadians(18 + (i + 1) * 72)) * baseHeight / 2)));

                    path.addLine(points[0], points[1]);
                    path.addLine(points[1], points[2]);
                }
                break;
            // Types 2 and 3 mirror each y about yTop + baseHeight/2, giving a point-down star. Any
            // other adjustType returns an empty path.
            case 2:
            case 3:
                for (int i = 0; i < 5; i++) {
                    points[0] = new PointF2(
                            (int) (left + (baseWidth / 2) + (Math.cos(MathUtils.toRadians(18 + i * 72)) * baseWidth / 2)),
                            (int) (yTop + baseHeight - (baseHeight / 2 + (-Math.sin(MathUtils.toRadians(18 + i * 72)) * baseHeight / 2))));

                    points[1] = new PointF2(
                            (int) (left + (baseWidth / 2) + (Math.cos(MathUtils.toRadians(54 + i * 72)) * upperWidth / 2)),
                            (int) (yTop + baseHeight - (baseHeight / 2 + (-Math.sin(MathUtils.toRadians(54 + i * 72)) * upperHeight / 2))));

                    points[2] = new PointF2(
                            (int) (left + (baseWidth / 2) + (Math.cos(MathUtils.toRadians(18 + (i + 1) * 72)) * baseWidth / 2)),
                            (int) (yTop + baseHeight - (baseHeight / 2 + (-Math.sin(MathUtils.toRadians(18 + (i + 1) * 72)) * baseHeight / 2))));

                    path.addLine(points[0], points[1]);
                    path.addLine(points[1], points[2]);
                }
                break;
        }
        return path;
    }
}
