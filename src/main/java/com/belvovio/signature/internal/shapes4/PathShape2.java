/*
 * Draws a shape from fixed static path tables and lets the shape's text-layout adjustment values
 * override three column widths. paint saves the graphics state and works out the widths. It then
 * wraps the tables and widths in a ShapeGeometry4 and renders that through an AutoShapeGeometry
 * with the shape's fill, line color and rotation. The base class then draws, and the saved state
 * is passed back to addEntry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.imaging.core.shapes.drawing.common.AngleConverter;
import com.belvovio.signature.internal.imaging.core.shapes.drawing.common.geometry.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.imaging.core.shapes.drawing.common.geometry.paths.GraphicsState;

class PathShape2 extends ShapeBase
{
    /**
     * Static tables shared by every instance. Together with pathTypes, auxPoints, pathSegments and
     * bounds, they are passed unchanged to ShapeGeometry4 on each paint.
     */
    final static PathSource[] pathPoints =
        {
            new PathSource(0, -21600),
            new PathSource(-2147483643, 21600),
            new PathSource(0, 0),
            new PathSource(-2147483639, 21600),
            new PathSource(-2147483640, 21600),
            new PathSource(-2147483642, -21600),
            new PathSource(-2147483634, 21600),
            new PathSource(-2147483640, 21600),
            new PathSource(-2147483642, 0),
            new PathSource(0, 0),
            new PathSource(0, -21600),
            new PathSource(-2147483643, 21600),
            new PathSource(-2147483633, -2147483636),
            new PathSource(-2147483637, -2147483646),
            new PathSource(-2147483631, -2147483646),
            new PathSource(-2147483629, 0),
            new PathSource(-2147483630, -2147483646),
            new PathSource(-2147483632, -2147483646),
            new PathSource(-2147483642, -21600),
            new PathSource(-2147483634, 21600),
            new PathSource(-2147483632, -2147483646),
            new PathSource(-2147483633, -2147483636),
        };

    final static int[] pathTypes = new int[]{41732, 1, 42244, 1, 24576, 32770, 41732, 4, 42244, 24576, 32768};
    final static PathSource[] auxPoints =
        {
            new PathSource(-2147483629, 0),
            new PathSource(-2147483631, -2147483646),
            new PathSource(-2147483626, 0),
            new PathSource(-2147483633, 21600),
            new PathSource(-2147483630, -2147483646)};

    final static PathSegment3[] pathSegments =
        {
            new PathSegment3(8192, 327, 0, 0),
            new PathSegment3(8192, 328, 0, 0),
            new PathSegment3(8192, 329, 0, 0),
            new PathSegment3(32768, 21600, 0, 328),
            new PathSegment3(8192, 329, 0, 0),
            new PathSegment3(24576, 327, 1027, 0),
            new PathSegment3(57344, 328, 328, 1031),
            new PathSegment3(8192, 327, 21600, 0),
            new PathSegment3(24576, 1033, 1030, 0),
            new PathSegment3(8193, 1029, 1, 2),
            new PathSegment3(40975, 1028, 21600, 1033),
            new PathSegment3(24576, 1034, 1033, 0),
            new PathSegment3(24591, 1030, 1029, 21600),
            new PathSegment3(32768, 21600, 0, 1036),
            new PathSegment3(24576, 1029, 1030, 0),
            new PathSegment3(8193, 1038, 1, 2),
            new PathSegment3(24576, 1035, 1030, 0),
            new PathSegment3(40960, 1035, 0, 1027),
            new PathSegment3(24576, 1040, 1027, 0),
            new PathSegment3(24576, 1039, 1033, 0),
            new PathSegment3(8193, 327, 2, 7),
            new PathSegment3(40960, 328, 0, 1044),
            new PathSegment3(8193, 1030, 1, 2)
        };

    /**
     * Per-instance widths for the three adjustable columns, defaulting to the same 13000, 19400
     * and 7200 that paint falls back on. paint replaces the array only when text-layout values
     * exist, so an empty list keeps whatever an earlier call stored.
     */
    private int[] columnWidths = new int[] { 13000, 19400, 7200 };

    final static AxisFormat[] bounds =
            {
            new AxisFormat(-2147483628, 2900, -2147483627, 18700)
            };

    PathShape2(
            RenderingContext context,
            float x,
            float y,
            DrawableShape s) {
        super(context, x, y, s);
    }

    @Override
    void paint() throws Exception {

        // Position and size are truncated to int before building both the rectangle given to
        // render and the AutoShapeGeometry box, so 10.9 becomes 10.
        int Left = (int)shape.getX();
        int Top = (int)shape.getY();
        int Width = (int)shape.getWidth();
        int Height = (int)shape.getHeight();

        RectangleF2 rect = new RectangleF2(Left, Top, Width, Height);
        // The captured state is handed back through addEntry after the base class has drawn.
        GraphicsState oldState = graphics.getEntry();

        graphics.setVisible(4, true);

        // calculate column widths
        int width0 = 0;
        int width1 = 0;
        int width2 = 0;

        // A value's type selects the column it sets: 327 sets width0, 328 sets width1, and with a
        // single value any other type sets width2. Unnamed columns keep their defaults. One value
        // of type 328 and value 15000 gives 13000, 15000, 7200.
        if (shape.textLayout.values.size() > 0)
        {
            switch (shape.textLayout.values.size())
            {
                case 1:
                    if ((shape.textLayout.values.get(0)).getType() == 327)
                    {
                        width0 = AngleConverter.toInt((shape.textLayout.values.get(0)).getValue());
                        width1 = 19400;
                        width2 = 7200;
                    }
                    else if ((shape.textLayout.values.get(0)).getType() == 328)
                    {
                        width0 = 13000;
                        width1 = AngleConverter.toInt((shape.textLayout.values.get(0)).getValue());
                        width2 = 7200;
                    }
                    else
                    {
                        width0 = 13000;
                        width1 = 19400;
                        width2 = AngleConverter.toInt((shape.textLayout.values.get(0)).getValue());
                    }
                    break;
                // Two values are matched only in ascending type order: 327 with 328, 327 with 329,
                // or 328 with 329.
                case 2:
                    if ((shape.textLayout.values.get(0)).getType() == 327
                            && (shape.textLayout.values.get(1)).getType() == 328)
                    {
                        width0 = AngleConverter.toInt((shape.textLayout.values.get(0)).getValue());
                        width1 = AngleConverter.toInt((shape.textLayout.values.get(1)).getValue());
                        width2 = 7200;
                    }
                    else if ((shape.textLayout.values.get(0)).getType() == 327
                            && (shape.textLayout.values.get(1)).getType() == 329)
                    {
                        width0 = AngleConverter.toInt((shape.textLayout.values.get(0)).getValue());
                        width1 = 19400;
                        width2 = AngleConverter.toInt((shape.textLayout.values.get(1)).getValue());
                    }
                    else if ((shape.textLayout.values.get(0)).getType() == 328
                            && (shape.textLayout.values.get(1)).getType() == 329)
                    {
                        width0 = 13000;
                        width1 = AngleConverter.toInt((shape.textLayout.values.get(0)).getValue());
                        width2 = AngleConverter.toInt((shape.textLayout.values.get(1)).getValue());
                    }
                    break;
                // Three values are assigned by position, without checking their types.
                case 3:
                    width0 = AngleConverter.toInt((shape.textLayout.values.get(0)).getValue());
                    width1 = AngleConverter.toInt((shape.textLayout.values.get(1)).getValue());
                    width2 = AngleConverter.toInt((shape.textLayout.values.get(2)).getValue());
                    break;
                // Four or more values are ignored, and all three defaults are used.
                default:
                    width0 = 13000;
                    width1 = 19400;
                    width2 = 7200;
                    break;
            }
            this.columnWidths = new int[]{
                    width0,
                    width1,
                    width2};
        }

        // draw the symbol in the document
        ShapeGeometry4 geometry = new ShapeGeometry4(pathPoints, pathTypes, pathSegments, columnWidths, bounds,21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, auxPoints);

        // The white color is written onto the shape's own line format before that color is read
        // below. The change therefore stays on the shape after painting.
        if (shape.getLineFormat().hasShadow()) {
            shape.getLineFormat().setColor(Color.getWhite());
        }
        // Receives the fill's shadow and color, the line color as possibly replaced above, and the
        // geometry built from the tables. Rotation is set before render so that the render call
        // uses it.
        AutoShapeGeometry autoGeometry = new AutoShapeGeometry(104, Left, Top, Width, Height,
                shape.getFillFormat().getShadow(), shape.getFillFormat().getColor(),
                shape.getLineFormat().getColor(), geometry);
        autoGeometry.setRotation(shape.getRotation());
        autoGeometry.render(graphics, shape, rect);
        // The base class draws after the geometry is rendered and before the saved state is handed
        // back.
        super.drawShape();

        graphics.addEntry(oldState);
    }
}
