/*
 * Paints one stamp line as a band inside its bounds rectangle: first a background fill, then the
 * line's text, then its border strokes, so borders sit on top. StampRenderer creates it with a
 * line and a scale factor, then copies the computed band rectangle into the package-visible bounds
 * field, which every drawing method reads. Until that copy happens, bounds is empty and draw
 * paints nothing. Radii, border weights, the text indent and the font are all multiplied by scale.
 * A SquareBorderLine outer border makes the band a rounded rectangle; any other border is drawn as
 * a straight line at the top or bottom edge.
 */
package com.belvovio.signature.domain.layout.render;

class StampLinePainter implements StampShape {
    /**
     * Set once by the constructor through the private setter; getLine and getStampLine both return
     * it.
     */
    private com.belvovio.signature.domain.stamps.StampLine line;

    public final com.belvovio.signature.domain.stamps.StampLine getLine() {
        return line;
    }

    private void setLine(com.belvovio.signature.domain.stamps.StampLine value) {
        line = value;
    }

    /**
     * Multiplier for radii, border weights, the text indent and the font size; 1.0 leaves them as
     * given.
     */
    double scale = 1.0;
    /**
     * The band rectangle in drawing coordinates, empty until StampRenderer copies a rectangle in
     * with CloneTo.
     */
    com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle bounds = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle();

    public StampLinePainter(com.belvovio.signature.domain.stamps.StampLine line, double scale) {
        setLine(line);
        this.scale = scale;
    }

    @Override
    public final void draw(com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics graphics) {
        // A zero or negative width or height means the band was never placed, so nothing is drawn
        // at all.
        if (bounds.getWidth() > 0 && bounds.getHeight() > 0) {
            fillBackground(graphics);
            drawText(graphics);
            drawBorders(graphics);
        }
    }

    public final void fillBackground(com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics graphics) {
        // A transparent background skips the fill entirely.
        if (com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.op_Inequality(getLine().getNativeBackgroundColor(), com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.getTransparent())) {
            com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath path = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath();
            if (getLine().getOuterBorder() != null && com.belvovio.signature.internal.c.a.ms.lang.Operators.is(getLine().getOuterBorder(), com.belvovio.signature.domain.helpers.stamp.SquareBorderLine.class)) {
                com.belvovio.signature.domain.helpers.stamp.SquareBorderLine border = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(getLine().getOuterBorder(), com.belvovio.signature.domain.helpers.stamp.SquareBorderLine.class);
                // A border width of 1 gives halfWidth 0 in addRoundedPath, so the fill outline
                // runs exactly along the bounds edges. Each radius is scaled first: radius 10 at
                // scale 1.5 becomes 15.
                addRoundedPath(path, 1, com.belvovio.signature.internal.c.a.ms.lang.Operators.castToInt32(border.getRadius().getTopLeft() * scale, 14), com.belvovio.signature.internal.c.a.ms.lang.Operators.castToInt32(border.getRadius().getTopRight() * scale, 14), com.belvovio.signature.internal.c.a.ms.lang.Operators.castToInt32(border.getRadius().getBottomLeft() * scale, 14), com.belvovio.signature.internal.c.a.ms.lang.Operators.castToInt32(border.getRadius().getBottomRight() * scale, 14));
            } else {
                // Without a SquareBorderLine outer border, the fill is the plain band rectangle
                // with square corners.
                path.addRectangle(bounds.Clone());
            }

            graphics.fillPath(new com.belvovio.signature.internal.c.a.ms.System.Drawing.SolidBrush(getLine().getNativeBackgroundColor().Clone()), path);
        }
    }

