/*
 * Renders one fixed preset shape. The drawing runs on a 21600-by-21600 path, drawn as a closed
 * square, with four adjust values taken from the shape's text-layout entries (ids 0x0147–0x014A)
 * or from defaults. paint saves the graphics state, builds the geometry, then renders it with the
 * shape's fill, shadow and pen. It draws the text after the shape and restores the state last.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsState;
import com.belvovio.signature.internal.platform.AngleConverter;

class ShapeGeometryBuilder extends ShapeRenderer2 {

    /**
     * Corner points in the 21600-unit shape space; the first five points trace the square back to
     * its start.
     */
    static final PathSource[] vertices = new PathSource[]{
            new PathSource(0, 0), new PathSource(21600, 0), new PathSource(21600, 21600),
            new PathSource(0, 21600), new PathSource(0, 0), new PathSource(-2147483648, -2147483647),
            new PathSource(-2147483646, -2147483645)};

    static final int[] segmentTypes = new int[]{0x4, 0x6000, 0x8000, 0x1, 0xAA00, 0x8000};

    static final PathSource[] textboxVertices = new PathSource[]{
            new PathSource(10800, 0), new PathSource(0, 10800), new PathSource(10800, 21600),
            new PathSource(21600, 10800), new PathSource(-2147483648, -2147483647)
    };

    static final PathSegment3[] handles = new PathSegment3[]{
            new PathSegment3(0x2000, 0x0147, 0, 0), new PathSegment3(0x2000, 0x0148, 0, 0), new PathSegment3(0x2000, 0x0149, 0, 0),
            new PathSegment3(0x2000, 0x014A, 0, 0), new PathSegment3(0x2000, 0x014B, 0, 0), new PathSegment3(0x2000, 0x014C, 0, 0),
            new PathSegment3(0x2000, 0x014D, 0, 0), new PathSegment3(0x2000, 0x014E, 0, 0)
    };

    /**
     * Defaults for the four adjust values. The field is replaced only when text-layout entries
     * exist, so a later paint with no entries reuses the last array built.
     */
    private int[] adjustValues = new int[]{-1800, 24300, -1800, 4050};

    static final AxisFormat[] textRects = new AxisFormat[]{new AxisFormat(0, 0, 21600, 21600)};

    ShapeGeometryBuilder(RenderingContext graphics, float nullX, float nullY, DrawableShape shape) {
        super(graphics, nullX, nullY, shape);
    }


    @Override
    void paint() throws Exception {
        // The casts drop fractions toward zero, so an X of 10.7 becomes 10.
        int offsetToXForShape = (int) shape.getX();
        int offsetToYForShape = (int) shape.getY();
        int adjustWidth = (int) shape.getWidth();
        int adjustHeight = (int) shape.getHeight();
        final RectangleF2 boundsFShape = new RectangleF2(offsetToXForShape, offsetToYForShape, adjustWidth, adjustHeight);

        // The state taken here is put back at the end of paint, after the text is drawn, so the
        // option set below does not outlast this shape.
        GraphicsState buff = graphics.getEntry();
        graphics.setOption(4, true);

        Iterable<PathCommand> paths = shape.textLayout.entries;
        // Each value keeps its default unless an entry with the matching id is found. When an id
        // appears twice, the last entry wins.
        int angle1 = -1800, angle2 = 24300, angle3 = -1800, angle4 = 4050;
        if (shape.textLayout.entries.size() > 0) {
            for (PathCommand pc : paths) {
                if (pc.getId() == 0x0147)
                    angle1 = AngleConverter.toInt(pc.getValue());
                if (pc.getId() == 0x0148)
                    angle2 = AngleConverter.toInt(pc.getValue());

                if (pc.getId() == 0x0149)
                    angle3 = AngleConverter.toInt(pc.getValue());
                if (pc.getId() == 0x014A)
                    angle4 = AngleConverter.toInt(pc.getValue());
            }
            adjustValues = new int[]{angle1, angle2, angle3, angle4};
        }

        ShapeGeometry4 geometry = new ShapeGeometry4(vertices, segmentTypes, handles, adjustValues, textRects, 21600, 21600, -2147483648, -2147483648, textboxVertices);

        // A line with no color gets white. This changes the shape's own line format, not a copy,
        // so the change stays after painting.
        if (shape.getLineFormat().hasNoColor()) {
            shape.getLineFormat().setColor(Color.getWhite());
        }

        AutoShapeGeometry autoShape = new AutoShapeGeometry(180, offsetToXForShape, offsetToYForShape, adjustWidth, adjustHeight, shape.getFillFormat().getShadow(), shape.getFillFormat().getBrush(),
                shape.getLineFormat().getPen(), geometry);

        autoShape.setOpacity(shape.getRotation());

        autoShape.render(graphics, shape, boundsFShape);

        // The text is drawn after the shape so that it sits on top of the fill and outline.
        super.drawText();

        graphics.addEntry(buff);
    }
}
