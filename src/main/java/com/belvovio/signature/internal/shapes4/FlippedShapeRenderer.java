/*
 * Draws a shape made of a filled frame plus three connected pen segments whose eight endpoint
 * coordinates come from adjustment values or built-in defaults, optionally mirrored through a
 * transform chosen in the constructor. drawShape and drawText each recompute the same offsets on
 * their own and derive the same shift, which moves the frame so the leftmost and topmost endpoints
 * line up with its left and top. drawShape calls drawText last. The two calculations must stay
 * identical, or the text box and the drawn outline would drift apart.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.base.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.base.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.shapes4.base.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.core.css.LinePen;

class FlippedShapeRenderer extends ShapeTextRenderer3 {
    FlippedShapeRenderer(RenderContext3 renderContext, float pageWidth, float pageHeight, ShapeProperties4 shape) throws Exception {
        super(renderContext, pageWidth, pageHeight, shape);

        ArcTransform transform;
        // flipMode picks a mirror. Each case first clears the graphics item list, so the new
        // transform is the only item. Any other value leaves the list untouched.
        switch (this.shape.flipMode) {
            case 2:
                // Read as the usual six-element affine matrix, this negates y and adds the canvas
                // height, so a point at y maps to height minus y: a vertical mirror.
                transform = new ArcTransform(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.shape.getCanvasBounds().getHeight());
                this.graphics.clearItems();
                this.graphics.addItem(transform);
                break;
            case 3:
                // Negates both axes and offsets by canvas width and height, mirroring across both.
                transform = new ArcTransform(-1.0F, 0.0F, 0.0F, -1.0F, this.shape.getCanvasBounds().getWidth(), this.shape.getCanvasBounds().getHeight());
                this.graphics.clearItems();
                this.graphics.addItem(transform);
                break;
            case 4:
                // Negates x and offsets by canvas width, a horizontal mirror.
                transform = new ArcTransform(-1.0F, 0.0F, 0.0F, 1.0F, this.shape.getCanvasBounds().getWidth(), 0.0F);
                this.graphics.clearItems();
                this.graphics.addItem(transform);
                break;
            default:
                break;
        }
    }

    @Override
    void drawShape() throws Exception {
        GraphicsPath2 flippedPath = new GraphicsPath2();
        float frameLeft = this.shape.getLeft();
        float frameTop = this.shape.getTop();
        float frameWidth = this.shape.getWidth();
        float frameHeight = this.shape.getHeight();
        float topOffset = 0.0F;
        float bottomOffset = 0.0F;
        float leftOffset = 0.0F;
        float rightOffset = 0.0F;
        float xIndent = 0.0F;
        float xRight = 0.0F;
        float yTop = 0.0F;
        float yBottom = 0.0F;
        // Adjustment values are scaled by 100000, so a stored 25000 becomes 0.25 of the dimension.
        // Even indices are multiplied by height and odd ones by width. Indices 0 through 7 are
        // read, so a non-empty list needs eight entries.
        if (this.shape.getAdjustments() != null) {
            if (this.shape.getAdjustments().values.size() > 0) {
                topOffset = AngleConverter.toNumber(this.shape.getAdjustments().values.get(1)) / 100000.0F * this.shape.getWidth();
                xIndent = AngleConverter.toNumber(this.shape.getAdjustments().values.get(0)) / 100000.0F * this.shape.getHeight();
                leftOffset = AngleConverter.toNumber(this.shape.getAdjustments().values.get(3)) / 100000.0F * this.shape.getWidth();
                yTop = AngleConverter.toNumber(this.shape.getAdjustments().values.get(2)) / 100000.0F * this.shape.getHeight();
                rightOffset = AngleConverter.toNumber(this.shape.getAdjustments().values.get(5)) / 100000.0F * this.shape.getWidth();
                xRight = AngleConverter.toNumber(this.shape.getAdjustments().values.get(4)) / 100000.0F * this.shape.getHeight();
                bottomOffset = AngleConverter.toNumber(this.shape.getAdjustments().values.get(7)) / 100000.0F * this.shape.getWidth();
                yBottom = AngleConverter.toNumber(this.shape.getAdjustments().values.get(6)) / 100000.0F * this.shape.getHeight();
            } else {
                // These defaults are used both when adjustments are absent and when the list is
                // empty. For width 120 and height 80 they give x offsets -10, -20, -20, -10 and y
                // values 15, 15, 80 and about 90.37.
                topOffset = -0.08333F * this.shape.getWidth();
                xIndent = 0.1875F * this.shape.getHeight();
                leftOffset = -0.16667F * this.shape.getWidth();
                yTop = 0.1875F * this.shape.getHeight();
                rightOffset = -0.16667F * this.shape.getWidth();
                xRight = 1.0F * this.shape.getHeight();
                bottomOffset = -0.08333F * this.shape.getWidth();
                yBottom = 1.12963F * this.shape.getHeight();
            }
        } else {
            topOffset = -0.08333F * this.shape.getWidth();
            xIndent = 0.1875F * this.shape.getHeight();
            leftOffset = -0.16667F * this.shape.getWidth();
            yTop = 0.1875F * this.shape.getHeight();
            rightOffset = -0.16667F * this.shape.getWidth();
            xRight = 1.0F * this.shape.getHeight();
            bottomOffset = -0.08333F * this.shape.getWidth();
            yBottom = 1.12963F * this.shape.getHeight();
        }

        // Nested ternaries take the minimum of topOffset, leftOffset and rightOffset, and the next
        // line folds in bottomOffset. The following pairs do the same for the x maximum and for
        // the y minimum and maximum. With the defaults above, x runs from -20 to -10 and y from 15
        // to about 90.37.
        float xMin = rightOffset > (topOffset > leftOffset ? leftOffset : topOffset) ? (topOffset > leftOffset ? leftOffset : topOffset) : rightOffset;
        xMin = bottomOffset > xMin ? xMin : bottomOffset;
        float xMax = rightOffset < (topOffset < leftOffset ? leftOffset : topOffset) ? (topOffset < leftOffset ? leftOffset : topOffset) : rightOffset;
        xMax = bottomOffset < xMax ? xMax : bottomOffset;
        float yImageMin = xRight > (xIndent > yTop ? yTop : xIndent) ? (xIndent > yTop ? yTop : xIndent) : xRight;
        yImageMin = yBottom > yImageMin ? yImageMin : yBottom;
        float yImageMax = xRight < (xIndent < yTop ? yTop : xIndent) ? (xIndent < yTop ? yTop : xIndent) : xRight;
        yImageMax = yBottom < yImageMax ? yImageMax : yBottom;
        float additionalWidth = 0.0F;
        float widthDiff = 0.0F;
        float additionalHeight = 0.0F;
        float heightDiff = 0.0F;
        // A negative x minimum becomes a rightward shift: with xMin -20 the frame moves 20 right,
        // so the leftmost endpoint lands on frameLeft.
        if (xMin < 0.0F) {
            additionalWidth = -xMin;
        }

        // widthDiff and heightDiff measure how far endpoints pass the right and bottom edges; they
        // become the shift only in the mirrored case below. With the defaults and height 80,
        // heightDiff is about 10.37 and widthDiff is 0.
        if (xMax > frameWidth) {
            widthDiff = xMax - frameWidth;
        }

        if (yImageMax > frameHeight) {
            heightDiff = yImageMax - frameHeight;
        }

        if (yImageMin < 0.0F) {
            additionalHeight = -yImageMin;
        }

        // When flipped, each x offset becomes frameWidth minus the offset, and the shift switches
        // to the overflow on the far side. With width 120, topOffset -10 becomes 130, leftOffset
        // -20 becomes 140, and additionalWidth drops from 20 to widthDiff, which is 0.
        if (this.shape.isFlipped()) {
            topOffset = -topOffset + frameWidth;
            leftOffset = -leftOffset + frameWidth;
            rightOffset = -rightOffset + frameWidth;
            bottomOffset = -bottomOffset + frameWidth;
            additionalWidth = widthDiff;
        }

        // The same mirroring applies to y: xRight 80 becomes 0 and yBottom, about 90.37, becomes
        // about -10.37. additionalHeight becomes heightDiff, about 10.37, which brings that
        // endpoint back to frameTop.
        if (this.shape.isFlipped()) {
            xIndent = -xIndent + frameHeight;
            yTop = -yTop + frameHeight;
            xRight = -xRight + frameHeight;
            yBottom = -yBottom + frameHeight;
            additionalHeight = heightDiff;
        }

        // The frame keeps its size and is only moved by the computed shift. The brush is built
        // from a path holding this same rectangle, so its bounds match the filled area.
        RectangleF2 calculatedRect = new RectangleF2(frameLeft + additionalWidth, frameTop + additionalHeight, frameWidth, frameHeight);
        GraphicsPath2 calculatedPath = new GraphicsPath2();
        calculatedPath.addRectangle(calculatedRect);
        Brush2 fillBrush = ArrowGeometryHelper.createBrush(this.shape.getFill(), calculatedPath);
        LinePen pen = ArrowGeometryHelper.createPen(this.shape.getLine());
        // The fill is drawn before the three pen calls, so they are drawn after it.
        if (!this.shape.getFill().isNone()) {
            flippedPath.addRectangle(calculatedRect);
            this.graphics.drawTextPath(fillBrush, flippedPath);
        }

        // The three pen calls chain the endpoints: (topOffset, xIndent) to (leftOffset, yTop) to
        // (rightOffset, xRight) to (bottomOffset, yBottom). Each call starts where the previous
        // one ended, and every point is offset by the frame position plus the computed shift.
        this.graphics.fillRect(pen, frameLeft + topOffset + additionalWidth, frameTop + xIndent + additionalHeight, frameLeft + leftOffset + additionalWidth, frameTop + yTop + additionalHeight);
        this.graphics.fillRect(pen, frameLeft + leftOffset + additionalWidth, frameTop + yTop + additionalHeight, frameLeft + rightOffset + additionalWidth, frameTop + xRight + additionalHeight);
        this.graphics.fillRect(pen, frameLeft + rightOffset + additionalWidth, frameTop + xRight + additionalHeight, frameLeft + bottomOffset + additionalWidth, frameTop + yBottom + additionalHeight);
        // Text is drawn last, after the fill and the pen calls.
        this.drawText();
    }

    @Override
    void drawText() throws Exception {
        float frameLeft = this.shape.getLeft();
        float frameTop = this.shape.getTop();
        float frameWidth = this.shape.getWidth();
        float frameHeight = this.shape.getHeight();
        float topOffset = 0.0F;
        float bottomOffset = 0.0F;
        float leftOffset = 0.0F;
        float rightOffset = 0.0F;
        float xIndent = 0.0F;
        float xRight = 0.0F;
        float yTop = 0.0F;
        float yBottom = 0.0F;
        // Recomputes the offsets, extremes and shifts exactly as drawShape does. Here a null list
        // and an empty list are tested in one condition, but both still fall back to the same
        // defaults.
        if (this.shape.getAdjustments() != null && this.shape.getAdjustments().values.size() > 0) {
            topOffset = AngleConverter.toNumber(this.shape.getAdjustments().values.get(1)) / 100000.0F * this.shape.getWidth();
            xIndent = AngleConverter.toNumber(this.shape.getAdjustments().values.get(0)) / 100000.0F * this.shape.getHeight();
            leftOffset = AngleConverter.toNumber(this.shape.getAdjustments().values.get(3)) / 100000.0F * this.shape.getWidth();
            yTop = AngleConverter.toNumber(this.shape.getAdjustments().values.get(2)) / 100000.0F * this.shape.getHeight();
            rightOffset = AngleConverter.toNumber(this.shape.getAdjustments().values.get(5)) / 100000.0F * this.shape.getWidth();
            xRight = AngleConverter.toNumber(this.shape.getAdjustments().values.get(4)) / 100000.0F * this.shape.getHeight();
            bottomOffset = AngleConverter.toNumber(this.shape.getAdjustments().values.get(7)) / 100000.0F * this.shape.getWidth();
            yBottom = AngleConverter.toNumber(this.shape.getAdjustments().values.get(6)) / 100000.0F * this.shape.getHeight();
        } else {
            topOffset = -0.08333F * this.shape.getWidth();
            xIndent = 0.1875F * this.shape.getHeight();
            leftOffset = -0.16667F * this.shape.getWidth();
            yTop = 0.1875F * this.shape.getHeight();
            rightOffset = -0.16667F * this.shape.getWidth();
            xRight = 1.0F * this.shape.getHeight();
            bottomOffset = -0.08333F * this.shape.getWidth();
            yBottom = 1.12963F * this.shape.getHeight();
        }

        float xMin = rightOffset > (topOffset > leftOffset ? leftOffset : topOffset) ? (topOffset > leftOffset ? leftOffset : topOffset) : rightOffset;
        xMin = bottomOffset > xMin ? xMin : bottomOffset;
        float xMax = rightOffset < (topOffset < leftOffset ? leftOffset : topOffset) ? (topOffset < leftOffset ? leftOffset : topOffset) : rightOffset;
        xMax = bottomOffset < xMax ? xMax : bottomOffset;
        float yImageMin = xRight > (xIndent > yTop ? yTop : xIndent) ? (xIndent > yTop ? yTop : xIndent) : xRight;
        yImageMin = yBottom > yImageMin ? yImageMin : yBottom;
        float yImageMax = xRight < (xIndent < yTop ? yTop : xIndent) ? (xIndent < yTop ? yTop : xIndent) : xRight;
        yImageMax = yBottom < yImageMax ? yImageMax : yBottom;
        float additionalWidth = 0.0F;
        float widthDiff = 0.0F;
        float additionalHeight = 0.0F;
        float heightDiff = 0.0F;
        if (xMin < 0.0F) {
            additionalWidth = -xMin;
        }

        if (xMax > frameWidth) {
            widthDiff = xMax - frameWidth;
        }

        if (yImageMax > frameHeight) {
            heightDiff = yImageMax - frameHeight;
        }

        if (yImageMin < 0.0F) {
            additionalHeight = -yImageMin;
        }

        float calculatedTop;
        float calculatedLeft;
        float calculatedRight;
        float calculatedBottom;
        if (this.shape.isFlipped()) {
            calculatedTop = -topOffset + frameWidth;
            calculatedLeft = -leftOffset + frameWidth;
            calculatedRight = -rightOffset + frameWidth;
            calculatedBottom = -bottomOffset + frameWidth;
            additionalWidth = widthDiff;
        }

        if (this.shape.isFlipped()) {
            calculatedTop = -xIndent + frameHeight;
            calculatedLeft = -yTop + frameHeight;
            calculatedRight = -xRight + frameHeight;
            calculatedBottom = -yBottom + frameHeight;
            additionalHeight = heightDiff;
        }

        // The text box uses the same shifted frame position and size as the filled rectangle in
        // drawShape.
        RectangleF2 calculatedRect = new RectangleF2(frameLeft + additionalWidth, frameTop + additionalHeight, frameWidth, frameHeight);
        // With a visible line, the box shrinks by half the line weight on each side, so a weight
        // of 2 pulls every edge in by 1 and text stays inside the stroke.
        if (!this.shape.getLine().isNone()) {
            calculatedRect.inflate(-(this.shape.getLine().getWeight() / 2.0F), -(this.shape.getLine().getWeight() / 2.0F));
        }

        float quarterFontHeight = ArrowGeometryHelper.getQuarterFontHeight(this.shape.getFont());
        // Alignments 7 and 9 move the box right by a quarter of the font height without narrowing
        // it. Alignments 0 and 8 narrow it by that amount from the right. Other alignments keep
        // the box as it is.
        if (this.shape.getTextAlignment() == 7 || this.shape.getTextAlignment() == 9) {
            calculatedRect.setX(calculatedRect.getX() + quarterFontHeight);
        } else if (this.shape.getTextAlignment() == 0 || this.shape.getTextAlignment() == 8) {
            calculatedRect.setWidth(calculatedRect.getWidth() - quarterFontHeight);
        }

        // Text that is a single line break is skipped after the box is computed, so nothing is
        // drawn for it.
        if (this.shape.getText().equals("\n")) {
            return;
        }

        ArrowGeometryHelper.drawText(this.graphics, this.shape, calculatedRect, this.shape.getText(), this.shape.getTextOptions(), this.shape.getFont(), this.shape.getFontColor(), this.shape.getTextAlignment(), this.shape.getVerticalAlignment(), this.shape.getTextOrientation());
    }
}
