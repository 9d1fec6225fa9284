/*
 * Draws a twelve-sided outline whose corners sit at 14%, 37%, 63% and 86% along each side of the
 * box, and shrinks the text area by the same 14% inset before the base class lays out text. A
 * static helper returns the same twelve corners for any given rectangle.
 */
package com.belvovio.signature.internal.office.spreadsheet.engine;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.engine.runtime.system.drawing.drawing2d.GraphicsPath2;

/**
 * Dodecagon (12-gon) auto-shape for {@link RecordContext3}.
 *
 * <p>Produces twelve vertices and insets the text bounds by 14% on each side
 * before delegating to {@link ShapeTextRenderer3}.</p>
 */
class DodecagonShapeRenderer extends ShapeTextRenderer3 {

    DodecagonShapeRenderer(RecordContext3 ctx, float originX, float originY,
                           ShapeProperties4 dto) throws Exception {
        super(ctx, originX, originY, dto);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        GraphicsPath2 path = new GraphicsPath2();
        // The outline is anchored at the renderer's currentX and currentY; only the width and
        // height of bounds are used.
        float x = this.currentX;
        float y = this.currentY;
        float w = bounds.getWidth();
        float h = bounds.getHeight();
        PointF2[] v = new PointF2[12];
        v[0]  = new PointF2(x + w * 0.37f,  y);
        v[1]  = new PointF2(x + w * 0.63f,  y);
        v[2]  = new PointF2(x + w * 0.86f,  y + h * 0.14f);
        v[3]  = new PointF2(x + w,            y + h * 0.37f);
        v[4]  = new PointF2(x + w,            y + h * 0.63f);
        v[5]  = new PointF2(x + w * 0.86f,  y + h * 0.86f);
        v[6]  = new PointF2(x + w * 0.63f,  y + h);
        v[7]  = new PointF2(x + w * 0.37f,  y + h);
        v[8]  = new PointF2(x + w * 0.14f,  y + h * 0.86f);
        v[9]  = new PointF2(x,              y + h * 0.63f);
        v[10] = new PointF2(x,              y + h * 0.37f);
        v[11] = new PointF2(x + w * 0.14f,  y + h * 0.14f);
        // Twelve explicit segments, the last returning from v[11] to v[0], followed by
        // closeFigure, trace the edges clockwise, starting along the top.
        path.addLine(v[0],  v[1]);
        path.addLine(v[1],  v[2]);
        path.addLine(v[2],  v[3]);
        path.addLine(v[3],  v[4]);
        path.addLine(v[4],  v[5]);
        path.addLine(v[5],  v[6]);
        path.addLine(v[6],  v[7]);
        path.addLine(v[7],  v[8]);
        path.addLine(v[8],  v[9]);
        path.addLine(v[9],  v[10]);
        path.addLine(v[10], v[11]);
        path.addLine(v[11], v[0]);
        path.closeFigure();
        return path;
    }

    @Override
    RectangleF2 resolveBounds(RectangleF2 box) {
        // The box passed in is changed in place: for 100 by 50 at (0, 0) the margins are 14 and 7,
        // giving x 14, y 7, width 72 and height 36 before the base class sees it.
        float marginX = box.getWidth() * 0.14f;
        float marginY = box.getHeight() * 0.14f;
        box.setX(box.getX() + marginX);
        box.setY(box.getY() + marginY);
        box.setWidth(box.getWidth() - 2 * marginX);
        box.setHeight(box.getHeight() - 2 * marginY);
        return super.resolveBounds(box);
    }

    static PointF2[] buildVertices(RectangleF2 bounds) {
        // Works from the rectangle's own position, starting at the upper-right slanted corner and
        // going clockwise; later points reuse the X or Y values of earlier ones, so shared
        // coordinates stay exactly equal.
        float left   = bounds.getX();
        float top    = bounds.getY();
        float right  = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float midX   = left + bounds.getWidth() / 2;
        float midY   = top  + bounds.getHeight() / 2;
        float w = bounds.getWidth();
        float h = bounds.getHeight();
        PointF2[] pts = new PointF2[12];
        pts[0]  = new PointF2(left + w * 0.86f, top  + h * 0.14f);
        pts[1]  = new PointF2(left + w,           top  + h * 0.37f);
        pts[2]  = new PointF2(pts[1].getX(),      top  + h * 0.63f);
        pts[3]  = new PointF2(pts[0].getX(),      top  + h * 0.86f);
        pts[4]  = new PointF2(left + w * 0.63f,   bottom);
        pts[5]  = new PointF2(left + w * 0.37f,   pts[4].getY());
        pts[6]  = new PointF2(left + w * 0.14f,   pts[3].getY());
        pts[7]  = new PointF2(left,               pts[2].getY());
        pts[8]  = new PointF2(left,               pts[1].getY());
        pts[9]  = new PointF2(pts[6].getX(),      pts[0].getY());
        pts[10] = new PointF2(pts[5].getX(),      top);
        pts[11] = new PointF2(pts[4].getX(),      top);
        return pts;
    }
}
