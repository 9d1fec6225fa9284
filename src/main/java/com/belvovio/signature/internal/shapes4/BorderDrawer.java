/*
 * Static drawing helpers that turn a shape's line format and colour into a Pen2 and stroke a
 * rectangle or an ellipse through a RenderingContext. Each stroking method first checks the
 * shape's border or shadow flag, builds a pen with createBorderPen, draws, and disposes the pen in
 * a finally block. The overloads taking points, rectangles or plot areas unpack their coordinates
 * into the float versions. The isOutside helpers test a point against a rectangle's edges.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.office.cells.system.util.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.c.a.c.a.css.GradientBrush;

final class BorderDrawer
{
    /**
     * Draws nothing unless the shape's border is enabled; the pen is disposed even when fillRect
     * throws.
     */
    public static void strokeBorder(RenderingContext context, float left, float top, float right, float bottom,
        SecondaryStore shape)
    {
        if (shape.isBorderEnabled())
        {
            Pen2 pen = createBorderPen(shape);

            try
            {
                context.fillRect(pen, left, top, right, bottom);
            }
            finally
            {
                if (pen != null)
                    pen.dispose();
            }
        }
    }

    /**
     * The corner points' coordinates are passed unchanged as the right and bottom arguments.
     */
    public static void strokeBorder(RenderingContext context, PointF2 topLeft, PointF2 bottomRight,
        SecondaryStore shape)
    {
        strokeBorder(context, topLeft.getX(), topLeft.getY(), bottomRight.getX(), bottomRight.getY(), shape);
    }

    public static void strokeBorder(RenderingContext context, RectangleF2 rect, SecondaryStore shape)
    {
        // Passes left, top, width and height to strokeShadow, so this overload draws only when the
        // shape's shadow is enabled.
        strokeShadow(context, rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight(), shape);
    }

    public static boolean isOutside(PointF2 point, RectangleF2 rect)
    {
        // Points lying exactly on an edge count as inside; for example, x equal to the rectangle's
        // right edge is not outside.
        return (point.getX() < rect.getLeft())
            || (point.getX() > rect.getRight())
            || ((point.getY() < rect.getTop()) || (point.getY() > rect.getBottom()));
    }

    public static void strokeShadow(RenderingContext context, float left, float top, float right, float bottom,
        SecondaryStore shape)
    {
        // Gated by the shadow flag rather than the border flag, and drawn with fillEllipse.
        if (shape.isShadowEnabled())
        {
            Pen2 pen = createBorderPen(shape);

            try
            {
                context.fillEllipse(pen, left, top, right, bottom);
            }
            finally
            {
                if (pen != null)
                    pen.dispose();
            }
        }
    }

    public static Pen2 createBorderPen(SecondaryStore shape)
    {
        // The line width is narrowed to float and decides which dash pattern is chosen below.
        float width = (float) shape.getLineFormat().getWidth();
        Pen2 border = new Pen2(shape.getColor(), width);

        // Style codes 0, 10, 1 and 9 give dash style 5 with an explicit pattern. Codes 8, 12 and
        // 11 replace the pen with a black-to-white gradient pen. Code 6 and any other code give
        // dash style 0.
        if (shape.getLineFormat().getDashStyle() == 6)
        {
            border.setDashStyle((int) 0);
        }
        else if (shape.getLineFormat().getDashStyle() == 0)
        {
            border.setDashStyle((int) 5);

            // For example, a width of 1.5 gives the pattern {19, 5}, and a width of 3 gives {7,
            // 4}.
            if (width < 2)
                border.setDashPattern(new float[]{(float) 19, (float) 5});
            else
                border.setDashPattern(new float[]{(float) 7, (float) 4});
        }
        else if (shape.getLineFormat().getDashStyle() == 10)
        {
            border.setDashStyle((int) 5);

            // Below width 1.25 the pattern scales with the width: a width of 1 gives {3, 1.2}. A
            // width of 1.5 gives {3, 1}, and a width of 2 or more gives {2, 4}.
            if (width < 2)
            {
                if (width < 1.25)
                    border.setDashPattern(new float[]{((float) 3 * width), ((float) 1.2 * width)});
                else
                    border.setDashPattern(new float[]{((float) 3), ((float) 1)});
            }
            else
                border.setDashPattern(new float[]{((float) 2), ((float) 4)});
        }
        else if (shape.getLineFormat().getDashStyle() == 1)
        {
            border.setDashStyle((int) 5);

            if (width < 2)
                border.setDashPattern(new float[]{9, 6, 3, 6});
            else
                border.setDashPattern(new float[]{7, 4, 2, 4});
        }
        else if (shape.getLineFormat().getDashStyle() == 9)
        {
            border.setDashStyle((int) 5);

            if (width < 2)
                border.setDashPattern(new float[]{9, 3, 3, 3, 3, 3});
            else
                border.setDashPattern(new float[]{7, 4, 2, 4, 2, 4});
        }
        else if (shape.getLineFormat().getDashStyle() == 8)
        {
            // The pen built at the top is replaced here by a new pen drawn with the gradient
            // brush, keeping the same width.
            Color startColor = Color.getBlack();
            Color endColor = Color.getWhite();

            GradientBrush pattern = new GradientBrush(14, startColor, endColor);
            border = new Pen2(pattern, width);
        }
        else if (shape.getLineFormat().getDashStyle() == 12)
        {
            Color startColor = Color.getBlack();
            Color endColor = Color.getWhite();

            GradientBrush pattern = new GradientBrush(12, startColor, endColor);
            border = new Pen2(pattern, width);
        }
        else if (shape.getLineFormat().getDashStyle() == 11)
        {
            Color startColor = Color.getBlack();
            Color endColor = Color.getWhite();

            GradientBrush pattern = new GradientBrush(9, startColor, endColor);
            border = new Pen2(pattern, width);
        }
        else
        {
            border.setDashStyle((int) 0);
        }

        return border;
    }

    public static void strokeBorder(RenderingContext context, PlotArea pa, SecondaryStore shape)
    {
        // The plot area is copied into a RectangleF2 built from left, top, width and height.
        strokeBorder(context, new RectangleF2(pa.getLeft(), pa.getTop(), pa.getWidth(), pa.getHeight()), shape);
    }

    public static boolean isOutside(PointF2 point, PlotArea pa)
    {
        return isOutside(point, new RectangleF2(pa.getLeft(), pa.getTop(), pa.getWidth(), pa.getHeight()));
    }
}
