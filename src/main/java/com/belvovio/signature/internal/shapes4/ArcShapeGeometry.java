/*
 * Builds an arc outline from a fixed preset geometry, strokes it, and places the shape's text at
 * its centre. buildPaths reads two adjustment values, defaulting each to 50000, and passes them
 * with constant formula, segment and command tables to ShapeGeometry7, which returns paths laid
 * out in the given frame. drawShape chooses the frame origin, builds the paths, takes a graphics
 * state entry, and strokes every path with a pen made from the inset-left format. It then calls
 * the base paint and hands the saved entry back to the graphics.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.core.framework.system.AngleConverter;
import com.belvovio.signature.internal.engine.spreadsheet.core.framework.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.spreadsheet.core.framework.system.drawing.graphics.GraphicsPath2;
import com.belvovio.signature.internal.engine.spreadsheet.core.framework.system.drawing.graphics.GraphicsState;
import com.belvovio.signature.internal.engine.spreadsheet.core.rendering.pens.Pen;

class ArcShapeGeometry extends ShapeTextRenderer3 {
    ArcShapeGeometry(RenderContext3 context, float left, float top, ShapeProperties4 shape) throws Exception {
        super(context, left, top, shape);
    }

    @Override
    protected PointF2 computeTextLocation(ShapeProperties4 shape) throws Exception {
        RectangleF2 bounds = ArrowGeometryHelper.getRotatedShapeBounds(shape);
        // Scale is 1 when the rotation kind is 0. Otherwise it is the shape height plus four
        // inset-left widths, divided by the rotated bounds height. For example, height 100 and
        // width 2 give 108, and over a bounds height of 54 that is a scale of 2, so y lands at top
        // + 100.
        float scale = (shape.getRotationKind() == 0) ? 1.0F : ((shape.getSize().getHeight() + this.shape.getInsetLeft().getWidth() * 4.0F) / bounds
                .getHeight());
        float x, y;
        // When flipped, width and height swap roles in the centre calculation and the rotation
        // scale is not applied.
        if (shape.isFlipped()) {
            x = shape.getBounds().getX() + shape.getBounds().getHeight() / 2.0F;
            y = shape.getBounds().getY() + shape.getBounds().getWidth() / 2.0F;
        } else {
            x = shape.getBounds().getX() + shape.getBounds().getWidth() / 2.0F;
            y = shape.getBounds().getY() + shape.getBounds().getHeight() * scale / 2.0F;
        }
        return new PointF2(x, y);
    }

    static GraphicsPath2[] buildPaths(ShapeProperties4 shape, RectangleF2 frame) {
        long adj1 = 0L;
        long adj2 = 0L;
        // Fall back to the default adjustments when the shape has none
        if (shape.getAdjustments() != null) {
            // Whenever the list is non-empty, the first and second values are both read.
            if (shape.getAdjustments().values.size() > 0) {
                adj1 = AngleConverter.toLong(shape.getAdjustments().values.get(0));
                adj2 = AngleConverter.toLong(shape.getAdjustments().values.get(1));
            } else {
                adj1 = 50000L;
                adj2 = 50000L;
            }
        } else {
            adj1 = 50000L;
            adj2 = 50000L;
        }
        // Adjustments reach ShapeGeometry7 by name, together with the constant tables below, which
        // are used exactly as given.
        NamedValue[] adjustTexts = {new NamedValue("adj1", adj1), new NamedValue("adj2", adj2)};
        Formula[] defaultValues = {
                new Formula("x1", (byte) 0, -27273042329602L, 27273042316901L, 100000L, false),
                new Formula("x2", (byte) 2, -27273042329612L, -27273042329610L, 2L, false),
                new Formula("y2", (byte) 0, -27273042329603L, 27273042316902L, 100000L, false),
                new Formula("y1", (byte) 2, -27273042329609L, -27273042329614L, 2L, false)};
        PathSegment2[] linesAndCounts = {
                new PathSegment2(false, 27273042316901L, -2147483647L, 2147483647L, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, -27273042329612L, -27273042329615L),
                new PathSegment2(false, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, 27273042316902L, -2147483647L, 2147483647L, -27273042329613L, -27273042329614L)};
        PathCommand2[] siteAndCommands = {
                new PathCommand2(new byte[]{1, 2, 2, 2, 2}, new long[]{-27273042329608L, -27273042329609L, -27273042329612L, -27273042329609L, -27273042329612L, -27273042329614L, -27273042329610L, -27273042329614L, -27273042329610L, -27273042329611L}, 0L, 0L, (byte) 0, true, true)};
        ShapeGeometry7 geometry = new ShapeGeometry7(adjustTexts, defaultValues, null, linesAndCounts, siteAndCommands, new ConnectionSite(-27273042329608L, -27273042329609L), new ConnectionSite(-27273042329610L, -27273042329611L));
        geometry.setType(0);
        // Paths come back in the frame's coordinates, with one entry per figure that the geometry
        // produces.
        return geometry.buildPaths(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
    }

    @Override
    void drawShape() throws Exception {
        float left = this.currentX;
        float top = this.currentY;
        float width = shape.getSize().getWidth();
        float height = shape.getSize().getHeight();
        // An uncached shape without a local transform is drawn from the negated line-format offset
        // instead of the current pen position.
        if (!shape.isCached && !shape.localTransform) {
            left = -shape.getLineFormat().getX();
            top = -shape.getLineFormat().getY();
        }
        RectangleF2 frame = new RectangleF2(left, top, width, height);
        GraphicsPath2[] paths = buildPaths(shape, frame);
        int count = paths.length;
        // With no paths, nothing is drawn, the base paint is skipped, and the graphics state is
        // left untouched.
        if (count > 0) {
            GraphicsState entry = this.graphics.getEntry();
            this.graphics.setVisible(4, true);
            GraphicsPath2 path = new GraphicsPath2();
            path.addRectangle(frame);
            ArrowGeometryHelper.createStyle(shape.getName(), path);
            Pen pen = ArrowGeometryHelper.toRenderContext(shape.getInsetLeft());
            for (int i = 0; i < count; i++) {
                // The pen is created once before the loop; each path is stroked only when the
                // inset-left format is non-empty.
                if (!shape.getInsetLeft().isEmpty())
                    this.graphics.drawPath(pen, paths[i]);
            }
            // Base painting runs after the outline is stroked and before the saved state entry is
            // handed back.
            super.paint();
            this.graphics.addEntry(entry);
        }
    }
}
