/*
 * An invisible chart element that lays itself out at zero size and only carries two doubles:
 * setPrimary feeds markLayoutValid, and setSecondary feeds getSortedDescendants.
 */
package com.belvovio.signature.internal.slides;

class AdjustmentState extends ChartElement3 {
    private double primary;
    private double secondary;

    AdjustmentState() {
        setVisible(false);
    }

    @Override
    protected void onSizeUpdate(ValueRange range) {
    }

    @Override
    protected void onLayout(ValueRange range) {
        // Whatever range is passed, layout collapses the element to no width and no height, so it
        // never takes up room.
        setWidth(0.0F);
        setHeight(0.0F);
    }

    final double markLayoutValid() {
        return primary;
    }

    final void setPrimary(double value) {
        primary = value;
    }

    final double getSortedDescendants() {
        return secondary;
    }

    final void setSecondary(double value) {
        secondary = value;
    }
}
