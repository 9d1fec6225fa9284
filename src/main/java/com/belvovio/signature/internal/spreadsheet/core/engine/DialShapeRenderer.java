/*
 * Draws a twelve-pointed star-like outline inside a bounding rectangle, and places text inside a
 * smaller central rectangle. createGeometry alternates between points on the outer ellipse of the
 * bounds and points on an inner ellipse, whose size comes from the first adjustment value or a
 * default. drawText derives the text rectangle from the shape's own bounds and the line width,
 * then applies alignment insets and the text offset. ringPoints separately returns the twelve
 * outer-ellipse points without the inner ones.
 */
package com.belvovio.signature.internal.spreadsheet.core.engine;

import com.belvovio.signature.internal.spreadsheet.core.engine.platform.system.NumberConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.spreadsheet.core.engine.platform.system.drawing.drawing2d.GraphicsPath2;

class DialShapeRenderer extends ShapeTextRenderer3 {

    /**
     * @param renderer The graphics context.
     * @param originX  The X coordinate of the upper-left corner of the rectangle that defines the shape.
     * @param originY  The Y coordinate of the upper-left corner of the rectangle that defines the shape.
     * @param shape    The shape object itself.
     */
    DialShapeRenderer(ShapeGraphics renderer, float originX, float originY, DrawingShape shape) throws Exception {
        super(renderer, originX, originY, shape);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        float x = bounds.getX();
        float y = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();

        // Both branches use the height, because min(width, height) is the height when width >
        // height and max(width, height) is the height otherwise. With height 100 and adjustment
        // 38541, guideVal is 38.541.
        float guideVal = 0.0f;
        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().values.size() > 0) {
                if (width > height) {
                    guideVal = Math.min(width, height) * NumberConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0f;
                } else {
                    guideVal = Math.max(width, height) * NumberConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000.0f;
                }

            } else {
                // An adjustments object with an empty list falls back to the same default of 38541
                // as a missing one.
                if (width > height) {
                    guideVal = Math.min(width, height) * 38541 / 100000.0f;
                } else {
                    guideVal = Math.max(width, height) * 38541 / 100000.0f;
                }
            }
        } else {
            //default
            if (width > height) {
                guideVal = Math.min(width, height) * 38541 / 100000.0f;
            } else {
                guideVal = Math.max(width, height) * 38541 / 100000.0f;
            }
        }

        // This reduces to 2 * guideVal, so with height 100 and the default value the inner ellipse
        // is 77.082 tall. Its width is scaled by width/height so it keeps the outer ellipse's
        // aspect ratio.
        float innerEllipseHeight = height - 2 * (bounds.getHeight() / 2 - guideVal);
        float innerEllipseWidth = innerEllipseHeight * width / height;

        GraphicsPath2 path = new GraphicsPath2();
        // The three slots are overwritten on each pass, and path.addSegment receives them before
        // the next pass replaces them.
        PointF2[] vertex = new PointF2[3];
        // Each of the 12 passes covers one 30-degree sector. It adds an outer point at i*30
        // degrees, an inner point at i*30+15 degrees and the next outer point, joined by two
        // segments. The y term is negated so angles run counter-clockwise on screen, where y grows
        // downward. Coordinates are truncated to whole numbers.
        for (int i = 0; i < 12; i++) {
            vertex[0] = new PointF2((int) (x + width / 2 + Math.cos(AngleHelper.toRadians(i * 30)) * width / 2),
                    (int) (y + height / 2 + -Math.sin(AngleHelper.toRadians(i * 30)) * height / 2));
            vertex[2] = new PointF2((int) (x + width / 2 + Math.cos(AngleHelper.toRadians((i + 1) * 30)) * width / 2),
                    (int) (y + height / 2 + -Math.sin(AngleHelper.toRadians((i + 1) * 30)) * height / 2));
            vertex[1] = new PointF2((int) (x + width / 2 + Math.cos(AngleHelper.toRadians(15 + i * 30)) * innerEllipseWidth / 2),
                    (int) (y + height / 2 + -Math.sin(AngleHelper.toRadians(15 + i * 30)) * innerEllipseHeight / 2));
            path.addSegment(vertex[0], vertex[1]);
            path.addSegment(vertex[1], vertex[2]);
        }

        return path;
    }

    @Override
    void drawText() throws Exception {
        // The text box is placed at 26% across and 27% down the shape bounds, and sized to 48% of
        // the bounds' width and height. It does not use the geometry bounds passed to
        // createGeometry.
        RectangleF2 clientRectangle = new RectangleF2(shape.getBounds().getX() + shape.getBounds().getWidth() * 0.26f, shape.getBounds().getY() + shape.getBounds().getHeight() * 0.27f,
                shape.getBounds().getWidth() * 0.48f, shape.getBounds().getHeight() * 0.48f);
        if (!shape.getLine().isNone()) {
            // When the shape has a line, the box moves up and left by half the line width.
            clientRectangle.translate(-(shape.getLine().getWidth() / 2.0f), -(shape.getLine().getWidth() / 2.0f));
        }
        float leftInset = ArrowGeometryHelper.getTextInset(shape.getTextFont());

        // Alignment codes 7 and 9 push the left edge right by the font inset. Codes 0 and 8 shrink
        // the width by the inset instead. Any other code keeps the box as it is.
        if (shape.getTextAlignment() == 7 || shape.getTextAlignment() == 9) {
            clientRectangle.setX(clientRectangle.getX() + leftInset);
        } else if (shape.getTextAlignment() == 0 || shape.getTextAlignment() == 8) {
            clientRectangle.setWidth(clientRectangle.getWidth() - leftInset);
        }

        // The text offset is added after the inset, so it moves the already adjusted box.
        clientRectangle.setX(clientRectangle.getX() + (float) shape.getTextOffset().getX());
        clientRectangle.setY(clientRectangle.getY() + (float) shape.getTextOffset().getY());


        // Text that is exactly one newline draws nothing. Any other text, including an empty
        // string, reaches ArrowGeometryHelper.drawText.
        if (shape.getText().equals("\n")) {
            return;
        }

        ArrowGeometryHelper.drawText(graphics, shape, clientRectangle, shape.getText(), shape.getTextFill(), shape.getTextFont(),
                shape.getTextEffects(), shape.getTextAlignment(), shape.getTextAnchor(), shape.getTextRotation());
    }

    /**
     * Returns the 12 points on the ellipse inscribed in b, at -30, 0, 30 and so on up to 300
     * degrees. Unlike createGeometry, it adds the sine term, so angles run clockwise on screen,
     * and it keeps fractional coordinates.
     */
    static PointF2[] ringPoints(RectangleF2 b) {
        float width = b.getWidth();
        float height = b.getHeight();
        float x = b.getX();
        float y = b.getY();
        float right = b.getX() + width;
        float bottom = b.getY() + height;
        PointF2[] vertex = new PointF2[12];
        for (int i = 0; i < vertex.length; i++) {
            vertex[i] = new PointF2((float)(x + width / 2 + Math.cos(AngleHelper.toRadians(-30 + i * 30)) * width / 2),
                    (float)(y + height / 2 + Math.sin(AngleHelper.toRadians(-30 + i * 30)) * height / 2));
        }
        return vertex;
    }
}
