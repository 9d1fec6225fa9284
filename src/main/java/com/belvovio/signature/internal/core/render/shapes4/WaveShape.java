/*
 * Builds a closed wave outline for a shape and records the inner rectangle used for its text.
 * createGeometry passes the shape's own position and size to createWavePath. That method derives a
 * wave amplitude and a horizontal skew from the shape's adjust values, traces a wavy top edge and
 * a wavy bottom edge, and stores the text rectangle in textBounds as a side effect. resolveBounds
 * returns that stored rectangle, so it reflects the wave only after a geometry has been built.
 * diamondPoints is a separate static helper that returns four shifted vertex points.
 */
package com.belvovio.signature.internal.core.render.shapes4;

import com.belvovio.signature.internal.core.render.shapes4.graphics.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.core.render.shapes4.graphics.drawing.model.paths.GraphicsPath2;

class WaveShape extends ShapeTextRenderer3 {
    /**
     * Text rectangle handed out by resolveBounds; replaced by the constructor and again by every
     * createWavePath call.
     */
    private RectangleF2 textBounds = new RectangleF2();

    WaveShape(RenderContext3 context, float brightness, float contrast, ShapeProperties4 shapeProperties) throws Exception {
        super(context, brightness, contrast, shapeProperties);

        textBounds = new RectangleF2(brightness, contrast, shapeProperties.getSize().getWidth(),
            shapeProperties.getSize().getHeight());
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 shapeBounds) {
        // The shapeBounds argument is not used; the wave is always sized from the shape's own x,
        // y, width and height.
        return createWavePath(shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight());
    }

