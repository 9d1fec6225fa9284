/*
 * Draws a fixed autoshape in a 21600 by 21600 geometry space; the static tables give its path,
 * handles, eight adjustable property slots and a full-square text rectangle. paint first reads
 * adjust overrides from the shape's text layout properties. It then builds a ShapeGeometry4 from
 * the tables and the current adjust values, renders it through AutoShapeGeometry and draws the
 * text. Finally it restores the graphics state saved at the start.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.AngleConverter;
import com.belvovio.signature.internal.shapes4.runtime.core.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.runtime.core.drawing.graphics.GraphicsState;

class ShapeLayout extends ShapeBase {
    /**
     * The first five points go around the square's corners in order and return to the origin.
     */
    static final PathSource[] pathPoints =
            new PathSource[]
                    {
                            new PathSource(0, 0),
                            new PathSource(21600, 0),
                            new PathSource(21600, 21600),
                            new PathSource(0, 21600),
                            new PathSource(0, 0),
                            new PathSource(Integer.MIN_VALUE, -2147483647),
                            new PathSource(-2147483646, -2147483645),
                    };
    static final int[] pathSegments =
            new int[]
                    {
                            0x4,
                            0x6000,
                            0x8010,
                            0x1,
                            0xaa00,
                            0x8000,
                    };
    /**
     * The first four handles sit at the midpoints of the top, left, bottom and right edges, since
     * 10800 is half of 21600.
     */
    static final PathSource[] handlePoints =
            new PathSource[]
                    {
                            new PathSource(10800, 0),
                            new PathSource(0, 10800),
                            new PathSource(10800, 21600),
                            new PathSource(21600, 10800),
                            new PathSource(Integer.MIN_VALUE, -2147483647),
                    };
    /**
     * Slots for property ids 327 through 334; paint reads overrides only for ids 327 to 330.
     */
    static final PathSegment3[] shapeProperties =
            new PathSegment3[]
                    {
                            new PathSegment3(8192, 327, 0, 0),
                            new PathSegment3(8192, 328, 0, 0),
                            new PathSegment3(8192, 329, 0, 0),
                            new PathSegment3(8192, 330, 0, 0),
                            new PathSegment3(8192, 331, 0, 0),
                            new PathSegment3(8192, 332, 0, 0),
                            new PathSegment3(8192, 333, 0, 0),
                            new PathSegment3(8192, 334, 0, 0),
                    };
    /**
     * Instance state: it is replaced on each paint whose properties list is non-empty; otherwise
     * the values from the previous paint are reused.
     */
    private int[] adjustValues = new int[]{
            -8280,
            24300,
            -1800,
            4050,
    };
    static final AxisFormat[] textRects =
            new AxisFormat[]{
                    new AxisFormat(0, 0, 21600, 21600),
            };

    ShapeLayout(RenderingContext render, float x, float y, DrawableShape shape) {
        super(render, x, y, shape);
    }

    @Override
    void paint() throws Exception {
        // Position and size are truncated to int before the bounds are built, so a width of 10.9
        // becomes 10.
        int x = (int) shape.getX();
        int y = (int) shape.getY();
        int w = (int) shape.getWidth();
        int h = (int) shape.getHeight();
        RectangleF2 bounds = new RectangleF2(x, y, w, h);
        // The saved entry is restored at the end, so changes made while drawing are undone before
        // the next shape.
        GraphicsState entry = graphics.getEntry();
        graphics.setVisible(4, true);
        Iterable<PathCommand> pathCommand = shape.textLayout.properties;

        // These defaults equal the initial adjustValues, so a non-empty list without ids 327 to
        // 330 resets the values to them.
        int d0 = -8280;
        int d1 = 24300;
        int d2 = -1800;
        int d3 = 4050;

        if (shape.textLayout.properties.size() > 0)
        {
            // Each id is checked on its own; if an id appears more than once, the last occurrence
            // wins.
            for (PathCommand msodrawing: pathCommand)
            {
                if (msodrawing.getPropertyId() == 327)
                {
                    d0 = AngleConverter.toInt32(msodrawing.getValue());
                }
                if (msodrawing.getPropertyId() == 328)
                {
                    d1 = AngleConverter.toInt32(msodrawing.getValue());
                }
                if (msodrawing.getPropertyId() == 329)
                {
                    d2 = AngleConverter.toInt32(msodrawing.getValue());
                }
                if (msodrawing.getPropertyId() == 330)
                {
                    d3 = AngleConverter.toInt32(msodrawing.getValue());
                }
            }
            adjustValues = new int[]
                    {
                            d0,
                            d1,
                            d2,
                            d3,
                    };
        }

        ShapeGeometry4 geometry = new ShapeGeometry4(pathPoints, pathSegments, shapeProperties, adjustValues, textRects, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, handlePoints);
        // An empty line color is replaced with white on the shape itself, so the change remains
        // after painting.
        if (shape.getLineFormat().isColorEmpty()) {
            shape.getLineFormat().setColor(Color.getWhite());
        }

        AutoShapeGeometry aot = new AutoShapeGeometry(41, x, y, w, h,
                shape.getFillFormat().getFillColor(), shape.getFillFormat().getFillType(),
                shape.getLineFormat().getLineStyle(), geometry);
        // Rotation is set before render so the geometry is drawn rotated.
        aot.setRotation(shape.getRotation());
        aot.render(graphics, shape, bounds);
        // Text is drawn after the geometry so it lies on top of it, and before the restore so it
        // uses the same graphics state.
        super.drawText();
        graphics.restore(entry);
    }
}
