package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.render.engine.shapes.common.util.PathBoundsCalculator;
import com.belvovio.signature.internal.render.engine.shapes.system.core.ValueConverter;
import com.belvovio.signature.internal.render.engine.shapes.system.core.collections.ListHelper;
import com.belvovio.signature.internal.render.engine.shapes.system.core.drawing.PointF;
import com.belvovio.signature.internal.render.engine.shapes.system.core.drawing.RectangleF;
import com.belvovio.signature.internal.render.engine.shapes.system.core.drawing.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.render.engine.shapes.system.core.drawing.drawing2d.Matrix;

// Bounds of callout shapes whose lines may reach outside the shape box.
// Adjustment values are given in 1/100000 of the shape's width or height.
final class ArrowGeometryHelper {
    static String endLineKey = "ENDLINE";

    /**
     * Returns a one-element list holding the box of a one-segment callout after flipping and
     * rotation. The box covers both the shape box and the callout line. Worked in shape-local
     * space, with (0,0) as the top-left corner.
     */
    static ArrayList getCallout1PathBounds(ShapeElement shape) {
        float lineStartY;
        float lineStartX;
        float lineEndY;
        float lineEndX;
        // Needs at least four adjustment values, read as Y,X pairs. Y is scaled by height and X by
        // width, so 18750 on a height of 80 gives 15.
        if (shape.getAdjustments() != null) {
            lineStartY = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            lineStartX = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            lineEndY = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
            lineEndX = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
        } else {
            // Example with width 120 and height 80: the line runs from (-10, 15) to (-46, 90).
            lineStartY = 0.1875F * shape.getHeight();
            lineStartX = -0.08333F * shape.getWidth();
            lineEndY = 1.125F * shape.getHeight();
            lineEndX = -0.38333F * shape.getWidth();
        }
        PointF origin = new PointF(0.0F, 0.0F);
        PointF center = new PointF(shape.getWidth() / 2.0F, shape.getHeight() / 2.0F);
        PointF[] points = new PointF[4];
        // Both box corners are included, so the result is never smaller than the shape box, even
        // when the line stays inside it.
        points[0] = origin;
        points[1] = new PointF(origin.getX() + shape.getWidth(), origin.getY() + shape.getHeight());
        points[2] = new PointF(lineStartX, lineStartY);
        points[3] = new PointF(lineEndX, lineEndY);
        // A -1 scale with a 2*center offset maps x to 2cx - x, which mirrors about the center and
        // keeps the box in place.
        Matrix matrix = new Matrix(shape.isFlippedHorizontally() ? -1.0F : 1.0F, 0.0F, 0.0F,
                shape.isFlippedVertically() ? -1.0F : 1.0F,
                shape.isFlippedHorizontally() ? center.getX() * 2.0F : 0.0F,
                shape.isFlippedVertically() ? center.getY() * 2.0F : 0.0F);
        // A single mirror reverses the turning direction, so the angle is negated when exactly one
        // axis is flipped. With both flipped, the two reversals cancel.
        matrix.rotateAt(shape.isFlippedHorizontally() ^ shape.isFlippedVertically()
                ? (float) -shape.getRotation() : shape.getRotation(), center);
        matrix.transformPoints(points);
        GraphicsPath path = new GraphicsPath();
        path.addLines(points);
        // The points are already transformed, so the bounds are taken with an identity matrix.
        RectangleF bounds = path.getBounds(new Matrix());
        // Moves the local box to the shape's position. With origin at (0,0) this simply adds the
        // shape's X and Y.
        bounds.setX(bounds.getX() + shape.getX() - origin.getX());
        bounds.setY(bounds.getY() + shape.getY() - origin.getY());
        ArrayList list = new ArrayList<>();
        ListHelper.add(list, bounds);
        return list;
    }

