/*
 * Draws a shape from three adjust values. drawShape passes them to a ShapeGeometry7 together with
 * fixed guide formulas, path segments, path commands and two connection sites. It asks the
 * geometry for paths fitted to the shape's extent at the current position, fills and strokes those
 * paths, then draws the shape text on top. The graphics state taken before drawing is handed back
 * afterwards. computeShapePoints is a separate static helper that derives five anchor points
 * directly from a rectangle and optional geometry adjust values, without the formula engine.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsState;
import com.belvovio.signature.internal.drawing.ValueConverter;

/**
 * Relies on ShapeTextRenderer3 for the shape, graphics, current position and drawText used below;
 * the constructor only forwards its arguments.
 */
class ArcShape2 extends ShapeTextRenderer3 {
    ArcShape2(RenderingContext context, float x, float y,
              ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
    }

    /**
     * Builds the geometry, fits it to the extent, then paints; every call rebuilds the formula
     * tables from scratch, so nothing is carried over between draws.
     */
    @Override
    void drawShape() throws Exception {
        long adj1Value;
        long adj2Value;
        long adj3Value;
        // A non-empty adjust list is read at indexes 0, 1 and 2, so it needs at least three
        // entries. A null or empty list falls back to 25000, 50000 and 25000, which as parts of
        // 100000 are the same 0.25, 0.5 and 0.25 that computeShapePoints uses as its defaults.
        if (this.shape.getAdjustValues() != null) {
            if (this.shape.getAdjustValues().values.size() > 0) {
                adj1Value = ValueConverter.toInt64(this.shape.getAdjustValues().values.get(0));
                adj2Value = ValueConverter.toInt64(this.shape.getAdjustValues().values.get(1));
                adj3Value = ValueConverter.toInt64(this.shape.getAdjustValues().values.get(2));
            } else {
                // defaults when the shape defines no adjust values
                adj3Value = 25000L;
                adj2Value = 50000L;
                adj1Value = 25000L;
            }
        } else {
            adj3Value = 25000L;
            adj2Value = 50000L;
            adj1Value = 25000L;
        }

        // The three adjust values enter the geometry as named inputs adj1, adj2 and adj3. Each
        // formula pairs a name with an operation code, three long operands and a flag that is set
        // only on the last four. In each path command, the operand array length matches two values
        // per code 1 or 2, four per code 3 and none per code 0, so the first command holds
        // 2+2+2+4+2+4+2+0 = 18. Changing a code therefore means changing its operands too.
        ShapeGeometry7 geometry = new ShapeGeometry7(
                new NamedValue[]{new NamedValue("adj1", adj1Value),
                        new NamedValue("adj2", adj2Value), new NamedValue("adj3", adj3Value)},
                new Formula[]{
                        new Formula("maxAdj2", (byte) 0, 50000L, -27273042329602L, -27273042329604L, false),
                        new Formula("a2", (byte) 11, 0L, 27273042316902L, -27273042329612L, false),
                        new Formula("a1", (byte) 11, 0L, 27273042316901L, 100000L, false),
                        new Formula("th", (byte) 0, -27273042329604L, -27273042329614L, 100000L, false),
                        new Formula("aw", (byte) 0, -27273042329604L, -27273042329613L, 100000L, false),
                        new Formula("q1", (byte) 2, -27273042329615L, -27273042329616L, 4L, false),
                        new Formula("wR", (byte) 1, -27273042329653L, 0L, -27273042329617L, false),
                        new Formula("q7", (byte) 0, -27273042329618L, 2L, 1L, false),
                        new Formula("q8", (byte) 0, -27273042329619L, -27273042329619L, 1L, false),
                        new Formula("q9", (byte) 0, -27273042329615L, -27273042329615L, 1L, false),
                        new Formula("q10", (byte) 1, -27273042329620L, 0L, -27273042329621L, false),
                        new Formula("q11", (byte) 14, -27273042329622L, 0L, 0L, false),
                        new Formula("idy", (byte) 0, -27273042329623L, -27273042329603L, -27273042329619L, false),
                        new Formula("maxAdj3", (byte) 0, 100000L, -27273042329624L, -27273042329604L, false),
                        new Formula("a3", (byte) 11, 0L, 27273042316903L, -27273042329625L, false),
                        new Formula("ah", (byte) 0, -27273042329604L, 27273042316903L, 100000L, false),
                        new Formula("x3", (byte) 1, -27273042329618L, -27273042329615L, 0L, false),
                        new Formula("q2", (byte) 0, -27273042329603L, -27273042329603L, 1L, false),
                        new Formula("q3", (byte) 0, -27273042329627L, -27273042329627L, 1L, false),
                        new Formula("q4", (byte) 1, -27273042329629L, 0L, -27273042329630L, false),
                        new Formula("q5", (byte) 14, -27273042329631L, 0L, 0L, false),
                        new Formula("dx", (byte) 0, -27273042329632L, -27273042329618L, -27273042329603L, false),
                        new Formula("x5", (byte) 1, -27273042329618L, -27273042329633L, 0L, false),
                        new Formula("x7", (byte) 1, -27273042329628L, -27273042329633L, 0L, false),
                        new Formula("q6", (byte) 1, -27273042329616L, 0L, -27273042329615L, false),
                        new Formula("dh", (byte) 0, -27273042329636L, 1L, 2L, false),
                        new Formula("x4", (byte) 1, -27273042329634L, 0L, -27273042329637L, false),
                        new Formula("x8", (byte) 1, -27273042329635L, -27273042329637L, 0L, false),
                        new Formula("aw2", (byte) 0, -27273042329616L, 1L, 2L, false),
                        new Formula("x6", (byte) 1, -27273042329610L, 0L, -27273042329640L, false),
                        new Formula("y1", (byte) 1, -27273042329611L, 0L, -27273042329627L, false),
                        new Formula("swAng", (byte) 5, -27273042329627L, -27273042329633L, 0L, false),
                        new Formula("mswAng", (byte) 1, 0L, 0L, -27273042329643L, false),
                        new Formula("iy", (byte) 1, -27273042329611L, 0L, -27273042329624L, false),
                        new Formula("ix", (byte) 2, -27273042329618L, -27273042329628L, 2L, false),
                        new Formula("q12", (byte) 0, -27273042329615L, 1L, 2L, false),
                        new Formula("dang2", (byte) 5, -27273042329624L, -27273042329647L, 0L, false),
                        new Formula("stAng", (byte) 1, -27273042329654L, -27273042329643L, 0L, false),
                        new Formula("stAng2", (byte) 1, -27273042329654L, 0L, -27273042329648L, false),
                        new Formula("swAng2", (byte) 1, -27273042329648L, 0L, -27273042329655L, false),
                        new Formula("swAng3", (byte) 1, -27273042329655L, -27273042329648L, 0L, false),
                        new Formula("wd2", (byte) 0, -27273042329602L, 1L, 2L, true),
                        new Formula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                        new Formula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                        new Formula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true)},
                new CellKeyValue[]{
                        new CellKeyValue(-27273042329646L, -27273042329609L, -27273042329654L),
                        new CellKeyValue(-27273042329647L, -27273042329611L, -27273042329655L),
                        new CellKeyValue(-27273042329638L, -27273042329642L, -27273042329655L),
                        new CellKeyValue(-27273042329641L, -27273042329611L, -27273042329655L),
                        new CellKeyValue(-27273042329639L, -27273042329642L, 0L)},
                new PathSegment2[]{
                        new PathSegment2(false, 27273042316901L, 0L, 27273042316902L,
                                9223372036854775807L, 9223372036854775807L,
                                9223372036854775807L, -27273042329635L, -27273042329642L),
                        new PathSegment2(false, 27273042316902L, 0L, -27273042329612L,
                                9223372036854775807L, 9223372036854775807L,
                                9223372036854775807L, -27273042329638L, -27273042329611L),
                        new PathSegment2(false, 9223372036854775807L,
                                9223372036854775807L, 9223372036854775807L,
                                27273042316903L, 0L, -27273042329625L, -27273042329610L,
                                -27273042329642L)},
                new PathCommand2[]{
                        new PathCommand2(new byte[]{1, 2, 2, 3, 2, 3, 2, 0},
                                new long[]{-27273042329641L, -27273042329611L,
                                        -27273042329638L, -27273042329642L, -27273042329634L,
                                        -27273042329642L, -27273042329618L, -27273042329603L,
                                        -27273042329649L, -27273042329644L, -27273042329628L,
                                        -27273042329609L, -27273042329618L, -27273042329603L,
                                        -27273042329654L, -27273042329643L, -27273042329639L,
                                        -27273042329642L},
                                0L, 0L, (byte) 1, false, false),
                        new PathCommand2(new byte[]{1, 3, 2, 3, 0},
                                new long[]{-27273042329646L, -27273042329645L,
                                        -27273042329618L, -27273042329603L, -27273042329650L,
                                        -27273042329651L, -27273042329608L, -27273042329611L,
                                        -27273042329618L, -27273042329603L, -27273042329656L,
                                        -27273042329652L},
                                0L, 0L, (byte) 5, false, false),
                        new PathCommand2(new byte[]{1, 3, 2, 3, 2, 3, 2, 2, 2, 2, 3},
                                new long[]{-27273042329646L, -27273042329645L,
                                        -27273042329618L, -27273042329603L, -27273042329650L,
                                        -27273042329651L, -27273042329608L, -27273042329611L,
                                        -27273042329618L, -27273042329603L, -27273042329656L,
                                        -27273042329655L, -27273042329628L, -27273042329609L,
                                        -27273042329618L, -27273042329603L, -27273042329654L,
                                        -27273042329643L, -27273042329639L, -27273042329642L,
                                        -27273042329641L, -27273042329611L, -27273042329638L,
                                        -27273042329642L, -27273042329634L, -27273042329642L,
                                        -27273042329618L, -27273042329603L, -27273042329649L,
                                        -27273042329644L},
                                0L, 0L, (byte) 0, true, false)},
                new ConnectionSite(-27273042329608L, -27273042329609L),
                new ConnectionSite(-27273042329610L, -27273042329611L));

