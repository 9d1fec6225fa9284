/*
 * Sizes and draws an axis line that is one unit thick. The constructor picks the orientation from
 * the axis type: four layout types make it horizontal and all others vertical. onLayout sets the
 * long side from the owner's options, using the display unit factor when flipped and the
 * axis-by-type value otherwise. draw then strokes a line along that side from the element's
 * absolute position.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class FlipLayoutAdjuster extends ChartElement3 {
    private boolean flipped;
    private AxisBase shape;
    private boolean extended;

    public FlipLayoutAdjuster(AxisBase shape, boolean isFlipped) {
        // extended is true only for ClusteredBarLayout, RadarCategoryAxis, ValueAxisLayout and
        // ColumnChartLayout; it picks width or height in onLayout and the line direction in draw.
        extended = TypeHelper.isInstance(shape,ClusteredBarLayout.class) || TypeHelper.isInstance(shape,RadarCategoryAxis.class) || TypeHelper.isInstance(shape,ValueAxisLayout.class) || TypeHelper.isInstance(shape,ColumnChartLayout.class);
        this.shape = shape;
        this.flipped = isFlipped;
    }

    @Override
    protected void onLayout(ValueRange range) {
        if (flipped) {
            if (extended) {
                setWidth(NumberFormatter.getDisplayUnitFactor(shape.getAxis().getOwner().getOptions()));
                setHeight(1);
            } else {
                setWidth(1);
                setHeight(NumberFormatter.getDisplayUnitFactor(shape.getAxis().getOwner().getOptions()));
            }
        } else {
            if (extended) {
                setWidth(NumberFormatter.getAxisByType(shape.getAxis().getOwner().getOptions()));
                setHeight(1);
            } else {
                setWidth(1);
                setHeight(NumberFormatter.getAxisByType(shape.getAxis().getOwner().getOptions()));
            }
        }
    }

    @Override
    protected void onSizeUpdate(ValueRange range) {
    }

    @Override
    protected void draw() {
        if (extended) {
            shape.getAxis().drawLine(getAbsoluteX(), getAbsoluteY(), getAbsoluteX() + getWidth32(), getAbsoluteY());
        } else {
            shape.getAxis().drawLine(getAbsoluteX(), getAbsoluteY(), getAbsoluteX(), getAbsoluteY() + getHeight31());
        }
    }

    public final boolean isFlipped() {
        return flipped;
    }
}
