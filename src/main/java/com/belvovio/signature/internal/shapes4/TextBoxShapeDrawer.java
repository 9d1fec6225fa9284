/*
 * Draws a text box shape: it builds a rectangle geometry in a 21600 by 21600 coordinate space from
 * static path data, renders it with the shape's fill, line color and rotation, then draws the text
 * on top. Eight guide values drive the geometry; adjustment properties with ids 327 to 334 in the
 * shape's text layout replace the matching defaults. The graphics state obtained at the start is
 * passed back to the graphics object once drawing ends.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.AngleConverter;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.graphics.GraphicsState;

class TextBoxShapeDrawer extends ShapeRenderer2 {

    private static final int TOP = 0;
    private static final int LEFT = 0;
    private static final int RIGHT = 21600;
    private static final int BOTTOM = 21600;
    /**
     * The first five points trace the square's corners clockwise from the top left and return to
     * the start, closing the outline.
     */
    static final com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource[] pathPoints = {
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(LEFT, TOP),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(RIGHT, TOP),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(RIGHT, BOTTOM),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(LEFT, BOTTOM),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(LEFT, TOP),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(Integer.MIN_VALUE, -2147483647),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(-2147483646, -2147483645),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(-2147483644, -2147483643),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(-2147483642, -2147483641)};

    static final int[] segmentTypes = {4, 24576, 32768, 3, 43520, 32768};
    /**
     * Midpoints of the four edges, at half of 21600.
     */
    static final com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource[] arcPoints = {
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(10800, TOP),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(LEFT, 10800),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(10800, BOTTOM),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(RIGHT, 10800),
            new com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.PathSource(Integer.MIN_VALUE, -2147483647)};
    /**
     * One entry per adjustable guide, ids 327 to 334 in the same order as the cases in paint.
     */
    static final PathSegment3[] adjustOptions = {
            new PathSegment3(8192, 327, LEFT, TOP),
            new PathSegment3(8192, 328, LEFT, TOP),
            new PathSegment3(8192, 329, LEFT, TOP),
            new PathSegment3(8192, 330, LEFT, TOP),
            new PathSegment3(8192, 331, LEFT, TOP),
            new PathSegment3(8192, 332, LEFT, TOP),
            new PathSegment3(8192, 333, LEFT, TOP),
            new PathSegment3(8192, 334, LEFT, TOP),};
    /**
     * Defaults used until paint finds adjustment properties; after that the replaced array stays
     * on this instance for later paint calls.
     */
    private int[] guideValues = {23400, 24400, 25200, 21600, 25200, 4050, 23400, 4050};
    /**
     * A single text rectangle covering the whole coordinate square.
     */
    static final AxisFormat[] rectangles = {new AxisFormat(TOP, LEFT, RIGHT, BOTTOM)};

    TextBoxShapeDrawer(RenderingContext context, float width, float height, DrawableShape shape) {
        super(context, width, height, shape);
    }

    @Override
    void paint() throws Exception {
        // Shape position and size are truncated to whole units before building the target
        // rectangle.
        int x = (int) shape.getX();
        int y = (int) shape.getY();
        int width = (int) shape.getWidth();
        int height = (int) shape.getHeight();
        RectangleF2 shapeRect = new RectangleF2(x, y, width, height);
        GraphicsState initialState = graphics.getEntry();

        graphics.setVisible(4, true);

        Iterable list = shape.textLayout.properties;
        // Locals start at the same defaults as guideValues, so an id absent from the properties
        // keeps its default; a lone 330 property, for example, changes only the fourth value.
        int a1 = 23400, a2 = 24400, a3 = 25200, a4 = 21600, a5 = 25200, a6 = 4050, a7 = 23400, a8 = 4050;

        if (shape.textLayout.properties.size() > 0) {
            // Properties are read as PathCommand entries; ids outside 327 to 334 are ignored, and
            // a repeated id keeps its last value.
            for (PathCommand adj : (Iterable<PathCommand>) list) {
                switch (adj.getId()) {
                    case 327:
                        a1 = AngleConverter.toInt(adj.getValue());
                        break;
                    case 328:
                        a2 = AngleConverter.toInt(adj.getValue());
                        break;
                    case 329:
                        a3 = AngleConverter.toInt(adj.getValue());
                        break;
                    case 330:
                        a4 = AngleConverter.toInt(adj.getValue());
                        break;
                    case 331:
                        a5 = AngleConverter.toInt(adj.getValue());
                        break;
                    case 332:
                        a6 = AngleConverter.toInt(adj.getValue());
                        break;
                    case 333:
                        a7 = AngleConverter.toInt(adj.getValue());
                        break;
                    case 334:
                        a8 = AngleConverter.toInt(adj.getValue());
                        break;
                }
            }

            // The array is rebuilt only when properties exist, so an empty list keeps the current
            // guideValues.
            guideValues = new int[] {a1, a2, a3, a4, a5, a6, a7, a8};
        }

        ShapeGeometry4 rect = new ShapeGeometry4(pathPoints, segmentTypes, adjustOptions, guideValues, rectangles,
                21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, arcPoints);

        // An empty line format is given a white color before the line color is read for the
        // geometry below.
        if (shape.getLineFormat().isEmpty()) {
            shape.getLineFormat().setColor(Color.getWhite());
        }


        AutoShapeGeometry textBoxMain = new AutoShapeGeometry(49, x, y, width, height, shape.getFillFormat().getShadow(),
                shape.getFillFormat().getColor(), shape.getLineFormat().getColor(), rect);

        // Rotation is set before render so the outline and fill are drawn rotated.
        textBoxMain.setRotation(shape.getRotation());

        // Draw it with border and filling.
        textBoxMain.render(graphics, shape, shapeRect);

        // Text is drawn after the body so it lands over the fill.
        super.drawText();

        // Hands back the state captured before any drawing began.
        graphics.addEntry(initialState);
    }
}
