/*
 * Builds a closed seven-point arrow outline inside the given bounds, with all positions offset by
 * the inherited left and top fields. createPath first derives two lengths from the adjustment
 * list: cutoffWidth, the length of the rectangular shaft, and cutoffHeight, its thickness. Two
 * degenerate size combinations return early with a simpler figure. Otherwise
 * adjustmentContext.variant decides whether the tip sits on the left edge with the shaft to its
 * right, or on the right edge with the shaft to its left, and the seven points are then joined in
 * order.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.runtime.core.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.vendor.office.cells.runtime.core.drawing.paths.GraphicsPath2;

class CalloutPathBuilder2 extends ShapeBase {

    CalloutPathBuilder2(RenderingContext context, float extentX, float extentY, DrawableShape part) {
        super(context, extentX, extentY, part);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {
        // Both start at 1, but every branch of the switch below, including default, overwrites
        // them, so these starting values never reach the geometry.
        float cutoffWidth = 1f, cutoffHeight = 1f;
        PointF2[] points = new PointF2[7];
        GraphicsPath2 path = new GraphicsPath2();

        // The number of adjustment values decides which lengths come from an adjustment and which
        // come from fixed fractions of the bounds; zero values, or more than two, use the fixed
        // fractions for both.
        switch (adjustmentContext.adjustments.items.size()) {
        case 1: {
            // With one value, its type decides whether that value sets the shaft length (this
            // type) or the shaft thickness (any other type); the other length keeps its fixed
            // fraction.
            if (((AdjustValue) adjustmentContext.adjustments.items.get(0)).getType() == 0x147) {
                // The converted value divided by 21600 is the share of the width taken by the
                // head, and the shaft gets the rest: a converted 5400 on a 100-wide bounds gives
                // 100 - 25 = 75.
                cutoffWidth = bounds.getWidth() - (AngleConverter.convert(
                        ((AdjustValue) adjustmentContext.adjustments.items.get(0)).getAngle()) / 21600f)
                        * bounds.getWidth();
                cutoffHeight = bounds.getHeight() - 2 * (bounds.getHeight() * 0.2336574f);
            } else {
                cutoffWidth = bounds.getWidth() * 0.74703705f;
                // The value is an inset taken from the top and again from the bottom, hence the
                // factor 2: a converted 5400 on a 40-high bounds gives 40 - 2 * 10 = 20.
                cutoffHeight = bounds.getHeight() - 2 * ((AngleConverter.convert(
                        ((AdjustValue) adjustmentContext.adjustments.items.get(0)).getAngle()) / 21600f)
                        * bounds.getHeight());
            }

        }
            break;
        // Value 0 sets the shaft length and value 1 sets its thickness, using the same formulas as
        // the single-value branches.
        case 2: {
            cutoffWidth = bounds.getWidth() - (AngleConverter.convert(
                    ((AdjustValue) adjustmentContext.adjustments.items.get(0)).getAngle()) / 21600f)
                    * bounds.getWidth();
            cutoffHeight = bounds.getHeight() - 2 * ((AngleConverter.convert(
                    ((AdjustValue) adjustmentContext.adjustments.items.get(1)).getAngle()) / 21600f)
                    * bounds.getHeight());
        }
            break;
        default: {
            cutoffHeight = bounds.getHeight() - 2 * (bounds.getHeight() * 0.2336574f);
            cutoffWidth = bounds.getWidth() * 0.74703705f;
        }
            break;

        }

        // Reached when the thickness is used up, meaning an inset of half the height or more, and
        // the head takes no width, for example when the length value converts to 0. The first line
        // runs across the middle and the other two run down the right edge. closeFigure is not
        // called on this path.
        if (cutoffHeight <= 0 && cutoffWidth == bounds.getWidth()) {
            // No height left for the box: only three open lines are drawn
            points[0] = new PointF2(left,
                    bounds.getHeight() / 2f + top);
            points[1] = new PointF2(left + bounds.getWidth(), top);
            points[2] = new PointF2(left + bounds.getWidth(),
                    bounds.getHeight() / 2f + top);
            points[3] = new PointF2(left + bounds.getWidth(),
                    bounds.getHeight() + top);

            path.addLine(points[0], points[2]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[3]);
            return path;
        }

        // This triangle points right whatever the variant, and its third line already returns to
        // the first point.
        if (cutoffHeight <= 0 && cutoffWidth <= 0) {
            // No room for the box at all: the shape is drawn as a triangle
            points[0] = new PointF2(left, top);
            points[1] = new PointF2(left + bounds.getWidth(),
                    bounds.getHeight() / 2f + top);
            points[2] = new PointF2(left,
                    bounds.getHeight() + top);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[0]);
            return path;
        }

        // Variants 1 and 2 build the same outline, and so do variants 3 and 4.
        switch (adjustmentContext.variant) {
        // The tip sits at the middle of the left edge, the head spans from left to W -
        // cutoffWidth, and the vertically centred shaft runs on to the right edge. For W=100,
        // H=40, cutoffWidth=75 and cutoffHeight=20, the points relative to left and top are
        // (0,20), (25,0), (25,10), (100,10), (100,30), (25,30), (25,40).
        case 1: {
            points[0] = new PointF2(left,
                    bounds.getHeight() / 2f + top);
            points[1] = new PointF2(
                    bounds.getWidth() - cutoffWidth + left, top);
            points[2] = new PointF2(
                    bounds.getWidth() - cutoffWidth + left,
                    (bounds.getHeight() - cutoffHeight) / 2f + top);
            points[3] = new PointF2(left + bounds.getWidth(),
                    (bounds.getHeight() - cutoffHeight) / 2f + top);
            points[4] = new PointF2(left + bounds.getWidth(),
                    (bounds.getHeight() - cutoffHeight) / 2f
                            + cutoffHeight + top);
            points[5] = new PointF2(
                    bounds.getWidth() - cutoffWidth + left,
                    bounds.getHeight()
                            - (bounds.getHeight() - cutoffHeight) / 2f
                            + top);
            points[6] = new PointF2(
                    bounds.getWidth() - cutoffWidth + left,
                    bounds.getHeight() + top);
        }
            break;
        case 2: {
            points[0] = new PointF2(left,
                    bounds.getHeight() / 2f + top);
            points[1] = new PointF2(
                    bounds.getWidth() - cutoffWidth + left, top);
            points[2] = new PointF2(
                    bounds.getWidth() - cutoffWidth + left,
                    (bounds.getHeight() - cutoffHeight) / 2f + top);
            points[3] = new PointF2(left + bounds.getWidth(),
                    (bounds.getHeight() - cutoffHeight) / 2f + top);
            points[4] = new PointF2(left + bounds.getWidth(),
                    (bounds.getHeight() - cutoffHeight) / 2f
                            + cutoffHeight + top);
            points[5] = new PointF2(
                    bounds.getWidth() - cutoffWidth + left,
                    bounds.getHeight()
                            - (bounds.getHeight() - cutoffHeight) / 2f
                            + top);
            points[6] = new PointF2(
                    bounds.getWidth() - cutoffWidth + left,
                    bounds.getHeight() + top);
        }
            break;
        // The shaft runs from the left edge to cutoffWidth, then the head narrows to a tip at the
        // middle of the right edge. With the same sizes as above, the points are (0,10), (75,10),
        // (75,0), (100,20), (75,40), (75,30), (0,30).
        case 3: {
            points[0] = new PointF2(left,
                    (bounds.getHeight() - cutoffHeight) / 2f + top);
            points[1] = new PointF2(left + cutoffWidth,
                    (bounds.getHeight() - cutoffHeight) / 2f + top);
            points[2] = new PointF2(left + cutoffWidth, top);
            points[3] = new PointF2(left + bounds.getWidth(),
                    bounds.getHeight() / 2f + top);
            points[4] = new PointF2(left + cutoffWidth,
                    bounds.getHeight() + top);
            points[5] = new PointF2(left + cutoffWidth,
                    bounds.getHeight()
                            - (bounds.getHeight() - cutoffHeight) / 2f
                            + top);
            points[6] = new PointF2(left,
                    bounds.getHeight()
                            - (bounds.getHeight() - cutoffHeight) / 2f
                            + top);
        }
            break;
        case 4: {
            points[0] = new PointF2(left,
                    (bounds.getHeight() - cutoffHeight) / 2f + top);
            points[1] = new PointF2(left + cutoffWidth,
                    (bounds.getHeight() - cutoffHeight) / 2f + top);
            points[2] = new PointF2(left + cutoffWidth, top);
            points[3] = new PointF2(left + bounds.getWidth(),
                    bounds.getHeight() / 2f + top);
            points[4] = new PointF2(left + cutoffWidth,
                    bounds.getHeight() + top);
            points[5] = new PointF2(left + cutoffWidth,
                    bounds.getHeight()
                            - (bounds.getHeight() - cutoffHeight) / 2f
                            + top);
            points[6] = new PointF2(left,
                    bounds.getHeight()
                            - (bounds.getHeight() - cutoffHeight) / 2f
                            + top);
        }
            break;
        default:
            break;
        }

        // The points are joined in index order, the last line returns to points[0], and
        // closeFigure then marks them as one closed figure.
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        path.addLine(points[2], points[3]);
        path.addLine(points[3], points[4]);
        path.addLine(points[4], points[5]);
        path.addLine(points[5], points[6]);
        path.addLine(points[6], points[0]);
        path.closeFigure();

        return path;

    }

}
