/*
 * Draws a preset shape whose outline comes from a formula-driven geometry table controlled by one
 * adjust value, and supplies the shape's text rectangle and reference points. drawShape builds the
 * table from the first adjust value and turns it into paths over the shape's box at the current
 * position. It then fills and outlines each path and draws the text through the base class, inside
 * a saved graphics state. resolveBounds moves and resizes the text rectangle by the same adjust
 * value before the base class handles it. presetPoints is static and works from a box and a
 * geometry alone.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.imaging.core.shapes4.drawing.common.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.imaging.core.shapes4.drawing.common.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.imaging.core.shapes4.drawing.common.model.paths.GraphicsPath2;
import com.belvovio.signature.internal.imaging.core.shapes4.drawing.common.model.paths.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

class BlockArcShape extends ShapeTextRenderer3
{
    /**
     * drawShape later reads graphics, currentX, currentY and shape, which are inherited from the
     * base class.
     */
    BlockArcShape(RenderingContext graphics, float currentX, float currentY, ShapeProperties4 shape) throws Exception
    {
        super(graphics, currentX, currentY, shape);
    }

    @Override
	void drawShape() throws Exception 
	{
        // The first adjust value, converted to a long, becomes adj. A missing list and an empty
        // list both fall back to 50000, which matches the 0.5 default in resolveBounds once
        // divided by 100000.
        long adjSteps = 0;
        if (shape.getAdjustValues() != null)
        {
            if (shape.getAdjustValues().values.size() > 0) {
                adjSteps = AngleConverter.toLong(shape.getAdjustValues().values.get(0));
            }
            else {
                adjSteps = 50000;
            }
        }
        else {
            adjSteps = 50000;
        }

        // The formula table is rebuilt on every draw, with adj as its only named input. Its
        // entries are literal constants that ShapeGeometry7 interprets.
        ShapeGeometry7 geom = new ShapeGeometry7(new NamedValue[] { new NamedValue("adj", adjSteps) }, new Formula[] { new Formula("a", (byte)11, 0, 27273042316901L, 87500L, false), new Formula("g0", (byte)0, -27273042329604L, -27273042329612L, 100000L, false), new Formula("g0w", (byte)0, -27273042329613L, -27273042329602L, -27273042329604L, false), new Formula("g1", (byte)1, -27273042329604L, 0L, -27273042329613L, false), new Formula("g2", (byte)0, -27273042329613L, -27273042329613L, -27273042329615L, false), new Formula("g3", (byte)0, -27273042329604L, -27273042329604L, -27273042329615L, false), new Formula("g4", (byte)0, -27273042329617L, 2L, 1L, false), new Formula("g5", (byte)1, -27273042329618L, 0L, -27273042329616L, false), new Formula("g6", (byte)1, -27273042329619L, 0L, -27273042329613L, false), new Formula("g6w", (byte)0, -27273042329620L, -27273042329602L, -27273042329604L, false), new Formula("g7", (byte)0, -27273042329619L, 1L, 2L, false), new Formula("g8", (byte)1, -27273042329622L, 0L, -27273042329613L, false), new Formula("dy1", (byte)0, -27273042329623L, -27273042329646L, -27273042329604L, false), new Formula("g10h", (byte)1, -27273042329607L, 0L, -27273042329624L, false), new Formula("g11h", (byte)1, -27273042329607L, -27273042329624L, 0L, false), new Formula("g12", (byte)0, -27273042329613L, 9598L, 32768L, false), new Formula("g12w", (byte)0, -27273042329627L, -27273042329602L, -27273042329604L, false), new Formula("g13", (byte)1, -27273042329604L, 0L, -27273042329627L, false), new Formula("q1", (byte)0, -27273042329604L, -27273042329604L, 1L, false), new Formula("q2", (byte)0, -27273042329629L, -27273042329629L, 1L, false), new Formula("q3", (byte)1, -27273042329630L, 0L, -27273042329631L, false), new Formula("q4", (byte)14, -27273042329632L, 0L, 0L, false), new Formula("dy4", (byte)0, -27273042329633L, -27273042329646L, -27273042329604L, false), new Formula("g15h", (byte)1, -27273042329607L, 0L, -27273042329634L, false), new Formula("g16h", (byte)1, -27273042329607L, -27273042329634L, 0L, false), new Formula("g17w", (byte)1, -27273042329621L, 0L, -27273042329614L, false), new Formula("g18w", (byte)0, -27273042329637L, 1L, 2L, false), new Formula("dx2p", (byte)1, -27273042329614L, -27273042329638L, -27273042329602L, false), new Formula("dx2", (byte)0, -27273042329639L, -1L, 1L, false), new Formula("dy2", (byte)0, -27273042329646L, -1L, 1L, false), new Formula("stAng1", (byte)5, -27273042329640L, -27273042329641L, 0L, false), new Formula("enAngp1", (byte)5, -27273042329640L, -27273042329646L, 0L, false), new Formula("enAng1", (byte)1, -27273042329643L, 0L, 21600000L, false), new Formula("swAng1", (byte)1, -27273042329644L, 0L, -27273042329642L, false), new Formula("hd2", (byte)0, -27273042329603L, 1L, 2L, true), new Formula("3cd4", (byte)0, -27273042329601L, 3L, 4L, true), new Formula("cd2", (byte)0, -27273042329601L, 1L, 2L, true), new Formula("cd4", (byte)0, -27273042329601L, 1L, 4L, true) }, new CellKeyValue[] { new CellKeyValue(-27273042329610L, -27273042329609L, -27273042329647L), new CellKeyValue(-27273042329608L, -27273042329607L, -27273042329648L), new CellKeyValue(-27273042329610L, -27273042329611L, -27273042329649L), new CellKeyValue(-27273042329614L, -27273042329607L, 0L) }, new PathSegment2[] { new PathSegment2(false, 27273042316901L, 0L, 87500L, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, -27273042329614L, -27273042329607L) }, new PathCommand2[] { new PathCommand2(new byte[] { 1, 3, 3, 0 }, new long[] { -27273042329610L, -27273042329611L, -27273042329602L, -27273042329646L, -27273042329649L, -27273042329648L, -27273042329638L, -27273042329624L, -27273042329642L, -27273042329645L }, 0L, 0L, (byte)1, true, true) }, new ConnectionSite(-27273042329628L, -27273042329635L), new ConnectionSite(-27273042329614L, -27273042329636L));
        geom.initialize(0);
        float x = this.currentX;
        float y = this.currentY;
        float width = shape.getSize().getWidth();
        float height = shape.getSize().getHeight();
        RectangleF2 shapeBounds = new RectangleF2(x, y, width, height);
        // The state saved here is restored at the end, after the text has been drawn, which undoes
        // the smoothing change made next.
        GraphicsState state = graphics.saveState();
        graphics.setSmoothingMode(4, true);
        // One pen is shared by all paths. A brush is built per path because createBrush receives
        // the path itself.
        Pen2 pen = ArrowGeometryHelper.createPen(shape.getOutline());
        Brush2 brush = null;
        GraphicsPath2[] paths = geom.createPaths(shapeBounds.getX(), shapeBounds.getY(), shapeBounds.getWidth(), shapeBounds.getHeight());
        int numPaths = paths.length;
        // With no paths, nothing is filled, stroked or labelled.
        if (numPaths == 0) {
            return;
        }
        for (int i = 0; i < numPaths; ++i) {
            // Each path is filled before it is stroked, so the outline lies over the fill. An
            // empty fill or an empty outline skips that step for every path.
            if (!shape.getFill().isEmpty()) {
                brush = ArrowGeometryHelper.createBrush(shape.getFill(), paths[i]);
                graphics.fillPath(brush, paths[i]);
            }
            if (!shape.getOutline().isEmpty()) {
                graphics.drawPath(pen, paths[i]);
            }
        }
        // Text is drawn after all paths so it appears above them.
        super.drawText();

        graphics.restoreState(state);
    }
	
	@Override
	RectangleF2 resolveBounds(RectangleF2 originalBounds)
	{
        // A stored adjust value is divided by 100000 into a fraction. The default of 0.5 matches
        // the 50000 default used by drawShape.
        float adjValue = 0.5f;
        if (shape.getAdjustValues() != null && shape.getAdjustValues().values.size() > 0) {
            adjValue = AngleConverter.toFloat(shape.getAdjustValues().values.get(0)) / 100000f;
        }
        // Narrows the bounds to the area inside the arc band
        float f = 0.5f - (float)Math.sqrt(2.0) / 4.0f;
        // f = 0.5 − √2/4 ≈ 0.1464, so cd2 is about 0.293 of the width and cd4 about 0.146 of the
        // height. hd2 and hd4 shift these by how far adjValue lies below 1. For a 100×100 box at
        // 0.5, hd2 ≈ 29.29 − 13 = 16.29 and hd4 ≈ 14.64 + 10.5 = 25.14.
        float cd2 = originalBounds.getWidth() * 2f * f;
        float cd4 = originalBounds.getHeight() * f;
        float hd2 = cd2 - 0.26f * (1 - adjValue) * originalBounds.getWidth();
        float hd4 = cd4 + 0.21f * (1 - adjValue) * originalBounds.getHeight();
        // The rectangle passed in is changed in place and then handed to the base class. In the
        // 100×100 example it moves by 16.29 and 25.14, its width becomes 100 − 16.29 + 50 = 133.71
        // and its height 100 − 50.29 = 49.71.
        originalBounds.setX(originalBounds.getX() + hd2);
        originalBounds.setY(originalBounds.getY() + hd4);
        originalBounds.setWidth(originalBounds.getWidth() - hd2 + (1 - adjValue) * originalBounds.getWidth());
        originalBounds.setHeight(originalBounds.getHeight() - 2 * hd4);
		return super.resolveBounds(originalBounds);
	}
	
	/**
	 * Returns four points from the box: top-left, the middle of the left edge, bottom-right, and a
	 * point on the middle line at the adjust fraction of the width. With no geometry or no adjust
	 * values, adj0 stays 0.5.
	 */
	static PointF2[] presetPoints(RectangleF2 bounds, Geometry geometry) 
	{
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float midY = top + bounds.getHeight() / 2;
        float width = bounds.getWidth();

        float adj0 = 0.500000f;
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0)
            adj0 = (float)geometry.getShapeAdjustValues().get(0).getValue();
        // Unlike in resolveBounds, the geometry's first adjust value is used directly as a
        // fraction, with no division by 100000. For example, a width of 200 and a value of 0.25
        // place the last point 50 to the right of left.
        adj0 = width * adj0;

        PointF2[] pointArray = new PointF2[]{
            new PointF2(left,top),
            new PointF2(left,midY),
            new PointF2(right,bottom),
            new PointF2(left+adj0,midY)
        };
        
        return pointArray;
    }
}
