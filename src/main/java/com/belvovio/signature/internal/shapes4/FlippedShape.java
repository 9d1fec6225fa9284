/*
 * Draws a framed box with a leader: a rectangle, a two-segment line from a tip through a bend to
 * an attach point, and a vertical line at the attach point's x across the frame. The constructor
 * may set a mirror transform on the shared graphics object, chosen by shape type. createGeometry
 * and drawText each derive the three points from the shape's adjustment values or from fixed
 * defaults, then shift the frame by offsets computed the same way, so the text rectangle gets the
 * same shift as the outline. Both work on the shape and graphics fields inherited from
 * ShapeTextRenderer3.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.runtime.AngleConverter;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.system.runtime.drawing.geometry.ArcTransform;
import com.belvovio.signature.internal.shapes4.system.runtime.drawing.geometry.GraphicsPath2;

class FlippedShape extends ShapeTextRenderer3 {
    /**
     * The base constructor runs first and sets up the shape and graphics that the switch below
     * reads and changes.
     */
    FlippedShape(RenderingContext context, float x, float y, ShapeProperties4 shapeProperties4) throws Exception {
        super(context, x, y, shapeProperties4);
        ArcTransform arcTransform;
        // Mirror the drawing: 2 flips vertically, 3 flips both ways, 4 flips horizontally.
        switch (this.shape.type) {
            case 2:
                // The -1 y scale is paired with a translation of the frame height, so the mirrored
                // drawing is moved back over the frame's vertical span.
                arcTransform = new ArcTransform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.shape.getFrame().getHeight());
                // Clearing first leaves this transform as the only item, so a transform added
                // earlier is not combined with the mirror.
                this.graphics.clearItems();
                this.graphics.addItem(arcTransform);
                return;
            case 3:
                arcTransform = new ArcTransform(-1.0f, 0.0f, 0.0f, -1.0f, this.shape.getFrame().getWidth(), this.shape.getFrame().getHeight());
                this.graphics.clearItems();
                this.graphics.addItem(arcTransform);
                return;
            case 4:
                arcTransform = new ArcTransform(-1.0f, 0.0f, 0.0f, 1.0f, this.shape.getFrame().getWidth(), 0.0f);
                this.graphics.clearItems();
                this.graphics.addItem(arcTransform);
                return;
            // Any other type keeps the graphics items as the base constructor left them.
            default:
                return;
        }
    }

    /**
     * Builds four figures: the frame, the tip-to-bend segment, the bend-to-attach segment and a
     * vertical line at the attach x. Adjustments scale against the shape's own width and height,
     * while the passed rectangle places the frame and bounds the overflow checks.
     */
    @Override // com.belvovio.signature.internal.shapes4.ShapeTextRenderer3
    GraphicsPath2 createGeometry(RectangleF2 rectangleF2) {
        GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        float x = rectangleF2.getX();
        float y = rectangleF2.getY();
        float width = rectangleF2.getWidth();
        float height = rectangleF2.getHeight();
        float tipX;
        float tipY;
        float attachX;
        float attachY;
        float bendX;
        float bendY;
        if (this.shape.getAdjustments() != null) {
            if (this.shape.getAdjustments().values.size() > 0) {
                // Each value is a share of 100000 of the shape's size: 50000 on a 200-wide shape
                // gives tipX 100, and negative values put points left of or above the frame.
                // Indices pair as 0/1 attach, 2/3 bend, 4/5 tip, y before x.
                tipX = AngleConverter.toFloat(this.shape.getAdjustments().values.get(5)) / 100000.0f * this.shape.getWidth();
                tipY = AngleConverter.toFloat(this.shape.getAdjustments().values.get(4)) / 100000.0f * this.shape.getHeight();
                attachX = AngleConverter.toFloat(this.shape.getAdjustments().values.get(1)) / 100000.0f * this.shape.getWidth();
                attachY = AngleConverter.toFloat(this.shape.getAdjustments().values.get(0)) / 100000.0f * this.shape.getHeight();
                bendX = AngleConverter.toFloat(this.shape.getAdjustments().values.get(3)) / 100000.0f * this.shape.getWidth();
                bendY = AngleConverter.toFloat(this.shape.getAdjustments().values.get(2)) / 100000.0f * this.shape.getHeight();
            } else {
                // For a 120 by 80 shape the defaults give tip (-56, 90), attach (-10, 15) and bend
                // (-20, 15), so the leader hangs to the left and ends below the frame.
                tipX = -0.46667f * this.shape.getWidth();
                tipY = 1.125f * this.shape.getHeight();
                attachX = -0.08333f * this.shape.getWidth();
                attachY = 0.1875f * this.shape.getHeight();
                bendX = -0.16667f * this.shape.getWidth();
                bendY = 0.1875f * this.shape.getHeight();
            }
        } else {
            tipX = -0.46667f * this.shape.getWidth();
            tipY = 1.125f * this.shape.getHeight();
            attachX = -0.08333f * this.shape.getWidth();
            attachY = 0.1875f * this.shape.getHeight();
            bendX = -0.16667f * this.shape.getWidth();
            bendY = 0.1875f * this.shape.getHeight();
        }
        // Each nested ternary picks the least or greatest of the three points on one axis; with
        // the defaults above, minX is -56, maxX is -10, minY is 15 and maxY is 90.
        float minX = bendX > (tipX > attachX ? attachX : tipX) ? tipX > attachX ? attachX : tipX : bendX;
        float maxX = bendX < (tipX < attachX ? attachX : tipX) ? tipX < attachX ? attachX : tipX : bendX;
        float minY = bendY > (tipY > attachY ? attachY : tipY) ? tipY > attachY ? attachY : tipY : bendY;
        float maxY = bendY < (tipY < attachY ? attachY : tipY) ? tipY < attachY ? attachY : tipY : bendY;
        // Shift the frame so callout points lying outside of it stay visible.
        float offsetX = 0.0f;
        float overflowRight = 0.0f;
        float offsetY = 0.0f;
        float overflowBottom = 0.0f;
        // With those numbers offsetX becomes 56 and offsetY stays 0, while overflowRight stays 0
        // and overflowBottom becomes 10 against an 80-high frame.
        if (minX < 0.0f) {
            offsetX = -minX;
        }
        if (minY < 0.0f) {
            offsetY = -minY;
        }
        if (maxX > width) {
            overflowRight = maxX - width;
        }
        if (maxY > height) {
            overflowBottom = maxY - height;
        }
        // Mirroring sends x to width minus x, e.g. -56 to 176 at width 120, so points that stuck
        // out left now stick out right; the offset therefore takes the right-hand overflow
        // measured before the flip, 0 here, since nothing now lies left of the frame.
        if (this.shape.isFlippedHorizontally()) {
            tipX = (-tipX) + width;
            attachX = (-attachX) + width;
            bendX = (-bendX) + width;
            offsetX = overflowRight;
        }
        // The vertical flip works the same way with height, taking overflowBottom as the new
        // offsetY.
        if (this.shape.isFlippedVertically()) {
            tipY = (-tipY) + height;
            attachY = (-attachY) + height;
            bendY = (-bendY) + height;
            offsetY = overflowBottom;
        }
        // Every coordinate adds x or y plus the same offset, so the leader keeps its place
        // relative to the moved frame.
        graphicsPath2.addRect(new RectangleF2(x + offsetX, y + offsetY, width, height));
        graphicsPath2.addLine(x + tipX + offsetX, y + tipY + offsetY, x + bendX + offsetX, y + bendY + offsetY);
        // Each segment is closed as its own figure so the next addLine starts a new figure instead
        // of continuing this one.
        graphicsPath2.closeFigure();
        graphicsPath2.addLine(x + bendX + offsetX, y + bendY + offsetY, x + attachX + offsetX, y + attachY + offsetY);
        graphicsPath2.closeFigure();
        // This line runs straight down at the attach x from the frame's top edge to its bottom
        // edge and does not use attachY.
        graphicsPath2.addLine(x + attachX + offsetX, y + offsetY, x + attachX + offsetX, y + height + offsetY);
        return graphicsPath2;
    }

    /**
     * Repeats the point and offset calculation of createGeometry with the shape's own position,
     * then lays the text into the shifted frame; the points reach the text rectangle only through
     * the offsets.
     */
    @Override // com.belvovio.signature.internal.shapes4.ShapeTextRenderer3
    void drawText() throws Exception {
        float x = this.shape.getX();
        float y = this.shape.getY();
        float width = this.shape.getWidth();
        float height = this.shape.getHeight();
        float tipX0 = 0.0f;
        float tipY0 = 0.0f;
        float attachX0 = 0.0f;
        float attachY0 = 0.0f;
        float bendX0 = 0.0f;
        float bendY0 = 0.0f;
        float tipX;
        float tipY;
        float attachX;
        float attachY;
        float bendX;
        float bendY;
        // A non-empty adjustment list must hold at least six values. A null or empty list falls
        // back to the defaults.
        if (this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 0) {
            tipX = AngleConverter.toFloat(this.shape.getAdjustments().values.get(5)) / 100000.0f * this.shape.getWidth();
            tipY = AngleConverter.toFloat(this.shape.getAdjustments().values.get(4)) / 100000.0f * this.shape.getHeight();
            attachX = AngleConverter.toFloat(this.shape.getAdjustments().values.get(1)) / 100000.0f * this.shape.getWidth();
            attachY = AngleConverter.toFloat(this.shape.getAdjustments().values.get(0)) / 100000.0f * this.shape.getHeight();
            bendX = AngleConverter.toFloat(this.shape.getAdjustments().values.get(3)) / 100000.0f * this.shape.getWidth();
            bendY = AngleConverter.toFloat(this.shape.getAdjustments().values.get(2)) / 100000.0f * this.shape.getHeight();
        } else {
            tipX = -0.46667f * this.shape.getWidth();
            tipY = 1.125f * this.shape.getHeight();
            attachX = -0.08333f * this.shape.getWidth();
            attachY = 0.1875f * this.shape.getHeight();
            bendX = -0.16667f * this.shape.getWidth();
            bendY = 0.1875f * this.shape.getHeight();
        }
        float minX = bendX > (tipX > attachX ? attachX : tipX) ? tipX > attachX ? attachX : tipX : bendX;
        float maxX = bendX < (tipX < attachX ? attachX : tipX) ? tipX < attachX ? attachX : tipX : bendX;
        float minY = bendY > (tipY > attachY ? attachY : tipY) ? tipY > attachY ? attachY : tipY : bendY;
        float maxY = bendY < (tipY < attachY ? attachY : tipY) ? tipY < attachY ? attachY : tipY : bendY;
        float offsetX = 0.0f;
        float overflowBottom = 0.0f;
        float offsetY = 0.0f;
        if (minX < 0.0f) {
            offsetX = -minX;
        }
        if (minY < 0.0f) {
            offsetY = -minY;
        }
        float overflowRight = maxX > width ? maxX - width : 0.0f;
        if (maxY > height) {
            overflowBottom = maxY - height;
        }
        if (this.shape.isFlippedHorizontally()) {
            float flippedTipX = (-tipX) + width;
            float flippedAttachX = (-attachX) + width;
            float flippedBendX = (-bendX) + width;
            offsetX = overflowRight;
        }
        if (this.shape.isFlippedVertically()) {
            float flippedTipY = (-tipY) + height;
            float flippedAttachY = (-attachY) + height;
            float flippedBendY = (-bendY) + height;
            offsetY = overflowBottom;
        }
        RectangleF2 rectangleF2 = new RectangleF2(x + offsetX, y + offsetY, width, height);
        if (!this.shape.getLine().isNoFill()) {
            // When the outline is drawn, the text box moves up and left by half the line width,
            // e.g. 2 units each way for a 4-unit line.
            rectangleF2.offset((-this.shape.getLine().getWidth()) / 2.0f, (-this.shape.getLine().getWidth()) / 2.0f);
        }
        // Alignment 7 or 9 moves the left edge right by a quarter of the font height and keeps the
        // width; 0 or 8 pulls the right edge in by the same amount.
        float quarterFontHeight = ArrowGeometryHelper.getQuarterFontHeight(this.shape.getFont());
        if (this.shape.getAlignment() == 7 || this.shape.getAlignment() == 9) {
            rectangleF2.setX(rectangleF2.getX() + quarterFontHeight);
        } else if (this.shape.getAlignment() == 0 || this.shape.getAlignment() == 8) {
            rectangleF2.setWidth(rectangleF2.getWidth() - quarterFontHeight);
        }
        // Text that is exactly one newline draws nothing, after all the layout work above.
        if (this.shape.getText().equals("\n")) {
            return;
        }
        ArrowGeometryHelper.drawText(this.graphics, this.shape, rectangleF2, this.shape.getText(), this.shape.getFontIndex(), this.shape.getFont(), this.shape.getTextColor(), this.shape.getAlignment(), this.shape.getVerticalAlignment(), this.shape.getWrapMode());
    }
}