    /**
     * Each edge is two Béziers whose control points sit at -2 and +4 times the amplitude around
     * the edge line, so each half-span makes one crest and one trough. The top is traced one way
     * and the bottom back the other way, so closeFigure joins them into a single outline.
     */
    public GraphicsPath2 createWavePath(float x, float y, float width, float height) {
        GraphicsPath2 wavePath = new GraphicsPath2();

        float heightDiff = 0;
        float widthDiff = 0;

        // Adjust values are scaled by 100000 relative to the shape size
        if (shape.getGeometry() != null) {
            if (shape.getGeometry().adjustValues.size() > 0) {
                heightDiff = height * AngleConverter.toFloat(shape.getGeometry().adjustValues.get(0)) / 100000;
                widthDiff = width * AngleConverter.toFloat(shape.getGeometry().adjustValues.get(1)) / 100000;
            } else {
                // Default when no adjust values exist: the amplitude is 6520/100000 of the height,
                // for example 6.52 for a height of 100, and there is no skew.
                heightDiff =  height * 6520 / 100000;
                widthDiff =  width * 0 / 100000;
            }
        } else {
            heightDiff =  height * 6520 / 100000;
            widthDiff =  width * 0 / 100000;
        }

        // Each wave spans the width minus twice the skew, so one edge is flush left and the other
        // flush right. Example: width 200 and a second adjust value of 10000 give widthDiff 20 and
        // width_ 160.
        var width_ = width - 2 * Math.abs(widthDiff);

        // Equal flip flags keep the normal orientation; differing flags mirror the wave
        // horizontally by reversing each edge's direction and control-point order.
        if (shape.getFlipHorizontal() == shape.getFlipVertical()) {
            // A non-negative skew puts the top wave at the left (x to x+width_) and the bottom
            // wave at the right (x+width back to x+2|widthDiff|); a negative skew swaps the two
            // sides.
            if (widthDiff >= 0) {
                wavePath.addBezier(x, y + heightDiff, x + width_ / 4, y - 2 * heightDiff, x + 1 * width_ / 4, y + 4 * heightDiff, x + width_ / 2, y + heightDiff);
                wavePath.addBezier(x + 1 * width_ / 2, y + heightDiff, x + 1 * width_ / 2 + width_ / 4, y - 2 * heightDiff, x + 1 * width_ / 2 + 1 * width_ / 4, y + 4 * heightDiff, x + width_, y + heightDiff);

                wavePath.addBezier(x + width, y + height - heightDiff, x + 2 * Math.abs(widthDiff) + 3 * width_ / 4, y + height + 2 * heightDiff, x + 2 * Math.abs(widthDiff) + 3 * width_ / 4, y + height - 4 * heightDiff, x + 2 * Math.abs(widthDiff) + width_ / 2, y + height - heightDiff);
                wavePath.addBezier(x + 2 * Math.abs(widthDiff) + width_ / 2, y + height - heightDiff, x + 2 * Math.abs(widthDiff) + 1 * width_ / 4, y + height + 2 * heightDiff, x + 2 * Math.abs(widthDiff) + 1 * width_ / 4, y + height - 4 * heightDiff, x + 2 * Math.abs(widthDiff), y + height - heightDiff);

                wavePath.closeFigure();

                // Text is inset by twice the amplitude at top and bottom so it stays clear of the
                // crests; with height 100 and the default amplitude it starts 13.04 down and is
                // 73.92 tall. In every branch it spans only width_ and lines up with the top wave.
                textBounds = new RectangleF2(x, y + heightDiff * 2, width_, height - heightDiff * 4);
            } else {
                wavePath.addBezier(x + 2 * Math.abs(widthDiff), y + heightDiff, x + 2 * Math.abs(widthDiff) + width_ / 4, y - 2 * heightDiff, x + 2 * Math.abs(widthDiff) + 1 * width_ / 4, y + 4 * heightDiff, x + 2 * Math.abs(widthDiff) + width_ / 2, y + heightDiff);
                wavePath.addBezier(x + 2 * Math.abs(widthDiff) + 1 * width_ / 2, y + heightDiff, x + 2 * Math.abs(widthDiff) + 1 * width_ / 2 + width_ / 4, y - 2 * heightDiff, x + 2 * Math.abs(widthDiff) + 1 * width_ / 2 + 1 * width_ / 4, y + 4 * heightDiff, x + width, y + heightDiff);

                wavePath.addBezier(x + width_, y + height - heightDiff, x + 3 * width_ / 4, y + height + 2 * heightDiff, x + 3 * width_ / 4, y + height - 4 * heightDiff, x + width_ / 2, y + height - heightDiff);
                wavePath.addBezier(x + width_ / 2, y + height - heightDiff, x + 1 * width_ / 4, y + height + 2 * heightDiff, x + 1 * width_ / 4, y + height - 4 * heightDiff, x, y + height - heightDiff);

                wavePath.closeFigure();

                textBounds = new RectangleF2(x + 2 * Math.abs(widthDiff), y + heightDiff * 2, width_, height - heightDiff * 4);
            }
        } else {
            if (widthDiff >= 0) {
                // Mirrored case: the top edge runs right to left, its first Bézier starting at the
                // right end with control points at three quarters, then one quarter, of the span.
                wavePath.addBezier(x + width, y + heightDiff, x + 2 * Math.abs(widthDiff) + 3 * width_ / 4, y - 2 * heightDiff, x + 2 * Math.abs(widthDiff) + 3 * width_ / 4, y + 4 * heightDiff, x + 2 * Math.abs(widthDiff) + width_ / 2, y + heightDiff);
                wavePath.addBezier(x + 2 * Math.abs(widthDiff) + 1 * width_ / 2, y + heightDiff, x + 2 * Math.abs(widthDiff) + width_ / 4, y - 2 * heightDiff, x + 2 * Math.abs(widthDiff) + width_ / 4, y + 4 * heightDiff, x + 2 * Math.abs(widthDiff), y + heightDiff);

                wavePath.addBezier(x, y + height - heightDiff, x + width_ / 4, y + height + 2 * heightDiff, x + width_ / 4, y + height - 4 * heightDiff, x + width_ / 2, y + height - heightDiff);
                wavePath.addBezier(x + width_ / 2, y + height - heightDiff, x + 3 * width_ / 4, y + height + 2 * heightDiff, x + 3 * width_ / 4, y + height - 4 * heightDiff, x + width_, y + height - heightDiff);

                wavePath.closeFigure();

                textBounds = new RectangleF2(x + 2 * Math.abs(widthDiff), y + heightDiff * 2, width_, height - heightDiff * 4);
            } else {
                wavePath.addBezier(x + width_, y + heightDiff, x + 3 * width_ / 4, y - 2 * heightDiff, x + 3 * width_ / 4, y + 4 * heightDiff, x + width_ / 2, y + heightDiff);
                wavePath.addBezier(x + width_ / 2, y + heightDiff, x + width_ / 4, y - 2 * heightDiff, x + width_ / 4, y + 4 * heightDiff, x, y + heightDiff);

                wavePath.addBezier(x + 2 * Math.abs(widthDiff), y + height - heightDiff, x + 2 * Math.abs(widthDiff) + width_ / 4, y + height + 2 * heightDiff, x + 2 * Math.abs(widthDiff) + width_ / 4, y + height - 4 * heightDiff, x + 2 * Math.abs(widthDiff) + width_ / 2, y + height - heightDiff);
                wavePath.addBezier(x + 2 * Math.abs(widthDiff) + width_ / 2, y + height - heightDiff, x + 2 * Math.abs(widthDiff) + 3 * width_ / 4, y + height + 2 * heightDiff, x + 2 * Math.abs(widthDiff) + 3 * width_ / 4, y + height - 4 * heightDiff, x + width, y + height - heightDiff);

                wavePath.closeFigure();

                textBounds = new RectangleF2(x, y + heightDiff * 2, width_, height - heightDiff * 4);
            }
        }

        return wavePath;
    }

