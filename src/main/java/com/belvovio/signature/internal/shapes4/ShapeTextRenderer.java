/*
 * Renders a shape and its text onto a render context. drawShape first paints the shadow, contour,
 * fill and outline through paintOutline. It then picks the text bounds, adds a horizontal mirror
 * when the flips of the shape and its enclosing groups call for one, and passes the bounds to the
 * inherited layoutText. createGeometry and insetTextBounds override base hooks, supplying a plain
 * rectangle path and bounds trimmed by the shape's margins, with special handling when one sample
 * character would not fit. The shape's line is changed during the outline pass and restored after
 * it, and one graphics setting may be switched off and restored around text layout.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.shapes.platform.system.FormulaCasting;
import com.belvovio.signature.internal.office.spreadsheet.shapes.platform.system.StringUtil;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.office.spreadsheet.shapes.platform.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.office.spreadsheet.shapes.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.office.spreadsheet.shapes.platform.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

class ShapeTextRenderer extends ShapeTextRenderer3 {

    ShapeTextRenderer(RenderContext graphics, float x, float y, ShapeProperties4 shape) throws Exception {
        super(graphics, x, y, shape);
    }

    /**
     * Draws the shadow and contour, then the fill, then the line, so each later layer paints over
     * the earlier ones.
     */
    private void paintOutline(RenderContext graphics, ShapeProperties4 shape) throws Exception {
        boolean hasFill = !shape.getFill().isEmpty();
        boolean hasLine = !shape.getLine().isEmpty();
        ThreeDFormat format = shape.drawingShape.getThreeDFormat();
        if (format != null && format.getContourWidth() > 0.0D) {
            // Scales the contour width by dpi/72; for example, a contour width of 3 at 96 dpi
            // gives 4.
            float contourWidth = (float)(UnitConverter.getDpi() * format.getContourWidth() / 72.0D);
            // The shadow grows by the contour width and shifts back by half of it, so it stays
            // centred; a contour of 4 moves the origin by -2 and adds 4 to the width and height.
            drawShadow(graphics, this.originX - contourWidth / 2.0F, this.originY - contourWidth / 2.0F, shape.getWidth() + contourWidth, shape.getHeight() + contourWidth, hasFill, hasLine);
            drawContour(graphics, this.originX, this.originY, shape.getWidth(), shape.getHeight());
        } else {
            drawShadow(graphics, this.originX, this.originY, shape.getWidth(), shape.getHeight(), hasFill, hasLine);
            drawContour(graphics, this.originX, this.originY, shape.getWidth(), shape.getHeight());
        }
        if (hasFill) {
            // The path only feeds the fill style; the fill itself covers the same bounds.
            GraphicsPath2 path = new GraphicsPath2();
            path.addRectangle(shape.getBounds());
            graphics.fillRectangle(ArrowGeometryHelper.createStyle(shape.getFill(), path), shape.getBounds());
        }
        if (hasLine) {
            // Arrowheads are cleared while the outline is drawn and restored afterwards
            int beginArrow = shape.getLine().getBeginArrow();
            int endArrow = shape.getLine().getEndArrow();
            shape.getLine().setBeginArrow(0);
            shape.getLine().setEndArrow(0);
            Pen2 pen = ArrowGeometryHelper.createStyle(shape.getLine());
            // Both branches draw the same shape; the thin-line case only adds the inset shadow
            // lines, and only when the width is at most 1 and neither outline nor shadow effect is
            // set.
            if (shape.getLine().getWidth() <= 1.0F && !shape.outlineEffect && !shape.shadowEffect) {
                graphics.fillEllipse(pen, shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight());
                if (shape.insetShadow) {
                    // Grey lines along the top and left inner edges
                    Pen2 shadowPen = new Pen2(Color.fromArgb(255, 105, 105, 105));
                    // Each value is offset from the frame origin by the line width; with frame
                    // origin (10,20), shape width 100 and line width 1, this call gets 11, 21,
                    // 109, 21.
                    graphics.fillRect(shadowPen, shape.getFrameBounds().getX() + shape.getLine().getWidth(), shape.getFrameBounds().getY() + shape.getLine().getWidth(), shape.getFrameBounds().getX() + shape.getWidth() - shape.getLine().getWidth(), shape.getFrameBounds().getY() + shape.getLine().getWidth());
                    graphics.fillRect(shadowPen, shape.getFrameBounds().getX() + shape.getLine().getWidth(), shape.getFrameBounds().getY() + shape.getLine().getWidth(), shape.getFrameBounds().getX() + shape.getLine().getWidth(), shape.getFrameBounds().getY() + shape.getHeight() - shape.getLine().getWidth());
                }
            } else {
                graphics.fillEllipse(pen, shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight());
            }
            shape.getLine().setBeginArrow(beginArrow);
            shape.getLine().setEndArrow(endArrow);
        }
    }

    @Override
    void drawShape() throws Exception {
        this.paintOutline(this.graphics, this.shape);
        GraphicsState savedState = null;
        // The same condition is tested again before the restore, so savedState is non-null
        // whenever it is put back.
        if (this.shape.getFill().isEmpty() && this.shape.suppressSmoothing) {
            savedState = this.graphics.getEntry();
            this.graphics.setEnabled(4, false);
        }
        // A new rectangle is built so setters called on textBounds leave the shape's own bounds
        // object alone.
        RectangleF2 textBounds = new RectangleF2(this.shape.getBounds().getLocation(), this.shape.getBounds().getSize());
        // Single-character text is laid out in the frame bounds instead of the shape bounds.
        if (this.shape.getText().length() == 1) {
            textBounds = new RectangleF2(this.shape.getFrameBounds().getLocation(), this.shape.getFrameBounds().getSize());
        }
        boolean flipHorizontally = this.shape.isFlippedHorizontally();
        boolean flipVertically = this.shape.isFlippedVertically();
        if (!this.shape.ignoreGroupFlip) {
            // Combine the flips of all enclosing groups
            for (GroupShape group = FormulaCasting.tryCast(this.shape.drawingShape.getParent(), GroupShape.class); group != null; group = FormulaCasting.tryCast(group.getParent(), GroupShape.class)) {
                flipHorizontally ^= group.isFlippedHorizontally();
                flipVertically ^= group.isFlippedVertically();
            }
        }

        float centerX = textBounds.getX() + textBounds.getWidth() / 2.0F;
        float centerY = textBounds.getY() + textBounds.getHeight() / 2.0F;
        // Only cases 2 and 4 add a transform; every other combination leaves the drawing
        // unmirrored.
        int flipCase = ArrowGeometryHelper.getCaseIndex(flipHorizontally, flipVertically);
        switch (flipCase) {
            case 2:
            case 4: {
                // Mirror horizontally around the text center
                ArcTransform mirror = new ArcTransform(-1.0F, 0.0F, 0.0F, 1.0F, centerX * 2.0F, 0.0F);
                this.graphics.addItem(mirror);
                break;
            }
            default:
                break;
        }
        super.layoutText(textBounds);
        if (this.shape.getFill().isEmpty() && this.shape.suppressSmoothing) {
            this.graphics.addEntry(savedState);
        }
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        // A rectangle path covering the bounds exactly.
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(bounds);
        return path;
    }

    @Override
    RectangleF2 insetTextBounds(RectangleF2 bounds) throws Exception {
        // First character that is not a line break, or "A" when there is none
        String sampleText;
        // For example, text "\nB" samples "B", and text "\n\n" falls back to "A".
        if (null != this.shape.getText() && !StringUtil.areEqual("", this.shape.getText())) {
            int index = 0;
            int length = this.shape.getText().length();
            do {
                if (index >= length) {
                    sampleText = "A";
                    break;
                }
                sampleText = Character.toString(this.shape.getText().charAt(index));
                index++;
            } while ("\n".equals(sampleText));
        } else {
            sampleText = "A";
        }

        // One sample character is measured in the shape's font to decide whether the margins still
        // leave room for it.
        SizeF3 textSize = LabelBuilder.measureString(this.graphics, this.shape.getTextFormat(), sampleText, this.shape.getFont());
        double availableWidth = bounds.getWidth() - this.shape.getMargins().getLeft() - this.shape.getMargins().getRight();
        // With alignment 1, a sample wider than the space between the margins gets a box of its
        // own width centred on the bounds; with x 0, width 40 and sample width 50, x becomes -5
        // and width 50.
        if (1 == this.shape.getHorizontalAlignment()) {
            if (textSize.getWidth() > availableWidth) {
                bounds.setX(bounds.getX() + bounds.getWidth() / 2.0F - textSize.getWidth() / 2.0F);
                bounds.setWidth(textSize.getWidth());
            } else {
                bounds.setX(bounds.getX() + (float)this.shape.getMargins().getLeft());
                bounds.setWidth(bounds.getWidth() - (float)(this.shape.getMargins().getLeft() + this.shape.getMargins().getRight()));
            }
        } else if (textSize.getWidth() > availableWidth) {
            if (bounds.getWidth() - this.shape.getMargins().getLeft() > textSize.getWidth()) {
                bounds.setX(bounds.getX() + (float)this.shape.getMargins().getLeft());
                bounds.setWidth(textSize.getWidth());
            } else if (bounds.getWidth() > textSize.getWidth()) {
                bounds.setX(bounds.getX() + (bounds.getWidth() - textSize.getWidth()));
                bounds.setWidth(textSize.getWidth());
            }
        } else {
            bounds.setX(bounds.getX() + (float)this.shape.getMargins().getLeft());
            bounds.setWidth(bounds.getWidth() - (float)(this.shape.getMargins().getLeft() + this.shape.getMargins().getRight()));
        }

        // When the font height exceeds the space between the top and bottom margins, alignment 9
        // keeps only the top margin, and alignment 0 trims the height by the top margin without
        // moving y.
        if (this.shape.getFont().getHeight() > bounds.getHeight() - this.shape.getMargins().getTop() - this.shape.getMargins().getBottom()) {
            if (9 == this.shape.getVerticalAlignment()) {
                bounds.setY(bounds.getY() + (float)this.shape.getMargins().getTop());
                bounds.setHeight(bounds.getHeight() - (float)this.shape.getMargins().getTop());
            } else if (0 == this.shape.getVerticalAlignment()) {
                bounds.setHeight(bounds.getHeight() - (float)this.shape.getMargins().getTop());
            } else {
                bounds.setY(bounds.getY() + (float)this.shape.getMargins().getTop());
                bounds.setHeight(bounds.getHeight() - (float)(this.shape.getMargins().getTop() + this.shape.getMargins().getBottom()));
            }
        } else {
            bounds.setY(bounds.getY() + (float)this.shape.getMargins().getTop());
            bounds.setHeight(bounds.getHeight() - (float)(this.shape.getMargins().getTop() + this.shape.getMargins().getBottom()));
        }

        // The argument is edited in place and returned, so the caller's rectangle changes too.
        return bounds;
    }

    /**
     * Returns the edge midpoints in the order top, left, bottom, right; bounds (0,0,10,20) give
     * (5,0), (0,10), (5,20), (10,10).
     */
    static PointF2[] createDiamondPoints(RectangleF2 bounds) {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float centerX = left + bounds.getWidth() / 2.0F;
        float centerY = top + bounds.getHeight() / 2.0F;
        PointF2 topPoint = new PointF2(centerX, top);
        PointF2 leftPoint = new PointF2(left, centerY);
        PointF2 bottomPoint = new PointF2(centerX, bottom);
        PointF2 rightPoint = new PointF2(right, centerY);
        PointF2[] points = new PointF2[]{topPoint, leftPoint, bottomPoint, rightPoint};
        return points;
    }
}
