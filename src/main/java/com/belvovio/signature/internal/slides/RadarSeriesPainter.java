/*
 * Draws either a straight axis line or, when the axis's first series has a radar chart type, a
 * closed polygon joining one spoke end per category around a center. onLayout and draw each make
 * the same radar test and branch on it. In plain mode the element is a one-unit band along the
 * axis; in radar mode it is a square whose side is twice the scale factor. Drawing reads the size
 * set during layout, and alternateLine picks drawAlternateLine or drawLine on the axis renderer.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

/// <summary>
/// Draws an axis line, or for radar charts a polygon around the plot center.
/// </summary>
class RadarSeriesPainter extends ChartElement3 {
    /**
     * Supplies orientation, categories and renderer; its first series item decides radar mode.
     */
    private AxisBase series;
    private boolean alternateLine;
    /**
     * Half of the square's side in radar mode, which makes it the polygon radius: 50 gives a 100
     * by 100 square and radius 50.
     */
    private float scaleFactor;

    public RadarSeriesPainter(AxisBase series, boolean alternatePen, float scaleFactor) {
        this.series = series;
        this.alternateLine = alternatePen;
        this.scaleFactor = scaleFactor;
    }

    /// <summary>
    /// Gets drawing priority.
    /// </summary>
    /// <value>Drawing priority.</value>
    @Override
    public int getPriority() {
        return 2;
    }

    /// <summary>
    /// Gets the scale factor.
    /// </summary>
    public final float markLayoutValid() {
        // Returns the constructor value unchanged; onLayout doubles it for the square's side.
        return this.scaleFactor;
    }

    @Override
    protected void onLayout(ValueRange valueRange) {
        // The radar test reads seriesItems item 0, so the axis needs at least one series item
        // before layout.
        if (!this.getEffectivePriority()) {
            if (series.isHorizontal()) {
                setWidth(valueRange.getWidth());
                setHeight(1);
            } else {
                setWidth(1);
                setHeight(valueRange.getHeight());
            }
        } else {
            // Radar mode uses a square, so the width-based radius in getSortedDescendants also
            // fits the height.
            setWidth(markLayoutValid() * 2);
            setHeight(markLayoutValid() * 2);
        }
    }

    @Override
    protected void onSizeUpdate(ValueRange valueRange) {
    }

    @Override
    protected void draw() {
        // Uses the same radar test as onLayout, so the drawing routine matches the size laid out.
        if (!this.getEffectivePriority()) {
            this.isEffectivelyVisible();
        } else {
            this.getSortedDescendants();
        }
    }

    private void getSortedDescendants() {
        // A full turn split evenly per category: 5 categories give 72 degrees. With zero
        // categories the step is infinite but the loop below never runs, so nothing is drawn.
        double angleStep = Math.PI * 2 / series.getCategories().items.size();
        double centerX = this.getWidth32() / 2f;
        double centerY = this.getHeight31() / 2f;

        // Starts at the top of the circle; because y subtracts the sine and the angle then
        // decreases, vertices go clockwise on screen.
        double angle = Math.PI / 2f;
        double radius = getWidth32() / 2f;

        // This default is replaced at i == 0 before it is ever compared or drawn.
        PointF2 previous = PointF2.LayoutOptionsDefaults.copy();
        for (int i = 0; i < series.getCategories().items.size(); i++) {
            double x = centerX + radius * MathUtil.cos(angle);
            double y = centerY - radius * MathUtil.sin(angle);
            PointF2 point = new PointF2((float) x, (float) y);

            // the first segment is drawn towards the neighbouring spoke end
            if (i == 0) {
                // The neighbour at angle + step is the last vertex of the loop, so the first
                // segment closes the polygon. With 4 categories the vertices are at 90, 0, -90 and
                // -180 degrees, and this point lies at 180 degrees, the same as the last one.
                double nextX = centerX + radius * MathUtil.cos(angle + angleStep);
                double nextY = centerY - radius * MathUtil.sin(angle + angleStep);

                previous = new PointF2((float) nextX, (float) nextY);
            }

            // points closer than one unit to the previous one are skipped
            if (MathUtil.abs(point.getX() - previous.getX()) > 1 || MathUtil.abs(point.getY() - previous.getY()) > 1) {
                if (this.alternateLine) {
                    series.getRenderer().drawAlternateLine(this.getAbsoluteX() + (float) x, this.getAbsoluteY() + (float) y, this.getAbsoluteX() + previous.getX(), this.getAbsoluteY() + previous.getY());
                } else {
                    series.getRenderer().drawLine(this.getAbsoluteX() + (float) x, this.getAbsoluteY() + (float) y, this.getAbsoluteX() + previous.getX(), this.getAbsoluteY() + previous.getY());
                }

                point.copyTo(previous);
            }
            // Moves to the next spoke clockwise.
            angle -= angleStep;
        }
    }

    private void isEffectivelyVisible() {
        // A horizontal axis is drawn along the element's top edge, and a vertical axis along its
        // left edge.
        if (series.isHorizontal()) {
            if (this.alternateLine) {
                series.getRenderer().drawAlternateLine(this.getAbsoluteX(), this.getAbsoluteY(), this.getAbsoluteX() + this.getWidth32(), this.getAbsoluteY());
            } else {
                series.getRenderer().drawLine(this.getAbsoluteX(), this.getAbsoluteY(), this.getAbsoluteX() + this.getWidth32(), this.getAbsoluteY());
            }
        } else {
            if (this.alternateLine) {
                series.getRenderer().drawAlternateLine(this.getAbsoluteX(), this.getAbsoluteY(), this.getAbsoluteX(), this.getAbsoluteY() + this.getHeight31());
            } else {
                series.getRenderer().drawLine(this.getAbsoluteX(), this.getAbsoluteY(), this.getAbsoluteX(), this.getAbsoluteY() + this.getHeight31());
            }
        }
    }

    private boolean getEffectivePriority() {
        // Only the first series item's type is checked; other series on the axis do not change the
        // mode.
        return ChartTypeCharacterizer.isChartTypeRadar(this.series.seriesItems.get_Item(0).getSeries().getType());
    }

}
