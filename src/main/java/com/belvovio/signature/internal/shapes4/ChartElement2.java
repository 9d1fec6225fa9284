/*
 * Renders a callout. The constructor may replace the graphics transform according to the shape's
 * flip mode. drawShape then fills the box, draws the three-segment callout line and calls drawText
 * to place the text in the same box. Both drawing methods derive six guide coordinates from the
 * adjustment list (or from fixed fractions of the size), take their minimum and maximum to find
 * how far the callout reaches past the box, and move the box by that overflow. drawText repeats
 * the whole calculation on its own, so any change to the guide or shift logic must be made in both
 * methods to keep text and outline aligned.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.vendor.office.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.vendor.office.shapes4.platform.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.vendor.office.shapes4.platform.system.drawing.drawing2d.GraphicsPath2;

/**
 * Draws a line callout shape with an accent bar and its text
 */
class ChartElement2 extends ShapeTextRenderer3 {

    /**
     * Creates the renderer and applies the flip transform of the shape
     *
     * @param x X coordinate
     * @param y Y coordinate
     */
    ChartElement2(RenderingContext context, float x, float y, ShapeProperties4 shapeProperties) throws Exception {
        super(context, x, y, shapeProperties);

        // Flip modes 2, 3 and 4 each build a transform from the page size and make it the only
        // graphics item by clearing the list first. Any other mode leaves the inherited graphics
        // items as they are.
        switch (shape.flipMode) {
            case 2: {
                ArcTransform tr = new ArcTransform(1, 0, 0, -1, 0,
				shape.getPageSize().getHeight());
                graphics.clearItems();
                graphics.addItem(tr);
                break;
            }
            case 3: {
                ArcTransform tr = new ArcTransform(-1, 0, 0, -1,
					shape.getPageSize().getWidth(),
					shape.getPageSize().getHeight());
                graphics.clearItems();
                graphics.addItem(tr);
                break;
            }
            case 4: {
                ArcTransform tr = new ArcTransform(-1, 0, 0, 1,
					shape.getPageSize().getWidth(), 0);
                graphics.clearItems();
                graphics.addItem(tr);
                break;
            }
        }
    }

