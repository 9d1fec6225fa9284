/*
 * Draws a rectangle plus a three-segment line whose four points come from eight adjustment values,
 * given as y, x pairs in 1/100000 of the shape's height and width. The constructor may replace the
 * graphics items with a mirror transform chosen by flipKind. createGeometry builds the outline
 * path, and drawText lays out text in the rectangle. Both repeat the same point and overflow
 * computation: when points lie left of or above the rectangle, the rectangle and the line are
 * shifted right or down together.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.compat.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.vendor.office.cells.compat.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.vendor.office.cells.compat.system.drawing.drawing2d.GraphicsPath2;

/**
 * Shape drawn as a rectangle with a three-segment line attached to it. The
 * line's four points are taken from the shape's adjustment values.
 */
class ZigzagBorderShape extends ShapeTextRenderer3 {

    ZigzagBorderShape(RenderingContext context, float offsetX, float offsetY, ShapeProperties4 shapeProps) throws Exception {
        super(context, offsetX, offsetY, shapeProps);
        // Only flipKind 2, 3 and 4 change the graphics; any other value keeps the current items.
        switch (shape.flipKind) {
            case 2: {
                // Read as an affine matrix (m11, m12, m21, m22, dx, dy), this maps y to height −
                // y, mirroring the shape top to bottom.
                ArcTransform arcTransform = new ArcTransform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, shape.getBounds().getHeight());
                // Clearing first makes the mirror the only item instead of stacking it on earlier
                // ones.
                graphics.clearItems();
                graphics.addItem(arcTransform);
                break;
            }
            case 3: {
                // Maps x to width − x and y to height − y, turning the shape half a turn within
                // its bounds.
                ArcTransform arcTransform = new ArcTransform(-1.0f, 0.0f, 0.0f, -1.0f, shape.getBounds().getWidth(), shape.getBounds().getHeight());
                graphics.clearItems();
                graphics.addItem(arcTransform);
                break;
            }
            case 4: {
                // Maps x to width − x, mirroring the shape left to right.
                ArcTransform arcTransform = new ArcTransform(-1.0f, 0.0f, 0.0f, 1.0f, shape.getBounds().getWidth(), 0.0f);
                graphics.clearItems();
                graphics.addItem(arcTransform);
                break;
            }
        }
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        GraphicsPath2 path = new GraphicsPath2();
        RectangleF2 baseRect = bounds;
        float baseX = baseRect.getX();
        float baseY = baseRect.getY();
        float baseWidth = baseRect.getWidth();
        float baseHeight = baseRect.getHeight();