    public final void drawText(com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics graphics) {
        // At scale 1.0 the raw indent is used as it is. Otherwise it is multiplied and converted
        // to int, so an indent of 4 at scale 1.5 gives 6.
        int bottomIndent = com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions.equals(scale, 1.0) ? getLine().getTextBottomIntent() : com.belvovio.signature.internal.c.a.ms.lang.Operators.castToInt32(getLine().getTextBottomIntent() * scale, 14);
        // The text rectangle keeps the band's size but is moved up by the indent, lifting the text
        // away from the bottom edge.
        com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle r = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle(bounds.getX(), bounds.getY() - bottomIndent, bounds.getWidth(), bounds.getHeight());
        com.belvovio.signature.internal.c.a.ms.System.Drawing.Font font = com.belvovio.signature.domain.rendering.StampGeometry.createScaledFont(getLine().getFont(), scale);
        com.belvovio.signature.internal.c.a.ms.System.Drawing.SolidBrush brush = new com.belvovio.signature.internal.c.a.ms.System.Drawing.SolidBrush(getLine().getNativeTextColor().Clone());
        com.belvovio.signature.internal.c.a.ms.System.Drawing.StringFormat format = new com.belvovio.signature.internal.c.a.ms.System.Drawing.StringFormat(20480);
        format.setAlignment(1);
        format.setLineAlignment(1);
        format.setTrimming(1);
        // repeatText receives the graphics, font, repeat type and band width and returns the
        // string that is drawn inside the shifted rectangle.
        graphics.drawString(com.belvovio.signature.domain.rendering.TextPathRenderer.repeatText(getLine().getText(), graphics, font, getLine().getTextRepeatType(), bounds.getWidth()), font, brush, com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF.to_RectangleF(r).Clone(), format);
    }

    public final void drawBorders(com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics graphics) {
        // Square borders are stroked as one rounded outline. Other border types draw separate
        // straight lines for the outer and inner borders.
        if (getLine().getOuterBorder() != null && com.belvovio.signature.internal.c.a.ms.lang.Operators.is(getLine().getOuterBorder(), com.belvovio.signature.domain.helpers.stamp.SquareBorderLine.class)) {
            if (getLine().getOuterBorder().hasRenderableStroke()) {
                com.belvovio.signature.domain.helpers.stamp.SquareBorderLine border = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(getLine().getOuterBorder(), com.belvovio.signature.domain.helpers.stamp.SquareBorderLine.class);
                com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath path = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath();
                // The border weight sets halfWidth, so the path is inset by half the weight on
                // each side and a stroke centred on it stays within the bounds. Integer division
                // applies: weight 3 gives halfWidth 1.
                addRoundedPath(path, com.belvovio.signature.internal.c.a.ms.lang.Operators.castToInt32(border.getWeight(), 14), com.belvovio.signature.internal.c.a.ms.lang.Operators.castToInt32(border.getRadius().getTopLeft() * scale, 14), com.belvovio.signature.internal.c.a.ms.lang.Operators.castToInt32(border.getRadius().getTopRight() * scale, 14), com.belvovio.signature.internal.c.a.ms.lang.Operators.castToInt32(border.getRadius().getBottomLeft() * scale, 14), com.belvovio.signature.internal.c.a.ms.lang.Operators.castToInt32(border.getRadius().getBottomRight() * scale, 14));
                graphics.drawPath(createPen(border, com.belvovio.signature.domain.rendering.StampGeometry.scaleFloat(border.getWeight(), scale)), path);
            }
        } else {
            if (getLine().getOuterBorder() != null && getLine().getOuterBorder().hasRenderableStroke()) {
                // The outer border runs along the top, with its centre line w / 2 below the top
                // edge so the whole stroke lies inside. With y 10 and w 4, the line sits at 12 and
                // covers 10 to 14.
                float w = com.belvovio.signature.domain.rendering.StampGeometry.scaleFloat(getLine().getOuterBorder().getWeight(), scale);
                graphics.drawLine(createPen(getLine().getOuterBorder(), w), new com.belvovio.signature.internal.c.a.ms.System.Drawing.PointF(bounds.getX(), bounds.getY() + w / 2), new com.belvovio.signature.internal.c.a.ms.System.Drawing.PointF(bounds.getX() + bounds.getWidth(), bounds.getY() + w / 2));
            }

            if (getLine().getInnerBorder() != null && getLine().getInnerBorder().hasRenderableStroke()) {
                // The inner border mirrors this at the bottom, with its centre line w / 2 above
                // the bottom edge.
                float w = com.belvovio.signature.domain.rendering.StampGeometry.scaleFloat(getLine().getInnerBorder().getWeight(), scale);
                graphics.drawLine(createPen(getLine().getInnerBorder(), w), new com.belvovio.signature.internal.c.a.ms.System.Drawing.PointF(bounds.getX(), bounds.getY() + bounds.getHeight() - w / 2), new com.belvovio.signature.internal.c.a.ms.System.Drawing.PointF(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight() - w / 2));
            }
        }
    }

