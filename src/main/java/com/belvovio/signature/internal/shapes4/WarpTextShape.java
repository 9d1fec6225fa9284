/*
 * Lays out and paints a block arrow with text. createPath turns the bounds and adjustment values
 * into a seven-point outline, or into a triangle or plain lines when the shape degenerates.
 * drawShape fills and strokes that outline, then draws any hyperlink and the text. resolveBounds
 * repeats the same arithmetic to place the text rectangle over the shaft. shapeType 1 and 2 put
 * the tip on the right, 3 and 4 on the left. drawShape changes the fill's gradient angle only
 * while building the brush and puts the saved value back afterwards.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.common.css.RenderContext3;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsState;
import com.belvovio.signature.internal.runtime.AngleConverter;

class WarpTextShape extends ShapeTextRenderer3
{
    WarpTextShape(RenderingContext context, float left, float top, ShapeProperties4 properties) throws Exception
    {
        super(context, left, top, properties);
    }

    // Builds the arrow outline; for a flat shape it returns null when the fill outline is requested.
    static GraphicsPath2 createPath(ShapeProperties4 properties, RectangleF2 bounds, boolean forFill)
    {
        float scaleX = 1.0F;
        float scaleY = 1.0F;
        PointF2[] points = new PointF2[7];
        GraphicsPath2 path = new GraphicsPath2();
        // aspect is width over height, reset to 1 for shapes taller than wide, so the head length
        // below depends only on the shorter side.
        float aspect = bounds.getWidth() / bounds.getHeight();
        float shaftHeight;
        float shaftLength;
        // Two or more adjustment values are needed for either to be used; with one or none, both
        // fall back to 50000.
        if (properties.getAdjustments() != null) {
            if (properties.getAdjustments().values.size() > 1) {
                // Value 0 is in 100000ths of the height: 40000 on a height of 100 gives a shaft 40
                // thick, centred vertically.
                shaftHeight = bounds.getHeight() * AngleConverter.toFloat(properties.getAdjustments().values.get(0)) / 100000.0F;
                if (bounds.getWidth() < bounds.getHeight()) {
                    aspect = 1.0F;
                }

                // When width >= height, width / aspect is the height; otherwise it is the width.
                // So the head length is min(width, height) * value 1 / 100000. For example,
                // 200x100 with 50000 gives shaftLength 200 - 50 = 150.
                shaftLength = bounds.getWidth() * (1.0F - AngleConverter.toFloat(properties.getAdjustments().values.get(1)) / (100000.0F * aspect));
            } else {
                shaftHeight = bounds.getHeight() * 0.5F;
                if (bounds.getWidth() < bounds.getHeight()) {
                    aspect = 1.0F;
                }

                shaftLength = bounds.getWidth() * (1.0F - 50000.0F / (100000.0F * aspect));
            }
        } else {
            shaftHeight = bounds.getHeight() * 0.5F;
            if (bounds.getWidth() < bounds.getHeight()) {
                aspect = 1.0F;
            }

            shaftLength = bounds.getWidth() * (1.0F - 50000.0F / (100000.0F * aspect));
        }

        // Zero thickness with a zero-length head leaves no area, so a fill request gets null and
        // drawShape skips filling. The outline is a line along the middle plus the right edge, the
        // same for every shapeType, and it gets no render transform.
        if (shaftHeight <= 0.0F && shaftLength == bounds.getWidth()) {
            if (forFill) {
                return null;
            } else {
                points[0] = new PointF2(bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY());
                points[1] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getY());
                points[2] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY());
                points[3] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getHeight() + bounds.getY());
                path.addLine(points[0], points[2]);
                path.addLine(points[1], points[3]);
                path.addLine(points[2], points[3]);
                return path;
            }
        } else if (shaftLength <= 0.0F) {
            boolean pointsLeft = properties.shapeType == 3 || properties.shapeType == 4;
            float baseX = pointsLeft ? bounds.getWidth() + bounds.getX() : bounds.getX();
            float tipX = pointsLeft ? bounds.getX() : bounds.getWidth() + bounds.getX();
            points[0] = new PointF2(baseX, bounds.getY());
            points[1] = new PointF2(tipX, bounds.getHeight() / 2.0F + bounds.getY());
            points[2] = new PointF2(baseX, bounds.getHeight() + bounds.getY());
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[0]);
            return path;
        } else {
            // For a tip on the right, the points run: shaft top-left, shaft top at the head base,
            // head top, tip at mid-height, head bottom, shaft bottom at the head base, shaft
            // bottom-left. With 200x100 at 0,0 and defaults that gives (0,25), (150,25), (150,0),
            // (200,50), (150,100), (150,75), (0,75).
            switch(properties.shapeType) {
                case 1:
                case 2:
                    points[0] = new PointF2(bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY());
                    points[1] = new PointF2(shaftLength + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY());
                    points[2] = new PointF2(shaftLength + bounds.getX(), bounds.getY());
                    points[3] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY());
                    points[4] = new PointF2(shaftLength + bounds.getX(), bounds.getHeight() + bounds.getY());
                    points[5] = new PointF2(shaftLength + bounds.getX(), bounds.getHeight() - (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY());
                    points[6] = new PointF2(bounds.getX(), bounds.getHeight() - (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY());
                    break;
                // For a tip on the left, the head base sits at width - shaftLength from the left
                // and the shaft runs from there to the right edge. The same example gives (0,50),
                // (50,0), (50,25), (200,25), (200,75), (50,75), (50,100).
                case 3:
                case 4:
                    points[0] = new PointF2(bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY());
                    points[1] = new PointF2(bounds.getWidth() - shaftLength + bounds.getX(), bounds.getY());
                    points[2] = new PointF2(bounds.getWidth() - shaftLength + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY());
                    points[3] = new PointF2(bounds.getWidth() + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY());
                    points[4] = new PointF2(bounds.getWidth() + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + shaftHeight + bounds.getY());
                    points[5] = new PointF2(bounds.getWidth() - shaftLength + bounds.getX(), bounds.getHeight() - (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY());
                    points[6] = new PointF2(bounds.getWidth() - shaftLength + bounds.getX(), bounds.getHeight() + bounds.getY());
            }

            // Seven lines join the points in order, and the last returns to points[0] before the
            // figure is closed.
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[3]);
            path.addLine(points[3], points[4]);
            path.addLine(points[4], points[5]);
            path.addLine(points[5], points[6]);
            path.addLine(points[6], points[0]);
            path.closeFigure();
            // Only the full arrow gets the render transform, applied after the figure is closed.
            if (properties.renderTransform != null && properties.renderTransform.matrix != null) {
                path.transform(properties.renderTransform.matrix);
            }

            return path;
        }
    }

    /**
     * Repeats createPath's shaft and head arithmetic on a rectangle placed at this renderer's left
     * and top, so the two must change together; the rectangle returned is where the text goes.
     */
    @Override
    RectangleF2 resolveBounds(RectangleF2 target)
    {
        float scaleX = 1.0F;
        float scaleY = 1.0F;
        RectangleF2 shapeBounds = new RectangleF2(this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        PointF2[] points = new PointF2[7];
        float aspect = shapeBounds.getWidth() / shapeBounds.getHeight();
        float shaftHeight;
        float shaftLength;
        if (this.shape.getAdjustments() != null) {
            if (this.shape.getAdjustments().values.size() > 1) {
                shaftHeight = shapeBounds.getHeight() * AngleConverter.toFloat(this.shape.getAdjustments().values.get(0)) / 100000.0F;
                if (shapeBounds.getWidth() < shapeBounds.getHeight()) {
                    aspect = 1.0F;
                }

                shaftLength = shapeBounds.getWidth() * (1.0F - AngleConverter.toFloat(this.shape.getAdjustments().values.get(1)) / (100000.0F * aspect));
            } else {
                shaftHeight = shapeBounds.getHeight() * 0.5F;
                if (shapeBounds.getWidth() < shapeBounds.getHeight()) {
                    aspect = 1.0F;
                }

                shaftLength = shapeBounds.getWidth() * (1.0F - 50000.0F / (100000.0F * aspect));
            }
        } else {
            shaftHeight = shapeBounds.getHeight() * 0.5F;
            if (shapeBounds.getWidth() < shapeBounds.getHeight()) {
                aspect = 1.0F;
            }

            shaftLength = shapeBounds.getWidth() * (1.0F - 50000.0F / (100000.0F * aspect));
        }

        // Both flat cases yield an empty rectangle instead of filling target. Unlike createPath, a
        // head covering the whole width with a nonzero shaft falls through to the point
        // arithmetic.
        if (shaftHeight <= 0.0F && shaftLength == shapeBounds.getWidth()) {
            return RectangleF2.empty();
        } else if (shaftHeight <= 0.0F && shaftLength <= 0.0F) {
            return RectangleF2.empty();
        } else {
            switch(this.shape.shapeType) {
                case 1:
                    points[0] = new PointF2(shapeBounds.getX(), (shapeBounds.getHeight() - shaftHeight) / 2.0F + shapeBounds.getY());
                    points[1] = new PointF2(shaftLength + shapeBounds.getX(), (shapeBounds.getHeight() - shaftHeight) / 2.0F + shapeBounds.getY());
                    points[2] = new PointF2(shaftLength + shapeBounds.getX(), shapeBounds.getY());
                    points[3] = new PointF2(shapeBounds.getWidth() + shapeBounds.getX(), shapeBounds.getHeight() / 2.0F + shapeBounds.getY());
                    points[4] = new PointF2(shaftLength + shapeBounds.getX(), shapeBounds.getHeight() + shapeBounds.getY());
                    points[5] = new PointF2(shaftLength + shapeBounds.getX(), shapeBounds.getHeight() - (shapeBounds.getHeight() - shaftHeight) / 2.0F + shapeBounds.getY());
                    points[6] = new PointF2(shapeBounds.getX(), shapeBounds.getHeight() - (shapeBounds.getHeight() - shaftHeight) / 2.0F + shapeBounds.getY());
                    // Horizontal part of the arrow head that lies inside the shaft band.
                    float headOverhang = (points[1].getY() - points[2].getY()) * (points[3].getX() - points[1].getX()) / (points[3].getY() - points[2].getY());
                    // The text box is the shaft band stretched into the head up to where the
                    // head's slanted edges cross it. With 200x100 at 0,0 and defaults, the
                    // overhang is 25 * 50 / 50 = 25, giving x 0, y 25, width 175, height 50.
                    target.setX(points[0].getX());
                    target.setY(points[0].getY());
                    target.setWidth(points[1].getX() - points[0].getX() + headOverhang);
                    target.setHeight(points[6].getY() - points[0].getY());
                    break;
                case 2:
                    points[0] = new PointF2(shapeBounds.getX(), (shapeBounds.getHeight() - shaftHeight) / 2.0F + shapeBounds.getY());
                    points[1] = new PointF2(shaftLength + shapeBounds.getX(), (shapeBounds.getHeight() - shaftHeight) / 2.0F + shapeBounds.getY());
                    points[2] = new PointF2(shaftLength + shapeBounds.getX(), shapeBounds.getY());
                    points[3] = new PointF2(shapeBounds.getWidth() + shapeBounds.getX(), shapeBounds.getHeight() / 2.0F + shapeBounds.getY());
                    points[4] = new PointF2(shaftLength + shapeBounds.getX(), shapeBounds.getHeight() + shapeBounds.getY());
                    points[5] = new PointF2(shaftLength + shapeBounds.getX(), shapeBounds.getHeight() - (shapeBounds.getHeight() - shaftHeight) / 2.0F + shapeBounds.getY());
                    points[6] = new PointF2(shapeBounds.getX(), shapeBounds.getHeight() - (shapeBounds.getHeight() - shaftHeight) / 2.0F + shapeBounds.getY());
                    break;
                case 3:
                case 4:
                    points[0] = new PointF2(shapeBounds.getX(), shapeBounds.getHeight() / 2.0F + shapeBounds.getY());
                    points[1] = new PointF2(shapeBounds.getWidth() - shaftLength + shapeBounds.getX(), shapeBounds.getY());
                    points[2] = new PointF2(shapeBounds.getWidth() - shaftLength + shapeBounds.getX(), (shapeBounds.getHeight() - shaftHeight) / 2.0F + shapeBounds.getY());
                    points[3] = new PointF2(shapeBounds.getWidth() + shapeBounds.getX(), (shapeBounds.getHeight() - shaftHeight) / 2.0F + shapeBounds.getY());
                    points[4] = new PointF2(shapeBounds.getWidth() + shapeBounds.getX(), (shapeBounds.getHeight() - shaftHeight) / 2.0F + shaftHeight + shapeBounds.getY());
                    points[5] = new PointF2(shapeBounds.getWidth() - shaftLength + shapeBounds.getX(), shapeBounds.getHeight() - (shapeBounds.getHeight() - shaftHeight) / 2.0F + shapeBounds.getY());
                    points[6] = new PointF2(shapeBounds.getWidth() - shaftLength + shapeBounds.getX(), shapeBounds.getHeight() + shapeBounds.getY());
            }

            return target;
        }
    }

    /**
     * Paints in a fixed order: fill, outline, hyperlink text, then the shape's text. All of this
     * happens between reading the graphics entry and adding it back.
     */
    @Override
    void drawShape() throws Exception
    {
        RectangleF2 bounds = new RectangleF2(this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        GraphicsState state = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        if (!this.shape.getFill().isEmpty()) {
            // null comes back only for the flat arrow, and then nothing is filled.
            GraphicsPath2 fillPath = createPath(this.shape, bounds, true);
            if (fillPath != null) {
                boolean adjustAngle = false;
                // Only a gradient of type 0 with an unscaled linear part gets its angle adjusted,
                // and only when this renderer is transformed.
                if (!this.shape.getFill().isEmpty() && this.shape.getFill().getGradient().getGradientType() == 0 && !this.shape.getFill().getGradient().getLinear().isScaled()) {
                    adjustAngle = true;
                }

                // The gradient angle is reduced by the shape rotation while filling and restored afterwards.
                float savedAngle = this.shape.getFill().getGradient().getLinear().getAngle();
                // For example, angle 90 and rotation 30 give 60 for the brush built next, after
                // which savedAngle puts 90 back. createBrush must stay between the two steps to
                // receive the adjusted fill.
                if (this.transformed && adjustAngle) {
                    this.shape.getFill().getGradient().getLinear().setAngle(this.shape.getFill().getGradient().getLinear().getAngle() - this.shape.getRotation());
                }

                Brush2 brush = ArrowGeometryHelper.createBrush(this.shape.getFill(), fillPath);
                this.graphics.drawTextPath(brush, fillPath);
                if (this.transformed && adjustAngle) {
                    this.shape.getFill().getGradient().getLinear().setAngle(savedAngle);
                }
            }
        }

        if (!this.shape.getLine().isEmpty()) {
            // The outline asks for the non-fill path, which for the flat arrow is the middle and
            // right-edge lines rather than null.
            GraphicsPath2 linePath = createPath(this.shape, bounds, false);
            RenderContext3 pen = ArrowGeometryHelper.createPen(this.shape.getLine());
            this.graphics.drawPath(pen, linePath);
        }

        Hyperlink hyperlink = this.shape.source.getHyperlink();
        // The address goes to drawText with the shape's own bounds only when an address exists and
        // the shape has hyperlinks enabled.
        if (hyperlink != null && hyperlink.getAddress() != null && this.shape.hyperlinkEnabled) {
            this.graphics.drawText(this.shape.getBounds(), hyperlink.getAddress());
        }

        // Text is drawn after the fill and outline; then the entry read at the start is added back
        // to the graphics.
        this.drawText();
        this.graphics.addEntry(state);
    }

    /**
     * A text box with no paragraphs, vertical overflow 0 and autofit type other than 1 keeps its
     * size, and only a negative width or height is lifted to 0.001. Any other box gets the given
     * height and stays centred on its old middle.
     */
    @Override
    RectangleF2 alignToHeight(RectangleF2 bounds, int height)
    {
        if (this.shape.getTextParagraphs().size() == 0 && this.shape.source.getTextVerticalOverflow() == 0 && this.shape.getAutofitType() != 1) {
            if (bounds.getWidth() < 0.0F) {
                bounds.setWidth(0.001F);
            }

            if (bounds.getHeight() < 0.0F) {
                bounds.setHeight(0.001F);
            }
        } else {
            // Half the height change moves the top: y 40, height 20 and a target of 60 give offset
            // 20, so the box becomes y 20, height 60. A smaller target gives a negative offset and
            // moves the box down.
            float offset = (height - bounds.getHeight()) / 2.0F;
            bounds = new RectangleF2(bounds.getX(), bounds.getY() - offset, bounds.getWidth(), height);
        }

        return bounds;
    }

    static PointF2[] createPoints(RectangleF2 bounds, Geometry geometry)
    {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float centerX = left + bounds.getWidth() / 2.0F;
        float centerY = top + bounds.getHeight() / 2.0F;
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        // inset is half the shorter side by default; otherwise it is the adjustment value at index
        // 1 times the shorter side. For example, 200x100 with 0.25 gives 25, putting the first and
        // third points at x = right - 25.
        float inset = 0.5F * Math.min(width, height);
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0) {
            inset = Math.min(width, height) * (float)geometry.getShapeAdjustValues().get(1).getValue();
        }

        // The four points are (right - inset, top), the left middle, (right - inset, bottom) and
        // the right middle.
        PointF2[] points = new PointF2[]{new PointF2(right - inset, top), new PointF2(left, centerY), new PointF2(right - inset, bottom), new PointF2(right, centerY)};
        return points;
    }
}
