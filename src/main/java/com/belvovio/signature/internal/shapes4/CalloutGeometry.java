/*
 * Builds a straight-line outline path from a shape's adjustment values and mode, placed at originX
 * and originY and sized by the given bounds. createPath first derives two lengths: centerWidth, a
 * band centred horizontally, and boxHeight, that band's vertical extent. It then draws one of
 * three figures. It draws three open lines when the band has no width but full height, and a
 * triangle when both lengths are non-positive. Otherwise it draws a closed seven-point outline
 * whose layout shape.mode selects.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shaded.office.cells.platform.common.AngleConverter;
import com.belvovio.signature.internal.shaded.office.cells.platform.common.drawing.paths.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class CalloutGeometry extends ShapeRenderer2 {

    CalloutGeometry(RenderingContext context, float originX, float originY, DrawableShape drawableShape) {
        super(context, originX, originY, drawableShape);
    }

    /**
     * Only the width and height of bounds are read; the position comes from originX and originY
     * alone.
     */
    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {
        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[7];
        float centerWidth;
        float boxHeight;
        // adjustment values are given in 1/21600 of the shape size
        switch (shape.adjustments.items.size()) {
            // With one adjustment, its type decides which length it drives. Type 327 sets
            // boxHeight and leaves centerWidth at its default fraction. Any other type sets
            // centerWidth and leaves boxHeight at its default. For example, a converted value of
            // 5400 on height 100 gives boxHeight 100 - 5400/21600*100 = 75.
            case 1:
                if (shape.adjustments.items.get(0).getType() == 327) {
                    boxHeight = bounds.getHeight() - AngleConverter.convert(Integer.valueOf(shape.adjustments.items.get(0).getValue())) / 21600f * bounds.getHeight();
                    centerWidth = bounds.getWidth() - 2 * (bounds.getWidth() * 0.24685185F);
                } else {
                    // The value is trimmed from each side, hence the factor 2: a converted 2700 on
                    // width 200 removes 25 per side and leaves centerWidth 150.
                    centerWidth = bounds.getWidth() - 2 * (AngleConverter.convert(Integer.valueOf(shape.adjustments.items.get(0).getValue())) / 21600f) * bounds.getWidth();
                    boxHeight = bounds.getHeight() - bounds.getHeight() * 0.24615741F;
                }
                break;
            // With two adjustments the first drives boxHeight and the second centerWidth.
            case 2:
                centerWidth = bounds.getWidth() - 2 * (AngleConverter.convert(Integer.valueOf(shape.adjustments.items.get(1).getValue())) / 21600f) * bounds.getWidth();
                boxHeight = bounds.getHeight() - AngleConverter.convert(Integer.valueOf(shape.adjustments.items.get(0).getValue())) / 21600f * bounds.getHeight();
                break;
            // No adjustments, or more than two, fall back to fixed fractions: width 200 gives
            // centerWidth about 101.26, height 100 gives boxHeight about 75.38.
            default:
                boxHeight = bounds.getHeight() - bounds.getHeight() * 0.24615741F;
                centerWidth = bounds.getWidth() - 2 * (bounds.getWidth() * 0.24685185F);
        }
        // A side trim of half the width or more leaves no band width. If boxHeight is also exactly
        // the full height (exact float equality), this draws a top edge split at its midpoint plus
        // a line from that midpoint down to the bottom.
        if ((centerWidth <= 0) && (boxHeight == bounds.getHeight())) {
            points[0] = new PointF2(originX, originY);
            points[1] = new PointF2(originX + bounds.getWidth() / 2, originY);
            points[2] = new PointF2(originX + bounds.getWidth(), originY);
            points[3] = new PointF2(originX + bounds.getWidth() / 2, bounds.getHeight() + originY);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[1], points[3]);
        } else {
            // With both lengths non-positive, a triangle is drawn with its apex at top centre and
            // its base along the bottom edge, and no close is added.
            if ((centerWidth <= 0) && (boxHeight <= 0)) {
                points[0] = new PointF2(originX + bounds.getWidth() / 2, originY);
                points[1] = new PointF2(originX + bounds.getWidth(), bounds.getHeight() + originY);
                points[2] = new PointF2(originX, bounds.getHeight() + originY);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                path.addLine(points[2], points[0]);
            } else {
                switch (shape.mode) {
                    // Mode 1 puts the apex at top centre, with the band below it. With width 200,
                    // height 100, centerWidth 100 and boxHeight 75, the points are (0,25),
                    // (100,0), (200,25), (150,25), (150,100), (50,100) and (50,25), before the
                    // origin offset.
                    case 1:
                        points[0] = new PointF2(originX, bounds.getHeight() - boxHeight + originY);
                        points[1] = new PointF2(bounds.getWidth() / 2 + originX, originY);
                        points[2] = new PointF2(bounds.getWidth() + originX, bounds.getHeight() - boxHeight + originY);
                        points[3] = new PointF2((bounds.getWidth() - centerWidth) / 2 + centerWidth + originX, bounds.getHeight() - boxHeight + originY);
                        points[4] = new PointF2((bounds.getWidth() - centerWidth) / 2 + centerWidth + originX, bounds.getHeight() + originY);
                        points[5] = new PointF2((bounds.getWidth() - centerWidth) / 2 + originX, bounds.getHeight() + originY);
                        points[6] = new PointF2((bounds.getWidth() - centerWidth) / 2 + originX, bounds.getHeight() - boxHeight + originY);
                        break;
                    // Mode 2 mirrors mode 1 vertically: the band runs from the top down to
                    // boxHeight, and the wide part narrows to an apex at bottom centre. Case 3
                    // produces exactly the same points.
                    case 2:
                        points[0] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2, originY);
                        points[1] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2 + centerWidth, originY);
                        points[2] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2 + centerWidth, boxHeight + originY);
                        points[3] = new PointF2(originX + bounds.getWidth(), boxHeight + originY);
                        points[4] = new PointF2(originX + bounds.getWidth() / 2, bounds.getHeight() + originY);
                        points[5] = new PointF2(originX, boxHeight + originY);
                        points[6] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2, boxHeight + originY);
                        break;
                    case 3:
                        points[0] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2, originY);
                        points[1] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2 + centerWidth, originY);
                        points[2] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2 + centerWidth, boxHeight + originY);
                        points[3] = new PointF2(originX + bounds.getWidth(), boxHeight + originY);
                        points[4] = new PointF2(originX + bounds.getWidth() / 2, bounds.getHeight() + originY);
                        points[5] = new PointF2(originX, boxHeight + originY);
                        points[6] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2, boxHeight + originY);
                        break;
                    // Case 4 repeats the mode 1 points with the terms added in another order.
                    case 4:
                        points[0] = new PointF2(originX, bounds.getHeight() - boxHeight + originY);
                        points[1] = new PointF2(originX + bounds.getWidth() / 2, originY);
                        points[2] = new PointF2(originX + bounds.getWidth(), bounds.getHeight() - boxHeight + originY);
                        points[3] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2 + centerWidth, bounds.getHeight() - boxHeight + originY);
                        points[4] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2 + centerWidth, bounds.getHeight() + originY);
                        points[5] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2, bounds.getHeight() + originY);
                        points[6] = new PointF2(originX + (bounds.getWidth() - centerWidth) / 2, bounds.getHeight() - boxHeight + originY);
                        break;
                    default:
                        break;
                }
                // Edges join the points in index order and the last leads back to the first, so
                // the points must be listed going round the outline.
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                path.addLine(points[2], points[3]);
                path.addLine(points[3], points[4]);
                path.addLine(points[4], points[5]);
                path.addLine(points[5], points[6]);
                path.addLine(points[6], points[0]);
                path.close();
                path.close();
            }
        }
        return path;
    }
}
