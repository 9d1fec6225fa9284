/*
 * Lays out the labels of an axis whose positions come from date differences in the scaling's base
 * unit. arrange runs a fixed sequence, with computeStepSize fixing the steps before labels are
 * filled and measured, and computeExtents last. positionLabels converts each label's integer value
 * to a position with valueToPosition, then invalidates every child element. getTickSpacing,
 * valueToPosition and computeExtents divide the axis length by the same interval count.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.drawing.SizeF;
import com.belvovio.signature.internal.util2.TypeHelper;

class ValueAxisLayout extends MicroTypeFont {
    ValueAxisLayout(AxisContext context) {
        super(context);
    }

    @Override
    protected void initialize() {
        resetState();
    }

    @Override
    protected void arrange(ValueRange size) {
        resetLayout();
        updateAutoBounds(size);
        prepareTicks();
        applyAutoScale();
        computeStepSize(size);
        fillTickLabels(size);
        SizeF placedLayout = layoutSize(size).copy();
        setLabelOffset(placedLayout.getWidth() + getTickOffset());
        setAxisHeight(size.getHeight());
        setLayoutSize(placedLayout.copy());
        computeExtents(size);
    }

    @Override
    protected void positionLabels(ValueRange size) {
        double step = getTickSpacing();
        float halfHeight = getAxisContext().getLayout().getHeight() / 2.0F;
        for (int i = 0; i < this.labels.size(); i++) {
            ChartDataLabel label = this.labels.get_Item(i);
            // The label value must be a boxed Integer; any other type fails the cast.
            float delta =
                valueToPosition((double) ((Integer) label.getValue()).intValue());
            // Between categories, or when a data table is shown, labels move half a tick spacing
            // into the interval, e.g. 25 when the spacing is 50.
            if (getAxisContext().isBetweenCategories()
                    || getAxisContext().getChart().getDataTable()
                           .hasDataTable()) {
                delta += (float) (step / 2.0D);
            }

            float adjusted;
            // At angles that are not multiples of 90, a positive rotation shifts by half the
            // layout height, and a negative one by that half less the label height. Otherwise the
            // label is offset by half its own height.
            if (getAxisContext().getRotation() != 0
                    && getAxisContext().getRotation() % 90 != 0) {
                if (getAxisContext().getRotation() > 0) {
                    adjusted = delta + halfHeight;
                } else {
                    adjusted = delta - halfHeight + label.getHeight();
                }
            } else {
                adjusted = delta + label.getHeight() / 2.0F;
            }

            // Orientation 1 right-aligns the label against the available extent; other
            // orientations start it at the tick offset.
            label.setOffsetX(getAxisOrientation() == 1
                                 ? getAvailableExtent() - getTickOffset()
                                       - label.getWidth()
                                 : getTickOffset());
            // Example: position 150, no rotation and label height 10 give adjusted 155, and on an
            // axis of 200 an offset of 45.
            label.setOffsetY(getAxisLength() - adjusted);
        }

        IChartEntry[] baseParts = this.getChildElements();
        for (IChartEntry item : baseParts) {
            item.invalidatePosition();
        }
    }

    private void computeStepSize(ValueRange layout) {
        // buffer holds the room per interval; see applyScale.
        ValueRange buffer = this.applyScale(
            layout, countIntervals(getAxisContext().getScaling().getBaseUnitScale()));
        ValueRange oppositeAxisLayout = new ValueRange(
            getAxisContext().getChart().getPlotWidth(),
            getAxisContext().getChart().getPlotHeight());
        float opposingLength;
        // Rotation 0 and multiples of 90 use the measured label width; other angles use the height
        // of the plot area's layout size.
        if (getAxisContext().getRotation() == 0) {
            opposingLength = this.measureLabelWidth(oppositeAxisLayout);
        } else if (getAxisContext().getRotation() % 90 == 0) {
            opposingLength = this.measureLabelWidth(oppositeAxisLayout);
        } else {
            opposingLength = layoutSize(oppositeAxisLayout).getHeight();
        }

        if (getAxisContext().isAutoSpacing()
                && getAxisContext().isLabelsOnTick()) {
            // When labels are wider than the per-interval width, the spacing is the ceiling of
            // intervals over the labels that fit. E.g. 10 intervals, height 320 and length 80 give
            // 4 labels and a spacing of 3.
            if (opposingLength > buffer.getWidth()) {
                // Labels do not fit: spread them over several intervals
                int labelCount = countIntervals(
                    getAxisContext().getScaling().getBaseUnitScale());
                int targetLabels = Math.max(1, TypeHelper.toInt(
                    layout.getHeight() / opposingLength, 13));
                int spacing = labelCount % targetLabels == 0
                              ? labelCount / targetLabels
                              : labelCount / targetLabels + 1;
                this.applyDayScale(spacing);
            } else {
                // The labels fit, so each interval gets one: multiplier 1, and both steps equal
                // the base unit.
                getAxisContext().setStepBase(1.0D);
                getAxisContext().setStepMultiplier(1.0D);
                getAxisContext().setMajorStep(
                    getAxisContext().getScaling().getBaseUnitScale());
                getAxisContext().setMinorStep(
                    getAxisContext().getScaling().getBaseUnitScale());
            }
        } else if (!getAxisContext().isAutoSpacing()
                       && getAxisContext().isLabelsOnTick()) {
            // Manual spacing uses half the range as an int, falling back to 1 when that is zero;
            // e.g. a range of 6 gives 3.
            getAxisContext().setStepMultiplier(
                TypeHelper.toInt(getAxisContext().getRange() / 2.0D, 14) == 0
                    ? 1.0D
                    : (double)
                    TypeHelper.toInt(getAxisContext().getRange() / 2.0D, 14));
            getAxisContext().setMinorStep(getAxisContext().getMinimumValue());
        } else if (getAxisContext().isAutoSpacing()
                       && !getAxisContext().isLabelsOnTick()) {
        }
    }

    @Override
    protected ValueRange applyScale(ValueRange layout, int maxLabels) {
        // Example: height 300 over 10 labels gives 30; width 200 with a tick offset of 5 gives 95.
        float height = layout.getHeight() / maxLabels;
        float width =
            layout.getWidth() * 0.5F - getTickOffset();
        return new ValueRange(width, height);
    }

    // Computes how far rotated labels stick out beyond the axis ends
    @Override
    protected void computeExtents(ValueRange size) {
        // Half the layout height is both the default overshoot at each end and the shift applied
        // to rotated labels.
        float borderAllowance = getAxisContext().getLayout().getHeight() / 2.0F;
        if (getAxisContext().isBetweenCategories()
                && getAxisContext().getRotation() != 0) {
            float tickSpacing = getTickSpacing();
            for (int i = 0; i < this.labels.size(); i++) {
                ChartDataLabel label = this.labels.get_Item(i);
                float labelHeight = label.getHeight();
                if (label.isVisible()) {
                    // Label i sits half a spacing into its interval, e.g. spacing 50 puts label 2
                    // at 125, measured down from the total height.
                    float labelOffset = tickSpacing * i + tickSpacing / 2.0F;
                    float labelPosition = size.getHeight() - labelOffset;
                    if (getAxisContext().getRotation() > 0) {
                        labelPosition -= borderAllowance;
                        // upperExtent rises only when exceeded, so the largest overshoot past the
                        // axis length is kept.
                        if (labelPosition + labelHeight > getAxisLength()
                                && labelPosition + labelHeight
                                           - getAxisLength()
                                       > this.upperExtent) {
                            this.upperExtent = labelPosition + labelHeight

                                                - getAxisLength();
                        }
                    } else {
                        labelPosition += borderAllowance;
                        // The overshoot below zero is negated, so lowerExtent stays positive.
                        if (labelPosition - labelHeight < 0.0F
                                && (labelPosition - labelHeight) * (-1.0F)
                                       > this.lowerExtent) {
                            this.lowerExtent =
                                (labelPosition - labelHeight) * (-1F);
                        }
                    }
                }
            }
        } else {
            this.lowerExtent = borderAllowance;
            this.upperExtent = borderAllowance;
        }
    }

    @Override
    float valueToPosition(double value) {
        // The value's date difference from the minimum, divided by the interval count, is its
        // fraction of the axis length. Unless the plot order is reversed, it is measured from the
        // far end. E.g. length 200, 4 intervals and a difference of 1 give 150, or 50 when
        // reversed.
        int min = TypeHelper.toInt(getAxisContext().getMinimum(), 14);
        int labelCount =
            countIntervals(getAxisContext().getScaling().getBaseUnitScale());
        return !getAxisContext().getScaling().isPlotOrderReversed()
                   ? getAxisLength()
                         - (float) DateAxisMath.dateDifference(
                               getAxisContext().getScaling().getBaseUnitScale(),
                               TypeHelper.toInt(value, 14), min, false)
                               / labelCount
                               * getAxisLength()
                   : (float) DateAxisMath.dateDifference(
                         getAxisContext().getScaling().getBaseUnitScale(),
                         TypeHelper.toInt(value, 14), min, false)
                         / labelCount * getAxisLength();
    }

    final float getTickSpacing() {
        int labelCount =
            countIntervals(getAxisContext().getScaling().getBaseUnitScale());
        // E.g. length 200 over 4 intervals gives 50.
        float availableSpace = getAxisLength() / labelCount;
        return availableSpace;
    }

    @Override
    public SizeF getLayoutSize() { return this.getLayoutBounds(); }
}
