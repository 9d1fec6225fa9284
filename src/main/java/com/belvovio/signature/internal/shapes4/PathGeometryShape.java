/*
 * Draws auto shape type 105 from fixed geometry tables. The static point, flag, segment, stop and
 * control-point arrays are shared by every instance. The three adjustment values start at fixed
 * defaults and are replaced by any values attached to the shape's text layout. paint resolves the
 * adjustments and combines them with the tables into a ShapeGeometry4. It wraps that in an
 * AutoShapeGeometry sized to the shape, fits it to the rotated bounds and renders it. It then
 * draws the text and passes the graphics state it captured back to the context.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.shared.system.AngleConverter;
import com.belvovio.signature.internal.vendor.office.cells.shared.system.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.vendor.office.cells.shared.system.drawing.graphics.GraphicsState;
import java.util.ArrayList;

/**
 * Renders the auto shape of type 105 from its predefined geometry.
 */
class PathGeometryShape extends ShapeBase {

    // Predefined geometry of the shape
    static final PathSource[] ARC_POINTS =
            new PathSource[]{
                    new PathSource(0, 0),
                    new PathSource(-2147483643, 43200),
                    new PathSource(0, 21600),
                    new PathSource(-2147483633, -2147483635),
                    new PathSource(-2147483642, 0),
                    new PathSource(-2147483634, 43200),
                    new PathSource(-2147483633, -2147483635),
                    new PathSource(-2147483642, 21600),
                    new PathSource(0, 21600),
                    new PathSource(0, 0),
                    new PathSource(-2147483643, 43200),
                    new PathSource(-2147483639, 0),
                    new PathSource(-2147483637, -2147483646),
                    new PathSource(-2147483631, -2147483646),
                    new PathSource(-2147483629, 21600),
                    new PathSource(-2147483630, -2147483646),
                    new PathSource(-2147483632, -2147483646),
                    new PathSource(-2147483642, 0),
                    new PathSource(-2147483634, 43200),
                    new PathSource(-2147483632, -2147483646),
                    new PathSource(-2147483640, 0),
                    new PathSource(-2147483639, 0)};

    /**
     * The char literal widens to its int code value like the other entries.
     */
    static final int[] SEGMENT_FLAGS = new int[]{42244, 41732, 1, 24576, 32770, 42244, 4, 41732, 1, 24576, '耀'};

    static final PathSource[] CONTROL_POINTS =
            new PathSource[]{
                    new PathSource(-2147483633, 0),
                    new PathSource(-2147483626, 21600),
                    new PathSource(-2147483631, -2147483646),
                    new PathSource(-2147483629, 21600),
                    new PathSource(-2147483630, -2147483646)};

    /**
     * The numbers 327, 328 and 329 that appear here are the same codes that paint matches against
     * the shape's adjustment values.
     */
    static final PathSegment3[] SEGMENT_STYLES = new PathSegment3[]{
            new PathSegment3(8192, 327, 0, 0),
            new PathSegment3(8192, 328, 0, 0),
            new PathSegment3(8192, 329, 0, 0),
            new PathSegment3('耀', 21600, 0, 328),
            new PathSegment3('耀', 21600, 0, 329),
            new PathSegment3(24576, 327, 1027, 0),
            new PathSegment3(57344, 328, 328, 1031),
            new PathSegment3(8192, 327, 21600, 0),
            new PathSegment3(24576, 1033, 1030, 0),
            new PathSegment3(8193, 1029, 1, 2),
            new PathSegment3(40975, 1028, 21600, 1033),
            new PathSegment3(24576, 1034, 1033, 0),
            new PathSegment3(24591, 1030, 1029, 21600),
            new PathSegment3('耀', 21600, 0, 1036),
            new PathSegment3(24576, 1029, 1030, 0),
            new PathSegment3(8193, 1038, 1, 2),
            new PathSegment3(24576, 1035, 1030, 0),
            new PathSegment3(40960, 1035, 0, 1027),
            new PathSegment3(24576, 1040, 1027, 0),
            new PathSegment3(24576, 1039, 1033, 0),
            new PathSegment3(8193, 327, 2, 7),
            new PathSegment3(40960, 328, 0, 1044),
            new PathSegment3(8193, 1030, 1, 2)};

    /**
     * Adjustment values for codes 327, 328 and 329, in that order. paint replaces the whole array
     * when the shape carries values, and the replacement stays on this instance for later paints.
     */
    private int[] defaultSizes = new int[]{13000, 19400, 14400};

    static final AxisFormat[] EXTRA_STOPS =
            new AxisFormat[]{new AxisFormat(-2147483628, 2900, -2147483627, 18700)};

    PathGeometryShape(RenderContext3 graphics, float parentOffsetX, float parentOffsetY, DrawableShape shape) {
        super(graphics, parentOffsetX, parentOffsetY, shape);
    }

