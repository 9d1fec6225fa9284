/*
 * Draws one preset shape. drawShape builds a ShapeGeometry7 from constant formula, position,
 * segment and path-command tables plus one adjustment value. It lays the geometry over the shape's
 * bounds at the current drawing offset, fills and strokes the resulting path, and draws the
 * shape's text on top. The graphics entry is saved before drawing and added back afterwards. The
 * constructor adds a transform for shape type 4 only, and createTrianglePoints is a standalone
 * helper that turns a rectangle into three points.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.drawing.StrokePen;
import com.belvovio.signature.internal.shapes4.ms.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.ms.system.drawing.FillBrush;
import com.belvovio.signature.internal.shapes4.ms.system.drawing.FloatPoint;
import com.belvovio.signature.internal.shapes4.ms.system.drawing.FloatRect;
import com.belvovio.signature.internal.shapes4.ms.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.ms.system.drawing.drawing2d.DrawingPath;
import com.belvovio.signature.internal.shapes4.ms.system.drawing.drawing2d.GraphicsSnapshot;

class PresetGeometryShape extends ShapeTextRenderer3 {
    PresetGeometryShape(RenderingContext context, float leftDelta, float topDelta, ShapeProperties4 shape) throws Exception {
        super(context, leftDelta, topDelta, shape);
        // Only type 4 changes the graphics here: its item list is cleared and an ArcTransform
        // built from the shape width becomes the sole item, dropping anything added before.
        switch (this.shape.shapeType) {
            case 4:
                ArcTransform traf = new ArcTransform(-1.0f, 0.0f, 0.0f, 1.0f, this.shape.getSize().getWidth(), 0.0f);
                graphics.clearItems();
                graphics.addItem(traf);
                break;
        }
    }

    @Override
    void drawShape() throws Exception {
        // 8333 is the default adjustment. When the shape's adjustment list is non-empty, its first
        // value, converted by AngleConverter.toLong, replaces it.
        long p1 = 8333l;
        if (this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 0) {
            p1 = AngleConverter.toLong(this.shape.getAdjustments().values.get(0));
        }
        // The named value adj carries p1 into the geometry; every other table below is constant,
        // so only the adjustment differs between shapes.
        NamedValue[] dfs = new NamedValue[]{
                new NamedValue("adj", p1)
        };
        Formula[] frm = new Formula[]{
                new Formula("maxAdj", (byte) 0, 50000l, -27273042329603l, -27273042329604l, false),
                new Formula("a", (byte) 11, 0l, 27273042316901l, -27273042329612l, false),
                new Formula("y1", (byte) 0, -27273042329604l, -27273042329613l, 100000l, false),
                new Formula("y2", (byte) 1, -27273042329611l, 0l, -27273042329614l, false),
                new Formula("dx1", (byte) 7, -27273042329602l, 2700000l, 0l, false),
                new Formula("dy1", (byte) 13, -27273042329614l, 2700000l, 0l, false),
                new Formula("il", (byte) 1, -27273042329610l, 0l, -27273042329616l, false),
                new Formula("it", (byte) 1, -27273042329614l, 0l, -27273042329617l, false),
                new Formula("ib", (byte) 1, -27273042329611l, -27273042329617l, -27273042329614l, false),
                new Formula("cd4", (byte) 0, -27273042329601l, 1l, 4l, true),
                new Formula("cd2", (byte) 0, -27273042329601l, 1l, 2l, true),
                new Formula("3cd4", (byte) 0, -27273042329601l, 3l, 4l, true)
        };
        CellKeyValue[] pos = new CellKeyValue[]{
                new CellKeyValue(-27273042329610l, -27273042329609l, -27273042329621l),
                new CellKeyValue(-27273042329608l, -27273042329607l, -27273042329622l),
                new CellKeyValue(-27273042329610l, -27273042329611l, -27273042329623l)
        };
        PathSegment2[] segs = new PathSegment2[]{
                new PathSegment2(false, 9223372036854775807l, 9223372036854775807l, 9223372036854775807l, 27273042316901l, 0l, -27273042329612l, -27273042329608l, -27273042329614l)
        };
        PathCommand2[] commands = new PathCommand2[]{
                new PathCommand2(new byte[]{1, 3, 2, 3, 0},
                        new long[]{
                                -27273042329610l,
                                -27273042329611l,
                                -27273042329602l,
                                -27273042329614l,
                                -27273042329621l,
                                -27273042329621l,
                                -27273042329608l,
                                -27273042329614l,
                                -27273042329602l,
                                -27273042329614l,
                                -27273042329622l,
                                -27273042329621l
                        }, 0l, 0l, (byte) 1, false, false),

                new PathCommand2(new byte[]{1, 3, 2, 3},
                        new long[]{
                                -27273042329610l,
                                -27273042329611l,
                                -27273042329602l,
                                -27273042329614l,
                                -27273042329621l,
                                -27273042329621l,
                                -27273042329608l,
                                -27273042329614l,
                                -27273042329602l,
                                -27273042329614l,
                                -27273042329622l,
                                -27273042329621l
                        }, 0l, 0l, (byte) 0, true, true)
        };
        ConnectionSite ix = new ConnectionSite(-27273042329618l, -27273042329619l);
        ConnectionSite ix2 = new ConnectionSite(-27273042329610l, -27273042329620l);
        ShapeGeometry7 geom = new ShapeGeometry7(dfs, frm, pos, segs, commands, ix, ix2);
        geom.setType(0);
        // The geometry is placed at the renderer's current position and uses the width and height
        // of the shape's bounds.
        float leftDelta = this.currentX;
        float topDelta = this.currentY;
        float width = this.shape.getBounds().getWidth();
        float height = this.shape.getBounds().getHeight();
        FloatRect bounds = new FloatRect(leftDelta, topDelta, width, height);
        // Saves the current graphics entry so that addEntry can put it back after drawing.
        GraphicsSnapshot st = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        StrokePen pen = ArrowGeometryHelper.createPen(this.shape.getLineStyle());
        // buildPaths receives the rectangle as x, y, width and height; the fill and the stroke
        // below both use the second returned path, paths[1].
        DrawingPath[] paths = geom.buildPaths(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        if (paths.length == 0)
            return;
        // The brush is built from the fill style and the same path, even when the fill style is
        // empty and nothing gets filled.
        FillBrush brush = ArrowGeometryHelper.createBrush(this.shape.getFillStyle(), paths[1]);
        // The fill is drawn before the outline so the stroke lies over the filled area, and the
        // text is drawn after both.
        if (!this.shape.getFillStyle().isEmpty())
            this.graphics.drawTextPath(brush, paths[1]);
        if (!this.shape.getLineStyle().isEmpty())
            this.graphics.drawPath(pen, paths[1]);
        super.drawText();
        this.graphics.addEntry(st);
    }

    /**
     * Builds a triangle whose base is the rectangle's right edge and whose tip is the middle of
     * the left edge. Example: bounds (0, 0, 10, 20) give the points (10, 0), (0, 10) and (10, 20).
     */
    static FloatPoint[] createTrianglePoints(FloatRect bounds) {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float middle = top + bounds.getHeight() / 2.0f;
        FloatPoint[] triangle = new FloatPoint[3];
        triangle[0] = new FloatPoint(right, top);
        triangle[1] = new FloatPoint(left, middle);
        triangle[2] = new FloatPoint(right, bottom);
        return triangle;
    }
}
