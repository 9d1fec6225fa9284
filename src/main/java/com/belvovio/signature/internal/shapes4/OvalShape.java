/*
 * Builds a jagged oval outline and lays text out inside it. createPath joins points on the ellipse
 * that fills the bounds to points on a smaller inner ellipse and saves the inset it derived in a
 * field. drawText reads that inset to shrink and centre the text box, so createPath must run
 * first.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.libs.office.cells.core.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.libs.office.cells.core.system.drawing.geometry.GraphicsPath2;

class OvalShape extends ShapeBase {
    /**
     * Set by createPath and read by drawText; it stays 0 until a path is built.
     */
    private float inset = 0;

    OvalShape(RenderContext3 context, float originX, float originY, DrawableShape drawableShape) {
        super(context, originX, originY, drawableShape);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {
        float x, y, w, h;
        x = bounds.getX();
        y = bounds.getY();
        w = bounds.getWidth();
        h = bounds.getHeight();

        // With an adjust value a (the first value, converted), inset is h/2 * (1 - a/10800).
        // Otherwise a fixed factor applies, so h = 100 gives an inset of 38.54.
        if (shape.textLayout.values.size() > 0) {
            this.inset = h / 2 * (1 - (AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 10800));
        } else {
            this.inset = h / 2 * 0.7708333f;
        }
        float insetRadius_Y = (bounds.getHeight() / 2) - this.inset;
        // Because insetRadius_Y is h/2 - inset, newHeight equals 2 * inset, and newWidth keeps the
        // w:h ratio. So h = 100 and w = 200 with the fallback inset give an inner ellipse of 77.08
        // by 154.17.
        float newHeight = (h - 2 * insetRadius_Y);
        float newWidth = newHeight * w / h;

        // Path drawing
        GraphicsPath2 pathBuilder = new GraphicsPath2();
        // Looped points for lines
        PointF2[] pathPoints = new PointF2[3];
        // Each of the 24 steps of 15 degrees adds the outer point at n*15, the inner point at n*15
        // + 7.5 and the outer point at (n+1)*15. y is negated for a y-down surface, and
        // coordinates are truncated to whole numbers.
        for (int n = 0; n < 24; n++) {
            pathPoints[0] = new PointF2((int) ((x + w / 2) + (Math.cos(MathUtils.toRadians((n) * 15)) * w / 2)),
                    (int) ((y + h / 2) + (-Math.sin(MathUtils.toRadians((n) * 15)) * h / 2)));

            pathPoints[2] = new PointF2((int) ((x + w / 2) + (Math.cos(MathUtils.toRadians((n + 1) * 15)) * w / 2)),
                    (int) ((y + h / 2) + (-Math.sin(MathUtils.toRadians((n + 1) * 15)) * h / 2)));

            pathPoints[1] = new PointF2((int) ((x + w / 2) + (Math.cos(MathUtils.toRadians((((15f) * n) + 7.5))) * newWidth / 2)),
                    (int) ((y + h / 2) + (-Math.sin(MathUtils.toRadians((((15f) * n) + 7.5))) * newHeight / 2)));

            pathBuilder.addLine(pathPoints[0], pathPoints[1]);
            pathBuilder.addLine(pathPoints[1], pathPoints[2]);
        }
        return pathBuilder;
    }

    @Override
    void drawText() throws Exception {
        graphics.clearItems();
        RectangleF2 bounds = shape.getBounds();
        // Taking inset off the size here and adding inset/2 to the position below keeps the box
        // centred.
        bounds.setWidth(bounds.getWidth() - inset);
        bounds.setHeight(bounds.getHeight() - inset);
        if (!shape.getFillFormat().isNoFill()) {
            bounds.moveBy(-(shape.getFillFormat().getWeight() / 2), -(shape.getFillFormat().getWeight() / 2));
        }

        float ins = GeometryUtil.divideByFour(shape.getFillMode().getSize());
        if (shape.getLineWidth() == 7 || shape.getLineWidth() == 9) {
            if ((int) shape.getEffect().getOffsetX() == 0) {
                bounds.setX(bounds.getX() + ins);
            }
        } else if (shape.getLineWidth() == 0 || shape.getLineWidth() == 8) {
            if ((int) shape.getEffect().getAngle() == 0) {
                bounds.setWidth(bounds.getWidth() - ins);
            }
        }

        bounds.setX(bounds.getX() + (float) shape.getEffect().getOffsetX() + inset / 2);
        bounds.setY(bounds.getY() + (float) shape.getEffect().getOffsetY() + inset / 2);

        int maxHeight = shape.getFillMode().getLineHeight();
        // A box shorter than one line grows to the line height about its centre; height 10 and
        // line height 16 move the top up by 3.
        if (bounds.getHeight() < maxHeight) {
            float yShift = (maxHeight - bounds.getHeight()) / 2;
            bounds = new RectangleF2(bounds.getX(), bounds.getY() - yShift, bounds.getWidth(), maxHeight);
        }
        // A lone newline draws nothing, after the bounds have been worked out.
        if (shape.getText().equals("\n")) {
            return;
        }

        GeometryUtil.drawTextInShape(graphics, shape, bounds, shape.getText(), shape.getBlendMode(), shape.getFillMode(), shape.getColor(), shape.getLineWidth(), shape.getLineJoin());
    }
}