    //  Rendering
    @Override
    void paint() throws Exception {
        // Position and size are truncated to whole units before they are used for the destination
        // rectangle and the geometry.
        int x = (int) (shape.getX());
        int y = (int) (shape.getY());
        int width = (int) shape.getWidth();
        int height = (int) shape.getHeight();
        RectangleF2 dest = new RectangleF2(x, y, width, height);
        // State captured before any drawing and passed back through addEntry once the text has
        // been drawn.
        GraphicsState entry = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        int adjHandle1 = 0;
        int adjHandle2 = 0;
        int adjHandle3 = 0;
        ArrayList values = shape.textLayout.values;
        // With no attached values the defaults are kept unchanged.
        if (values.size() > 0) {
            // Replace the default adjustment values with the ones given for the shape.
            switch (values.size()) {
                // A single value goes to the slot its code names: 327 to the first, 328 to the
                // second, any other code to the third. The other two slots keep their defaults.
                // For example, code 328 with value 20000 gives 13000, 20000, 14400.
                case 1: {
                    if (((PathCommand) values.get(0)).getCode() == 327) {
                        adjHandle1 = AngleConverter.toInt(((PathCommand) values.get(0)).getValue());
                        adjHandle2 = 19400;
                        adjHandle3 = 14400;
                        break;
                    }
                    if (((PathCommand) values.get(0)).getCode() == 328) {
                        adjHandle1 = 13000;
                        adjHandle2 = AngleConverter.toInt(((PathCommand) values.get(0)).getValue());
                        adjHandle3 = 14400;
                        break;
                    }
                    adjHandle1 = 13000;
                    adjHandle2 = 19400;
                    adjHandle3 = AngleConverter.toInt(((PathCommand) values.get(0)).getValue());
                    break;
                }
                case 2: {
                    // Two values are matched as 327 with 328, 327 with 329, or 328 with 329, each
                    // in that order; the slot not named keeps its default.
                    if (((PathCommand) values.get(0)).getCode() == 327 && ((PathCommand) values.get(1)).getCode() == 328) {
                        adjHandle1 = AngleConverter.toInt(((PathCommand) values.get(0)).getValue());
                        adjHandle2 = AngleConverter.toInt(((PathCommand) values.get(1)).getValue());
                        adjHandle3 = 14400;
                        break;
                    }
                    if (((PathCommand) values.get(0)).getCode() == 327 && ((PathCommand) values.get(1)).getCode() == 329) {
                        adjHandle1 = AngleConverter.toInt(((PathCommand) values.get(0)).getValue());
                        adjHandle2 = 19400;
                        adjHandle3 = AngleConverter.toInt(((PathCommand) values.get(1)).getValue());
                        break;
                    }
                    if (((PathCommand) values.get(0)).getCode() == 328 && ((PathCommand) values.get(1)).getCode() == 329) {
                        adjHandle1 = 13000;
                        adjHandle2 = AngleConverter.toInt(((PathCommand) values.get(0)).getValue());
                        adjHandle3 = AngleConverter.toInt(((PathCommand) values.get(1)).getValue());
                        break;
                    }
                    break;
                }
                // Three values are taken by position alone; their codes are not checked.
                case 3: {
                    adjHandle1 = AngleConverter.toInt(((PathCommand) values.get(0)).getValue());
                    adjHandle2 = AngleConverter.toInt(((PathCommand) values.get(1)).getValue());
                    adjHandle3 = AngleConverter.toInt(((PathCommand) values.get(2)).getValue());
                    break;
                }
                // Four or more values fall back to all three defaults.
                default: {
                    adjHandle1 = 13000;
                    adjHandle2 = 19400;
                    adjHandle3 = 14400;
                    break;
                }
            }

            // Stored on the instance, so the geometry built below and any later paint see these
            // values.
            defaultSizes = new int[]{adjHandle1, adjHandle2, adjHandle3};
        }
        //  Create shape geometry
        ShapeGeometry4 geom = new ShapeGeometry4(ARC_POINTS, SEGMENT_FLAGS, SEGMENT_STYLES, defaultSizes, EXTRA_STOPS, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, CONTROL_POINTS);
        // Without a line, the line color is set to white
        if (shape.getLineFormat().isNoLine()) {
            shape.getLineFormat().setColor(Color.getWhite());
        }
        AutoShapeGeometry s = new AutoShapeGeometry(105, x, y, width, height, shape.getFillFormat().getFillColor(), shape.getFillFormat().getLineColor(), shape.getLineFormat().getLineWidth(), geom);

        //  Fit the AutoShape geometry to shape bounds and render.
        s.fitToBounds(shape.getRotation());
        s.render(this.graphics, shape, dest);
        // Text is drawn after the geometry so that it lies on top of the shape.
        super.drawText();
        this.graphics.addEntry(entry);
    }

}