        geometry.setType(0);
        float x = this.currentX;
        float y = this.currentY;
        // The drawing rectangle starts at the renderer's current position and takes its size from
        // the shape extent; for example, position (10, 20) with extent 200 by 100 gives bounds
        // from 10 to 210 across and 20 to 120 down.
        float width = this.shape.getExtent().getWidth();
        float height = this.shape.getExtent().getHeight();
        RectangleF2 bounds = new RectangleF2(x, y, width, height);
        // Taken before any drawing so the same entry can be handed back to addEntry once the text
        // is drawn.
        GraphicsState savedState = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        // One line style is built up front and reused for every path's outline.
        com.belvovio.signature.internal.c.a.c.a.css.Pen2 lineStyle = ArrowGeometryHelper.createStyle(this.shape.getLine());
        Object reserved = null;
        // The paths come back already fitted to the bounds passed here.
        GraphicsPath2[] paths = geometry.buildPaths(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        int pathCount = paths.length;
        // With no paths, nothing is painted, not even the text.
        if (pathCount != 0) {
            // the last path is not drawn; paths are drawn back to front
            for (int index = pathCount - 2; index >= 0; --index) {
                // Fill is skipped entirely for a no-fill shape; otherwise a fresh brush is built
                // for each path, since createBrush receives that path.
                if (!this.shape.getFill().isNoFill()) {
                    Brush2 brush = ArrowGeometryHelper.createBrush(this.shape.getFill(), paths[index]);
                    // Only the first path keeps the unmodified brush; every other path gets a
                    // BrushModifier applied to its own brush.
                    if (index != 0) {
                        ArrowGeometryHelper.applyModifier(brush, new BrushModifier());
                    }

                    this.graphics.drawTextPath(brush, paths[index]);
                }

                // The outline is drawn after the fill of the same path so it lies over it. Whether
                // to stroke depends on the line's own no-fill state, not on the shape fill.
                if (!this.shape.getLine().isNoFill()) {
                    this.graphics.drawPath(lineStyle, paths[index]);
                }
            }

            // Text is drawn after all paths so it appears above them, and only then is the saved
            // state passed back.
            super.drawText();
            this.graphics.addEntry(savedState);
        }
    }