    /**
     * Returns a one-element list holding the box of a two-segment callout after flipping and
     * rotation. Unlike the one-segment version, this works in absolute coordinates.
     */
    static ArrayList getCallout2PathBounds(ShapeElement shape) {
        float x3;
        float y3;
        float x1;
        float y1;
        float x2;
        float y2;
        // Needs at least six values. Indices 4 and 5 hold the line's end point, and 0 to 3 hold
        // the two points nearer the box.
        if (shape.getAdjustments() != null) {
            x3 = ValueConverter.toFloat(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
            y3 = ValueConverter.toFloat(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
            x1 = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            y1 = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            x2 = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            y2 = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
        } else {
            x3 = -0.46667F * shape.getWidth();
            y3 = 1.125F * shape.getHeight();
            x1 = -0.08333F * shape.getWidth();
            y1 = 0.1875F * shape.getHeight();
            x2 = -0.16667F * shape.getWidth();
            y2 = 0.1875F * shape.getHeight();
        }
        // The center is absolute here because the points below already include the shape's X and
        // Y.
        float centerX = shape.getX() + shape.getWidth() / 2.0F;
        float centerY = shape.getY() + shape.getHeight() / 2.0F;
        boolean flipH = shape.isFlippedHorizontally();
        boolean flipV = shape.isFlippedVertically();
        Matrix matrix = new Matrix(flipH ? -1.0F : 1.0F, 0.0F, 0.0F, flipV ? -1.0F : 1.0F,
                flipH ? centerX * 2.0F : 0.0F, flipV ? centerY * 2.0F : 0.0F);
        matrix.rotateAt(flipH ^ flipV ? (float) -shape.getRotation() : shape.getRotation(),
                new PointF(CoordinateHelper.normalize(centerX), CoordinateHelper.normalize(centerY)));
        PointF[] points = new PointF[5];
        points[0] = new PointF(shape.getX() + x3, shape.getY() + y3);
        points[1] = new PointF(shape.getX() + x1, shape.getY() + y1);
        points[2] = new PointF(shape.getX() + x2, shape.getY() + y2);
        points[3] = new PointF(shape.getX(), shape.getY());
        points[4] = new PointF(shape.getX() + shape.getWidth(), shape.getY() + shape.getHeight());
        matrix.transformPoints(points);
        GraphicsPath path = new GraphicsPath();
        // Only the extreme points matter for the box, so adding them as a polygon rather than as
        // lines gives the same bounds.
        path.addPolygon(points);
        RectangleF bounds = PathBoundsCalculator.getBounds(path);
        // Adds half the outline width on each side, so a stroke drawn over the edge is inside the
        // box.
        bounds.inflate(shape.getOutline().getWidth() / 2.0F, shape.getOutline().getWidth() / 2.0F);
        ArrayList list = new ArrayList<>();
        ListHelper.add(list, bounds);
        return list;
    }

    /**
     * Axis-aligned box of a three-segment callout. Rotation and flipping are not applied. Needs at
     * least eight adjustment values.
     */
    static RectangleF getCallout3Bounds(ShapeElement shape) {
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        float x4;
        float y4;
        if (shape.getAdjustments() != null) {
            x1 = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            y1 = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            x2 = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            y2 = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
            x3 = ValueConverter.toFloat(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
            y3 = ValueConverter.toFloat(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
            x4 = ValueConverter.toFloat(shape.getAdjustments().values.get(7)) / 100000.0F * shape.getWidth();
            y4 = ValueConverter.toFloat(shape.getAdjustments().values.get(6)) / 100000.0F * shape.getHeight();
        } else {
            x1 = -0.08333F * shape.getWidth();
            y1 = 0.1875F * shape.getHeight();
            x2 = -0.16667F * shape.getWidth();
            y2 = 0.1875F * shape.getHeight();
            x3 = -0.16667F * shape.getWidth();
            y3 = 1.0F * shape.getHeight();
            x4 = -0.08333F * shape.getWidth();
            y4 = 1.12963F * shape.getHeight();
        }
        float extraWidth = 0.0F;
        // Takes the smaller of x1 and x2, then the smaller of that and x3. The next line folds in
        // x4.
        float minOfFirstX = x3 > (x1 > x2 ? x2 : x1) ? x1 > x2 ? x2 : x1 : x3;
        float minX = x4 > minOfFirstX ? minOfFirstX : x4;
        float maxOfFirstX = x3 < (x1 < x2 ? x2 : x1) ? x1 < x2 ? x2 : x1 : x3;
        float maxX = x4 < maxOfFirstX ? maxOfFirstX : x4;
        // Overhang past either edge is added to the size. With width 120 and default points at x =
        // -10, -20, -20, -10, the extra width is 20.
        if (minX < 0.0F) {
            extraWidth += -minX;
        }
        if (maxX > shape.getWidth()) {
            extraWidth += maxX - shape.getWidth();
        }
        float extraHeight = 0.0F;
        float minOfFirstY = y3 > (y1 > y2 ? y2 : y1) ? y1 > y2 ? y2 : y1 : y3;
        float minY = y4 > minOfFirstY ? minOfFirstY : y4;
        float maxOfFirstY = y3 < (y1 < y2 ? y2 : y1) ? y1 < y2 ? y2 : y1 : y3;
        float maxY = y4 < maxOfFirstY ? maxOfFirstY : y4;
        if (minY < 0.0F) {
            extraHeight += -minY;
        }
        if (maxY > shape.getHeight()) {
            extraHeight += maxY - shape.getHeight();
        }
        // The box keeps the shape's top-left corner. Left or top overhang only grows the size and
        // does not move the origin. With width 120 and height 54, the defaults give 140 by 61
        // before inflating.
        RectangleF bounds = new RectangleF(shape.getX(), shape.getY(),
                shape.getWidth() + extraWidth, shape.getHeight() + extraHeight);
        bounds.inflate(shape.getOutline().getWidth() / 2.0F, shape.getOutline().getWidth() / 2.0F);
        return bounds;
    }

    /**
     * Same measure as getCallout3Bounds, but the rectangle's origin follows the callout points
     * when they lie left of or above the shape.
     */
    static RectangleF getCallout3OffsetBounds(ShapeElement shape) {
        RectangleF bounds = new RectangleF(shape.getX(), shape.getY(), 0.0F, 0.0F);
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        float x4;
        float y4;
        if (shape.getAdjustments() != null) {
            x1 = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            y1 = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            x2 = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            y2 = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
            x3 = ValueConverter.toFloat(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
            y3 = ValueConverter.toFloat(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
            x4 = ValueConverter.toFloat(shape.getAdjustments().values.get(7)) / 100000.0F * shape.getWidth();
            y4 = ValueConverter.toFloat(shape.getAdjustments().values.get(6)) / 100000.0F * shape.getHeight();
        } else {
            x1 = -0.08333F * shape.getWidth();
            y1 = 0.1875F * shape.getHeight();
            x2 = -0.16667F * shape.getWidth();
            y2 = 0.1875F * shape.getHeight();
            x3 = -0.16667F * shape.getWidth();
            y3 = 1.0F * shape.getHeight();
            x4 = -0.08333F * shape.getWidth();
            y4 = 1.12963F * shape.getHeight();
        }
        float extraWidth = 0.0F;
        float minOfFirstX = x3 > (x1 > x2 ? x2 : x1) ? x1 > x2 ? x2 : x1 : x3;
        float minX = x4 > minOfFirstX ? minOfFirstX : x4;
        float maxOfFirstX = x3 < (x1 < x2 ? x2 : x1) ? x1 < x2 ? x2 : x1 : x3;
        float maxX = x4 < maxOfFirstX ? maxOfFirstX : x4;
        if (minX < 0.0F) {
            extraWidth += -minX;
            // Starts the box at the leftmost point's absolute X. Together with the widened size,
            // this covers the overhang on that side.
            bounds.setX(minX + shape.getX());
        }
        if (maxX > shape.getWidth()) {
            extraWidth += maxX - shape.getWidth();
        }
        bounds.setWidth(shape.getWidth() + extraWidth);
        float extraHeight = 0.0F;
        float minOfFirstY = y3 > (y1 > y2 ? y2 : y1) ? y1 > y2 ? y2 : y1 : y3;
        float minY = y4 > minOfFirstY ? minOfFirstY : y4;
        float maxOfFirstY = y3 < (y1 < y2 ? y2 : y1) ? y1 < y2 ? y2 : y1 : y3;
        float maxY = y4 < maxOfFirstY ? maxOfFirstY : y4;
        if (minY < 0.0F) {
            extraHeight += -minY;
            bounds.setY(minY + shape.getY());
        }
        if (maxY > shape.getHeight()) {
            extraHeight += maxY - shape.getHeight();
        }
        bounds.setHeight(shape.getHeight() + extraHeight);
        bounds.inflate(shape.getOutline().getWidth() / 2.0F, shape.getOutline().getWidth() / 2.0F);
        return bounds;
    }

    /**
     * Unrotated counterpart of getCallout1PathBounds, with the outline added. With width 120 and
     * height 80, the defaults give points (-10, 15) and (-46, 90), so the size grows by 46 and 10
     * to 166 by 90.
     */
    static RectangleF getCallout1Bounds(ShapeElement shape) {
        float x1;
        float x2;
        float y1;
        float y2;
        if (shape.getAdjustments() != null) {
            x1 = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            x2 = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            y1 = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            y2 = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
        } else {
            x1 = -0.08333F * shape.getWidth();
            x2 = -0.38333F * shape.getWidth();
            y1 = 0.1875F * shape.getHeight();
            y2 = 1.125F * shape.getHeight();
        }
        float extraWidth = 0.0F;
        float minX = x1 > x2 ? x2 : x1;
        float maxX = x1 < x2 ? x2 : x1;
        if (minX < 0.0F) {
            extraWidth += -minX;
        }
        if (maxX > shape.getWidth()) {
            extraWidth += maxX - shape.getWidth();
        }
        float extraHeight = 0.0F;
        float minY = y1 > y2 ? y2 : y1;
        float maxY = y1 < y2 ? y2 : y1;
        if (minY < 0.0F) {
            extraHeight += -minY;
        }
        if (maxY > shape.getHeight()) {
            extraHeight += maxY - shape.getHeight();
        }
        RectangleF bounds = new RectangleF(shape.getX(), shape.getY(),
                shape.getWidth() + extraWidth, shape.getHeight() + extraHeight);
        bounds.inflate(shape.getOutline().getWidth() / 2.0F, shape.getOutline().getWidth() / 2.0F);
        return bounds;
    }

    /**
     * Unrotated box of a two-segment callout. With width 120 and height 80, the defaults give x =
     * -56, -10, -20 and y = 90, 15, 15, so the size grows to 176 by 90.
     */
    static RectangleF getCallout2Bounds(ShapeElement shape) {
        float x3;
        float y3;
        float x1;
        float y1;
        float x2;
        float y2;
        if (shape.getAdjustments() != null) {
            x3 = ValueConverter.toFloat(shape.getAdjustments().values.get(5)) / 100000.0F * shape.getWidth();
            y3 = ValueConverter.toFloat(shape.getAdjustments().values.get(4)) / 100000.0F * shape.getHeight();
            x1 = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000.0F * shape.getWidth();
            y1 = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0F * shape.getHeight();
            x2 = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000.0F * shape.getWidth();
            y2 = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000.0F * shape.getHeight();
        } else {
            x3 = -0.46667F * shape.getWidth();
            y3 = 1.125F * shape.getHeight();
            x1 = -0.08333F * shape.getWidth();
            y1 = 0.1875F * shape.getHeight();
            x2 = -0.16667F * shape.getWidth();
            y2 = 0.1875F * shape.getHeight();
        }
        float extraWidth = 0.0F;
        // The smallest of x1, x3 and x2. The line below takes the largest in the same way.
        float minX = x2 > (x3 > x1 ? x1 : x3) ? x3 > x1 ? x1 : x3 : x2;
        float maxX = x2 < (x3 < x1 ? x1 : x3) ? x3 < x1 ? x1 : x3 : x2;
        if (minX < 0.0F) {
            extraWidth += -minX;
        }
        if (maxX > shape.getWidth()) {
            extraWidth += maxX - shape.getWidth();
        }
        float extraHeight = 0.0F;
        float minY = y2 > (y3 > y1 ? y1 : y3) ? y3 > y1 ? y1 : y3 : y2;
        float maxY = y2 < (y3 < y1 ? y1 : y3) ? y3 < y1 ? y1 : y3 : y2;
        if (minY < 0.0F) {
            extraHeight += -minY;
        }
        if (maxY > shape.getHeight()) {
            extraHeight += maxY - shape.getHeight();
        }
        RectangleF bounds = new RectangleF(shape.getX(), shape.getY(),
                shape.getWidth() + extraWidth, shape.getHeight() + extraHeight);
        bounds.inflate(shape.getOutline().getWidth() / 2.0F, shape.getOutline().getWidth() / 2.0F);
        return bounds;
    }
}
