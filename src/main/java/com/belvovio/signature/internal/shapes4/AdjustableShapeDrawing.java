/*
 * Draws an adjustable auto shape. drawShape takes three adjust values, or defaults when none are
 * given, and packs them with fixed tables of formulas, path segments, path commands and connection
 * sites into an AutoShapeGeometry. It then asks that geometry for paths inside the shape's bounds.
 * Those paths are filled and outlined back to front, using brushes and a pen that
 * ArrowGeometryHelper builds from the recorder's fill and line formats. The inherited text drawing
 * runs next, and the graphics state saved before drawing is handed back. computeVertices is a
 * separate static helper that works out five outline points straight from a rectangle and optional
 * Geometry adjust values, without the formula tables.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.imaging.renderer.shapes4.drawing.core.AngleConverter;
import com.belvovio.signature.internal.imaging.renderer.shapes4.drawing.core.model.paths.GraphicsPath2;
import com.belvovio.signature.internal.imaging.renderer.shapes4.drawing.core.model.paths.GraphicsState;
import com.belvovio.signature.internal.imaging.renderer.shapes4.drawing.core.model.Brush2;
import com.belvovio.signature.internal.imaging.renderer.shapes4.drawing.core.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class AdjustableShapeDrawing extends ShapeTextRenderer3
{
    AdjustableShapeDrawing(final RenderingContext context, final float x, final float y, final ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
    }
    
    @Override
    void drawShape() throws Exception {
        long adj1 = 0L;
        long adj2 = 0L;
        long adj3 = 0L;
        // Default adjust values when the shape supplies none
        if (this.pathRecorder.getAdjustments() != null) {
            // When any values are present, the first three are taken in order as adj1, adj2 and
            // adj3, each converted with AngleConverter.toLong, so a non-empty list is expected to
            // hold at least three entries.
            if (this.pathRecorder.getAdjustments().values.size() > 0) {
                adj1 = AngleConverter.toLong(this.pathRecorder.getAdjustments().values.get(0));
                adj2 = AngleConverter.toLong(this.pathRecorder.getAdjustments().values.get(1));
                adj3 = AngleConverter.toLong(this.pathRecorder.getAdjustments().values.get(2));
            }
            else {
                // An empty list gets the same 25000/50000/25000 defaults as a missing collection;
                // these keep the 1:2:1 ratio that computeVertices uses as 0.25/0.5/0.25.
                adj1 = 25000L;
                adj2 = 50000L;
                adj3 = 25000L;
            }
        }
        else {
            adj1 = 25000L;
            adj2 = 50000L;
            adj3 = 25000L;
        }
        // The names adj1 to adj3 are bound to the values chosen above, so every later table is
        // evaluated against these three numbers.
        final NamedValue[] adjustmentShapes = { new NamedValue("adj1", adj1), new NamedValue("adj2", adj2), new NamedValue("adj3", adj3) };
        // Each Formula has a name, a byte operation code, three long operands and a flag; only the
        // last four entries (hd2, cd2, cd4, 3cd4) set the flag to true. The entries are passed to
        // AutoShapeGeometry as given, in this order.
        final Formula[] formulas = { new Formula("maxAdj2", (byte)0, 50000L, -27273042329603L, -27273042329604L, false), new Formula("a2", (byte)11, 0L, 27273042316902L, -27273042329612L, false), new Formula("a1", (byte)11, 0L, 27273042316901L, -27273042329613L, false), new Formula("th", (byte)0, -27273042329604L, -27273042329614L, 100000L, false), new Formula("aw", (byte)0, -27273042329604L, -27273042329613L, 100000L, false), new Formula("q1", (byte)2, -27273042329615L, -27273042329616L, 4L, false), new Formula("hR", (byte)1, -27273042329653L, 0L, -27273042329617L, false), new Formula("q7", (byte)0, -27273042329618L, 2L, 1L, false), new Formula("q8", (byte)0, -27273042329619L, -27273042329619L, 1L, false), new Formula("q9", (byte)0, -27273042329615L, -27273042329615L, 1L, false), new Formula("q10", (byte)1, -27273042329620L, 0L, -27273042329621L, false), new Formula("q11", (byte)14, -27273042329622L, 0L, 0L, false), new Formula("idx", (byte)0, -27273042329623L, -27273042329602L, -27273042329619L, false), new Formula("maxAdj3", (byte)0, 100000L, -27273042329624L, -27273042329604L, false), new Formula("a3", (byte)11, 0L, 27273042316903L, -27273042329625L, false), new Formula("ah", (byte)0, -27273042329604L, -27273042329626L, 100000L, false), new Formula("y3", (byte)1, -27273042329618L, -27273042329615L, 0L, false), new Formula("q2", (byte)0, -27273042329602L, -27273042329602L, 1L, false), new Formula("q3", (byte)0, -27273042329627L, -27273042329627L, 1L, false), new Formula("q4", (byte)1, -27273042329629L, 0L, -27273042329630L, false), new Formula("q5", (byte)14, -27273042329631L, 0L, 0L, false), new Formula("dy", (byte)0, -27273042329632L, -27273042329618L, -27273042329602L, false), new Formula("y5", (byte)1, -27273042329618L, -27273042329633L, 0L, false), new Formula("y7", (byte)1, -27273042329628L, -27273042329633L, 0L, false), new Formula("q6", (byte)1, -27273042329616L, 0L, -27273042329615L, false), new Formula("dh", (byte)0, -27273042329636L, 1L, 2L, false), new Formula("y4", (byte)1, -27273042329634L, 0L, -27273042329637L, false), new Formula("y8", (byte)1, -27273042329635L, -27273042329637L, 0L, false), new Formula("aw2", (byte)0, -27273042329616L, 1L, 2L, false), new Formula("y6", (byte)1, -27273042329611L, 0L, -27273042329640L, false), new Formula("x1", (byte)1, -27273042329610L, 0L, -27273042329627L, false), new Formula("swAng", (byte)5, -27273042329627L, -27273042329633L, 0L, false), new Formula("stAng", (byte)1, -27273042329654L, 0L, -27273042329643L, false), new Formula("mswAng", (byte)1, 0L, 0L, -27273042329643L, false), new Formula("ix", (byte)1, -27273042329610L, 0L, -27273042329624L, false), new Formula("iy", (byte)2, -27273042329618L, -27273042329628L, 2L, false), new Formula("q12", (byte)0, -27273042329615L, 1L, 2L, false), new Formula("dang2", (byte)5, -27273042329624L, -27273042329648L, 0L, false), new Formula("swAng2", (byte)1, -27273042329649L, 0L, -27273042329655L, false), new Formula("swAng3", (byte)1, -27273042329655L, -27273042329649L, 0L, false), new Formula("stAng3", (byte)1, -27273042329654L, 0L, -27273042329649L, false), new Formula("hd2", (byte)0, -27273042329603L, 1L, 2L, true), new Formula("cd2", (byte)0, -27273042329601L, 1L, 2L, true), new Formula("cd4", (byte)0, -27273042329601L, 1L, 4L, true), new Formula("3cd4", (byte)0, -27273042329601L, 3L, 4L, true) };
        // In each of the three segments one of the two three-value groups is filled with
        // Long.MAX_VALUE: the first two segments fill the leading group this way, the third fills
        // the trailing one.
        final PathSegment2[] pathSegments = { new PathSegment2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316901L, 0L, -27273042329613L, -27273042329642L, -27273042329634L), new PathSegment2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, 27273042316902L, 0L, -27273042329612L, -27273042329610L, -27273042329638L), new PathSegment2(false, 27273042316903L, 0L, -27273042329625L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329642L, -27273042329611L) };
        // The third command starts with the same first seven op codes and the same first 18
        // operands as the first command, then continues past them. Of the three commands it is the
        // only one with its first boolean set, and each command passes a different byte (1, 5, 0)
        // before the two flags.
        final PathCommand2[] commands = { new PathCommand2(new byte[] { 1, 3, 2, 2, 2, 2, 3, 0 }, new long[] { -27273042329608L, -27273042329618L, -27273042329602L, -27273042329618L, -27273042329654L, -27273042329645L, -27273042329642L, -27273042329638L, -27273042329610L, -27273042329641L, -27273042329642L, -27273042329639L, -27273042329642L, -27273042329635L, -27273042329602L, -27273042329618L, -27273042329644L, -27273042329643L }, 0L, 0L, (byte)1, false, false), new PathCommand2(new byte[] { 1, 3, 3, 0 }, new long[] { -27273042329610L, -27273042329615L, -27273042329602L, -27273042329618L, -27273042329656L, -27273042329650L, -27273042329602L, -27273042329618L, -27273042329652L, -27273042329651L }, 0L, 0L, (byte)5, false, false), new PathCommand2(new byte[] { 1, 3, 2, 2, 2, 2, 3, 2, 3, 2, 3 }, new long[] { -27273042329608L, -27273042329618L, -27273042329602L, -27273042329618L, -27273042329654L, -27273042329645L, -27273042329642L, -27273042329638L, -27273042329610L, -27273042329641L, -27273042329642L, -27273042329639L, -27273042329642L, -27273042329635L, -27273042329602L, -27273042329618L, -27273042329644L, -27273042329643L, -27273042329608L, -27273042329618L, -27273042329602L, -27273042329618L, -27273042329654L, -27273042329655L, -27273042329610L, -27273042329615L, -27273042329602L, -27273042329618L, -27273042329656L, -27273042329650L }, 0L, 0L, (byte)0, true, false) };
        final ConnectionSite[] sites = { new ConnectionSite(-27273042329608L, -27273042329609L), new ConnectionSite(-27273042329610L, -27273042329611L) };
        final CellKeyValue[] cellKeyValues = { new CellKeyValue(-27273042329608L, -27273042329647L, -27273042329654L), new CellKeyValue(-27273042329642L, -27273042329639L, -27273042329655L), new CellKeyValue(-27273042329610L, -27273042329641L, 0L), new CellKeyValue(-27273042329642L, -27273042329638L, 0L), new CellKeyValue(-27273042329610L, -27273042329648L, 0L) };
        // The two connection sites go in as separate arguments, in array order.
        final AutoShapeGeometry geom = new AutoShapeGeometry(adjustmentShapes, formulas, cellKeyValues, pathSegments, commands, sites[0], sites[1]);
        geom.setType(0);
        final float width = this.pathRecorder.getSize().getWidth();
        final float height = this.pathRecorder.getSize().getHeight();
        // The bounds start at the renderer's current position and take their size from the
        // recorder, so the geometry is laid out in the same coordinates the graphics object draws
        // in.
        final RectangleF2 shapeBound = new RectangleF2(this.currentX, this.currentY, width, height);
        // The state taken here is given back through addEntry after the paths and text are drawn.
        final GraphicsState savedState = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        // One pen is built up front and reused for the outline of every path.
        Pen2 pen = ArrowGeometryHelper.createPen(this.pathRecorder.getLineFormat());
        Brush2 brush = null;
        final GraphicsPath2[] paths = geom.buildPaths(shapeBound.getX(), shapeBound.getY(), shapeBound.getWidth(), shapeBound.getHeight());
        final int count = paths.length;
        // With no paths the method returns before any fill, outline or text is drawn.
        if (count == 0) {
            return;
        }
        // Paths are drawn back to front, leaving out the last one
        for (int i = count - 2; i >= 0; --i) {
            if (!this.pathRecorder.getFillFormat().isEmpty()) {
                // Each brush is built against the path it fills, so a fresh brush is made on every
                // pass.
                brush = ArrowGeometryHelper.createBrush(this.pathRecorder.getFillFormat(), paths[i]);
                // Index 0, the last path drawn and the one in front, keeps its plain brush; every
                // other filled path gets a BrushModifier applied first.
                if (i != 0) {
                    ArrowGeometryHelper.applyModifier(brush, new BrushModifier());
                }
                this.graphics.drawTextPath(brush, paths[i]);
            }
            // The outline is drawn after the fill of the same path, so the line lies on top of it.
            if (!this.pathRecorder.getLineFormat().isEmpty()) {
                this.graphics.drawPath(pen, paths[i]);
            }
        }
        // Text comes after all paths so it is painted above the filled shape.
        super.drawText();
        this.graphics.addEntry(savedState);
    }
    
    /**
     * Returns five points in rectangle coordinates. All three adjust values are scaled by the
     * shorter side of the rectangle.
     */
    static PointF2[] computeVertices(final RectangleF2 rect, final Geometry geometry) {
        final float leftX = rect.getX();
        final float topY = rect.getY();
        final float rightX = rect.getX() + rect.getWidth();
        final float bottomY = rect.getY() + rect.getHeight();
        final float midX = leftX + rect.getWidth() / 2.0f;
        final float midY = topY + rect.getHeight() / 2.0f;
        final float w = rect.getWidth();
        final float h = rect.getHeight();
        // With rect (0, 0, 200, 100): p = 100, so the defaults give adj1 = 25, adj2 = 50 and adj3
        // = 25.
        float p = Math.min(w, h);
        float adj1 = p * 0.25f;
        float adj2 = p * 0.5f;
        float adj3 = p * 0.25f;
        // A null geometry, or one with no adjust values, keeps the defaults; otherwise the first
        // three values are read as fractions of p.
        if (geometry != null) {
            final ShapeAdjustValueCollection col = geometry.getShapeAdjustValues();
            if (col.getCount() > 0) {
                adj1 = p * (float)geometry.getShapeAdjustValues().get(0).getValue();
                adj2 = p * (float)geometry.getShapeAdjustValues().get(1).getValue();
                adj3 = p * (float)geometry.getShapeAdjustValues().get(2).getValue();
            }
        }
        // Half the gap between adj2 and adj1; in the example, (50 - 25) / 2 = 12.5.
        final float a = (adj2 - adj1) / 2.0f;
        // p is reused here for a new quantity: (100 - 25 - 12.5) / 2 = 31.25 in the example.
        p = (h - adj1 - a) / 2.0f;
        final PointF2[] v = new PointF2[5];
        // Left edge, at (100 - 12.5) / 2 = 43.75 in the example.
        v[0] = new PointF2(leftX, topY + (h - a) / 2.0f);
        // The square root stays real only while adj3 is no larger than w. In the example x = 175
        // and y = 68.75 + 31.25 * sqrt(1 - 625 / 40000), about 99.76.
        v[1] = new PointF2(rightX - adj3, bottomY - p + p * (float)Math.sqrt(1.0f - adj3 * adj3 / (w * w)));
        // Right edge, adj2 / 2 above the bottom: y = 75 in the example.
        v[2] = new PointF2(rightX, bottomY - adj2 / 2.0f);
        // Straight above v[1] by adj2, about 49.76 in the example.
        v[3] = new PointF2(v[1].getX(), v[1].getY() - adj2);
        // Right edge, adj1 / 2 below the top: y = 12.5 in the example.
        v[4] = new PointF2(rightX, topY + adj1 / 2.0f);
        return v;
    }
}