    @Override
    RectangleF2 resolveBounds(RectangleF2 bounds) {
        // Returns what the last createWavePath call stored and ignores the passed bounds; before
        // any geometry is built it is the rectangle set in the constructor.
        return textBounds;
    }

    /**
     * Returns the points in the order top, left, bottom, right. Top and bottom move toward the
     * centre vertically by shapeXadj, and all four slide horizontally by shapeYadj, top and left
     * one way, bottom and right the other.
     */
    static PointF2[] diamondPoints(RectangleF2 bounds, Geometry geometry) {
        float shapeWidth = bounds.getWidth();
        float shapeHeight = bounds.getHeight();
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + shapeWidth;
        float bottom = bounds.getY() + shapeHeight;
        // These hold the centre coordinates of the bounds, not half sizes.
        float halfShapeWidth = left + shapeWidth / 2;
        float halfShapeHeight = top + shapeHeight / 2;

        // The default vertical inset equals the 6520/100000 wave amplitude default; the horizontal
        // shift defaults to zero.
        float shapeXadj = 0.0652f * shapeHeight;
        float shapeYadj = 0f;

        if ((geometry != null) && (geometry.getShapeAdjustValues().getCount() > 0)) {
            // Here the adjust values multiply the size directly, without the division by 100000
            // applied in createWavePath.
            shapeXadj = shapeHeight * (float) geometry.getShapeAdjustValues().get(0).getValue();
            shapeYadj = shapeWidth * (float) geometry.getShapeAdjustValues().get(1).getValue();
        }


        // Example: bounds (0, 0, 200, 100) with no geometry give (100, 6.52), (0, 50), (100,
        // 93.48) and (200, 50).
        return new PointF2[] {
                new PointF2(halfShapeWidth + shapeYadj, top + shapeXadj),
                new PointF2(left + shapeYadj, halfShapeHeight),
                new PointF2(halfShapeWidth - shapeYadj, bottom - shapeXadj),
                new PointF2(right - shapeYadj, halfShapeHeight)
        };
    }
}
