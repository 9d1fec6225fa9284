/*
 * Positions value labels along a vertical extent of getHeight31 pixels, mapping scaled values
 * linearly between a scaled minimum and maximum. onLayout resets and sizes the element, then runs
 * onRangeUpdate to record how far labels spill past either end. onScaleChanged widens the range
 * until labels fit and copies the first and last label values into minValue and maxValue, which
 * toPosition and onRangeUpdate read. With reversed plot order the label list and every mapping are
 * flipped together, putting the minimum at the top.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class ColumnChartLayout extends AxisLayoutBase {
    @Override
    public com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2 getSize() {
        return this.getLayoutSize();
    }

    ColumnChartLayout(AxisRenderer owner) {
        super(owner);
    }

    /**
     * Normally the scaled maximum lands at 0 and the minimum at the full height; reversed order
     * swaps them. For scaled bounds 0 and 100 and height 200, value 25 gives 200 - 50 = 150, or 50
     * when reversed. Equal bounds make the division yield an infinite or NaN position.
     */
    @Override
    float toPosition(double value) {
        double ms = this.getAxis().scaleValue(maxValue);
        double mp = this.getAxis().scaleValue(minValue);
        float result;
        if (this.getAxis().getChartModel().isPlotOrderReversed()) {
            result = (float) ((value - mp) / (ms - mp) * (double) this.getHeight31());
        } else {
            result = this.getHeight31() - (float) ((value - mp) / (ms - mp) * (double) this.getHeight31());
        }

        return result;
    }

    @Override
    protected void onLayout(LayoutSize layoutSize) {
        this.clearChildren();
        this.prepareLayout(layoutSize);
        if (this.getAxis().getChartModel().isPlotOrderReversed()) {
            this.labels.reverse();
        }

        com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2 contentSize = this.measureContent(layoutSize).copy();
        // Width is the measured content width plus the top margin; height is the available layout
        // height unchanged. onRangeUpdate runs only after labels, size and bounds are set.
        this.setWidth(contentSize.getWidth() + this.getTopMargin());
        this.setHeight(layoutSize.getHeight());
        this.setBounds(contentSize.copy());
        this.onRangeUpdate(layoutSize);
    }

    @Override
    protected void onPositionUpdate(LayoutSize layoutSize) {
        // Uses the plot minimum and maximum, not the minValue and maxValue fields. With bounds 0
        // and 100, height 200 and label value 75, top is 50, and a 20-pixel-high label is centred
        // at offset Y 40.
        double ms = this.getAxis().scaleValue(this.getMaxPlotValue());
        double mp = this.getAxis().scaleValue(this.getMinPlotValue());

        for (int i = 0; i < this.labels.size(); ++i) {
            ChartDataLabel label = this.labels.get_Item(i);
            double lp = this.getAxis().scaleValue(TypeHelper.convert(label.getValue(), Double.TYPE));
            float top;
            if (this.getAxis().getChartModel().isPlotOrderReversed()) {
                top = this.getHeight31() - (float) ((ms - lp) / (ms - mp) * (double) this.getHeight31());
            } else {
                top = (float) ((ms - lp) / (ms - mp) * (double) this.getHeight31());
            }

            float pos = top - label.getHeight() / 2.0F;
            // Label position 1 right-aligns the label, inset by the top margin; any other value
            // places it at the top margin from the left.
            label.setOffsetX(this.getLabelPosition() == 1 ? this.getWidth32() - this.getTopMargin() - label.getWidth32() : this.getTopMargin());
            label.setOffsetY(pos);
        }
        for (ChartElement3 child : this.getChildren()) {
            child.invalidatePosition();
        }
    }

    @Override
    protected void onScaleChanged(LayoutSize layoutSize) {
        // Compares the available height with content height times one less than the label count.
        // For height 100, content height 15 and 9 labels, 120 exceeds 100, so under auto scale the
        // range expands and the check recurses, counting rounds in iterationCount.
        float maxLabelHeight = layoutSize.getHeight();
        float contentHeight = this.measureContent(layoutSize).getHeight();
        float fullHeight = contentHeight * (float) (this.labels.size() - 1);
        if (this.getAxis().isAutoScale() && this.labels.size() > 2 && fullHeight > maxLabelHeight) {
            ++this.iterationCount;
            this.expandRange();
            this.onScaleChanged(layoutSize);
        }

        // With fewer than two labels the range keeps its old values. Otherwise an automatic major
        // unit becomes iterationCount / 10 under auto scale (3 rounds give 0.3), else the default
        // unit / 10.
        if (this.labels.size() >= 2) {
            this.minValue = TypeHelper.convert(this.labels.get_Item(0).getValue(), Double.TYPE);
            this.maxValue = TypeHelper.convert(this.labels.get_Item(this.labels.size() - 1).getValue(), Double.TYPE);
            if (this.getAxis().isAutoMajorUnit()) {
                this.getAxis().setMajorUnit(this.getAxis().isAutoScale() ? this.iterationCount / (double) 10.0F : this.getAxis().getDefaultMajorUnit() / (double) 10.0F);
            }
        }
    }

    @Override
    protected void onReset() {
        this.recalculateScale();
    }

    @Override
    protected void onRangeUpdate(LayoutSize layoutSize) {
        double ms = this.getAxis().scaleValue(this.maxValue);
        double mp = this.getAxis().scaleValue(this.minValue);

        // Only visible labels count, and the overflow fields are only ever raised here: top 5 with
        // label height 20 reaches -5, so minOverflow becomes 5 if it was lower.
        for (int i = 0; i < this.labels.size(); ++i) {
            if (this.labels.get_Item(i).isVisible()) {
                double lp = this.getAxis().scaleValue(TypeHelper.convert(this.labels.get_Item(i).getValue(), Double.TYPE));
                double h = (double) this.labels.get_Item(i).getHeight();
                float top;
                if (this.getAxis().getChartModel().isPlotOrderReversed()) {
                    top = this.getHeight31() - (float) ((ms - lp) / (ms - mp) * (double) this.getHeight31());
                } else {
                    top = (float) ((ms - lp) / (ms - mp) * (double) this.getHeight31());
                }

                if ((double) top - h / 2.0 < (double) 0.0F && -1.0 * ((double) top - h / 2.0) > (double) this.minOverflow) {
                    this.minOverflow = (float) (-1.0 * ((double) top - h / 2.0));
                }

                if ((double) top + h / 2.0 > (double) this.getHeight31() && (double) top + h / 2.0 - (double) this.getHeight31() > (double) this.maxOverflow) {
                    this.maxOverflow = (float) ((double) top + h / 2.0 - (double) this.getHeight31());
                }
            }
        }
    }
}