    /**
     * Builds the outline clockwise from the top edge: top line, top-right arc from 270°, right
     * line, bottom-right arc from 0°, bottom line running right to left, bottom-left arc from 90°,
     * left line running upward, then top-left arc from 180°. Each arc sweeps 90° within a box
     * twice its radius on a side. Straight sides are inset by halfWidth, and a corner with radius
     * 0 gets no arc, leaving it square.
     */
    private void addRoundedPath(com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath path, int borderWidth, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        int halfWidth = borderWidth / 2;

        path.addLine(bounds.getX() + topLeftRadius, bounds.getY() + halfWidth, bounds.getX() + bounds.getWidth() - topRightRadius, bounds.getY() + halfWidth);
        if (topRightRadius > 0) {
            path.addArc(bounds.getX() + bounds.getWidth() - topRightRadius * 2 - halfWidth, bounds.getY() + halfWidth, topRightRadius * 2, topRightRadius * 2, 270, 90);
        }
        path.addLine(bounds.getX() + bounds.getWidth() - halfWidth, bounds.getY() + topRightRadius, bounds.getX() + bounds.getWidth() - halfWidth, bounds.getY() + bounds.getHeight() - topRightRadius - bottomRightRadius);
        if (bottomRightRadius > 0) {
            path.addArc(bounds.getX() + bounds.getWidth() - bottomRightRadius * 2 - halfWidth, bounds.getY() + bounds.getHeight() - bottomRightRadius * 2 - halfWidth, bottomRightRadius * 2, bottomRightRadius * 2, 0, 90);
        }
        path.addLine(bounds.getX() + bounds.getWidth() - bottomRightRadius, bounds.getY() + bounds.getHeight() - halfWidth, bounds.getX() + bottomLeftRadius, bounds.getY() + bounds.getHeight() - halfWidth);
        if (bottomLeftRadius > 0) {
            path.addArc(bounds.getX() + halfWidth, bounds.getY() + bounds.getHeight() - bottomLeftRadius * 2 - halfWidth, bottomLeftRadius * 2, bottomLeftRadius * 2, 90, 90);
        }
        path.addLine(bounds.getX() + halfWidth, bounds.getY() + bounds.getHeight() - bottomLeftRadius * 2, bounds.getX() + halfWidth, bounds.getY() + topLeftRadius);
        if (topLeftRadius > 0) {
            path.addArc(bounds.getX() + halfWidth, bounds.getY() + halfWidth, topLeftRadius * 2, topLeftRadius * 2, 180, 90);
        }
    }

    public final com.belvovio.signature.internal.c.a.ms.System.Drawing.Pen createPen(com.belvovio.signature.domain.Border border, float scaledWidth) {
        com.belvovio.signature.internal.c.a.ms.System.Drawing.Pen pen = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Pen(border.getNativeColor().Clone(), scaledWidth);
        // Dash style 0 leaves the pen solid; any other value takes its dash array from
        // DashStyles.getDashArray.
        if (border.getDashStyle() != 0) {
            pen.setDashPattern(com.belvovio.signature.domain.rendering.DashStyles.getDashArray(border.getDashStyle()));
        }

        return pen;
    }

    @Override
    public final com.belvovio.signature.domain.stamps.StampLine getStampLine() {
        return getLine();
    }

    @Override
    public final com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath toPath(com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle localRect) {
        return new com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath();
    }
}
