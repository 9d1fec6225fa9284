/*
 * Builds the outline of a rectangle plus a two-segment polyline whose three points are offsets
 * from the rectangle's top-left corner, then lays out the shape's text inside that rectangle.
 * createGeometry stores the rectangle in the bounds field and drawText reads it, so geometry must
 * be built before text is drawn; until then drawText sees the empty default rectangle. For
 * orientation 2 or 4, drawText first adds a horizontal mirror about the rectangle's centre line.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ValueConverter;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsPath2;

class ArcShape3 extends ShapeTextRenderer3 {
    /**
     * Replaced on each createGeometry call; drawText uses it both for the mirror axis and as the
     * text layout area.
     */
    private RectangleF2 bounds = new RectangleF2();

    ArcShape3(RenderContext3 renderContext, float originX, float originY, ShapeProperties4 shape) throws Exception {
        super(renderContext, originX, originY, shape);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 r) {
        GraphicsPath2 path = new GraphicsPath2();
        float x = r.getX(), y = r.getY(), w = r.getWidth(), h = r.getHeight();
        float dx1 = 0, dy1 = 0, dx2 = 0, dy2 = 0, dx3 = 0, dy3 = 0;
        // adjust
        if (shape.getAdjustments() != null) {
            // A non-empty adjustment list must hold at least six values, since index 5 is read;
            // indices 5/4 give point 1, 1/0 give point 2 and 3/2 give point 3, with odd indices as
            // x and even indices as y.
            if (shape.getAdjustments().values.size() > 0) {
                final float SCALE = 100000f;
                // Each value is a fraction of 100000 scaled by the shape's extent, e.g. 50000 with
                // extentX 200 gives 50000 / 100000 * 200 = 100.
                dx1 = ValueConverter.toFloat(shape.getAdjustments().values.get(5)) / SCALE * shape.getExtentX();
                dy1 = ValueConverter.toFloat(shape.getAdjustments().values.get(4)) / SCALE * shape.getExtentY();
                dx2 = ValueConverter.toFloat(shape.getAdjustments().values.get(1)) / SCALE * shape.getExtentX();
                dy2 = ValueConverter.toFloat(shape.getAdjustments().values.get(0)) / SCALE * shape.getExtentY();
                dx3 = ValueConverter.toFloat(shape.getAdjustments().values.get(3)) / SCALE * shape.getExtentX();
                dy3 = ValueConverter.toFloat(shape.getAdjustments().values.get(2)) / SCALE * shape.getExtentY();
            }
            else {
                // An empty adjustment list falls back to the same fixed ratios used when there are
                // no adjustments at all, e.g. extentX 120 gives dx1 = -0.46667 * 120 ≈ -56.0.
                dx1 = -0.46667F * shape.getExtentX();
                dy1 = 1.125F * shape.getExtentY();
                dx2 = -0.08333F * shape.getExtentX();
                dy2 = 0.1875F * shape.getExtentY();
                dx3 = -0.16667F * shape.getExtentX();
                dy3 = 0.1875F * shape.getExtentY();
            }
        }
        else {
            dx1 = -0.46667F * shape.getExtentX();
            dy1 = 1.125F * shape.getExtentY();
            dx2 = -0.08333F * shape.getExtentX();
            dy2 = 0.1875F * shape.getExtentY();
            dx3 = -0.16667F * shape.getExtentX();
            dy3 = 0.1875F * shape.getExtentY();
        }

        bounds = new RectangleF2(x, y, w, h);
        path.addRectangle(bounds);

        // While busy, only the rectangle is returned and the polyline is left out.
        if (true == busy) {
            return path;
        }
        else {
            // Starting a new figure keeps the polyline from being joined to the rectangle; it runs
            // from point 2 through point 3 to point 1.
            path.startFigure();
            path.addLine(x + dx2, y + dy2, x + dx3, y + dy3);
            path.addLine(x + dx3, y + dy3, x + dx1, y + dy1);
            return path;
        }
    }

    @Override
    void drawText() throws Exception {
        // The centre of the stored rectangle, of which only ox is used by the mirror.
        final float ox = (bounds.getX() + bounds.getWidth() / 2);
        final float oy = (bounds.getY() + bounds.getHeight() / 2);
        switch (shape.orientation) {
            case 2:
            case 4:
                // The matrix maps x to 2 * ox - x and leaves y unchanged, e.g. with ox = 50 a
                // point at x = 30 moves to 70.
                ArcTransform mirrorTransform = new ArcTransform(-1, 0, 0, 1, 2 * ox, 0);
                graphics.addItem(mirrorTransform);
                break;
        }
        super.layoutText(bounds);
    }
}
