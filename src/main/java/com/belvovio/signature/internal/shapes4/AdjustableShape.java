/*
 * Renders an adjustable preset shape. buildGeometry reads up to two adjustment values from the
 * shape, feeds them into a fixed formula-driven geometry and turns it into graphics paths sized to
 * the given bounds. drawShape places that geometry at the current drawing position and outlines
 * each path with one pen built from the shape style, unless the style is hidden. It then draws the
 * shape's text through the inherited text renderer and hands the saved graphics state back. When
 * the geometry yields no paths, nothing is drawn, text included.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.render.graphics.Pen;
import com.belvovio.signature.internal.vendor.office.cells.runtime.lang.Angle;
import com.belvovio.signature.internal.vendor.office.cells.runtime.lang.drawing.RectangleF2;
import com.belvovio.signature.internal.vendor.office.cells.runtime.lang.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.vendor.office.cells.runtime.lang.drawing.drawing2d.GraphicsState;

class AdjustableShape extends ShapeTextRenderer3 {
    AdjustableShape(RenderingContext graphics, float offsetX, float offsetY, ShapeProperties4 shape) throws Exception {
        super(graphics, offsetX, offsetY, shape);
    }

    /**
     * Returns the paths for the shape at the given bounds; the shape is read only for its
     * adjustment list, and the whole geometry is rebuilt on every call.
     */
    static GraphicsPath2[] buildGeometry(ShapeProperties4 shape, RectangleF2 bounds) {
        long adjustment1 = 0;
        long adjustment2 = 0;

        // Both adjustments fall back to 50000 when the shape defines none.
        if (shape.getAdjustments() != null) {
            // A non-empty list is read by its first two entries, each converted with Angle.toUnits
            // before entering the geometry; an empty list takes the defaults.
            if (shape.getAdjustments().values.size() > 0){
                adjustment1 = Angle.toUnits(shape.getAdjustments().values.get(0));
                adjustment2 = Angle.toUnits(shape.getAdjustments().values.get(1));
            }
            else {
                adjustment1 = 50000;
                adjustment2 = 50000;
            }
        }
        else {
            adjustment1 = 50000;
            adjustment2 = 50000;
        }

        // The geometry combines the two adjustments, named adj1 and adj2, with ten formulas whose
        // results are named x1 to x5 and y1 to y5, then two path segments, one path command and
        // two connection sites; the numeric operands are passed exactly as given.
        ShapeGeometry7 geometry = new ShapeGeometry7(
                new NamedValue[]{new NamedValue("adj1", adjustment1), new NamedValue("adj2", adjustment2)},
                new Formula[]{new Formula("x2", (byte) 0, -27273042329602L, 27273042316901L, 100000L, false), new Formula("x1", (byte) 2, -27273042329608L, -27273042329612L, 2L, false), new Formula("x3", (byte) 2, -27273042329610L, -27273042329612L, 2L, false), new Formula("x4", (byte) 2, -27273042329612L, -27273042329614L, 2L, false), new Formula("x5", (byte) 2, -27273042329614L, -27273042329610L, 2L, false), new Formula("y4", (byte) 0, -27273042329603L, 27273042316902L, 100000L, false), new Formula("y1", (byte) 2, -27273042329609L, -27273042329617L, 2L, false), new Formula("y2", (byte) 2, -27273042329609L, -27273042329618L, 2L, false), new Formula("y3", (byte) 2, -27273042329618L, -27273042329617L, 2L, false), new Formula("y5", (byte) 2, -27273042329611L, -27273042329617L, 2L, false)},
                null, new PathSegment2[]{
                new PathSegment2(false, 27273042316901L,
                        -2147483647L, 2147483647L,
                        9223372036854775807L, 9223372036854775807L, 9223372036854775807L,
                        -27273042329612L,
                        -27273042329618L),
                new PathSegment2(false, 9223372036854775807L,
                        9223372036854775807L, 9223372036854775807L,
                        27273042316902L,
                        -2147483647L, 2147483647L,
                        -27273042329614L,
                        -27273042329617L)},
                new PathCommand2[]{
                        new PathCommand2(
                                new byte[]
                                        {1,
                                                5,
                                                5,
                                                5}, new long[]{-27273042329608L, -27273042329609L,
                                -27273042329613L, -27273042329609L,
                                -27273042329612L, -27273042329619L,
                                -27273042329612L, -27273042329618L,
                                -27273042329612L, -27273042329620L,
                                -27273042329615L, -27273042329617L,
                                -27273042329614L, -27273042329617L,
                                -27273042329616L, -27273042329617L,
                                -27273042329610L, -27273042329621L,
                                -27273042329610L, -27273042329611L}, 0L, 0L, (byte) 0,
                                true,
                                true)}, new ConnectionSite(-27273042329608L
                ,
                -27273042329609L
        ),
                new ConnectionSite(-27273042329610L
                        ,
                        -27273042329611L
                )
        );

        geometry.setType(0);
        Object fillStyle = null;
        // The paths are evaluated against the origin and size of the bounds, so the same formulas
        // serve any rectangle.
        return geometry.buildPaths(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Draws with the top-left corner at the renderer's current position and the size from the
     * shape's own bounds; the origin of those bounds is not used.
     */
    @Override
    void drawShape() throws Exception {
        float x = currentX;
        float y = currentY;
        float width = shape.getBounds().getWidth();
        float height = shape.getBounds().getHeight();
        RectangleF2 renderBounds = new RectangleF2(x, y, width, height);
        GraphicsPath2[] segments = buildGeometry(shape, renderBounds);
        int count = segments.length;

        // With no paths the method returns without touching the graphics state or drawing text.
        if (count > 0) {
            // The state captured here is handed back through addEntry once the paths and text are
            // done, after setVisible has changed it for this shape.
            GraphicsState entry = graphics.getEntry();
            graphics.setVisible(4, true);
            // A rectangle path covering the render bounds is handed to
            // ArrowGeometryHelper.applyPath together with the shape's format.
            GraphicsPath2 clipPath = new GraphicsPath2();
            clipPath.addRectangle(renderBounds);
            ArrowGeometryHelper.applyPath(shape.getFormat(), clipPath);

            // One pen is built from the style and reused for every path.
            Pen renderContext = ArrowGeometryHelper.toRenderingContext(shape.getStyle());

            for (int i = 0; i < count; i++) {
                // A hidden style suppresses only the outlines; the text below is still drawn.
                if (!shape.getStyle().isHidden()) {
                    graphics.drawPath(renderContext, segments[i]);
                }
            }

            // Text is drawn after the outlines so it is painted over them.
            super.drawText();
            graphics.addEntry(entry);
        }
    }
}