    /**
     * Worked example with bounds (0, 0, 200, 100) and no geometry: the smaller side is 100, so
     * adj1 = 25, adj2 = 50, adj3 = 25, arrowOffset = 12.5 and radiusX = 81.25. That gives the
     * points (46.875, 0), (25, 100), about (147.4, 75), (175, 100) and (75, 75).
     */
    static PointF2[] computeShapePoints(RectangleF2 bounds, Geometry geometry) {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float centerX = left + bounds.getWidth() / 2.0F;
        float centerY = top + bounds.getHeight() / 2.0F;
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        float minDimension = Math.min(width, height);
        float adj1 = minDimension * 0.25F;
        float adj2 = minDimension * 0.5F;
        float adj3 = minDimension * 0.25F;
        // Geometry adjust values replace the defaults and are multiplied by the smaller side as
        // they stand; a non-empty list needs at least three entries.
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0) {
            adj1 = minDimension * (float) geometry.getShapeAdjustValues().get(0).getValue();
            adj2 = minDimension * (float) geometry.getShapeAdjustValues().get(1).getValue();
            adj3 = minDimension * (float) geometry.getShapeAdjustValues().get(2).getValue();
        }
        // arrowOffset is half the gap between adj2 and adj1, and radiusX is half of the width left
        // after subtracting adj1 and that offset.
        float arrowOffset = (adj2 - adj1) / 2.0F;
        float radiusX = (width - adj1 - arrowOffset) / 2.0F;
        PointF2[] points = new PointF2[5];
        points[0] = new PointF2(left + (width - arrowOffset) / 2.0F / 2.0F, top);
        points[1] = new PointF2(left + adj2 / 2.0F, bottom);
        // The x offset scales radiusX by sqrt(1 - adj3²/height²), a point on an ellipse at adj3
        // above the bottom. If adj3 exceeds the height, the square root is taken of a negative
        // number and Math.sqrt yields NaN.
        points[2] = new PointF2(right - adj2 - radiusX + radiusX * (float) Math.sqrt(1.0F - adj3 * adj3 / (height * height)), bottom - adj3);
        points[3] = new PointF2(right - adj2 / 2.0F, bottom);
        // Lies adj2 to the right of point 1, at the same height as point 2.
        points[4] = new PointF2(points[1].getX() + adj2, points[2].getY());
        return points;
    }
}
