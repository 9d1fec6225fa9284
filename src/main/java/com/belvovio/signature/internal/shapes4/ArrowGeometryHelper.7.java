/*
 * Computes the outer rectangles of a shape whose adjustment points can lie outside its own box,
 * and offers small geometry helpers for the same package. The first three bounds methods scale
 * adjustment values, which are read in pairs with the even index as Y and the odd index as X, into
 * points relative to the shape's top-left corner. They take the minimum and maximum of those
 * points per axis and widen the shape's width and height by any overshoot. The label method does
 * the same with a single point, and the Measure methods instead build paths through other builders
 * and return the bounds of the first path.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.drawing.model.shapes.graphics.common.primitives.Font;
import com.belvovio.signature.internal.drawing.model.shapes.graphics.common.primitives.RectangleF;
import com.belvovio.signature.internal.drawing.model.shapes.graphics.common.primitives.PointF;
import com.belvovio.signature.internal.drawing.model.shapes.graphics.common.primitives.paths.GraphicsPath;
import com.belvovio.signature.internal.drawing.model.shapes.graphics.common.ValueConverter;

final class ArrowGeometryHelper
{
    /**
     * Bounds of the shape, extended to enclose its three adjustment points.
     */
    static RectangleF GetRotatedBounds(DrawingShape shape)
    {
        PointF startPoint = new PointF();
        PointF endPoint = new PointF();
        PointF middlePoint = new PointF();

        RectangleF bounds = new RectangleF(shape.getLeft(), shape.getTop(), 0f, 0f);

        if (shape.getAdjustmentValues() != null)
        {
            // Each adjustment value is divided by 100000 to give a fraction, then multiplied by
            // the width or height, so 50000 lands at the middle of that axis.
            startPoint.setX((ValueConverter.toNumber(shape.getAdjustmentValues().items.get(5)) / 100000.0F) * shape.getWidth());
            startPoint.setY((ValueConverter.toNumber(shape.getAdjustmentValues().items.get(4)) / 100000.0F) * shape.getHeight());
            endPoint.setX((ValueConverter.toNumber(shape.getAdjustmentValues().items.get(1)) / 100000.0F) * shape.getWidth());
            endPoint.setY((ValueConverter.toNumber(shape.getAdjustmentValues().items.get(0)) / 100000.0F) * shape.getHeight());
            middlePoint.setX((ValueConverter.toNumber(shape.getAdjustmentValues().items.get(3)) / 100000.0F) * shape.getWidth());
            middlePoint.setY((ValueConverter.toNumber(shape.getAdjustmentValues().items.get(2)) / 100000.0F) * shape.getHeight());
        }
        else
        {
            startPoint.setX(-0.46667f * shape.getWidth());
            startPoint.setY(1.125f * shape.getHeight());
            endPoint.setX(-0.08333f * shape.getWidth());
            endPoint.setY(0.1875f * shape.getHeight());
            middlePoint.setX(-0.16667f * shape.getWidth());
            middlePoint.setY(0.1875f * shape.getHeight());
        }

        // Both conditionals take the smaller and the larger of start and end, then compare the
        // result with middle, giving the minimum and maximum X of the three points. Despite its
        // name, maxHeight holds the maximum X here.
        float minX = (middlePoint.getX() > (startPoint.getX() > endPoint.getX() ? endPoint.getX() : startPoint.getX()) ? (startPoint.getX() > endPoint.getX() ? endPoint.getX() : startPoint.getX()) : middlePoint.getX());
        float maxHeight = (middlePoint.getX() < (startPoint.getX() < endPoint.getX() ? endPoint.getX() : startPoint.getX()) ? (startPoint.getX() < endPoint.getX() ? endPoint.getX() : startPoint.getX()) : middlePoint.getX());
        float offset = 0f;

        // A negative minimum means a point sits left of the shape, so the origin moves left and
        // that overshoot is added to the width.
        if (minX < 0)
        {
            offset += -minX;
            bounds.setX(shape.getLeft() + minX);
        }

        if (maxHeight > shape.getWidth())
        {
            offset += maxHeight - shape.getWidth();
        }
        // Width is set after both overshoots are summed, so a shape with points beyond both sides
        // grows by both amounts.
        bounds.setWidth(shape.getWidth() + offset);

        float minHeight = (middlePoint.getY() > (startPoint.getY() > endPoint.getY() ? endPoint.getY() : startPoint.getY()) ? (startPoint.getY() > endPoint.getY() ? endPoint.getY() : startPoint.getY()) : middlePoint.getY());
        maxHeight = (middlePoint.getY() < (startPoint.getY() < endPoint.getY() ? endPoint.getY() : startPoint.getY()) ? (startPoint.getY() < endPoint.getY() ? endPoint.getY() : startPoint.getY()) : middlePoint.getY());
        // The offset is reset so that horizontal growth does not leak into the height computation.
        offset = 0f;

        if (minHeight < 0)
        {
            offset += -minHeight;
            bounds.setY(shape.getTop() + minHeight);
        }

        if (maxHeight > shape.getHeight())
        {
            offset += maxHeight - shape.getHeight();
        }
        bounds.setHeight(shape.getHeight() + offset);

        bounds.inflate(shape.getFill().getOpacity() / 2.0F, shape.getFill().getOpacity() / 2.0F);
        
        return bounds;
    }

    /**
     * Returns bounds of the shape at its own position, grown by the extent of
     * its adjustment points.
     */
    static RectangleF GetOffsetBounds(DrawingShape shape)
    {
        float startX;
        float startY;
        float endX;
        float endY;
        float middleX;
        float middleY;
        float controlX;
        float controlY;

        if (shape.getAdjustmentValues() != null)
        {
            startX = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(1)) / 100000.0F) * shape.getWidth();
            startY = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(0)) / 100000.0F) * shape.getHeight();
            endX = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(3)) / 100000.0F) * shape.getWidth();
            endY = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(2)) / 100000.0F) * shape.getHeight();
            middleX = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(5)) / 100000.0F) * shape.getWidth();
            middleY = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(4)) / 100000.0F) * shape.getHeight();
            controlX = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(7)) / 100000.0F) * shape.getWidth();
            controlY = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(6)) / 100000.0F) * shape.getHeight();
        }
        else
        {
            startX = -0.08333f * shape.getWidth();
            startY = 0.1875f * shape.getHeight();
            endX = -0.08333f * shape.getWidth();
            endY = 0.1875f * shape.getHeight();
            middleX = -0.16667f * shape.getWidth();
            middleY = 1.00f * shape.getHeight();
            controlX = -0.08918f * shape.getWidth();
            controlY = 1.12963f * shape.getHeight();
        }

        float offset = 0f;
        float minX = (middleX > (startX > endX ? endX : startX) ? (startX > endX ? endX : startX) : middleX);
        // A fourth control point folds into the three-point minimum and maximum with one more
        // comparison per bound.
        minX = (controlX > minX ? minX : controlX);
        float maxX = (middleX < (startX < endX ? endX : startX) ? (startX < endX ? endX : startX) : middleX);
        maxX = (controlX < maxX ? maxX : controlX);

        if (minX < 0)
        {
            offset += -minX;
        }

        if (maxX > shape.getWidth())
        {
            offset += maxX - shape.getWidth();
        }

        float offsetY = 0f;
        float minY = (middleY > (startY > endY ? endY : startY) ? (startY > endY ? endY : startY) : middleY);
        minY = (controlY > minY ? minY : controlY);
        float maxY = (middleY < (startY < endY ? endY : startY) ? (startY < endY ? endY : startY) : middleY);
        maxY = (controlY < maxY ? maxY : controlY);

        if (minY < 0)
        {
            offsetY += -minY;
        }

        if (maxY > shape.getHeight())
        {
            offsetY += maxY - shape.getHeight();
        }

        // The rectangle is built once at the end because the origin is always the shape's own left
        // and top.
        RectangleF bounds = new RectangleF(shape.getLeft(), shape.getTop(), shape.getWidth() + offset, shape.getHeight() + offsetY);
        bounds.inflate(shape.getFill().getOpacity() / 2.0F, shape.getFill().getOpacity() / 2.0F);
		
        return bounds;
    }

    /**
     * Returns bounds of shape without rotation, but taking the adjustment
     * points into account.
     */
    static RectangleF GetAdjustedBounds(DrawingShape shape)
    {
        float startX;
        float startY;
        float endX;
        float endY;
        float middleX;
        float middleY;
        float controlX;
        float controlY;

        RectangleF bounds = new RectangleF(shape.getLeft(), shape.getTop(), 0f, 0f);

        if (shape.getAdjustmentValues() != null)
        {
            startX = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(1)) / 100000.0F) * shape.getWidth();
            startY = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(0)) / 100000.0F) * shape.getHeight();
            endX = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(3)) / 100000.0F) * shape.getWidth();
            endY = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(2)) / 100000.0F) * shape.getHeight();
            middleX = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(5)) / 100000.0F) * shape.getWidth();
            middleY = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(4)) / 100000.0F) * shape.getHeight();
            controlX = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(7)) / 100000.0F) * shape.getWidth();
            controlY = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(6)) / 100000.0F) * shape.getHeight();
        }
        else
        {
            startX = -0.08333f * shape.getWidth();
            startY = 0.1875f * shape.getHeight();
            endX = -0.08333f * shape.getWidth();
            endY = 0.1875f * shape.getHeight();
            middleX = -0.16667f * shape.getWidth();
            middleY = 1.00f * shape.getHeight();
            controlX = -0.08918f * shape.getWidth();
            controlY = 1.12963f * shape.getHeight();
        }

        float offset = 0f;
        float minX = (middleX > (startX > endX ? endX : startX) ? (startX > endX ? endX : startX) : middleX);
        minX = (controlX > minX ? minX : controlX);
        float maxX = (middleX < (startX < endX ? endX : startX) ? (startX < endX ? endX : startX) : middleX);
        maxX = (controlX < maxX ? maxX : controlX);

        if (minX < 0)
        {
            offset += -minX;
            bounds.setX(shape.getLeft() + minX);
        }

        if (maxX > shape.getWidth())
        {
            offset += maxX - shape.getWidth();
        }
        bounds.setWidth(shape.getWidth() + offset);

        // The offset is cleared before the vertical pass and reused for the height overshoot.
        offset = 0f;
        float minY = (middleY > (startY > endY ? endY : startY) ? (startY > endY ? endY : startY) : middleY);
        minY = (controlY > minY ? minY : controlY);
        float maxY = (middleY < (startY < endY ? endY : startY) ? (startY < endY ? endY : startY) : middleY);
        maxY = (controlY < maxY ? maxY : controlY);

        if (minY < 0)
        {
            offset += -minY;
            bounds.setY(shape.getTop() + minY);
        }

        if (maxY > shape.getHeight())
        {
            offset += maxY - shape.getHeight();
        }
        bounds.setHeight(shape.getHeight() + offset);

        bounds.inflate(shape.getFill().getOpacity() / 2.0F, shape.getFill().getOpacity() / 2.0F);
		
        return bounds;
    }

    /**
     * Returns maximum bounds of the label in the worst case scenario.
     */
    static RectangleF GetLabelBounds(DrawingShape shape)
    {
        final float x = 0f;
        final float y = 0f;

        float adjustWidth = 0f;
        float adjustHeight = 0f;
        float width = shape.getWidth();
        float height = shape.getHeight();
        float startX = x;
        float startY = y;

        float x1;
        float y1;

        if (shape.getAdjustmentValues() != null)
        {
            x1 = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(0)) / 100000.0F) * width;
            y1 = (ValueConverter.toNumber(shape.getAdjustmentValues().items.get(1)) / 100000.0F) * height;
        }
        else
        {
            x1 = -0.20833f * width;
            y1 = 0.625f * height;
        }

        if (Math.abs(x1) > width / 2.0f)
        {
            adjustWidth = Math.abs(x1) - width / 2.0f + width / 36.0f;
        }

        if (Math.abs(y1) > height / 2.0f)
        {
            adjustHeight = Math.abs(y1) - height / 2.0f + height / 36.0f;
        }

        // The origin shifts back only for a negative coordinate, because x and y are fixed at
        // zero. For a positive overshoot, the extra space goes to the right or bottom instead.
        startX = (x > x1 ? shape.getLeft() - adjustWidth : shape.getLeft());
        startY = (y > y1 ? shape.getTop() - adjustHeight : shape.getTop());

        RectangleF bounds = new RectangleF(startX, startY, width + adjustWidth, height + adjustHeight);
        bounds.inflate(shape.getFill().getOpacity() / 2.0F, shape.getFill().getOpacity() / 2.0F);
        
		return bounds;
    }

    /**
     * Returns the two end points of a segment of length w perpendicular to the
     * line through (x1, y1) and (x2, y2).
     * 
     * @return the two end points of the segment
     */
    private static PointF[] GetLineEndpoints(double x1, double y1, double h, double k, double w, double x2, double y2, double up)
    {
        double x = 0, y = 0, xOther = 0, yOther = 0, a, b;

        // horizontal
        if (Math.abs(y2 - y1) < 1)
        {
            return new PointF[] {new PointF((float)h, (float)(k - w / 2)), new PointF((float)h, (float)(k + w / 2))};
        }

        // vertical
        if (Math.abs(x2 - x1) < 1)
        {
            return new PointF[] {new PointF((float)(h - w / 2), (float)k), new PointF((float)(h + w / 2), (float)k)};
        }

        // The slope and intercept of the original line are taken first. The negative reciprocal
        // then gives the perpendicular slope, and the perpendicular is made to pass through (h,
        // k). For example, the line (0,0) to (10,10) with (h, k) = (5, 5) gives a = -1 and b = 10.
        a = (y2 - y1) / (x2 - x1);
        b = y1 - a * x1;

		// y = ax + b;
        a = -1 / a;
        b = k - a * h;

        // centred on (h, k)
        if (up == 0)
        {
            // Intersecting the perpendicular with a circle of radius w/2 around (h, k) yields both
            // ends at once. In the example above with w = 2, the ends are about (4.29, 5.71) and
            // (5.71, 4.29).
            double[] result = IntersectLineWithCircle(a, b, h, k, w / 2);

            x = result[0];
            y = result[1];
            xOther = result[2];
            yOther = result[3];
        }

        // otherwise centred on the point of the original line at distance w / 2
        // from (h, k) that lies between the line's two points
        else
        {
            double[] result = IntersectLineWithCircle((y2 - y1) / (x2 - x1), y1 - ((y2 - y1) / (x2 - x1)) * x1, h, k, w / 2);

            double x1int = result[0];
            double y1int = result[1];
            double x2int = result[2];
            double y2int = result[3];

            // The circle meets the original line twice. X and Y are each chosen separately as the
            // value falling between the line's two end coordinates.
            x = (IsWithinRange(x1int, x1, x2) ? x1int : x2int);
            y = (IsWithinRange(y1int, y1, y2) ? y1int : y2int);

            // The perpendicular keeps its slope but is re-anchored through the chosen point before
            // the second intersection.
            b = y - a * x;

            result = IntersectLineWithCircle(a, b, x, y, w / 2);
            x = result[0];
            y = result[1];
            xOther = result[2];
            yOther = result[3];
        }

        return new PointF[] {new PointF((float)x, (float)y), new PointF((float)xOther, (float)yOther)};
    }

    /**
     * Whether x lies between y1 and y2, bounds included.
     */
    static boolean IsWithinRange(double x, double y1, double y2)
    {
        double y1t = Math.min(y1, y2);
        double y2t = Math.max(y1, y2);
        if (!(x < y1t || x > y2t))
        {
            return true;
        }

        return false;
    }

    /**
     * Intersects the line y = ax + b with the circle of radius r centred on (h, k).
     * 
     * @return an array double[4] containing x1,y1,x2,y2.
     */
    static double[] IntersectLineWithCircle(double a, double b, double h, double k, double r)
    {
		//(h-x)^2 + (k - ax -b)^2 = r^2
        // expanded into qa*x^2 + qb*x + qc = 0
        double qa = 1 + a * a;
        double qb = 2 * a * b - 2 * h - 2 * k * a;
        double qc = h * h + k * k + b * b - r * r - 2 * k * b;

        double x_1 = (-qb - Math.sqrt(qb * qb - 4 * qa * qc)) / (2 * qa);
        double y_1 = a * x_1 + b;

        double x_2 = (-qb + Math.sqrt(qb * qb - 4 * qa * qc)) / (2 * qa);
        double y_2 = a * x_2 + b;

        double[] results = new double[] {x_1, y_1, x_2, y_2};

        return results;
    }

    /**
     * Get the bounding box of the points.
     * 
     * @param points
     * @return Bounding Box
     */
    static RectangleF GetBoundingBox(PointF[] points)
    {
        float x = 0f;
        float minX = 0f;
        float maxX = 0f;
        float y = 0f;
        float minY = 0f;
        float maxY = 0f;
        float width = 0f;
        float height = 0f;

        if (points.length > 0)
        {
            minX = maxX = points[0].getX();
            minY = maxY = points[0].getY();
        }

        for (int i = 1; i < points.length; i++)
        {
            PointF pt = points[i];

            if (pt.getX() < minX)
            {
                minX = pt.getX();
            }

            if (pt.getX() > maxX)
            {
                maxX = pt.getX();
            }

            if (pt.getY() < minY)
            {
                minY = pt.getY();
            }

            if (pt.getY() > maxY)
            {
                maxY = pt.getY();
            }
        }

        x = minX;
        y = minY;
        // Subtracting 1E-5 before Math.ceil keeps an exact span from rounding up: a span of 3.0
        // gives 3, while 3.2 gives 4. A zero span, or an empty array, gives -0.0, which equals 0
        // and is replaced by 1. An empty array therefore yields (0, 0, 1, 1).
        width = (float)Math.ceil(maxX - x - 1E-5);

        if (width == 0)
        {
            width = 1;
        }

        height = (float)Math.ceil(maxY - y - 1E-5);

        if (height == 0)
        {
            height = 1;
        }

        return new RectangleF(x, y, width, height);
    }

    /**
     * convert arraylist to point array
     * 
     * @param list
     * @return
     */
    static PointF[] ToPointArray(ArrayList list)
    {
        // Remove null points from the list.
        for (int index = 0; index < list.size(); index++)
        {
            if (list.get(index) == null)
            {
                list.remove(index);
                // Stepping the index back re-checks the element that shifted into the removed
                // slot, so consecutive nulls are all removed.
                index--;
            }
        }

        PointF[] coords = new PointF[list.size()];
        for (int index = 0; index < list.size(); index++)
        {
            coords[index] = (PointF)list.get(index);
        }

        return coords;
    }

    /**
     * Bounds of the first path built for the shape.
     */
    static RectangleF MeasureShapeBounds(DrawingShape shape)
    {
        float left = shape.getLeft();
        float top = shape.getTop();

        float width = shape.getBounds().getWidth();
        float height = shape.getBounds().getHeight();

        RectangleF bounds = new RectangleF(left, top, width, height);

        GraphicsPath[] gpaths = ShapePathBuilder.buildPath(shape, bounds);

        return BoundsFactory.getBounds(gpaths[0]);
    }

    /**
     * Provides the bounds for the text string
     */
    static RectangleF MeasureTextBounds(DrawingShape shape)
    {
        float left = shape.getLeft();
        float top = shape.getTop();

        float width = shape.getBounds().getWidth();
        float height = shape.getBounds().getHeight();

        // measure the Unwrapped string
        if (width == 0)
        {
            width = (float) getSpan(shape.text, true);
        }

        RectangleF bounds = new RectangleF(left, top, width, height);

        GraphicsPath[] gpaths = TextPathBuilder.buildPath(shape, bounds);

        return BoundsFactory.getBounds(gpaths[0]);
    }

    /**
     * Bounds of the first outline path built for the shape.
     */
    static RectangleF MeasureOutlineBounds(DrawingShape shape)
    {
        float left = shape.getLeft();
        float top = shape.getTop();

        float width = shape.getBounds().getWidth();
        float height = shape.getBounds().getHeight();

        RectangleF bounds = new RectangleF(left, top, width, height);

        GraphicsPath[] gpaths = OutlinePathBuilder.computeGuides(shape, bounds);

        return BoundsFactory.getBounds(gpaths[0]);
    }

    /**
     * Shared static font, Arial at size 8. It is not final, so reassigning it changes the font
     * seen by every user of this field.
     */
    static Font defaultFont = new Font("Arial", 8.0F);
}
