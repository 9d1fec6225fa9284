/*
 * Draws one auto shape from fixed geometry tables laid out in a 21600 by 21600 unit space. paint()
 * takes the shape's bounds as whole numbers and merges any adjustments with ids 327 through 334
 * into eight adjust values. It then wraps the static tables and those values in a ShapeGeometry4.
 * That geometry is rendered through AutoShapeGeometry with the shape's rotation, fill and line
 * attributes, and the base class then draws the text. The graphics entry read at the start is
 * handed back to graphics.addEntry as the last step.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.core.AngleConverter;
import com.belvovio.signature.internal.shapes4.compat.core.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.compat.core.drawing.paths.GraphicsState;

class ArcShape5 extends ShapeBase
{
    /**
     * Point table passed to ShapeGeometry4 together with arcPathCommands. The first five entries
     * trace the corners of the 21600 square and return to the start.
     */
    static final PathSource[] arcPoints = new PathSource[] {
            new PathSource(0, 0),
            new PathSource(21600, 0),
            new PathSource(21600, 21600),
            new PathSource(0, 21600),
            new PathSource(0, 0),
            new PathSource(-2147483648, -2147483647),
            new PathSource(-2147483646, -2147483645),
            new PathSource(-2147483644, -2147483643),
            new PathSource(-2147483642, -2147483641),
            new PathSource(-2147483642, 0),
            new PathSource(-2147483642, 21600)
    };

    /**
     * Command codes read by ShapeGeometry4 alongside arcPoints. Their order is tied to the order
     * of the entries in arcPoints.
     */
    static final int[] arcPathCommands = new int[] { 4, 24576, 32768, 3, 43520, 32768, 1, 43520, 32803 };

    static final PathSource[] anglePoints = new PathSource[] {
            new PathSource(10800, 0),
            new PathSource(0, 10800),
            new PathSource(10800, 21600),
            new PathSource(21600, 10800),
            new PathSource(-2147483648, -2147483647)
    };

    /**
     * One definition for each adjustment id from 327 to 334. These are the same ids that paint()
     * looks for in the shape's adjustments.
     */
    static final PathSegment3[] adjustDefinitions = new PathSegment3[] {
            new PathSegment3(8192, 327, 0, 0),
            new PathSegment3(8192, 328, 0, 0),
            new PathSegment3(8192, 329, 0, 0),
            new PathSegment3(8192, 330, 0, 0),
            new PathSegment3(8192, 331, 0, 0),
            new PathSegment3(8192, 332, 0, 0),
            new PathSegment3(8192, 333, 0, 0),
            new PathSegment3(8192, 334, 0, 0)
    };

    /**
     * The defaults match the starting values of the adjust locals in paint(). paint() replaces
     * this array only when the shape carries adjustments, so between calls it holds the last set
     * that was built.
     */
    private int[] adjustValues = new int[] { 23400, 24400, 25200, 21600, 25200, 4050, 23400, 4050 };

    /**
     * A single text rectangle that covers the whole 21600 square.
     */
    static final AxisFormat[] textRects = new AxisFormat[] { new AxisFormat(0, 0, 21600, 21600) };

    ArcShape5(RenderContext3 r, float ox, float oy, DrawableShape s) {
        super(r, ox, oy, s);
    }

    @Override
    void paint() throws Exception {
        // The casts drop any fractional part of the position and size before both the rectangle
        // and AutoShapeGeometry use them.
        int ox = (int) shape.getX();
        int oy = (int) shape.getY();
        int cx = (int) shape.getWidth();
        int cy = (int) shape.getHeight();

        RectangleF2 rect = new RectangleF2(ox, oy, cx, cy);
        // The entry read here is passed back to graphics.addEntry only after the shape and its
        // text have been drawn.
        GraphicsState ret = graphics.getEntry();
        graphics.setVisible(4, true);
        Iterable<AdjustValue2> adjustItems = shape.textLayout.adjustments;
        // Each local starts at its default, so an id the shape lacks keeps that default. For
        // example, if only id 332 is present and converts to 5000, the result is {23400, 24400,
        // 25200, 21600, 25200, 5000, 23400, 4050}.
        int adjust1 = 23400;
        int adjust2 = 24400;
        int adjust3 = 25200;
        int adjust4 = 21600;
        int adjust5 = 25200;
        int adjust6 = 4050;
        int adjust7 = 23400;
        int adjust8 = 4050;

        if (shape.textLayout.adjustments.size() > 0)
        {
        	// Every item is tested against all eight ids, and ids outside 327 to 334 are ignored.
        	// If an id repeats, the later item overwrites the earlier one.
        	for (AdjustValue2 item : adjustItems)
            {
                if (item.getId() == 327)
                {
                    adjust1 = AngleConverter.toScaled(item.getValue());
                }
                if (item.getId() == 328)
                {
                    adjust2 = AngleConverter.toScaled(item.getValue());
                }
                if (item.getId() == 329)
                {
                    adjust3 = AngleConverter.toScaled(item.getValue());
                }
                if (item.getId() == 330)
                {
                    adjust4 = AngleConverter.toScaled(item.getValue());
                }
                if (item.getId() == 331)
                {
                    adjust5 = AngleConverter.toScaled(item.getValue());
                }
                if (item.getId() == 332)
                {
                    adjust6 = AngleConverter.toScaled(item.getValue());
                }
                if (item.getId() == 333)
                {
                    adjust7 = AngleConverter.toScaled(item.getValue());
                }
                if (item.getId() == 334)
                {
                    adjust8 = AngleConverter.toScaled(item.getValue());
                }
            }
            // The array is rebuilt only when at least one adjustment exists. With an empty list,
            // adjustValues keeps whatever it already held.
            adjustValues = new int[] { adjust1, adjust2, adjust3, adjust4, adjust5, adjust6, adjust7, adjust8 };
        }

        // The static tables are shared by every instance, and only adjustValues varies per shape.
        // Both size arguments are 21600, the same scale used by the point and text-rectangle
        // tables.
        ShapeGeometry4 geometry = new ShapeGeometry4(arcPoints, arcPathCommands,
                adjustDefinitions, adjustValues, textRects, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, anglePoints);

        // A line format that has a color gets white before its color is read for AutoShapeGeometry
        // below.
        if (shape.getLineFormat().hasColor()) {
            shape.getLineFormat().setColor(Color.getWhite());
        }
        AutoShapeGeometry autoShape = new AutoShapeGeometry(52, ox, oy, cx, cy,
                shape.getFillFormat().getShadow(), shape.getFillFormat().getWeight(),
                shape.getLineFormat().getColor(), geometry);
        // Rotation is applied to the geometry object before render, so it takes effect in the
        // drawing call that follows.
        autoShape.setRotation(shape.getRotation());
        autoShape.render(graphics, shape, rect);
        // Text is drawn after render, so it appears on top of the shape.
        super.drawText();
        graphics.addEntry(ret);
    }
}
