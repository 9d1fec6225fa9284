/*
 * Paints one preset shape by building a path geometry from static vertex, flag, segment and
 * text-rectangle tables plus eight adjust values, then passing it with the shape's fill and line
 * colors to a fixed-type auto-shape renderer before drawing the shape's text. The adjust values
 * come from defaultValues unless the shape carries its own, in which case all eight are rebuilt.
 * Graphics state is captured before anything is drawn and restored at the end, so changes made
 * while painting do not carry over to later drawing.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.PathPoint;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsState;

class GeometryShape extends ShapeBase {
    static final PathPoint[] vertices = {new PathPoint(0,
            0), new PathPoint(21600, 0),
            new PathPoint(21600, 21600),
            new PathPoint(0, 21600),
            new PathPoint(0, 0),
            new PathPoint(Integer.MIN_VALUE, -2147483647),
            new PathPoint(-2147483646, -2147483645),
            new PathPoint(-2147483644, -2147483643),
            new PathPoint(-2147483642, -2147483641),
            new PathPoint(-2147483642, 0),
            new PathPoint(-2147483642, 21600)};
    static final int[] adjustFlags = {4, 24576, 32784, 3, 43520, 32768, 1, 43520, 32803};
    static final PathPoint[] presetPoints = {new PathPoint(10800,
            0), new PathPoint(0, 10800),
            new PathPoint(10800, 21600),
            new PathPoint(21600, 10800),
            new PathPoint(Integer.MIN_VALUE, -2147483647)};
    static final PathSegment3[] defaultProperties = {new PathSegment3(8192, 327, 0, 0), new PathSegment3(8192, 328, 0, 0), new PathSegment3(8192, 329, 0, 0),
            new PathSegment3(8192, 330, 0, 0), new PathSegment3(8192, 331, 0, 0), new PathSegment3(8192, 332, 0, 0), new PathSegment3(8192, 333, 0, 0),
            new PathSegment3(8192, 334, 0, 0)};
    /**
     * Instance field that paint overwrites whenever the shape has adjust values, so a later paint
     * with none reuses the last overrides rather than these starting numbers.
     */
    private int[] defaultValues = {23400, 24400, 25200, 21600, 25200, 4050, 23400, 4050};
    static final AxisFormat[] textRects = {new AxisFormat(0, 0, 21600, 21600)};

    GeometryShape(RenderingContext context, float left, float top, DrawableShape shape) {
        super(context, left, top, shape);
    }

    @Override
    void paint() throws Exception {
        // Position and size are truncated to whole units, e.g. a width of 99.7 becomes 99.
        int left = (int) this.shape.getX();
        int top = (int) this.shape.getY();
        int width = (int) this.shape.getWidth();
        int height = (int) this.shape.getHeight();

        RectangleF2 bounds = new RectangleF2(left, top,
                width, height);
        // The state taken here is restored only after both the shape and its text are drawn.
        GraphicsState state = this.graphics.getEntry();
        this.graphics.setVisible(4, true);

        Iterable items = this.shape.textLayout.values;

        // Locals start from the constants, not from the field, so any id absent from the shape's
        // list falls back to the constant rather than to an earlier override.
        int adjust1 = 23400;
        int adjust2 = 24400;
        int adjust3 = 25200;
        int adjust4 = 21600;
        int adjust5 = 25200;
        int adjust6 = 4050;
        int adjust7 = 23400;
        int adjust8 = 4050;

        // Adjust values 327..334 of the shape override the defaults
        if (this.shape.textLayout.values.size() > 0) {
            // Each match simply overwrites, so a later entry with a repeated id wins and ids
            // outside the handled set are ignored.
            for (AdjustValue2 adjust : (Iterable<AdjustValue2>) items) {
                if (adjust.getId() == 327)
                    adjust1 = AngleConverter.toInt(adjust.getValue());
                if (adjust.getId() == 328)
                    adjust2 = AngleConverter.toInt(adjust.getValue());
                if (adjust.getId() == 329)
                    adjust3 = AngleConverter.toInt(adjust.getValue());
                if (adjust.getId() == 330)
                    adjust4 = AngleConverter.toInt(adjust.getValue());
                if (adjust.getId() == 331)
                    adjust5 = AngleConverter.toInt(adjust.getValue());
                if (adjust.getId() == 332)
                    adjust6 = AngleConverter.toInt(adjust.getValue());
                if (adjust.getId() == 333)
                    adjust7 = AngleConverter.toInt(adjust.getValue());
                if (adjust.getId() == 334)
                    adjust8 = AngleConverter.toInt(adjust.getValue());
            }
            // The order follows the ids in defaultProperties, 327 first through 334 last.
            this.defaultValues = new int[]{adjust1, adjust2, adjust3, adjust4, adjust5, adjust6, adjust7, adjust8};
        }

        ShapeGeometry4 geometry = new ShapeGeometry4(vertices, adjustFlags, defaultProperties, this.defaultValues, textRects, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, presetPoints);

        // An empty line format is given white before its color is read for the renderer below.
        if (this.shape.getLineFormat().isEmpty())
            this.shape.getLineFormat().setColor(Color.getWhite());
        AutoShapeGeometry autoShape = new AutoShapeGeometry(46, left, top, width, height, this.shape.getFillFormat().getColor(), this.shape.getFillFormat().getBackColor(), this.shape.getLineFormat().getColor(), geometry);
        autoShape.setRotation(this.shape.getRotation());
        autoShape.render(this.graphics, this.shape, bounds);
        // Text is drawn after the shape so it lies on top of the filled geometry.
        super.drawText();

        this.graphics.restoreState(state);
    }
}
