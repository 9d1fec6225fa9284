/*
 * Draws a rounded rectangle: it fills the outline when a fill is set, strokes it when a line is
 * set, and then draws the text. It takes a graphics state entry before drawing and passes it to
 * addEntry as the very last step. The fill and stroke branches each compute the corner radius on
 * their own, from the first adjust value or from 24% of the height. Each branch then builds its
 * own path, made of quarter arcs for a positive radius or straight edges otherwise.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.core.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.office.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.office.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.office.spreadsheet.core.rendering.graphics.Pen;

class RoundedRectShape2 extends ShapeTextRenderer3
{
    RoundedRectShape2(final RenderContext3 context, final float x, final float y, final ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
    }
    
    @Override
    void drawShape() throws Exception {
        final GraphicsState entry = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        // The pen is built before either branch and is used only by the stroke branch. It is
        // created even when the line is none.
        final Pen pen = ArrowGeometryHelper.createPen(this.shape.getLine());
        if (!this.shape.getFill().isNone()) {
            new RectangleF2(this.currentX, this.currentY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
            final GraphicsPath2 path = new GraphicsPath2();
            PointF2[] corners = new PointF2[4];
            float radius = 0.0f;
            // corner radius from the first adjust value, in 1/100000 of the height
            if (this.shape.getAdjustValues() != null) {
                if (this.shape.getAdjustValues().values.size() > 0) {
                    // Example: a height of 50 and an adjust value that toFloat reads as 16667 give
                    // 50 * 16667 / 100000, about 8.33. Each corner arc then sits in a square about
                    // 16.67 units wide.
                    radius = this.shape.getBounds().getHeight() * AngleConverter.toFloat(this.shape.getAdjustValues().values.get(0)) / 100000.0f;
                }
                else {
                    // An adjust list that is present but empty falls back the same way as no list
                    // at all. For example, a height of 50 gives a radius of 12.
                    radius = this.shape.getBounds().getHeight() * 0.24f;
                }
            }
            else {
                radius = this.shape.getBounds().getHeight() * 0.24f;
            }
            // A zero or negative radius, such as from an adjust value of 0, gives sharp corners.
            // The lines trace the left side, the bottom and the right side going up, and
            // closeFigure adds the top edge.
            if (radius <= 0.0f) {
                corners[0] = new PointF2(this.currentX, this.currentY);
                corners[1] = new PointF2(this.currentX, this.shape.getBounds().getHeight() + this.currentY);
                corners[2] = new PointF2(this.shape.getBounds().getWidth() + this.currentX, this.currentY);
                corners[3] = new PointF2(this.shape.getBounds().getWidth() + this.currentX, this.shape.getBounds().getHeight() + this.currentY);
                path.addLine(corners[0], corners[1]);
                path.addLine(corners[1], corners[3]);
                path.addLine(corners[3], corners[2]);
                path.closeFigure();
            }
            else {
                // The arc box is one diameter square. Between arcs only one of its coordinates
                // moves, which walks it from the top-right corner to bottom-right, bottom-left and
                // top-left, each arc sweeping 90 degrees from 270.
                final float diameter = radius * 2.0f;
                final SizeF3 arcSize = new SizeF3(diameter, diameter);
                final PointF2 origin = new PointF2(this.currentX, this.currentY);
                final RectangleF2 arcBounds = new RectangleF2(origin, arcSize);
                // Right edge minus the diameter puts the box flush in the top-right corner. The
                // next steps move it down, then left, then back up.
                arcBounds.setX(this.shape.getBounds().getRight() - diameter);
                path.addArc(arcBounds, 270.0f, 90.0f);
                arcBounds.setY(this.shape.getBounds().getBottom() - diameter);
                path.addArc(arcBounds, 0.0f, 90.0f);
                arcBounds.setX(this.shape.getBounds().getLeft());
                path.addArc(arcBounds, 90.0f, 90.0f);
                arcBounds.setY(this.shape.getBounds().getTop());
                path.addArc(arcBounds, 180.0f, 90.0f);
                path.closeFigure();
            }
            this.graphics.drawBrushed(ArrowGeometryHelper.createBrush(this.shape.getFill(), path), path);
        }
        if (!this.shape.getLine().isNone()) {
            final GraphicsPath2 path = new GraphicsPath2();
            PointF2[] corners = new PointF2[4];
            float radius = 0.0f;
            // Uses the same radius rule as the fill branch, with the null and empty checks folded
            // into one condition.
            if (this.shape.getAdjustValues() != null && this.shape.getAdjustValues().values.size() > 0) {
                radius = this.shape.getBounds().getHeight() * AngleConverter.toFloat(this.shape.getAdjustValues().values.get(0)) / 100000.0f;
            }
            else {
                radius = this.shape.getBounds().getHeight() * 0.24f;
            }
            if (radius <= 0.0f) {
                corners[0] = new PointF2(this.currentX, this.currentY);
                corners[1] = new PointF2(this.currentX, this.shape.getBounds().getHeight() + this.currentY);
                corners[2] = new PointF2(this.shape.getBounds().getWidth() + this.currentX, this.currentY);
                corners[3] = new PointF2(this.shape.getBounds().getWidth() + this.currentX, this.shape.getBounds().getHeight() + this.currentY);
                path.addLine(corners[0], corners[1]);
                path.startFigure();
                path.addLine(corners[2], corners[3]);
            }
            else {
                final float diameter = radius * 2.0f;
                final SizeF3 arcSize = new SizeF3(diameter, diameter);
                final PointF2 origin = new PointF2(this.currentX, this.currentY);
                final RectangleF2 arcBounds = new RectangleF2(origin, arcSize);
                // Positions here are derived from the width and height offset by currentX and
                // currentY, not from the bounds edges the fill branch reads.
                arcBounds.setX(this.shape.getBounds().getWidth() - diameter + this.currentX);
                path.addArc(arcBounds, 270.0f, 90.0f);
                arcBounds.setY(this.shape.getBounds().getHeight() - diameter + this.currentY);
                path.addArc(arcBounds, 0.0f, 90.0f);
                path.startFigure();
                arcBounds.setX(this.currentX);
                path.addArc(arcBounds, 90.0f, 90.0f);
                arcBounds.setY(this.currentY);
                path.addArc(arcBounds, 180.0f, 90.0f);
                path.startFigure();
            }
            this.graphics.drawPath(pen, path);
        }
        // Text is drawn after the fill and the outline, so it is painted over both.
        super.drawText();
        this.graphics.addEntry(entry);
    }
}
