/*
 * Paints one fixed autoshape. Static path points, flags, property defaults, adjust handles and a
 * text rectangle, all in a 21600 by 21600 coordinate space, are combined with the shape's adjust
 * values into a ShapeGeometry4. An AutoShapeGeometry then renders that geometry within the shape's
 * bounds. paint saves the graphics state first, renders the geometry, draws the text through the
 * base renderer and then restores the saved state.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.port.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.port.system.drawing.drawing2d.GraphicsState;

class ShapeLayout3
        extends ShapeRenderer2 {
    /**
     * The first five points trace the corners of the 21600 square and close back at the origin.
     */
    static final PathSource[] PATH_POINTS = {
            new PathSource(0, 0),
            new PathSource(21600, 0),

            new PathSource(21600, 21600),
            new PathSource(0, 21600),

            new PathSource(0, 0),

            new PathSource(Integer.MIN_VALUE, -2147483647),
            new PathSource(-2147483646, -2147483645),
            new PathSource(-2147483644, -2147483643),
            new PathSource(-2147483644, 0),


            new PathSource(-2147483644, 21600)
    };

    static final int[] PATH_FLAGS =
            {4, 24576, 32784, 2, 43520, 32768, 1, 43520, 32803};

    static final PathSource[] ADJUST_POINTS = {
            new PathSource(10800, 0),
            new PathSource(0, 10800),
            new PathSource(10800, 21600),
            new PathSource(21600, 10800),
            new PathSource(Integer.MIN_VALUE, -2147483647)
    };

    /**
     * Holds defaults for property ids 0x147 through 0x14E, while paint reads overrides only for
     * 0x147 to 0x14C.
     */
    static final PathSegment3[] PROPERTY_DEFAULTS =
            {new PathSegment3(8192, 0x147, 0, 0),
                    new PathSegment3(8192, 0x148, 0, 0),
                    new PathSegment3(8192, 0x149, 0, 0),
                    new PathSegment3(8192, 0x14A, 0, 0),
                    new PathSegment3(8192, 0x14B, 0, 0),
                    new PathSegment3(8192, 0x14C, 0, 0),
                    new PathSegment3(8192, 0x14D, 0, 0),
                    new PathSegment3(8192, 0x14E, 0, 0),};
    /**
     * Holds the six adjust values passed to the geometry. paint replaces them only when the shape
     * has entries, so a later paint with no entries reuses whatever was set last.
     */
    private int[] adjustValues = {-10080, 24300, -3600, 4050, -1800, 4050};
    static final AxisFormat[] TEXT_RECT = {
            new AxisFormat(0, 0, 21600, 21600)
    };

    /**
     * Constructor
     */
    ShapeLayout3(RenderingContext graphics, float x_px, float y_px,
                 DrawableShape shape) {
        super(graphics, x_px, y_px, shape);
    }

    /**
     * Paint the shape
     */
    @Override
    void paint()
            throws Exception {
        // Paint shape
        int x = (int) shape.getX();
        // Position and size are truncated to whole units before the bounding box is built.
        int y = (int) shape.getY();
        int w = (int) shape.getWidth();
        int h = (int) shape.getHeight();
        RectangleF2 bounding_box = new RectangleF2(x, y, w, h);

        // Save the graphics state
        GraphicsState current_entry = graphics.getEntry();

        graphics.setVisible(4, true);

        // Adjust values stored with the shape override the defaults
        Iterable<PathCommand> commands = shape.textLayout.entries;
        // Each value starts from the same default as adjustValues, so any id missing from the
        // entries keeps its default.
        int a1 = -10080;
        int a2 = 24300;
        int a3 = -3600;
        int a4 = 4050;
        int a5 = -1800;
        int a6 = 4050;
        if (shape.textLayout.entries.size() > 0) {
            // The entries are scanned in full without stopping, so when an id repeats the last
            // entry wins; each value is converted with AngleConverter.toInt.
            for (PathCommand command : commands) {
                if (command.getPropertyId() == 0x147) {
                    a1 = AngleConverter.toInt(command.getValue());
                }
                if (command.getPropertyId() == 0x148) {
                    a2 = AngleConverter.toInt(command.getValue());
                }
                if (command.getPropertyId() == 0x149) {
                    a3 = AngleConverter.toInt(command.getValue());
                }
                if (command.getPropertyId() == 0x14A) {
                    a4 = AngleConverter.toInt(command.getValue());
                }
                if (command.getPropertyId() == 0x14B) {
                    a5 = AngleConverter.toInt(command.getValue());
                }
                if (command.getPropertyId() == 0x14C) {
                    a6 = AngleConverter.toInt(command.getValue());
                }
            }
            adjustValues = new int[]{a1, a2, a3, a4, a5, a6};
        }
        ShapeGeometry4 shape_type =
                new ShapeGeometry4(PATH_POINTS, PATH_FLAGS, PROPERTY_DEFAULTS, adjustValues, TEXT_RECT,
                        21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE,
                        ADJUST_POINTS);
        // An automatic line format is given a white colour before its style is read for rendering.
        if (shape.getLineFormat().isAutomatic()) {
            shape.getLineFormat().setColor(Color.getWhite());
        }
        AutoShapeGeometry autoshape =
                new AutoShapeGeometry(45,
                        x,
                        y,
                        w,
                        h,
                        shape.getFillFormat().getShadow(),
                        shape.getFillFormat().getFill(),
                        shape.getLineFormat().getStyle(),
                        shape_type);
        autoshape.setRotation(shape.getRotation());
        autoshape.render(graphics, shape, bounding_box);

        // Paint text
        super.drawText();

        // Restore styles to graphics object
        graphics.addEntry(current_entry);
    }

}
