/*
 * Draws a box together with a chain of line segments through four control points that may lie
 * outside the box, then draws its text. The constructor installs a mirroring transform chosen by
 * flip type. drawShape and drawText each recompute the same points and offsets, shifting the box
 * far enough that points left of or above it stay visible. drawShape calls drawText at its end, so
 * the text lands in the same shifted box as the outline.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.geometry.ArcTransform;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.geometry.GraphicsPath2;

class RotatedShapeRenderer extends ShapeTextRenderer3 {
    RotatedShapeRenderer(RenderingContext context, float x, float y, ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
        ArcTransform transform;
        // Each handled flip type replaces any existing graphics items with one transform. Type 2
        // negates y and shifts by the height (vertical mirror), type 3 mirrors both ways, and type
        // 4 negates x and shifts by the width. Other types keep the current items.
        switch(this.shape.flipType) {
            case 2:
                transform = new ArcTransform(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.shape.getSize().getHeight());
                this.graphics.clearItems();
                this.graphics.addItem(transform);
                break;
            case 3:
                transform = new ArcTransform(-1.0F, 0.0F, 0.0F, -1.0F, this.shape.getSize().getWidth(), this.shape.getSize().getHeight());
                this.graphics.clearItems();
                this.graphics.addItem(transform);
                break;
            case 4:
                transform = new ArcTransform(-1.0F, 0.0F, 0.0F, 1.0F, this.shape.getSize().getWidth(), 0.0F);
                this.graphics.clearItems();
                this.graphics.addItem(transform);
                break;
            default:
                break;
        }

    }

    @Override
    void drawShape() throws Exception {
        GraphicsPath2 path = new GraphicsPath2();
        float left = this.shape.getX();
        float top = this.shape.getY();
        float width = this.shape.getWidth();
        float height = this.shape.getHeight();
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        float x4;
        float y4;
        float minX;
        float maxX;
        float minY;
        float maxY;
        // Adjustments are in 1/100000 of the shape size; each point stores y before x.
        if (this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 0) {
            // A non-empty adjustment list must hold at least eight values, read at indices 0 to 7.
            x1 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(1)) / 100000.0F * this.shape.getWidth();
            y1 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(0)) / 100000.0F * this.shape.getHeight();
            x2 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(3)) / 100000.0F * this.shape.getWidth();
            y2 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(2)) / 100000.0F * this.shape.getHeight();
            x3 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(5)) / 100000.0F * this.shape.getWidth();
            y3 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(4)) / 100000.0F * this.shape.getHeight();
            x4 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(7)) / 100000.0F * this.shape.getWidth();
            y4 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(6)) / 100000.0F * this.shape.getHeight();
        } else {
            // Default points for a 120 by 80 shape: x is -10, -20, -20, -10 and y is 15, 15, 80,
            // about 90.4. The chain therefore hangs left of the box and below its bottom.
            x1 = -0.08333F * this.shape.getWidth();
            y1 = 0.1875F * this.shape.getHeight();
            x2 = -0.16667F * this.shape.getWidth();
            y2 = 0.1875F * this.shape.getHeight();
            x3 = -0.16667F * this.shape.getWidth();
            y3 = 1.0F * this.shape.getHeight();
            x4 = -0.08333F * this.shape.getWidth();
            y4 = 1.12963F * this.shape.getHeight();
        }

        // Nested ternaries take the minimum and maximum over all four x values and all four y
        // values; on a tie, either operand gives the same number.
        minX = x3 > (x1 > x2 ? x2 : x1) ? (x1 > x2 ? x2 : x1) : x3;
        minX = x4 > minX ? minX : x4;
        maxX = x3 < (x1 < x2 ? x2 : x1) ? (x1 < x2 ? x2 : x1) : x3;
        maxX = x4 < maxX ? maxX : x4;
        minY = y3 > (y1 > y2 ? y2 : y1) ? (y1 > y2 ? y2 : y1) : y3;
        minY = y4 > minY ? minY : y4;
        maxY = y3 < (y1 < y2 ? y2 : y1) ? (y1 < y2 ? y2 : y1) : y3;
        maxY = y4 < maxY ? maxY : y4;
        float offsetX = 0.0F;
        float overflowRight = 0.0F;
        float offsetY = 0.0F;
        float overflowBottom = 0.0F;
        // A negative minimum becomes a positive shift: with the defaults above, offsetX is 20 and
        // the leftmost point lands on the box's original left edge.
        if (minX < 0.0F) {
            offsetX = -minX;
        }

        // Overflow past the right or bottom edge is only used in the flipped cases; the defaults
        // give overflowBottom about 10.4 and overflowRight 0.
        if (maxX > width) {
            overflowRight = maxX - width;
        }

        if (maxY > height) {
            overflowBottom = maxY - height;
        }

        if (minY < 0.0F) {
            offsetY = -minY;
        }

        // Mirroring turns left overhang into right overhang, so the shift switches to the
        // right-side overflow. With the defaults, x becomes 130, 140, 140, 130 and offsetX drops
        // to 0.
        if (this.shape.isFlipHorizontal()) {
            x1 = -x1 + width;
            x2 = -x2 + width;
            x3 = -x3 + width;
            x4 = -x4 + width;
            offsetX = overflowRight;
        }

        // Vertical mirroring works the same way: with the defaults, the lowest point now sits
        // about 10.4 above the top, and offsetY of about 10.4 shifts everything down to expose it.
        if (this.shape.isFlipVertical()) {
            y1 = -y1 + height;
            y2 = -y2 + height;
            y3 = -y3 + height;
            y4 = -y4 + height;
            offsetY = overflowBottom;
        }

        // The box keeps its size and only moves by the offsets. Every segment below adds the same
        // offsets, so the box and the segments stay aligned.
        RectangleF2 bounds = new RectangleF2(left + offsetX, top + offsetY, width, height);
        GraphicsPath2 fillPath = new GraphicsPath2();
        fillPath.addRect(bounds);
        // The brush comes from its own copy of the box path; path itself only receives the
        // rectangle when a fill is drawn.
        Brush2 brush = ArrowGeometryHelper.createStyle(this.shape.getFillFormat(), fillPath);
        Pen2 pen = ArrowGeometryHelper.createStyle(this.shape.getLineFormat());
        if (!this.shape.getFillFormat().isNoFill()) {
            path.addRect(bounds);
            this.graphics.drawTextPath(brush, path);
        }

        // With the line pen, three calls join point 1 to 2, 2 to 3 and 3 to 4; the fourth spans
        // the full box height at point 1's x.
        this.graphics.fillRect(pen, left + x1 + offsetX, top + y1 + offsetY, left + x2 + offsetX, top + y2 + offsetY);
        this.graphics.fillRect(pen, left + x2 + offsetX, top + y2 + offsetY, left + x3 + offsetX, top + y3 + offsetY);
        this.graphics.fillRect(pen, left + x3 + offsetX, top + y3 + offsetY, left + x4 + offsetX, top + y4 + offsetY);
        this.graphics.fillRect(pen, left + x1 + offsetX, top + offsetY, left + x1 + offsetX, top + height + offsetY);
        // Text is drawn after the outline and fill, so it lies on top of them.
        this.drawText();
    }

    @Override
    void drawText() throws Exception {
        float left = this.shape.getX();
        float top = this.shape.getY();
        float width = this.shape.getWidth();
        float height = this.shape.getHeight();
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        float x4;
        float y4;
        float minX;
        float maxX;
        float minY;
        float maxY;
        // Recomputes the same points, extents and offsets as drawShape, so the text box matches
        // the drawn box exactly.
        if (this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 0) {
            x1 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(1)) / 100000.0F * this.shape.getWidth();
            y1 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(0)) / 100000.0F * this.shape.getHeight();
            x2 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(3)) / 100000.0F * this.shape.getWidth();
            y2 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(2)) / 100000.0F * this.shape.getHeight();
            x3 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(5)) / 100000.0F * this.shape.getWidth();
            y3 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(4)) / 100000.0F * this.shape.getHeight();
            x4 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(7)) / 100000.0F * this.shape.getWidth();
            y4 = AngleConverter.toFloat(this.shape.getAdjustments().values.get(6)) / 100000.0F * this.shape.getHeight();
        } else {
            x1 = -0.08333F * this.shape.getWidth();
            y1 = 0.1875F * this.shape.getHeight();
            x2 = -0.16667F * this.shape.getWidth();
            y2 = 0.1875F * this.shape.getHeight();
            x3 = -0.16667F * this.shape.getWidth();
            y3 = 1.0F * this.shape.getHeight();
            x4 = -0.08333F * this.shape.getWidth();
            y4 = 1.12963F * this.shape.getHeight();
        }

        minX = x4 > (x1 > x2 ? x2 : x1) ? (x1 > x2 ? x2 : x1) : x4;
        minX = x3 > minX ? minX : x3;
        maxX = x4 < (x1 < x2 ? x2 : x1) ? (x1 < x2 ? x2 : x1) : x4;
        maxX = x3 < maxX ? maxX : x3;
        minY = y4 > (y1 > y2 ? y2 : y1) ? (y1 > y2 ? y2 : y1) : y4;
        minY = y3 > minY ? minY : y3;
        maxY = y4 < (y1 < y2 ? y2 : y1) ? (y1 < y2 ? y2 : y1) : y4;
        maxY = y3 < maxY ? maxY : y3;
        float offsetX = 0.0F;
        float overflowRight = 0.0F;
        float offsetY = 0.0F;
        float overflowBottom = 0.0F;
        if (minX < 0.0F) {
            offsetX = -minX;
        }

        if (maxX > width) {
            overflowRight = maxX - width;
        }

        if (maxY > height) {
            overflowBottom = maxY - height;
        }

        if (minY < 0.0F) {
            offsetY = -minY;
        }

        if (this.shape.isFlipHorizontal()) {
            x1 = -x1 + width;
            x2 = -x2 + width;
            x3 = -x3 + width;
            x4 = -x4 + width;
            offsetX = overflowRight;
        }

        if (this.shape.isFlipVertical()) {
            y1 = -y1 + height;
            y2 = -y2 + height;
            y3 = -y3 + height;
            y4 = -y4 + height;
            offsetY = overflowBottom;
        }

        RectangleF2 bounds = new RectangleF2(left + offsetX, top + offsetY, width, height);
        if (!this.shape.getLineFormat().isNoLine()) {
            // Inflating by minus half the line width pulls each edge in; a 2-unit line makes the
            // box 2 units narrower and 2 shorter, keeping text off the stroke.
            bounds.inflate(-(this.shape.getLineFormat().getWidth() / 2.0F), -(this.shape.getLineFormat().getWidth() / 2.0F));
        }

        // A quarter of the font height is reserved as padding: alignments 7 and 9 move the box
        // right without narrowing it, and alignments 0 and 8 trim it from the right.
        float indent = ArrowGeometryHelper.getQuarterFontHeight(this.shape.getFont());
        if (this.shape.getAlignment() == 7 || this.shape.getAlignment() == 9) {
            bounds.setX(bounds.getX() + indent);
        } else if (this.shape.getAlignment() == 0 || this.shape.getAlignment() == 8) {
            bounds.setWidth(bounds.getWidth() - indent);
        }

        // getTextOrientation supplies the string that is drawn; a value consisting of a single
        // newline skips drawing.
        if (!this.shape.getTextOrientation().equals("\n")) {
            ArrowGeometryHelper.drawText(this.graphics, this.shape, bounds, this.shape.getTextOrientation(), this.shape.getFontSize(), this.shape.getFont(), this.shape.getFontColor(), this.shape.getAlignment(), this.shape.getTextAnchor(), this.shape.getRotation());
        }
    }
}
