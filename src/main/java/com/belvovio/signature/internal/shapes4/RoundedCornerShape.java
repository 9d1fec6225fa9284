/*
 * Draws a rounded-rectangle shape on top of ShapeTextRenderer3. The corner radius comes from the
 * shape's first adjustment value, scaled against the shorter box side so that 100000 means the
 * whole side, or from a 20% default. createGeometry builds the outline from four quarter-circle
 * arcs. insetBounds shrinks the text area by the same radius when fillBoundsArray does not supply
 * text bounds.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.core.AngleConverter;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes4.system.core.drawing.paths.GraphicsPath2;

class RoundedCornerShape extends ShapeTextRenderer3 {
    private boolean useEdgeMode = false;

    RoundedCornerShape(RenderingContext rc, float globalScale, float yOffset, ShapeProperties4 props) throws Exception {
        super(rc, globalScale, yOffset, props);
    }

    /**
     * Returns twice the corner radius, the side of the square that holds one corner arc.
     */
    private float calcCornerRadius(RectangleF2 box) {
        // For example, a 100 by 50 box with adjustment 16667 gives 50 × 16667 / 100000 ≈ 8.33,
        // which is returned as about 16.67. With no adjustment values the radius is 10 and the
        // result is 20.
        float result = 0;
        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().values.size() > 0) {
                result = Math.min(box.getWidth(), box.getHeight())
                        * AngleConverter.toNumber(shape.getAdjustments().values.get(0)) / 100000f;
            } else {
                // Use default 20% radius when no adjustment is specified
                result = Math.min(box.getWidth(), box.getHeight()) * 0.2f;
            }
        } else {
            result = Math.min(box.getWidth(), box.getHeight()) * 0.2f;
        }
        return result * 2;
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 box) {
        GraphicsPath2 path = new GraphicsPath2();
        float lc_radius = calcCornerRadius(box);
        // A zero or negative radius, such as one from a zero adjustment, gives a plain closed
        // rectangle.
        if (lc_radius <= 0) {
            path.addRectangle(box);
            path.closeFigure();
            return path;
        }
        SizeF3 size = new SizeF3(lc_radius, lc_radius);
        // The arc square starts at the box's top-left and moves clockwise to each corner in turn.
        // Each arc sweeps 90 degrees, starting from 180, 270, 0 and 90 degrees.
        RectangleF2 rect = new RectangleF2(box.getLocation(), size);
        // Add the top-left corner arc
        path.addArc(rect, (float) (180F), (float) (90F));
        // Move to top-right corner
        rect.setX(box.getRight() - lc_radius);
        // Add the top-right corner arc
        path.addArc(rect, (float) (270F), (float) (90F));
        // Move to bottom-right corner
        rect.setY(box.getBottom() - lc_radius);
        // Add the bottom-right corner arc
        path.addArc(rect, (float) (0F), (float) (90F));
        // Move to bottom-left corner
        rect.setX(box.getLeft());
        // Add the bottom-left corner arc
        path.addArc(rect, (float) (90F), (float) (90F));
        // Closing the figure links the last arc back to the first.
        path.closeFigure();
        return path;
    }

    @Override
    void drawShapeBody(RenderingContext rc, float scaleX, float scaleY, float paddingX, float paddingY) throws Exception {
        // The element is prepared with beginRender before the base class draws the body.
        shape.element.beginRender();
        super.drawShapeBody(rc, scaleX, scaleY, paddingX, paddingY);
    }

    @Override
    void drawText() throws Exception {
        RectangleF2 plotRect = shape.getBounds();
        RectangleF2[] prefix0 = new RectangleF2[1];
        prefix0[0] = plotRect;
        // fillBoundsArray can replace the bounds through the one-element array. When it returns
        // false, the rectangle is inset by the corner radius here instead.
        Boolean inset = !fillBoundsArray(prefix0);
        plotRect = prefix0[0];
        if (inset) {
            plotRect = insetBounds(plotRect);
        }
        super.layoutText(plotRect);
    }

    @Override
    RectangleF2 resolveBounds(RectangleF2 bounds) {
        // Bounds pass through unchanged.
        return bounds;
    }

    private RectangleF2 insetBounds(RectangleF2 box) {
        // Manual inset based on corner radius for text area
        float lc_radius = 0;
        // Repeats the radius rule of calcCornerRadius, but keeps the radius undoubled.
        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().values.size() > 0) {
                lc_radius = Math.min(box.getWidth(), box.getHeight())
                        * AngleConverter.toNumber(shape.getAdjustments().values.get(0)) / 100000f;
            } else {
                lc_radius = Math.min(box.getWidth(), box.getHeight()) * 0.2f;
            }
        } else {
            lc_radius = Math.min(box.getWidth(), box.getHeight()) * 0.2f;
        }
        if (lc_radius <= 0) {
            return box;
        }
        // The text area within a rounded rectangle should be inset by the corner radius
        SizeF3 size = new SizeF3(lc_radius * 2, lc_radius * 2);
        RectangleF2 rect = new RectangleF2(box.getLocation(), size);
        rect = RectangleUtil.toInnerBounds(rect);
        float l = rect.getX() - box.getX();
        float t = rect.getY() - box.getY();
        // With no text items and an enabled text body, the horizontal inset grows by one and no
        // vertical inset is applied.
        if (shape.getTextItems().size() == 0 && shape.element.getTextBody().getProperties().enabled) {
            l = l + 1;
            t = 0;
        }
        // Width and height shrink by the inset on both sides, and the origin is placed at the
        // inner rectangle's corner.
        return new RectangleF2(rect.getX(), rect.getY(), box.getWidth() - l * 2, box.getHeight() - t * 2);
    }
}
