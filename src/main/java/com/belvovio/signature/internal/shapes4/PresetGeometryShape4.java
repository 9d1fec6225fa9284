/*
 * Renders a preset shape. For preset type 4 the constructor replaces the graphics items with a
 * horizontal mirror transform. drawShape builds a fixed geometry from one adjustment value, turns
 * it into paths for the current bounds, and draws the second path with a pen and brush from the
 * shape's line and fill formats. It then draws the shape's text and puts the saved graphics entry
 * back. The static triangleVertices helper gives the corners of a triangle pointing right.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.AngleConverter;
import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.drawing.Brush2;
import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.drawing.geometry.ArcTransform;
import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.drawing.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

class PresetGeometryShape4 extends ShapeTextRenderer3 {
    PresetGeometryShape4(RenderContext3 renderingContext, float offsetX, float offsetY, ShapeProperties4 shape)
            throws Exception {
        super(renderingContext, offsetX, offsetY, shape);
        // Only preset type 4 changes the graphics setup; other types keep the items set up by the
        // base class.
        switch (shape.presetType) {
            case 4:
                // mirror horizontally across the shape width
                ArcTransform transform = new ArcTransform(-1, 0, 0, 1, shape.getSize().getWidth(), 0);
                // Clearing first makes the mirror the only item left.
                graphics.clearItems();
                graphics.addItem(transform);
                break;
        }
    }

    @Override
    void drawShape() throws Exception {
        // The adjustment falls back to 8333 when adjustments are null or empty. A zero value is
        // raised to 1, so the geometry never receives 0.
        long adj_val = 0;
        if (shape.getAdjustments() != null)
            if (shape.getAdjustments().values.size() > 0) {
                adj_val = AngleConverter.toLong(shape.getAdjustments().values.get(0));
                if (adj_val == 0)
                    adj_val = 1L;
            } else
                adj_val = 8333L;
        else
            adj_val = 8333L;

        // The geometry is given one named value "adj", twelve formulas, three key values, one path
        // segment, two path commands differing only in their trailing options, and two connection
        // sites.
        ShapeGeometry7 geom = new ShapeGeometry7(new NamedValue[] {new NamedValue("adj", adj_val)}, 
                new Formula[] {new Formula("maxAdj", (byte) 0, 50000L, -27273042329603L, -27273042329604L, false),
                        new Formula("a", (byte) 11, 0L, 27273042316901L, -27273042329612L, false),
                        new Formula("y1", (byte) 0, -27273042329604L, -27273042329613L, 100000L, false),
                        new Formula("y2", (byte) 1, -27273042329611L, 0L, -27273042329614L, false),
                        new Formula("dx1", (byte) 7, -27273042329602L, 2700000, 0, false),
                        new Formula("dy1", (byte) 13, -27273042329614L, 2700000, 0, false),
                        new Formula("ir", (byte) 1, -27273042329608L, -27273042329616L, 0, false),
                        new Formula("it", (byte) 1, -27273042329614L, 0L, -27273042329617L, false),
                        new Formula("ib", (byte) 1, -27273042329611L, -27273042329617L, -27273042329614L, false),
                        new Formula("cd4", (byte) 0, -27273042329601L, 1L, 4L, true),
                        new Formula("3cd4", (byte) 0, -27273042329601L, 3L, 4L, true),
                        new Formula("cd2", (byte) 0, -27273042329601L, 1L, 2L, true)},
                new CellKeyValue[] {new CellKeyValue(-27273042329608L, -27273042329609L, -27273042329621L),
                        new CellKeyValue(-27273042329608L, -27273042329611L, -27273042329622L),
                        new CellKeyValue(-27273042329610L, -27273042329607L, -27273042329623L)},
                new PathSegment2[] {new PathSegment2(false, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
                        27273042316901L, 0, -27273042329612L, -27273042329610L, -27273042329614L)},
                new PathCommand2[] {new PathCommand2(
                        new byte[] {1, 3, 2, 3, 0},
                        new long[] {-27273042329608L, -27273042329609L, -27273042329602L, -27273042329614L,
                                -27273042329622L, -27273042329621L, -27273042329610L, -27273042329615L,
                                -27273042329602L, -27273042329614L, 0L, -27273042329621L},
                        0L, 0L, (byte) 1, false, false),
                        new PathCommand2(
                                new byte[] {1, 3, 2, 3},
                                new long[] {-27273042329608L, -27273042329609L, -27273042329602L, -27273042329614L,
                                        -27273042329622L, -27273042329621L, -27273042329610L, -27273042329615L,
                                        -27273042329602L, -27273042329614L, 0L, -27273042329621L},
                                0L, 0L, (byte) 0, true, true)},
                new ConnectionSite(-27273042329608L, -27273042329619L),
                new ConnectionSite(-27273042329618L, -27273042329620L));
        geom.setType(0); 

        // The drawing rectangle starts at the renderer's current position and takes its size from
        // the shape's bounds.
        RectangleF2 shapeRect = new RectangleF2(currentX, currentY, shape.getBounds().getWidth(),
                shape.getBounds().getHeight());


        // The current graphics entry is kept so it can be added back once the shape and its text
        // are drawn.
        GraphicsState shInfo = graphics.getEntry();
        graphics.setVisible(4, true);

        Pen2 pen = null; 
        pen = ArrowGeometryHelper.createPen(shape.getLineFormat());
        Brush2 brush = null; 
        GraphicsPath2[] paths = geom.buildPaths(shapeRect.getX(), shapeRect.getY(), shapeRect.getWidth(),
                shapeRect.getHeight());
        // With no paths, neither the geometry nor the text is drawn.
        if (paths.length == 0) 
            return;
        // This uses the second path, so buildPaths must return at least two paths whenever it
        // returns any.
        brush = ArrowGeometryHelper.createBrush(shape.getFillFormat(), paths[1]);
        if (!shape.getFillFormat().isFilled()) 
            graphics.drawTextPath(brush, paths[1]);
        if (!shape.getLineFormat().isVisible()) 
            graphics.drawPath(pen, paths[1]);
        // Text is drawn after the geometry, so it lies on top of it.
        super.drawText();
        graphics.addEntry(shInfo);
    }

    /**
     * Gives the top-left, middle-right and bottom-left corners. For bounds (0, 0, 10, 20) these
     * are (0, 0), (10, 10) and (0, 20).
     */
    static PointF2[] triangleVertices(RectangleF2 bounds) {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float middle = bounds.getY() + bounds.getHeight() / 2;
        PointF2[] results = new PointF2[] {new PointF2(left, top), new PointF2(right, middle),
                new PointF2(left, bottom)};
        return results;
    }


}
