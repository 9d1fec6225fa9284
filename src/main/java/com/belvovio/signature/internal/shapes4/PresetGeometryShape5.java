/*
 * Draws a shape whose geometry comes from a table of named formulas, path data and connection
 * sites held in a ShapeGeometry7 built on each draw. One adjustment value, taken from the shape or
 * defaulted, is the only per-shape input to that table. The geometry is evaluated over the shape's
 * bounds at the renderer's current position into paths, each filled and then outlined, after which
 * the inherited text drawing runs and the saved graphics entry is re-added.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.shapes4.system.runtime.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.system.runtime.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.system.runtime.drawing.geometry.GraphicsState;

/**
 * Replaces the shape drawing of ShapeTextRenderer3 and reuses its drawText for the label.
 */
class PresetGeometryShape5 extends ShapeTextRenderer3 {
    PresetGeometryShape5(RenderingContext renderingContext, float x, float y, ShapeProperties4 shapeProperties4) throws Exception {
        super(renderingContext, x, y, shapeProperties4);
    }

    /**
     * The steps depend on order: the graphics entry is captured before any drawing, each path is
     * filled before it is outlined, text follows the shapes so it lies on top, and the entry goes
     * back last.
     */
    @Override // com.belvovio.signature.internal.shapes4.ShapeTextRenderer3, com.belvovio.signature.internal.shapes4.ShapeRenderer2
    void drawShape() throws Exception {
        // 25000 is used when the shape has no adjustments or an empty list; only index 0 is read,
        // and AngleConverter.toLong turns it into the long that NamedValue takes.
        long adjustment = 25000;
        if (this.shape.getAdjustments() != null) {
            if (this.shape.getAdjustments().values.size() > 0) {
                adjustment = AngleConverter.toLong(this.shape.getAdjustments().values.get(0));
            }
        }
        // The whole table is rebuilt from these literals on every call, so no evaluated geometry
        // carries over between draws; the value passed under "adj" is the only part that varies
        // per shape.
        ShapeGeometry7 shapeGeometry7 = new ShapeGeometry7(new NamedValue[]{new NamedValue("adj", adjustment)}, new Formula[]{new Formula("a", (byte) 11, 12500, 27273042316901L, 46875, false), new Formula("g0", (byte) 1, 50000, 0, -27273042329612L, false), new Formula("g1", (byte) 0, -27273042329613L, 30274, 32768, false), new Formula("g2", (byte) 0, -27273042329613L, 12540, 32768, false), new Formula("g3", (byte) 1, -27273042329614L, 50000, 0, false), new Formula("g4", (byte) 1, -27273042329615L, 50000, 0, false), new Formula("g5", (byte) 1, 50000, 0, -27273042329614L, false), new Formula("g6", (byte) 1, 50000, 0, -27273042329615L, false), new Formula("g7", (byte) 0, -27273042329613L, 23170, 32768, false), new Formula("g8", (byte) 1, 50000, -27273042329620L, 0, false), new Formula("g9", (byte) 1, 50000, 0, -27273042329620L, false), new Formula("g10", (byte) 0, -27273042329618L, 3, 4, false), new Formula("g11", (byte) 0, -27273042329619L, 3, 4, false), new Formula("g12", (byte) 1, -27273042329623L, 3662, 0, false), new Formula("g13", (byte) 1, -27273042329624L, 3662, 0, false), new Formula("g14", (byte) 1, -27273042329624L, 12500, 0, false), new Formula("g15", (byte) 1, 100000, 0, -27273042329623L, false), new Formula("g16", (byte) 1, 100000, 0, -27273042329625L, false), new Formula("g17", (byte) 1, 100000, 0, -27273042329626L, false), new Formula("g18", (byte) 1, 100000, 0, -27273042329627L, false), new Formula("ox1", (byte) 0, -27273042329602L, 18436, 21600, false), new Formula("oy1", (byte) 0, -27273042329603L, 3163, 21600, false), new Formula("ox2", (byte) 0, -27273042329602L, 3163, 21600, false), new Formula("oy2", (byte) 0, -27273042329603L, 18436, 21600, false), new Formula("x8", (byte) 0, -27273042329602L, -27273042329621L, 100000, false), new Formula("x9", (byte) 0, -27273042329602L, -27273042329622L, 100000, false), new Formula("x10", (byte) 0, -27273042329602L, -27273042329623L, 100000, false), new Formula("x12", (byte) 0, -27273042329602L, -27273042329625L, 100000, false), new Formula("x13", (byte) 0, -27273042329602L, -27273042329626L, 100000, false), new Formula("x14", (byte) 0, -27273042329602L, -27273042329627L, 100000, false), new Formula("x15", (byte) 0, -27273042329602L, -27273042329628L, 100000, false), new Formula("x16", (byte) 0, -27273042329602L, -27273042329629L, 100000, false), new Formula("x17", (byte) 0, -27273042329602L, -27273042329630L, 100000, false), new Formula("x18", (byte) 0, -27273042329602L, -27273042329631L, 100000, false), new Formula("x19", (byte) 0, -27273042329602L, -27273042329612L, 100000, false), new Formula("wR", (byte) 0, -27273042329602L, -27273042329613L, 100000, false), new Formula("hR", (byte) 0, -27273042329603L, -27273042329613L, 100000, false), new Formula("y8", (byte) 0, -27273042329603L, -27273042329621L, 100000, false), new Formula("y9", (byte) 0, -27273042329603L, -27273042329622L, 100000, false), new Formula("y10", (byte) 0, -27273042329603L, -27273042329623L, 100000, false), new Formula("y12", (byte) 0, -27273042329603L, -27273042329625L, 100000, false), new Formula("y13", (byte) 0, -27273042329603L, -27273042329626L, 100000, false), new Formula("y14", (byte) 0, -27273042329603L, -27273042329627L, 100000, false), new Formula("y15", (byte) 0, -27273042329603L, -27273042329628L, 100000, false), new Formula("y16", (byte) 0, -27273042329603L, -27273042329629L, 100000, false), new Formula("y17", (byte) 0, -27273042329603L, -27273042329630L, 100000, false), new Formula("y18", (byte) 0, -27273042329603L, -27273042329631L, 100000, false), new Formula("3cd4", (byte) 0, -27273042329601L, 3, 4, true), new Formula("cd2", (byte) 0, -27273042329601L, 1, 2, true), new Formula("cd4", (byte) 0, -27273042329601L, 1, 4, true)}, new CellKeyValue[]{new CellKeyValue(-27273042329606L, -27273042329609L, -27273042329659L), new CellKeyValue(-27273042329608L, -27273042329607L, -27273042329660L), new CellKeyValue(-27273042329606L, -27273042329611L, -27273042329661L), new CellKeyValue(-27273042329610L, -27273042329607L, 0)}, new PathSegment2[]{new PathSegment2(false, 27273042316901L, 12500, 46875, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329646L, -27273042329607L)}, new PathCommand2[]{new PathCommand2(new byte[]{1, 2, 2, 0, 1, 2, 2, 0, 1, 2, 2, 0, 1, 2, 2, 0, 1, 2, 2, 0, 1, 2, 2, 0, 1, 2, 2, 0, 1, 2, 2, 0, 1, 3, 0}, new long[]{-27273042329610L, -27273042329607L, -27273042329642L, -27273042329658L, -27273042329642L, -27273042329654L, -27273042329632L, -27273042329633L, -27273042329643L, -27273042329653L, -27273042329644L, -27273042329652L, -27273042329606L, -27273042329609L, -27273042329645L, -27273042329651L, -27273042329641L, -27273042329651L, -27273042329634L, -27273042329633L, -27273042329640L, -27273042329652L, -27273042329639L, -27273042329653L, -27273042329608L, -27273042329607L, -27273042329638L, -27273042329654L, -27273042329638L, -27273042329658L, -27273042329634L, -27273042329635L, -27273042329639L, -27273042329657L, -27273042329640L, -27273042329656L, -27273042329606L, -27273042329611L, -27273042329641L, -27273042329655L, -27273042329645L, -27273042329655L, -27273042329632L, -27273042329635L, -27273042329644L, -27273042329656L, -27273042329643L, -27273042329657L, -27273042329646L, -27273042329607L, -27273042329647L, -27273042329648L, -27273042329660L, 21600000}, 0, 0, (byte) 1, true, true)}, new ConnectionSite(-27273042329637L, -27273042329650L), new ConnectionSite(-27273042329636L, -27273042329649L));
        shapeGeometry7.setType(0);
        // Position comes from the renderer's current x and y, while size comes from the shape's
        // bounds, so the geometry is sized by the shape but placed where the renderer currently
        // stands.
        float x = this.currentX;
        float y = this.currentY;
        float width = this.shape.getBounds().getWidth();
        float height = this.shape.getBounds().getHeight();
        RectangleF2 rectangleF2 = new RectangleF2(x, y, width, height);
        // The current entry is taken before anything changes so it can be re-added once drawing is
        // done.
        GraphicsState entry = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        // The pen depends only on the line settings, so one instance serves every path, whereas
        // the brush is built per path because createStyle also receives the path.
        Pen2 createStyle = ArrowGeometryHelper.createStyle(this.shape.getLine());
        Brush2 brush2 = null;
        GraphicsPath2[] buildPaths = shapeGeometry7.buildPaths(rectangleF2.getX(), rectangleF2.getY(), rectangleF2.getWidth(), rectangleF2.getHeight());
        int length = buildPaths.length;
        // With no paths the method returns at once, so no fill, outline or text is drawn.
        if (length == 0) {
            return;
        }
        for (int i = 0; i < length; i++) {
            // Fill is skipped for a no-fill fill and the outline for a no-fill line, so a path may
            // get either, both or neither.
            if (!this.shape.getFill().isNoFill()) {
                brush2 = ArrowGeometryHelper.createStyle(this.shape.getFill(), buildPaths[i]);
                this.graphics.drawTextPath(brush2, buildPaths[i]);
            }
            if (!this.shape.getLine().isNoFill()) {
                this.graphics.drawPath(createStyle, buildPaths[i]);
            }
        }
        super.drawText();
        this.graphics.addEntry(entry);
    }
}