    @Override
    void drawShape() throws Exception {
        GraphicsPath2 path = new GraphicsPath2();
        float x = shape.getX();
        float y = shape.getY();
        float width = shape.getWidth();
        float height = shape.getHeight();
        float wallWidth = 0;
        float wallDepth = 0;
        float wallAngle = 0;
        float upEdge = 0;
        float gridX = 0;
        float gridY = 0;
        float gridW = 0;
        float gridH = 0;

        // adjust values are given in 1/100000 of the shape size
        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().items.size() > 0) {
                // Adjustments are read out of order (5, 4, 1, 0, 3, 2), so a non-empty list needs
                // at least six items. For example, a value of 25000 at index 5 on a 200-wide shape
                // gives gridX 50.
                gridX = AngleConverter.toFloat(shape.getAdjustments().items.get(5)) / 100000f * shape.getWidth();
                gridY = AngleConverter.toFloat(shape.getAdjustments().items.get(4)) / 100000f * shape.getHeight();
                gridW = AngleConverter.toFloat(shape.getAdjustments().items.get(1)) / 100000f * shape.getWidth();
                gridH = AngleConverter.toFloat(shape.getAdjustments().items.get(0)) / 100000f * shape.getHeight();
                wallWidth = AngleConverter.toFloat(shape.getAdjustments().items.get(3)) / 100000f * shape.getWidth();
                wallDepth = AngleConverter.toFloat(shape.getAdjustments().items.get(2)) / 100000f * shape.getHeight();
            } else {
                // When the list is empty, fixed fractions of width and height are used instead.
                // Some are negative or above 1, so the callout starts outside the box.
                gridX = -0.46667f * shape.getWidth();
                gridY = 1.125f * shape.getHeight();
                gridW = -0.08333f * shape.getWidth();
                gridH = 0.1875f * shape.getHeight();
                wallWidth = -0.16667f * shape.getWidth();
                wallDepth = 0.1875f * shape.getHeight();
            }
        } else {
            gridX = -0.46667f * shape.getWidth();
            gridY = 1.125f * shape.getHeight();
            gridW = -0.08333f * shape.getWidth();
            gridH = 0.1875f * shape.getHeight();
            wallWidth = -0.16667f * shape.getWidth();
            wallDepth = 0.1875f * shape.getHeight();
        }

        // leftCoeff and rightCoeff are the minimum and maximum of gridX, gridW and wallWidth, and
        // topCoeff and downCoeff do the same for the y guides. With the defaults on a 120 by 80
        // shape, x guides of about -56, -10 and -20 give leftCoeff -56, and y guides of 90, 15 and
        // 15 give topCoeff 15 and downCoeff 90.
        float leftCoeff = wallWidth > (gridX > gridW ? gridW : gridX) ? (gridX > gridW ? gridW : gridX) : wallWidth;
        float rightCoeff = wallWidth < (gridX < gridW ? gridW : gridX) ? (gridX < gridW ? gridW : gridX) : wallWidth;
        float topCoeff = wallDepth > (gridY > gridH ? gridH : gridY) ? (gridY > gridH ? gridH : gridY) : wallDepth;
        float downCoeff = wallDepth < (gridY < gridH ? gridH : gridY) ? (gridY < gridH ? gridH : gridY) : wallDepth;
        float leftShift = 0.0f;
        float rightShift = 0.0f;
        float topShift = 0.0f;
        float downShift = 0.0f;

        // shift the shape so that the callout line stays inside the drawing area
        if (leftCoeff < 0) {
            // In that example leftShift becomes about 56, downShift becomes 90 - 80 = 10, and
            // topShift stays 0 because topCoeff is positive.
            leftShift = -leftCoeff;
        }
        if (topCoeff < 0) {
            topShift = -topCoeff;
        }
        if (rightCoeff > width) {
            rightShift = rightCoeff - width;
        }
        if (downCoeff > height) {
            downShift = downCoeff - height;
        }
        // A horizontal flip mirrors each x guide inside the box (g becomes width - g). The
        // mirrored callout then sticks out on the other side, so the right-side overflow becomes
        // the left shift. The vertical flip does the same for y.
        if (shape.isFlippedHorizontally()) {
            gridX = -gridX + width;
            gridW = -gridW + width;
            wallWidth = -wallWidth + width;
            leftShift = rightShift;
        }
        if (shape.isFlippedVertically()) {
            gridY = -gridY + height;
            gridH = -gridH + height;
            wallDepth = -wallDepth + height;
            topShift = downShift;
        }
        // The box keeps the shape's size and is only moved by the shifts. The same rectangle backs
        // the fill brush and the filled area.
        RectangleF2 textBox = new RectangleF2(x + leftShift, y + topShift, width, height);
        GraphicsPath2 textPath = new GraphicsPath2();
        textPath.addRectangle(textBox);
        Brush2 textBrush = ArrowGeometryHelper.createBrush(shape.getFill(), textPath);
        Pen2 pen = ArrowGeometryHelper.createPen(shape.getLine());
        // Fill is skipped when the fill format is none, but the callout lines below are drawn
        // either way.
        if (!shape.getFill().isNone()) {
            path.addRectangle(textBox);
            graphics.drawTextPath(textBrush, path);
        }
        // Each fillRect call here is passed two absolute points (origin plus guide plus shift).
        // The first segment joins the gridX/gridY point to the wallWidth/wallDepth point, the
        // second continues to gridW/gridH, and the third is a vertical bar at gridW from the top
        // to the bottom of the box.
        graphics.fillRect(pen, x + gridX + leftShift, y + gridY + topShift, x + wallWidth + leftShift, y + wallDepth + topShift);
        graphics.fillRect(pen, x + wallWidth + leftShift, y + wallDepth + topShift, x + gridW + leftShift, y + gridH + topShift);
        graphics.fillRect(pen, x + gridW + leftShift, y + topShift, x + gridW + leftShift, y + height + topShift);
        // drawText does not receive textBox; it recomputes the guides and shifts from the shape.
        drawText();
    }

    @Override
    void drawText() throws Exception {
        float x = shape.getX();
        float y = shape.getY();
        float width = shape.getWidth();
        float height = shape.getHeight();
        float wallWidth = 0;
        float wallDepth = 0;
        float wallAngle = 0;
        float upEdge = 0;
        float gridX = 0;
        float gridY = 0;
        float gridW = 0;
        float gridH = 0;

        // Here the null and empty checks are combined into one condition, which yields the same
        // guides as drawShape.
        if (shape.getAdjustments() != null && shape.getAdjustments().items.size() > 0) {
            gridX = AngleConverter.toFloat(shape.getAdjustments().items.get(5)) / 100000f * shape.getWidth();
            gridY = AngleConverter.toFloat(shape.getAdjustments().items.get(4)) / 100000f * shape.getHeight();
            gridW = AngleConverter.toFloat(shape.getAdjustments().items.get(1)) / 100000f * shape.getWidth();
            gridH = AngleConverter.toFloat(shape.getAdjustments().items.get(0)) / 100000f * shape.getHeight();
            wallWidth = AngleConverter.toFloat(shape.getAdjustments().items.get(3)) / 100000f * shape.getWidth();
            wallDepth = AngleConverter.toFloat(shape.getAdjustments().items.get(2)) / 100000f * shape.getHeight();
        } else {
            gridX = -0.46667f * shape.getWidth();
            gridY = 1.125f * shape.getHeight();
            gridW = -0.08333f * shape.getWidth();
            gridH = 0.1875f * shape.getHeight();
            wallWidth = -0.16667f * shape.getWidth();
            wallDepth = 0.1875f * shape.getHeight();
        }

        float leftCoeff = wallWidth > (gridX > gridW ? gridW : gridX) ? (gridX > gridW ? gridW : gridX) : wallWidth;
        float rightCoeff = wallWidth < (gridX < gridW ? gridW : gridX) ? (gridX < gridW ? gridW : gridX) : wallWidth;
        float topCoeff = wallDepth > (gridY > gridH ? gridH : gridY) ? (gridY > gridH ? gridH : gridY) : wallDepth;
        float downCoeff = wallDepth < (gridY < gridH ? gridH : gridY) ? (gridY < gridH ? gridH : gridY) : wallDepth;
        float leftShift = 0.0f;
        float topShift = 0.0f;
        float rightShift = 0.0f;
        float downShift = 0.0f;

        // In this method rightShift holds the vertical offset, downShift the right-side overflow
        // and topShift the bottom overflow. After the flip handling below, the box lands at the
        // same offset as in drawShape.
        if (leftCoeff < 0) {
            leftShift = -leftCoeff;
        }
        if (topCoeff < 0) {
            rightShift = -topCoeff;
        }
        if (rightCoeff > width) {
            downShift = rightCoeff - width;
        }
        if (downCoeff > height) {
            topShift = downCoeff - height;
        }
        if (shape.isFlippedHorizontally()) {
            gridX = -gridX + width;
            gridW = -gridW + width;
            wallWidth = -wallWidth + width;
            leftShift = downShift;
        }
        if (shape.isFlippedVertically()) {
            gridY = -gridY + height;
            gridH = -gridH + height;
            wallDepth = -wallDepth + height;
            rightShift = topShift;
        }
        RectangleF2 textBox = new RectangleF2(x + leftShift, y + rightShift, width, height);
        // With a visible outline the box shrinks by half the line width on each side, so a 2-wide
        // line moves each edge in by 1 and the text stays off the stroke.
        if (!shape.getLine().isNone())
            textBox.inflate(-(shape.getLine().getWidth() / 2),
			-(shape.getLine().getWidth() / 2));

        // Alignments 7 and 9 move the top of the box down by this factor, while 0 and 8 reduce its
        // height by it instead. Other alignments leave the box unchanged.
        float factor = ArrowGeometryHelper.getQuarterFontHeight(shape.getFont());
        if (shape.getTextAlignment() == 7  || shape.getTextAlignment() == 9)
            textBox.setY(textBox.getY() + factor);
        else if (shape.getTextAlignment() == 0 || shape.getTextAlignment() == 8)
            textBox.setHeight(textBox.getHeight() - factor);
        // A text consisting of a single newline draws nothing, and the box computed above is
        // discarded.
        if (shape.getText().equals("\n")) return;
        ArrowGeometryHelper.drawText(this.graphics, shape, textBox, shape.getText(),
			shape.getTextFormat(), shape.getFont(), shape.getFontColor(), shape.getTextAlignment(),
			shape.getTextRotation(), shape.getTextMargins());
    }
}
