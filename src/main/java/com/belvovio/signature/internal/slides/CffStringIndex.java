/*
 * Chart element that keeps two adjustment points and draws a thin line between them in a tinted,
 * fully opaque copy of the chart theme's first colour. On layout it takes the whole available size
 * and updates both points from that size. A position update only invalidates the positions of its
 * children. The getters expose the same point objects that onLayout updates and draw reads.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;

class CffStringIndex extends ChartElement3 {
    private AdjustmentState primary;
    private AdjustmentState secondary;
    private ChartSeriesWrapper series;

    CffStringIndex(final ChartSeriesWrapper series) {
        this.primary = new AdjustmentState();
        this.secondary = new AdjustmentState();
        this.series = series;
    }

    @Override
    protected void onLayout(final ValueRange availableSize) {
        this.setWidth(availableSize.getWidth());
        this.setHeight(availableSize.getHeight());
        // Both points are recomputed from the same available size, so the line end positions
        // follow each resize.
        this.primary.update(availableSize);
        this.secondary.update(availableSize);
    }

    @Override
    protected void onPositionUpdate(final ValueRange availableSize) {
        for (final ChartElement3 node : this.getChildren()) {
            node.invalidatePosition();
        }
    }

    @Override
    protected void draw() {
        // Works on a copy of theme colour 0, so tinting and changing the alpha never alter the
        // theme's stored colour.
        final ColorValue fgColor = series.getChart().getTheme().getColor((byte) 0).copy();
        // Adjust the foreground colour in place and make it fully opaque
        ShapeLineRenderer.tint(fgColor.copy(), 0.75).copyTo(fgColor);
        ColorValue.fromArgb(255, fgColor.copy()).copyTo(fgColor);
        // The pen is 0.1 wide, with cap style 2.
        LineFormatData pen = new LineFormatData(fgColor.copy(), 0.1F);
        pen.setCapStyle((byte) 2);
        com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 gp = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
        try {
            gp.addLine(new PointF2(this.getAbsoluteX() + this.primary.getX(), this.getAbsoluteY() + this.primary.getY()), new PointF2(this.getAbsoluteX() + this.secondary.getX(), this.getAbsoluteY() + this.secondary.getY()));
            // The path is drawn from a deep clone, with a transparent brush so nothing is filled.
            // The original path is disposed in the finally block even if drawing throws.
            com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 pathCopy = (com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2) gp.deepClone();
            this.series.getChart().getGraphics().drawPath(pathCopy, pen, new FillBrush(ColorValue.TRANSPARENT.copy()));
        } finally {
            if (gp != null) {
                gp.dispose();
            }
        }
    }

    public final AdjustmentState getPrimary() {
        return this.primary;
    }

    public final AdjustmentState getSecondary() {
        return this.secondary;
    }
}