        // Read the four line points from the shape's adjustment values (in
        // 1/100000 of the shape's width or height), falling back to default
        // geometry when none are given.
        float p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y;
        float splitRatio0 = 0;
        float splitRatio1 = 0;
        float splitRatio2 = 0;
        float splitRatio3 = 0;
        float splitRatio4 = 0;
        float splitRatio5 = 0;
        float splitRatio6 = 0;
        float splitRatio7 = 0;
        // Values 0 and 1 give point 1's y and x, 2 and 3 point 2's, and so on up to 6 and 7 for
        // point 4. Each value is divided by 100000 and multiplied by the shape's height or width.
        // For example, value 1 of 50000 with width 200 gives p1x = 100.
        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().values.size() > 0) {
                float angle2 = AngleConverter.toFloat(shape.getAdjustments().values.get(1));
                p1x = (angle2 / 100000) * shape.getWidth();
                float angle1 = AngleConverter.toFloat(shape.getAdjustments().values.get(0));
                p1y = (angle1 / 100000) * shape.getHeight();
                angle2 = AngleConverter.toFloat(shape.getAdjustments().values.get(3));
                p2x = (angle2 / 100000) * shape.getWidth();
                angle1 = AngleConverter.toFloat(shape.getAdjustments().values.get(2));
                p2y = (angle1 / 100000) * shape.getHeight();
                angle2 = AngleConverter.toFloat(shape.getAdjustments().values.get(5));
                p3x = (angle2 / 100000) * shape.getWidth();
                angle1 = AngleConverter.toFloat(shape.getAdjustments().values.get(4));
                p3y = (angle1 / 100000) * shape.getHeight();
                angle2 = AngleConverter.toFloat(shape.getAdjustments().values.get(7));
                p4x = (angle2 / 100000) * shape.getWidth();
                angle1 = AngleConverter.toFloat(shape.getAdjustments().values.get(6));
                p4y = (angle1 / 100000) * shape.getHeight();
            } else {
                // The default points for width 120 and height 80 are p1 (−10, 15), p2 (−20, 15),
                // p3 (−20, 80) and p4 (−10, 90.37), so the line sits to the left of the rectangle.
                float autoFactor = 100000;
                p1x = (-8333) / autoFactor * shape.getWidth();
                p1y = 18750 / autoFactor * shape.getHeight();
                p2x = (-16667) / autoFactor * shape.getWidth();
                p2y = 18750 / autoFactor * shape.getHeight();
                p3x = (-16667) / autoFactor * shape.getWidth();
                p3y = 100000 / autoFactor * shape.getHeight();
                p4x = (-8333) / autoFactor * shape.getWidth();
                p4y = 112963 / autoFactor * shape.getHeight();
            }
        } else {
            // A shape with no adjustment object takes the same default points as an empty list.
            float noAdjFactor = 100000;
            p1x = (-8333) / noAdjFactor * shape.getWidth();
            p1y = 18750 / noAdjFactor * shape.getHeight();
            p2x = (-16667) / noAdjFactor * shape.getWidth();
            p2y = 18750 / noAdjFactor * shape.getHeight();
            p3x = (-16667) / noAdjFactor * shape.getWidth();
            p3y = 100000 / noAdjFactor * shape.getHeight();
            p4x = (-8333) / noAdjFactor * shape.getWidth();
            p4y = 112963 / noAdjFactor * shape.getHeight();
        }
        float shiftLeftX = 0;
        float shiftRightX = 0;
        float shiftTopY = 0;
        float shiftBottomY = 0;
        // minX ends as the smallest of the four x values, −20 with the defaults above.
        float minX = p1x > p2x ? p2x : p1x;
        if (p3x > minX) {
            minX = p1x > p2x ? p2x : p1x;
        } else {
            minX = p3x;
        }

        if (p4x > minX) {
            minX = minX;
        } else {
            minX = p4x;
        }

        // maxX ends as the largest x value, −10 with the defaults.
        float maxX = p1x < p2x ? p2x : p1x;

        if (p3x < maxX) {
            maxX = p1x < p2x ? p2x : p1x;
        } else {
            maxX = p3x;
        }

        if (p4x < maxX) {
            maxX = maxX;
        } else {
            maxX = p4x;
        }

        // minY ends as the smallest y value, 15 with the defaults.
        float minY = p1y > p2y ? p2y : p1y;

        if (p3y > minY) {
            minY = p1y > p2y ? p2y : p1y;
        } else {
            minY = p3y;
        }

        if (p4y > minY) {
            minY = minY;
        } else {
            minY = p4y;
        }

        // maxY ends as the largest y value, 90.37 with the defaults.
        float maxY = p1y < p2y ? p2y : p1y;

        if (p3y < maxY) {
            maxY = p1y < p2y ? p2y : p1y;
        } else {
            maxY = p3y;
        }

        if (p4y < maxY) {
            maxY = maxY;
        } else {
            maxY = p4y;
        }
        // Points are scaled from the shape's size, but overflow is measured against the bounds
        // passed in. With the defaults and equal sizes, shiftLeftX is 20, so the leftmost point
        // lands on baseX.
        if (minX < 0) {
            shiftLeftX = -minX;
        }
        // Right and bottom overflow feed the drawing only when the shape is flipped. With the
        // defaults, maxY 90.37 against height 80 gives shiftBottomY 10.37.
        if (maxX > baseWidth) {
            shiftRightX = maxX - baseWidth;
        }
        if (maxY > baseHeight) {
            shiftBottomY = maxY - baseHeight;
        }
        if (minY < 0) {
            shiftTopY = -minY;
        }
        // Mirrors the x values about the width, and the overflow past the right edge becomes the
        // left shift.
        if (shape.isFlipped()) {
            p1x = -p1x + baseWidth;
            p2x = -p2x + baseWidth;
            p3x = -p3x + baseWidth;
            p4x = -p4x + baseWidth;
            shiftLeftX = shiftRightX;
        }
        if (shape.isFlipped()) {

            // Mirrors the y values about the height, and the bottom overflow becomes the top
            // shift. With the defaults, p4y becomes −10.37, and shiftTopY 10.37 brings it back to
            // baseY.
            p1y = -p1y + baseHeight;
            p2y = -p2y + baseHeight;
            p3y = -p3y + baseHeight;
            p4y = -p4y + baseHeight;
            shiftTopY = shiftBottomY;
        }
        // The rectangle keeps its size and only moves. Each line point gets the same shift, so the
        // line keeps its place relative to the rectangle.
        path.addRectangle(new RectangleF2(baseX + shiftLeftX, baseY + shiftTopY, baseWidth, baseHeight));
        path.addLine(baseX + p1x + shiftLeftX, baseY + p1y + shiftTopY, baseX + p2x + shiftLeftX, baseY + p2y + shiftTopY);
        // Each later segment starts a new figure and is drawn from the previous segment's end
        // point, so the path holds separate figures rather than one joined line.
        path.startFigure();
        path.addLine(baseX + p2x + shiftLeftX, baseY + p2y + shiftTopY, baseX + p3x + shiftLeftX, baseY + p3y + shiftTopY);
        path.startFigure();
        path.addLine(baseX + p3x + shiftLeftX, baseY + p3y + shiftTopY, baseX + p4x + shiftLeftX, baseY + p4y + shiftTopY);
        return path;
    }


    /**
     * Renders the text content.
     *
     * @throws Exception if an error occurs.
     */
    @Override
    void drawText() throws Exception {
        // Position and size come from the shape itself rather than from a bounds argument.
        float baseX = shape.getX();
        float baseY = shape.getY();
        float baseWidth = shape.getWidth();
        float baseHeight = shape.getHeight();
        float p1x;
        float p1y;
        float p2x;
        float p2y;
        float p3x;
        float p3y;
        float p4x;
        float p4y;
        float splitRatio0 = 0;
        float splitRatio1 = 0;
        float splitRatio2 = 0;
        float splitRatio3 = 0;
        float splitRatio4 = 0;
        float splitRatio5 = 0;
        float splitRatio6 = 0;
        float splitRatio7 = 0;
        // As in createGeometry, a non-empty adjustment list must hold at least eight values, and a
        // null or empty list takes the defaults.
        if (shape.getAdjustments() != null && shape.getAdjustments().values.size() > 0) {
            float angle2 = AngleConverter.toFloat(shape.getAdjustments().values.get(1));
            p1x = (angle2 / 100000) * shape.getWidth();
            float angle1 = AngleConverter.toFloat(shape.getAdjustments().values.get(0));
            p1y = (angle1 / 100000) * shape.getHeight();
            angle2 = AngleConverter.toFloat(shape.getAdjustments().values.get(3));
            p2x = (angle2 / 100000) * shape.getWidth();
            angle1 = AngleConverter.toFloat(shape.getAdjustments().values.get(2));
            p2y = (angle1 / 100000) * shape.getHeight();
            angle2 = AngleConverter.toFloat(shape.getAdjustments().values.get(5));
            p3x = (angle2 / 100000) * shape.getWidth();
            angle1 = AngleConverter.toFloat(shape.getAdjustments().values.get(4));
            p3y = (angle1 / 100000) * shape.getHeight();
            angle2 = AngleConverter.toFloat(shape.getAdjustments().values.get(7));
            p4x = (angle2 / 100000) * shape.getWidth();
            angle1 = AngleConverter.toFloat(shape.getAdjustments().values.get(6));
            p4y = (angle1 / 100000) * shape.getHeight();
        } else {
            float autoFactor = 100000;
            p1x = (-8333) / autoFactor * shape.getWidth();
            p1y = 18750 / autoFactor * shape.getHeight();
            p2x = (-16667) / autoFactor * shape.getWidth();
            p2y = 18750 / autoFactor * shape.getHeight();
            p3x = (-16667) / autoFactor * shape.getWidth();
            p3y = 100000 / autoFactor * shape.getHeight();
            p4x = (-8333) / autoFactor * shape.getWidth();
            p4y = 112963 / autoFactor * shape.getHeight();
        }
        // The same steps as in createGeometry follow, so the text rectangle gets the same shift as
        // the outline rectangle when the shape size matches the bounds.
        float shiftLeftX = 0;
        float shiftRightX = 0;
        float shiftTopY = 0;
        float shiftBottomY = 0;
        float minX = p1x > p2x ? p2x : p1x;

        if (p3x > minX) {
            minX = p1x > p2x ? p2x : p1x;
        } else {
            minX = p3x;
        }


        if (p4x > minX) {
            minX = minX;
        } else {
            minX = p4x;
        }

        float maxX = p1x < p2x ? p2x : p1x;
        if (p3x < maxX) {
            maxX = p1x < p2x ? p2x : p1x;
        } else {
            maxX = p3x;
        }

        if (p4x < maxX) {
            maxX = maxX;
        } else {
            maxX = p4x;
        }

        float minY = p1y > p2y ? p2y : p1y;
        if (p3y > minY) {
            minY = p1y > p2y ? p2y : p1y;
        } else {
            minY = p3y;
        }

        if (p4y > minY) {
            minY = minY;
        } else {
            minY = p4y;
        }

        float maxY = p1y < p2y ? p2y : p1y;

        if (p3y < maxY) {
            maxY = p1y < p2y ? p2y : p1y;
        } else {
            maxY = p3y;
        }

        if (p4y < maxY) {
            maxY = maxY;
        } else {
            maxY = p4y;
        }

        if (minX < 0) {
            shiftLeftX = -minX;
        }
        if (maxX > baseWidth) {
            shiftRightX = maxX - baseWidth;
        }
        if (maxY > baseHeight) {
            shiftBottomY = maxY - baseHeight;
        }
        if (minY < 0) {
            shiftTopY = -minY;
        }
        if (shape.isFlipped()) {
            p1x = -p1x + baseWidth;
            p2x = -p2x + baseWidth;
            p3x = -p3x + baseWidth;
            p4x = -p4x + baseWidth;
            shiftLeftX = shiftRightX;
        }
        if (shape.isFlipped()) {
            p1y = -p1y + baseHeight;
            p2y = -p2y + baseHeight;
            p3y = -p3y + baseHeight;
            p4y = -p4y + baseHeight;
            shiftTopY = shiftBottomY;
        }

        // When a line is drawn, the rectangle is inset by half its weight on every side. For
        // example, weight 2 turns width 120 into 118.
        RectangleF2 textRect = new RectangleF2(baseX + shiftLeftX, baseY + shiftTopY, baseWidth, baseHeight);
        if (!shape.getLine().isNone()) {
            textRect.inflate(-(shape.getLine().getWeight() / 2), -(shape.getLine().getWeight() / 2));
        }
        // Padding is a quarter of the font height. Alignment 7 or 9 moves the rectangle right by
        // the padding at its full width, while 0 or 8 keeps the left edge and narrows the width.
        float padding = ArrowGeometryHelper.getQuarterFontHeight(shape.getFont());
        if (shape.getHorizontalAlignment() == 7 || shape.getHorizontalAlignment() == 9) {
            textRect.setX(textRect.getX() + padding);
        } else if (shape.getHorizontalAlignment() == 0 || shape.getHorizontalAlignment() == 8) {
            textRect.setWidth(textRect.getWidth() - padding);
        }
        // Text that is exactly one newline draws nothing, after the rectangle has already been
        // computed.
        if (shape.getText().equals("\n")) {
            return;
        }
        // Draws the text in the padded rectangle with the shape's fill, font, options, both
        // alignments and rotation.
        ArrowGeometryHelper.drawText(graphics, shape, textRect, shape.getText(), shape.getTextFill(), shape.getFont(),
                shape.getTextOptions(), shape.getHorizontalAlignment(), shape.getVerticalAlignment(),
                shape.getTextRotation());
    }
}
