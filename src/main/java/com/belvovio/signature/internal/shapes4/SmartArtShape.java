/*
 * Draws a shape from a fixed single-command geometry. createPaths builds the paths inside a
 * rectangle, and drawShape chooses where that rectangle sits, strokes every path with the shape's
 * line format, then draws the text. When no path comes back, nothing is drawn, not even the text.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

class SmartArtShape extends ShapeTextRenderer3 {
    SmartArtShape(RenderContext3 context, float x, float y, ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
    }

    static GraphicsPath2[] createPaths(ShapeProperties4 properties, RectangleF2 bounds) {
        // The geometry's values are fixed, so the paths follow only the position and size handed
        // to buildPaths.
        ShapeGeometry7 geometry = new ShapeGeometry7(new NamedValue[0], new Formula[0], (PathRectangle)null, (GeometryAdjustHandle[])null, new PathCommand2[]{new PathCommand2(new byte[]{1, 2, 2}, new long[]{-27273042329608L, -27273042329609L, -27273042329610L, -27273042329609L, -27273042329610L, -27273042329611L}, 0L, 0L, (byte)0, true, true)}, new ConnectionSite(-27273042329608L, -27273042329609L), new ConnectionSite(-27273042329610L, -27273042329611L));
        geometry.setType(0);
        Object o = null;
        return geometry.buildPaths(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    @Override
    void drawShape() throws Exception {
        float left = 0.0F;
        float top = 0.0F;
        // Shapes that are neither grouped nor anchored are placed at the negated offset-rectangle
        // corner; the others use the renderer origin.
        if (!this.shape.isGrouped && !this.shape.isAnchored) {
            left = -this.shape.getOffsetRect().getX();
            top = -this.shape.getOffsetRect().getY();
        } else {
            left = this.originX;
            top = this.originY;
        }

        float width = this.shape.getBounds().getWidth();
        float height = this.shape.getBounds().getHeight();
        RectangleF2 bounds = new RectangleF2(left, top, width, height);
        GraphicsPath2[] paths = createPaths(this.shape, bounds);
        int count = paths.length;
        if (count > 0) {
            // This saved state is passed to addEntry once the text has been drawn.
            GraphicsState state = this.graphics.save();
            this.graphics.setVisible(4, true);
            Pen2 pen = ArrowGeometryHelper.createPen(this.shape.getLineFormat());

            for(int index = 0; index < count; ++index) {
                // A hidden line skips only the stroking; the text below is still drawn.
                if (!this.shape.getLineFormat().isHidden()) {
                    this.graphics.drawPath(pen, paths[index]);
                }
            }

            super.drawText();
            this.graphics.addEntry(state);
        }

    }
}
