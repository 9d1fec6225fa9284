/*
 * Positions the value labels along one chart axis and converts values to offsets on it. onLayout
 * clears children, prepares the labels, takes the extent from the range width and the offset from
 * the layout height, then measures how far labels overhang either end. onSizeUpdate thins crowded
 * labels and stores the first and last label values, which valueToPosition uses as the axis ends.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;

class AxisLayout extends AxisLayoutBase {
    @Override
    public SizeF2 getMinimumSize() {

        return computeSize();
    }

    AxisLayout(AxisContext context) {

        super(context);
    }

    @Override
    protected void onLayout(ValueRange r) {
        clearChildren();
        prepareLayout(r);
        // Labels are reversed only when plot order is not reversed, so the list order seen by the
        // later steps depends on that setting.
        if (!getAxis().getScaling().isPlotOrderReversed())
            labels.reverse();

        SizeF2 layoutSize = getLayoutSize(r).copy();
        setExtent(r.getWidth());
        setOffset(layoutSize.getHeight() + getBaseOffset());
        setSize(layoutSize.copy());
        layoutPosition(r);
    }

    @Override
    protected void onPositionUpdate(ValueRange seriesRange) {
        // With scaled minimum 0, maximum 100 and extent 200, a value of 25 lands at 0.25*200 = 50
        // in normal order and 200 - 50 = 150 when reversed. Half the label size is then subtracted
        // to centre it.
        double minimiunPosition = getAxis().scaleValue(getMinimum());
        double maximumPosition = getAxis().scaleValue(getMaximum());
        for (int i = 0; i < labels.size(); ++i) {
            ChartDataLabel label = labels.get_Item(i);
            double valuePosition = getAxis().scaleValue(
                    TypeHelper.castTo(label.getValue(), double.class).doubleValue());
            float labelPosition;
            if (getAxis().getScaling().isPlotOrderReversed())
                labelPosition = getExtent() - (float) ((minimiunPosition - valuePosition)
                        / (minimiunPosition - maximumPosition) * getExtent());
            else
                labelPosition = (float) ((minimiunPosition - valuePosition)
                        / (minimiunPosition - maximumPosition) * getExtent());
            labelPosition -= 0.5f * label.getSize();
            // Orientation 0 anchors text at the base offset; any other orientation right-aligns
            // it, e.g. length 100, base offset 10 and label length 30 give 60.
            float textAlign = (getOrientation() == 0)
                    ? getBaseOffset()
                    : getLength() - getBaseOffset() - label.getLength();
            label.setBasePosition(textAlign);
            label.setOffset(labelPosition);
        }

        // Children are invalidated only after every label has moved, so they recompute against the
        // new offsets.
        for (ChartElement3 layout : getChildren())
            layout.invalidatePosition();
    }

    @Override
    protected void onSizeUpdate(ValueRange r) {
        float extent = r.getWidth();
        // Space is estimated as one layout width per gap between labels: 5 labels of width 30 need
        // 120, which overflows an extent of 100.
        float labelsSize = getLayoutSize(r).getWidth() * ((float) labels.size() - 1);
        // With auto ticks and more than two labels, each overflow raises stepCount, drops labels
        // via skipLabels and runs the check again on the thinned list.
        if (getAxis().isAutoTick() && labels.size() > 2 && labelsSize > extent) {
            stepCount += 1;
            skipLabels();
            onSizeUpdate(r);
        }
        if (labels.size() >= 2) {
            minValue = TypeHelper.castTo(labels.get_Item(0).getValue(), double.class).doubleValue();
            maxValue = TypeHelper.castTo(
                    labels.get_Item(labels.size() - 1).getValue(),
                    double.class).doubleValue();
            // The tick interval becomes a tenth of stepCount in auto mode (3 gives 0.3), otherwise
            // a tenth of the current interval.
            if (getAxis().isTickMarksVisible())
                getAxis().setTickInterval(getAxis().isAutoTick() ? stepCount / 10.0
                        : getAxis().getTickInterval() / 10.0);
        }
    }

    @Override
    protected void refreshLayout() {
        layoutLabels();
    }

    @Override
    protected void layoutPosition(ValueRange seriesRange) {
        startOverflow = 0;
        endOverflow = 0;
        // Overflows were already reset, so an axis without labels reports zero on both ends.
        if (!hasLabels())
            return;
        float overflowStart = 0;
        float overflowEnd = 0;
        float step = getExtent() / (labels.size() - 1);
        if (!getAxis().getScaling().isPlotOrderReversed())
            labels.reverse();

        for (int i = 0; i < labels.size(); ++i) {
            float position = step * i;
            float start;
            float end;
            // Rotations that are not multiples of 90 use the label span instead of centring, and
            // positive and negative angles overhang opposite ends.
            if ((getAxis().getRotation() != 0) && (getAxis().getRotation() % 90 != 0)) {
                float width = labels.get_Item(i).getSize();
                if (getAxis().getRotation() > 0) {
                    start = position + getLabelSpan() - width;
                    end = getLabelSpan();
                } else {
                    start = -1 * getLabelSpan();
                    end = position - getLabelSpan() + width;
                }
            } else {
                float width = labels.get_Item(i).getSize();
                // With extent 200 and 3 labels the step is 100; a 40-wide label at 0 starts at
                // -20, so startOverflow becomes 20, and one at 200 with range width 200 ends at
                // 220, so endOverflow becomes 20.
                start = position - width / 2.0f;
                end = position + width / 2.0f;
            }

            if (start < 0) {
                if (start < overflowStart)
                    overflowStart = start;
            }
            if (end > seriesRange.getWidth()) {
                if (end - seriesRange.getWidth() > overflowEnd)
                    overflowEnd = end - seriesRange.getWidth();
            }
        }

        // The second reverse restores the order the list had on entry.
        if (!getAxis().getScaling().isPlotOrderReversed())
            labels.reverse();
        startOverflow = -1 * overflowStart;
        endOverflow = overflowEnd;
    }

    @Override
    float valueToPosition(double value) {
        // The ends pass through scaleValue but value does not. With scaled ends 0 and 100 and
        // extent 200, value 25 maps to 50, or 150 when reversed.
        double maximimumValue = getAxis().scaleValue(maxValue);
        double minimumValue = getAxis().scaleValue(minValue);
        if (getAxis().getScaling().isPlotOrderReversed())
            return getExtent() - (float) ((value - minimumValue) / (maximimumValue - minimumValue) * getExtent());
        else
            return (float) ((value - minimumValue) / (maximimumValue - minimumValue) * getExtent());
    }

}
