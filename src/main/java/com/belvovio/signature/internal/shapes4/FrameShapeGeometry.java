/*
 * Builds the outline of a shape as one closed polygon. Its horizontal edges are stacked at heights
 * set by two thickness adjust values, its slanted edges run at an adjustable angle, and its
 * vertical edges are inset 13.5% of the width from each side; the class also computes six anchor
 * points for the same figure. The constructor seeds the cached bounds from the position and shape
 * size and installs at most one flip transform chosen by AdjustmentContext.flipMode.
 * createGeometry reads its adjust values and reference size from the static AdjustmentContext,
 * traces a 20-vertex polygon offset by currentX and currentY, and replaces the cached bounds with
 * the band area, which resolveBounds then returns. computeAnchorPoints is static and uses only the
 * rectangle and Geometry passed to it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.engine.shapes.runtime.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.core.engine.shapes.runtime.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.core.engine.shapes.runtime.system.drawing.drawing2d.GraphicsPath2;

class FrameShapeGeometry extends ShapeTextRenderer3
{
    /**
     * Holds the constructor's rectangle (left, top and shape size) until createGeometry draws a
     * figure, and the band area of the last figure after that.
     */
    private RectangleF2 cachedBounds;
    
    FrameShapeGeometry(final RenderingContext renderingContext, final float left, final float top, final ShapeProperties4 attrs) throws Exception {
        super(renderingContext, left, top, attrs);
        this.cachedBounds = new RectangleF2();
        this.cachedBounds = new RectangleF2(left, top, attrs.getShapeBounds().getWidth(), attrs.getShapeBounds().getHeight());
        // Mirror the drawing vertically (2), in both directions (3) or horizontally (4)
        switch (AdjustmentContext.flipMode) {
            // Maps y to the bounds height minus y, which flips about the horizontal middle.
            case 2: {
                final ArcTransform transform = new ArcTransform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, AdjustmentContext.getBounds().getHeight());
                // Clearing first leaves this flip as the only item, so no earlier transform is
                // combined with it.
                super.graphics.clearItems();
                super.graphics.addItem(transform);
                break;
            }
            case 3: {
                // Maps x to the width minus x and y to the height minus y.
                final ArcTransform transform = new ArcTransform(-1.0f, 0.0f, 0.0f, -1.0f, AdjustmentContext.getBounds().getWidth(), AdjustmentContext.getBounds().getHeight());
                super.graphics.clearItems();
                super.graphics.addItem(transform);
                break;
            }
            case 4: {
                // Maps x to the width minus x and leaves y unchanged; any flipMode other than 2, 3
                // or 4 leaves the graphics items as they are.
                final ArcTransform transform = new ArcTransform(-1.0f, 0.0f, 0.0f, 1.0f, AdjustmentContext.getBounds().getWidth(), 0.0f);
                super.graphics.clearItems();
                super.graphics.addItem(transform);
                break;
            }
        }
    }
    
    @Override
    GraphicsPath2 createGeometry(final RectangleF2 bounds) {
        final GraphicsPath2 path = new GraphicsPath2();
        float minAdjust = 0.0f;
        float maxAdjust = 0.0f;
        float rotateAngle = 0.0f;
        float adjust1;
        float adjust2;
        float adjust3;
        // adjust1 and adjust3 are fractions of the reference size in 100000ths, and the second
        // value divided by 60000 is an angle in degrees. With a reference size of 100, the
        // defaults give adjust1 23.52, adjust3 11.759 and an angle of 110 degrees.
        if (AdjustmentContext.getAdjustValues() != null) {
            // A non-empty list must hold at least three values, which are read at indices 0, 1 and
            // 2.
            if (AdjustmentContext.getAdjustValues().values.size() > 0) {
                adjust1 = AdjustmentContext.getReferenceSize() * AngleConverter.toFloat(AdjustmentContext.getAdjustValues().values.get(0)) / 100000.0f;
                maxAdjust = AngleConverter.toFloat(AdjustmentContext.getAdjustValues().values.get(1)) / 60000.0f;
                adjust3 = AdjustmentContext.getReferenceSize() * AngleConverter.toFloat(AdjustmentContext.getAdjustValues().values.get(2)) / 100000.0f;
            }
            else {
                adjust1 = AdjustmentContext.getReferenceSize() * 23520.0f / 100000.0f;
                maxAdjust = 110.0f;
                adjust3 = AdjustmentContext.getReferenceSize() * 11759.0f / 100000.0f;
            }
        }
        else {
            adjust1 = AdjustmentContext.getReferenceSize() * 23520.0f / 100000.0f;
            maxAdjust = 110.0f;
            adjust3 = AdjustmentContext.getReferenceSize() * 11759.0f / 100000.0f;
        }
        rotateAngle = 0.0f;
        float angle;
        // Angles of 90 or more are folded to 180 minus the angle, so the default 110 becomes 70
        // degrees and tan stays positive for any angle between 0 and 180. The later branches on
        // maxAdjust still decide which way the slant runs.
        if (maxAdjust < 90.0f) {
            angle = (float)AngleUtil.toRadians(maxAdjust);
        }
        else {
            angle = (float)AngleUtil.toRadians(180.0f - maxAdjust);
        }
        // Horizontal inset of the left and right vertical edges, with _x_ as the right edge; a
        // width of 200 gives 27 and 173.
        adjust2 = 0.135f * bounds.getWidth();
        final float _x_ = bounds.getWidth() - adjust2;
        // Top of a stack of two adjust1-thick bands with an adjust3 gap between them, centred
        // vertically. With height 100, adjust1 23.52 and adjust3 11.759, this is 20.6005, and w2,
        // the bottom of the stack, is 79.3995.
        final float _y_g = (bounds.getHeight() - 2.0f * adjust1 - adjust3) / 2.0f;
        final float w2 = bounds.getHeight() - _y_g;
        minAdjust = 0.0f;
        final float _y2 = minAdjust = 0.0f;
        final float ry2 = adjust1;
        // ry and rx split adjust1 into its vertical and horizontal parts at the angle; they place
        // the vertices where the slant meets the top and bottom of the bounds.
        final float ry = (float)(ry2 * Math.cos(angle));
        final float rx = (float)(ry2 * Math.sin(angle));
        final float a0 = 0.0f;
        final float a2 = 0.0f;
        // a3 is the rise from height ry down to the band top, and a4 is the horizontal run that
        // rise covers at the angle.
        final float a3 = _y_g - ry;
        final float a4 = (float)(a3 / Math.tan(angle));
        final float a5 = 0.0f;
        final float a6 = 0.0f;
        // a7 is the run across the height below the band top, and a8 centres the slant
        // horizontally by splitting the remaining width, W - rx - a7, evenly between the two
        // sides.
        final float a7 = (float)((bounds.getHeight() - _y_g) / Math.tan(angle));
        final float a8 = (bounds.getWidth() - rx - a7) / 2.0f;
        final float b0 = 0.0f;
        final float b2 = 0.0f;
        final float b3 = 0.0f;
        final float b4 = 0.0f;
        final float b5 = 0.0f;
        final float b6 = 0.0f;
        final float b7 = 0.0f;
        final float b8 = 0.0f;
        float b9 = 0.0f;
        float c0;
        float c2;
        float c3;
        float c4;
        float d0;
        float d2;
        float e0;
        float e2;
        // Each c value steps back from W - a8, and each d or e value steps forward from a8, by the
        // run for a given rise. The two branches pair those rises with opposite band edges to
        // follow the slant's direction, and b9 is used only by the first branch.
        if (maxAdjust < 90.0f) {
            c0 = bounds.getWidth() - a8 - (2.0f * ry2 + adjust3 + a3) / (float)Math.tan(angle);
            c2 = bounds.getWidth() - a8 - (a3 + ry2 + adjust3) / (float)Math.tan(angle);
            c3 = bounds.getWidth() - a8 - (a3 + ry2) / (float)Math.tan(angle);
            c4 = bounds.getWidth() - a8 - a3 / (float)Math.tan(angle);
            d0 = bounds.getWidth() - a8;
            b9 = a8 + (a3 + 2.0f * ry2 + adjust3) / (float)Math.tan(angle);
            d2 = a8 + (a3 + ry2 * 2.0f + adjust3) / (float)Math.tan(angle);
            e0 = a8 + (a3 + ry2 + adjust3) / (float)Math.tan(angle);
            e2 = a8 + (a3 + ry2) / (float)Math.tan(angle);
        }
        else {
            c0 = bounds.getWidth() - a8 - a4;
            c2 = bounds.getWidth() - a8 - (a3 + ry2) / (float)Math.tan(angle);
            c3 = bounds.getWidth() - a8 - (a3 + ry2 + adjust3) / (float)Math.tan(angle);
            c4 = bounds.getWidth() - a8 - (a3 + ry2 * 2.0f + adjust3) / (float)Math.tan(angle);
            d0 = bounds.getWidth() - a8 - (a3 + ry2 * 2.0f + adjust3 + _y_g) / (float)Math.tan(angle);
            d2 = a8 + (a3 + ry2 * 2.0f + adjust3) / (float)Math.tan(angle);
            e0 = a8 + (a3 + ry2) / (float)Math.tan(angle);
            e2 = a8 + (a3 + ry2 + adjust3) / (float)Math.tan(angle);
        }
        final PointF2[] points = new PointF2[20];
        // A zero or negative adjust1 leaves the path empty and points[0] null, so the cached
        // bounds below are not replaced.
        if (!(ry2 <= 0.0f)) {
            // Under 90 degrees, the top end of the slanted bar starts at x a8; otherwise it starts
            // at a8 + a7, so the bar leans the other way.
            if (maxAdjust < 90.0f) {
                // Vertices start at the left end of the upper band's top edge, at height _y_g, and
                // each one is offset by currentX and currentY.
                points[0] = new PointF2(super.currentX + adjust2, super.currentY + _y_g);
                points[1] = new PointF2(super.currentX + a8 + a4, super.currentY + _y_g);
                points[2] = new PointF2(super.currentX + a8, super.currentY + ry);
                points[3] = new PointF2(super.currentX + a8 + rx, super.currentY);
                points[4] = new PointF2(super.currentX + c0 + a4, super.currentY + _y_g);
                points[5] = new PointF2(super.currentX + _x_, super.currentY + _y_g);
                points[6] = new PointF2(super.currentX + _x_, super.currentY + _y_g + ry2);
                points[7] = new PointF2(super.currentX + c2 + a4, super.currentY + _y_g + ry2);
                points[8] = new PointF2(super.currentX + c3 + a4, super.currentY + _y_g + ry2 + adjust3);
                points[9] = new PointF2(super.currentX + _x_, super.currentY + _y_g + ry2 + adjust3);
                points[10] = new PointF2(super.currentX + _x_, super.currentY + _y_g + 2.0f * ry2 + adjust3);
                points[11] = new PointF2(super.currentX + c4 + a4, super.currentY + _y_g + 2.0f * ry2 + adjust3);
                points[12] = new PointF2(super.currentX + d0 + a4, super.currentY + bounds.getHeight() - ry);
                points[13] = new PointF2(super.currentX + bounds.getWidth() - a8 - rx + a4, super.currentY + bounds.getHeight());
                points[14] = new PointF2(super.currentX + b9, super.currentY + w2);
                points[15] = new PointF2(super.currentX + adjust2, super.currentY + w2);
                points[16] = new PointF2(super.currentX + adjust2, super.currentY + _y_g + ry2 + adjust3);
                points[17] = new PointF2(super.currentX + e0, super.currentY + _y_g + ry2 + adjust3);
                points[18] = new PointF2(super.currentX + e2, super.currentY + _y_g + ry2);
                points[19] = new PointF2(super.currentX + adjust2, super.currentY + _y_g + ry2);
            }
            else {
                points[0] = new PointF2(super.currentX + adjust2, super.currentY + _y_g);
                points[1] = new PointF2(super.currentX + d2 - a4, super.currentY + _y_g);
                points[2] = new PointF2(super.currentX + a8 + a7, super.currentY);
                points[3] = new PointF2(super.currentX + a8 + a7 + rx, super.currentY + ry);
                points[4] = new PointF2(super.currentX + c0, super.currentY + _y_g);
                points[5] = new PointF2(super.currentX + _x_, super.currentY + _y_g);
                points[6] = new PointF2(super.currentX + _x_, super.currentY + _y_g + ry2);
                points[7] = new PointF2(super.currentX + c2, super.currentY + _y_g + ry2);
                points[8] = new PointF2(super.currentX + c3, super.currentY + _y_g + ry2 + adjust3);
                points[9] = new PointF2(super.currentX + _x_, super.currentY + _y_g + ry2 + adjust3);
                points[10] = new PointF2(super.currentX + _x_, super.currentY + _y_g + 2.0f * ry2 + adjust3);
                points[11] = new PointF2(super.currentX + c4, super.currentY + _y_g + 2.0f * ry2 + adjust3);
                points[12] = new PointF2(super.currentX + d0, super.currentY + bounds.getHeight());
                points[13] = new PointF2(super.currentX + a8 - a4, super.currentY + bounds.getHeight() - ry);
                points[14] = new PointF2(super.currentX + a8, super.currentY + w2);
                points[15] = new PointF2(super.currentX + adjust2, super.currentY + w2);
                points[16] = new PointF2(super.currentX + adjust2, super.currentY + _y_g + ry2 + adjust3);
                points[17] = new PointF2(super.currentX + e0 - a4, super.currentY + _y_g + ry2 + adjust3);
                points[18] = new PointF2(super.currentX + e2 - a4, super.currentY + _y_g + ry2);
                points[19] = new PointF2(super.currentX + adjust2, super.currentY + _y_g + ry2);
            }
            // The outline leaves out the edge from point 14 to point 15
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[3]);
            path.addLine(points[3], points[4]);
            path.addLine(points[4], points[5]);
            path.addLine(points[5], points[6]);
            path.addLine(points[6], points[7]);
            path.addLine(points[7], points[8]);
            path.addLine(points[8], points[9]);
            path.addLine(points[9], points[10]);
            path.addLine(points[10], points[11]);
            path.addLine(points[11], points[12]);
            path.addLine(points[12], points[13]);
            path.addLine(points[13], points[14]);
            path.addLine(points[15], points[16]);
            path.addLine(points[16], points[17]);
            path.addLine(points[17], points[18]);
            path.addLine(points[18], points[19]);
            path.addLine(points[19], points[0]);
            // Closes the figure after the final edge from point 19 back to point 0.
            path.closeFigure();
        }
        if (points[0] != null) {
            // The band area runs from point 0 to the right-edge x of point 5 and down to the
            // bottom y of point 15. With width 200 and the numbers above, it is 146 wide and
            // 58.799 tall, which is 2 * adjust1 + adjust3.
            this.cachedBounds = new RectangleF2(points[0].getX(), points[0].getY(), points[5].getX() - points[0].getX(), points[15].getY() - points[0].getY());
        }
        return path;
    }
    
    @Override
    RectangleF2 resolveBounds(final RectangleF2 drawingBounds) {
        // Ignores drawingBounds and returns whichever rectangle the constructor or createGeometry
        // stored last.
        return this.cachedBounds;
    }
    
    static PointF2[] computeAnchorPoints(final RectangleF2 bounds, final Geometry geometry) {
        final float x1 = bounds.getX();
        final float y1 = bounds.getY();
        final float x2 = bounds.getX() + bounds.getWidth();
        final float y2 = bounds.getY() + bounds.getHeight();
        final float x3 = x1 + bounds.getWidth() / 2.0f;
        final float y3 = y1 + bounds.getHeight() / 2.0f;
        final float w = bounds.getWidth();
        final float h = bounds.getHeight();
        // Here adjust1 and adjust3 are plain fractions of the height, defaulting to 0.2352 and
        // 0.1176, and the angle is read in 60000ths of a degree with a default of 110 degrees.
        float adjust1 = h * 0.2352f;
        float adjust2 = 110.0f;
        float adjust3 = h * 0.1176f;
        if (geometry != null) {
            // When any values are present, three are read, at indices 0, 1 and 2.
            if (geometry.getShapeAdjustValues().getCount() > 0) {
                adjust1 = h * (float)geometry.getShapeAdjustValues().get(0).getValue();
                adjust2 = (float)geometry.getShapeAdjustValues().get(1).getRawValue() / 60000.0f;
                adjust3 = h * (float)geometry.getShapeAdjustValues().get(2).getValue();
            }
        }
        // Unlike createGeometry, the angle is not folded below 90 degrees. At the default 110
        // degrees tan is about -2.75, which puts x3p left of the centre and x6p right of it.
        final float angle = (float)AngleUtil.toRadians(adjust2);
        final float rx = w * 0.135f;
        // y1p is the middle of the upper band and y2p the middle of the lower band, using the same
        // centred stack as createGeometry; with h 100 and the defaults, y1p is y1 + 32.36.
        float y1p = y1 + (h - 2.0f * adjust1 - adjust3) / 2.0f + adjust1 / 2.0f;
        float y2p = y2 - (h - 2.0f * adjust1 - adjust3) / 2.0f - adjust1 / 2.0f;
        float x3p = x3 + h / (float)Math.tan(angle) / 2.0f;
        // tan enters squared, so y3p sits h / (2 tan²) above the bottom whatever the sign of tan,
        // about 6.6 for h 100 at 110 degrees.
        float y3p = y2 - h / (float)Math.tan(angle) / 2.0f / (float)Math.tan(angle);
        float x4p = x2 - rx;
        float y4p = y1p;
        float x5p = x1 + rx;
        float y5p = y2p;
        float x6p = x3 - h / (float)Math.tan(angle) / 2.0f;
        float y6p = y1 + h / (float)Math.tan(angle) / 2.0f / (float)Math.tan(angle);
        // Order of the points: the right edge at the upper and lower band middles, the lower slant
        // point, the left edge at the lower and upper band middles, then the upper slant point.
        return new PointF2[] { new PointF2(x4p, y4p), new PointF2(x4p, y5p), new PointF2(x3p, y3p), new PointF2(x5p, y5p), new PointF2(x5p, y4p), new PointF2(x6p, y6p) };
    }
}
