/*
 * Paints one auto shape by building a fixed path geometry in a 21600-unit coordinate space from
 * the static tables and four angle values. It then renders that geometry with the shape's fill and
 * line settings and draws the shape's text. Adjustment entries on the shape's text layout can
 * replace the angles before the geometry is built. The graphics entry read at the start is handed
 * back to addEntry only after the text is drawn, so all rendering happens between those two calls.
 */
package com.belvovio.signature.internal.spreadsheet.engine.core;

import com.belvovio.signature.internal.spreadsheet.engine.core.base.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.spreadsheet.engine.core.base.system.drawing.drawing2d.GraphicsState;

class AutoShape extends ShapeBase {
    /**
     * The first five points trace the square's corners and return to the origin; the remaining
     * entries hold values near Integer.MIN_VALUE that are passed to the geometry unchanged.
     */
    static final PathSource[] vertices = new PathSource[]{
            new PathSource(0, 0),
            new PathSource(21600, 0),
            new PathSource(21600, 21600),
            new PathSource(0, 21600),
            new PathSource(0, 0),
            new PathSource(Integer.MIN_VALUE, -2147483647),
            new PathSource(-2147483646, -2147483645),
            new PathSource(-2147483646, 0),
            new PathSource(-2147483646, 21600)
    };

    static final int[] segmentTypes = new int[]{
            0x4, 0x6000, 0x8010, 0x01, 0xaa00, 0x8000,
            0x01, 0xaa00, 0x8023
    };

    static final PathSource[] guideVertices =
            new PathSource[]
                    {
                            new PathSource(10800, 0),
                            new PathSource(0, 10800),
                            new PathSource(10800, 21600),
                            new PathSource(21600, 10800),
                            new PathSource(Integer.MIN_VALUE, -2147483647)
                    };

    /**
     * The segment ids run from 0x147 to 0x14e, and the first four are the same ids that paint
     * matches against adjustment ids.
     */
    static final PathSegment3[] segments = new PathSegment3[]
            {
                    new PathSegment3(0x2000, 0x147, 0x0, 0x0),
                    new PathSegment3(0x2000, 0x148, 0x0, 0x0),
                    new PathSegment3(0x2000, 0x149, 0x0, 0x0),
                    new PathSegment3(0x2000, 0x14a, 0x0, 0x0),
                    new PathSegment3(0x2000, 0x14b, 0x0, 0x0),
                    new PathSegment3(0x2000, 0x14c, 0x0, 0x0),
                    new PathSegment3(0x2000, 0x14d, 0x0, 0x0),
                    new PathSegment3(0x2000, 0x14e, 0x0, 0x0)
            };

    /**
     * This is instance state that starts with the same defaults as a0..a3 in paint; a paint with a
     * non-empty adjustment list rebuilds it, while a paint with an empty list keeps whatever the
     * previous call left.
     */
    private int[] angles = new int[]{0xffffdfa8, 0x5eec, 0xfffff8f8, 0xfd2};

    static final AxisFormat[] axes = new AxisFormat[]
            {
                    new AxisFormat(0x0, 0x0, 0x5460, 0x5460),
            };

    AutoShape(RenderingContext context, float x, float y, DrawableShape shape) {
        super(context, x, y, shape);
    }

    @Override
    void paint() throws Exception {
        // Casting truncates toward zero, so a position of 10.7 becomes 10; both the bounds
        // rectangle and the geometry use the truncated values.
        int x = (int) shape.getX();
        int y = (int) shape.getY();
        int width = (int) shape.getWidth();
        int height = (int) shape.getHeight();
        RectangleF2 boundsRect = new RectangleF2(x, y, width, height);

        GraphicsState state = graphics.getEntry();

        graphics.setVisible(4, true);

        Iterable src = shape.textLayout.adjustments;
        int a0 = 0xffffdfa8;
        int a1 = 0x5eec;
        int a2 = 0xfffff8f8;
        int a3 = 0xfd2;
        // Adjustment values 0x147..0x14a replace the default angles
        if (shape.textLayout.adjustments.size() > 0) {
            // Each item is checked against every id, so if one id appears twice the later value
            // wins; ids outside 0x147..0x14a are ignored and leave the defaults in place.
            for (AdjustValue2 item : (Iterable<AdjustValue2>) src) {
                if (item.getId() == 0x147)
                    a0 = AngleConverter.toInt32(item.getValue());
                if (item.getId() == 0x148)
                    a1 = AngleConverter.toInt32(item.getValue());
                if (item.getId() == 0x149)
                    a2 = AngleConverter.toInt32(item.getValue());
                if (item.getId() == 0x14a)
                    a3 = AngleConverter.toInt32(item.getValue());
            }

            angles = new int[]{a0, a1, a2, a3};
        }

        ShapeGeometry4 geom = new ShapeGeometry4(vertices, segmentTypes,
                segments, angles, axes, 0x5460, 0x5460, Integer.MIN_VALUE,
                Integer.MIN_VALUE, guideVertices);

        // This must run before the line color is read below, so that an automatic line is rendered
        // white.
        if (shape.getLineFormat().isAutomatic()) {
            shape.getLineFormat().setColor(Color.getWhite());
        }

        AutoShapeGeometry autoShape = new AutoShapeGeometry(0x2c, x, y, width, height,
                shape.getFillFormat().getShadow(),
                shape.getFillFormat().getFillStyle(),
                shape.getLineFormat().getColor(), geom);

        autoShape.setOpacity(shape.getRotation());
        autoShape.render(graphics, shape, boundsRect);

        super.drawText();

        graphics.addEntry(state);
    }
}
