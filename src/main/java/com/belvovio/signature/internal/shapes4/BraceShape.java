/*
 * Draws a curly-brace outline inside the shape's box from four quarter-ellipse arcs and two
 * vertical lines, fills the region enclosed by those pieces, then lays out text in a rectangle
 * fitted inside the brace's opening. Adjustment values, or defaults, set dx (the height of each
 * arc's bounding box is 2 * dx) and dy (the y offset of the middle tip), and dx is clamped so the
 * lower half fits. Orientations 1 and 2 put the tip on the left edge with the ends on the right; 3
 * and 4 do the reverse. drawShape saves the graphics state first and passes it to
 * graphics.addEntry only after drawText has run.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.render.StrokePen;
import com.belvovio.signature.internal.shapes4.platform.system.ValueConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsState;

class BraceShape extends ShapeTextRenderer3 {
    /**
     * Starts as the full box so text still gets an area when the outline is empty or the
     * orientation is outside 1 to 4; it is narrowed only when the outline is drawn.
     */
    private RectangleF2 bounds = new RectangleF2();

    BraceShape(RenderContext3 renderContext, float originX, float originY, ShapeProperties4 shape) throws Exception {
        super(renderContext, originX, originY, shape);
        bounds = new RectangleF2(originX, originY, shape.getBounds().getWidth(), shape.getBounds().getHeight());
    }

    @Override
    void drawShape() throws Exception {
        float x = originX;
        float y = originY;
        float w = shape.getBounds().getWidth();
        float h = shape.getBounds().getHeight();

        // The shorter side scales the arc depth, so a wide, short box does not get arcs sized from
        // its width.
        float s = Math.min(w, h);
        GraphicsState state = graphics.saveState();
        graphics.setVisible(4, true);

        RectangleF2 area = new RectangleF2(originX, originY, w, h);
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(area);
        // The brush is built over the full box path, not over the brace's own path.
        Brush2 fill = PaintFactory.createBrush(shape.getFill(), path);
        StrokePen validateStrokeParams = PaintFactory.createPen(shape.getLine());
        float dx = 0, dy = 0;
        if (shape.getAdjustments() != null && shape.getAdjustments().values.size() > 0)
        {
            float adjDx = ValueConverter.toFloat(shape.getAdjustments().values.get(0));
            float adjDy = ValueConverter.toFloat(shape.getAdjustments().values.get(1));
            dx = (adjDx) * s / 120000.01f;
            if (dx == 0)
                dx = 0.1f;
            dy = adjDy * h / 100000f;
            // When adjustment 0 is below 100000, dx and dy are swapped if dx is larger, which
            // keeps dx no larger than dy; at 100000 or more the values stay as computed.
            if (ValueConverter.toFloat(shape.getAdjustments().values.get(0)) >= 100000)
            {
            }
            else
            {
                if (dx > dy)
                {
                    float temp = dx;
                    dx = dy;
                    dy = temp;
                }
            }
        }
        else
        {
            // Default depth is a twelfth of the shorter side and the tip sits at mid-height, e.g.
            // w = 60, h = 240 gives dx = 5 and dy = 120.
            dx = s / 12;
            dy = 3 * h / 6;
        }
        // dx is capped at half the space below the tip, e.g. h = 240 and dy = 200 give offset 20,
        // so a dx of 30 becomes 20.
        float offset = (h - dy) / 2;
        if (offset < dx)
            dx = offset;

        switch (shape.orientation) {
            case 1:
            case 2: {
                if (!shape.getFill().isEmpty())
                {
                    GraphicsPath2 textPath = new GraphicsPath2();
                    // The top arc is the upper-left quarter of an ellipse starting at the right
                    // edge; it is inset by half the line width so the stroke's outer edge stays
                    // inside the box.
                    textPath.addArc(x + w / 2, y + shape.getLine().getWidth() / 2, w, 2 * dx, 270, -90);
                    textPath.addLine(x + w / 2, y + dx, x + w / 2, y + dy - dx);
                    textPath.addArc(x - w / 2, y + dy - 2 * dx, w, 2 * dx, 0, 90);
                    textPath.addArc(x - w / 2, y + dy, w, 2 * dx, 270, 90);
                    textPath.addLine(x + w / 2, y + dy + dx, x + w / 2, y + h - dx - shape.getLine().getWidth() / 2);
                    textPath.addArc(x + w / 2, y + h - 2 * dx - shape.getLine().getWidth() / 2, w, 2 * dx, 180, -90);
                    // Closing the figure joins the bottom end back to the top end with a straight
                    // line, so the fill covers the area between the brace and that chord.
                    textPath.closeFigure();
                    graphics.drawTextPath(fill, textPath);
                }

                if (!shape.getLine().isEmpty()) {
                    graphics.drawArc(validateStrokeParams, x + w / 2, y + shape.getLine().getWidth() / 2, w, 2 * dx, 270, -90);
                    graphics.drawArc(validateStrokeParams, x - w / 2, y + dy - 2 * dx, w, 2 * dx, 0, 90);
                    graphics.drawArc(validateStrokeParams, x - w / 2, y + dy, w, 2 * dx, 270, 90);
                    graphics.drawArc(validateStrokeParams, x + w / 2, y + h - 2 * dx - shape.getLine().getWidth() / 2, w, 2 * dx, 180, -90);
                    graphics.drawLine(validateStrokeParams, x + w / 2, y + dx, x + w / 2, y + dy - dx);
                    graphics.drawLine(validateStrokeParams, x + w / 2, y + dy + dx, x + w / 2, y + h - dx - shape.getLine().getWidth() / 2);
                    // sx is the half-width of an ellipse with semi-axes w/2 and dx at 3dx/4 from
                    // its centre: sqrt(dx² - (0.75dx)²) = dx·√7/4, times (w/2)/dx, which is about
                    // 0.331w, e.g. w = 60 gives sx ≈ 19.8.
                    float sx = (float) (Math.sqrt(dx * dx - (3 * dx / 4) * (3 * dx / 4)) * (w / 2) / dx);
                    // The text area sits against the right edge, where the brace opens, and is
                    // inset by dx/4 at the top and at the bottom.
                    bounds = new RectangleF2(x + w - sx, y + shape.getLine().getWidth() / 2 + dx / 4, sx, h - dx / 2);
                }
            }
            break;
            case 3:
            case 4: {
                if (!shape.getFill().isEmpty()) {
                    GraphicsPath2 textPath = new GraphicsPath2();
                    textPath.addArc(x - w / 2, y + shape.getLine().getWidth() / 2, w, 2 * dx, 270, 90);
                    textPath.addLine(x + w / 2, y + dx, x + w / 2, y + dy - dx - shape.getLine().getWidth() / 2);
                    textPath.addArc(x + w / 2, y + dy - 2 * dx - shape.getLine().getWidth() / 2, w, 2 * dx, 180, -90);
                    textPath.addArc(x + w / 2, y + dy - shape.getLine().getWidth() / 2, w, 2 * dx, 270, -90);
                    textPath.addLine(x + w / 2, y + dy + dx - shape.getLine().getWidth() / 2, x + w / 2, y + h - dx - shape.getLine().getWidth() / 2);
                    textPath.addArc(x - w / 2, y + h - 2 * dx - shape.getLine().getWidth(), w, 2 * dx, 0, 90);
                    textPath.closeFigure();
                    graphics.drawTextPath(fill, textPath);
                }

                if (!shape.getLine().isEmpty()) {
                    graphics.drawArc(validateStrokeParams, x - w / 2, y + shape.getLine().getWidth() / 2, w, 2 * dx, 270, 90);
                    graphics.drawLine(validateStrokeParams, x + w / 2, y + dx + shape.getLine().getWidth() / 2, x + w / 2, y + dy - dx - shape.getLine().getWidth() / 2);
                    graphics.drawArc(validateStrokeParams, x + w / 2, y + dy - 2 * dx - shape.getLine().getWidth() / 2, w, 2 * dx, 180, -90);
                    graphics.drawArc(validateStrokeParams, x + w / 2, y + dy - shape.getLine().getWidth() / 2, w, 2 * dx, 270, -90);
                    graphics.drawLine(validateStrokeParams, x + w / 2, y + dy + dx - shape.getLine().getWidth() / 2, x + w / 2, y + h - dx - shape.getLine().getWidth() / 2);
                    graphics.drawArc(validateStrokeParams, x - w / 2, y + h - 2 * dx - shape.getLine().getWidth(), w, 2 * dx, 0, 90);
                    float sx = (float) (Math.sqrt(dx * dx - (3 * dx / 4) * (3 * dx / 4)) * (w / 2) / dx);
                    // The mirrored brace opens to the left, so the text area of the same width
                    // starts at x.
                    bounds = new RectangleF2(x, y + shape.getLine().getWidth() / 2 + dx / 4, sx, h - dx / 2);
                }
            }
            break;
        }

        // Text is laid out before the saved state is handed to addEntry.
        drawText();
        graphics.addEntry(state);
    }

    @Override
    void drawText() throws Exception {
        super.layoutText(bounds);
    }
}
