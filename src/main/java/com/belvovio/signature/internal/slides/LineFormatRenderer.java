/*
 * Draws a trendline's line using the line format stored on that trendline. The value from
 * markLayoutValid is 2 for a dashed line and 1 otherwise.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class LineFormatRenderer extends MarkerAwareChartElement {
    private TrendlineInfo owner;

    public LineFormatRenderer(TrendlineInfo trendline) {
        this.owner = trendline;
    }

    @Override
    protected LineFormat getSortedDescendants() {
        return (LineFormat) owner.getTrendline().getFormat().getLine();
    }

    @Override
    protected boolean isEffectivelyVisible() {
        return false;
    }

    @Override
    public int markLayoutValid() {
        if (hasDash()) {
            return 2;
        }

        return 1;
    }

    @Override
    protected void renderLine(GraphicsPath2 path) {
        // The owner is hidden only while its line is drawn, then set visible to true whatever its
        // earlier value was.
        owner.setVisible(false);
        drawLine((LineFormat) owner.getTrendline()
                .getFormat()
                .getLine(), owner.getParentElement()
                .getEffectivePriority(), owner.getProperties()
                .getStrokeWidth(), getMarkerSize());

        owner.setVisible(true);
    }
}
