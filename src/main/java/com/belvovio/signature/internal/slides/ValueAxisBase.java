/*
 * Computes the numeric scale of a chart value axis. calculateScale runs the fixed sequence:
 * collect the data range, let the subclass derive bounds, check the major unit, derive step and
 * ticks, then widen bubble-chart scales and finish. The fields minimum and maximum hold the data
 * range, and minScale and maxScale hold the axis ends. Fixed minimum or maximum values from the
 * axis options replace the automatic ends. The class also picks the tick number format and
 * measures the tick labels for layout.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.slides.internal.drawing.SizeF;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.Enum;
import com.belvovio.signature.internal.slides.ms.System.MathHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/// Base class for value axes.
abstract class ValueAxisBase extends AxisBase {
    /**
     * Data range from calculateScaleValues, nudged for bubble charts and degenerate ranges;
     * minScale and maxScale are the axis ends actually drawn.
     */
    protected double minimum;
    protected double maximum;
    protected double minScale;
    protected double maxScale;
    protected double majorUnit;
    protected boolean isLogScale = false;
    protected boolean isCrossed = false;
    protected int tickCount = 0;
    /**
     * True when the collected data range is exactly 0 to 0; the scale-flip rule depends on it.
     */
    private boolean isZeroRange;
    /**
     * Set only by the flip branch of calculateScaleValues; it makes getMinimum and getMaximum
     * return the computed scale instead of the fixed option values.
     */
    protected boolean scaleFlipped;

    /// Initializes a new instance of the ValueAxisBase class.
    /// 
    /// @param context The axis context.
    protected ValueAxisBase(AxisContext context) {
        super(context);

    }

    /// Calculates scale values.
    /// 
    /// @param size Size of the plot.
    public void calculateScale(SizeF2 size) {
        // The order matters: bounds work on the scale ends set here, and the major unit is tested
        // before step and ticks use it.
        calculateScaleValues();
        calculateBounds();
        // A zero majorUnit left by calculateBounds would make step and tick generation divide or
        // loop by zero, so it is rejected here.
        if (majorUnit == 0) {
            throw new ArgumentException("Wrong step value, can't be equal 0");
        }

        calculateStep();
        createTicks(size);

        // Runs after the ticks exist because it reads majorUnit and may prepend an extra tick
        // label.
        adjustBubbleScale(size);
        finishScale();
    }

    // Gets number format for axis ticks.
    /// 
    /// <returns>The string representation of number format.</returns>
    @Override
    String getNumberFormat2() {
        // The format comes from the first series only, and only when linking to source is on;
        // otherwise the axis options' own format is used.
        if (seriesCollection.size() != 0 && getChart().getAxisOptions().isNumberFormatLinkedToSource()) {
            // get series data label number format if it is linked to source
            IChartSeries series = seriesCollection.get_Item(0).getSeries();
            if (ChartTypeCharacterizer.getCategory(series.getType()) == 5) {
                if (TypeHelper.isInstanceOf(this, RadarCategoryAxis.class) || TypeHelper.isInstanceOf(this, ColumnChartLayout.class)) {
                    // Get the NumberFormatOfYValues
                    if (!"General".equals(series.getNumberFormatOfYValues()) && !StringHelper.isNullOrEmpty(series.getNumberFormatOfYValues())) {
                        return series.getNumberFormatOfYValues();
                    }
                } else {
                    // Get the NumberFormatOfXValues
                    if (!"General".equals(series.getNumberFormatOfXValues()) && !StringHelper.isNullOrEmpty(series.getNumberFormatOfXValues())) {
                        return series.getNumberFormatOfXValues();
                    }
                }
            }
            // Percentage chart types force "0%" whenever no usable series format was returned
            // above.
            if (ChartTypeCharacterizer.isPercentage(series.getType())) {
                return "0%";
            }
            return getChart().getAxisOptions().getNumberFormat();
        } else {
            return getChart().getAxisOptions().getNumberFormat();
        }
    }

    /// Implements logic of step calculation.
    protected abstract void calculateStep();

    /// Implements appropriate logic of calculating axis bounds.
    protected abstract void calculateBounds();

    /// Creates ticks.
    /// 
    /// @param size The size of the plot.
    protected abstract void createTicks(SizeF2 size);

    /// Gets the size of the axis tick labels.
    /// 
    /// @param size The size of axis.
    /// 
    /// @return The layout size of the axis tick labels.
    @Override
    protected SizeF layoutSize(SizeF2 size) {
        // A hidden axis or tick label position 3 takes no layout space at all.
        if (!getChart().getAxisOptions().isVisible() || getChart().getAxisOptions().getTickLabelPosition() == 3) {
            return new SizeF(0, 0);
        }
        float maxWidth = 0;
        float maxHeight = 0;
        // Only every getSeriesStep-th label is measured. Width and height are maximised
        // separately, so the result can combine the widest and the tallest of two different
        // labels.
        for (int index = 0; index < children.size(); index += getChart().getSeriesStep()) {
            PointF4 labelSize = children.get_Item(index).layoutSize(size).toSize();
            if (labelSize.coordX > maxWidth) {
                maxWidth = labelSize.coordX;
            }
            if (labelSize.coordY > maxHeight) {
                maxHeight = labelSize.coordY;
            }
        }
        return new SizeF(maxWidth, maxHeight);
    }

    /**
     * Pads the automatic range of a non-logarithmic bubble chart by 10.9% on each side that is
     * away from zero. For example, max 10 becomes about 11.09 and min -5 becomes about -5.545, so
     * edge bubbles are not clipped.
     */
    private void adjustBubbleRange() {
        if (!ChartTypeCharacterizer.isChartTypeBubble(seriesCollection.get_Item(0).getSeries().getType())) {
            return;
        }

        if (getChart().getAxisOptions().isLogarithmic()) {
            return;
        }

        if (getChart().getAxisOptions().isAutomaticMaxValue() && maximum > 0) {
            maximum += (maximum * 0.109f);
        }

        if (getChart().getAxisOptions().isAutomaticMinValue() && minimum < 0) {
            minimum += (minimum * 0.109f);
        } else {
            // A zero automatic minimum is pushed just below zero to -0.0001 instead of being
            // scaled, because 0 times 0.109 would not move it.
            if (getChart().getAxisOptions().isAutomaticMinValue() && minimum == 0) {
                minimum = -1E-4f;
            }
        }
    }

    // adjust bubble axis min and max scale
    private void adjustBubbleScale(SizeF2 size) {
        if (!ChartTypeCharacterizer.isChartTypeBubble(seriesCollection.get_Item(0).getSeries().getType())) {
            return;
        }
        if (getChart().getAxisOptions().isLogarithmic()) {
            return;
        }

        // Nothing is adjusted when the minimum is fixed and the maximum is automatic.
        if (!getChart().getAxisOptions().isAutomaticMinValue() && getChart().getAxisOptions().isAutomaticMaxValue()) {
            return;
        }
        double min = 0.0D;
        double max = 0.0D;
        // Single-element arrays act as out parameters that calculateValueRange fills with the data
        // minimum and maximum.
        double[] tempVar = new double[]{min};
        double[] tempVar2 = new double[]{max};
        TypeHelper.tryCast(getParent().getParent(), ChartLayoutArranger.class).getSortedDescendants().calculateValueRange(this, tempVar, tempVar2);
        min = tempVar[0];
        max = tempVar2[0];
        if (getChart().getAxisOptions().isAutomaticMinValue() && min > 0) {
            // Positive data that sits close to zero relative to its span gets one extra major unit
            // below. For example, min 1 and max 10 give 1/9 ≈ 0.111 ≤ 0.197, so minScale drops by
            // majorUnit.
            if ((min / (max - min)) <= 0.197D) {
                minScale = minScale - majorUnit;
                setMinScaleValue(Double.valueOf(minScale));

            }
        }

        // The mirror case for all-negative data. For example, max -1 and min -10 give 1/9 ≈ 0.111,
        // so maxScale rises by majorUnit and a label for the new top value is inserted first.
        if (getChart().getAxisOptions().isAutomaticMaxValue() && max < 0) {
            if ((MathHelper.abs(max) / (MathHelper.abs(min) - MathHelper.abs(max))) <= 0.197D) {
                maxScale = maxScale + majorUnit;
                ChartDataLabel label = new ChartDataLabel(maxScale, this);
                children.insertItem(0, label);
                addChild(label);
            }
        }
    }

    /// Calculates value range for scale.
    protected final void calculateScaleValues() {
        double minValue = minimum;
        double maxValue = maximum;
        double[] tempVar = new double[]{minValue};
        double[] tempVar2 = new double[]{maxValue};
        // The incoming minimum and maximum seed the arrays, and the arranger's sorted descendants
        // overwrite them with the range of this axis's data.
        TypeHelper.tryCast(getParent().getParent(), ChartLayoutArranger.class).getSortedDescendants().calculateValueRange(this, tempVar, tempVar2);
        minValue = tempVar[0];
        maxValue = tempVar2[0];
        minimum = minValue;
        maximum = maxValue;
        // Bubble padding is applied before any fixed option values, so fixed ends are never
        // padded.
        adjustBubbleRange();
        // a NaN minimum or a minimum above one is reset to zero for logarithmic scaling
        if (getChart().getAxisOptions().isLogarithmic()) {
            if (DoubleUtils.isNaN(minimum)) {
                minimum = 0;
            }
            if (minimum > 1) {
                minimum = 0;
            }
        }
        maxScale = maximum;
        minScale = minimum;

        isZeroRange = maximum == 0 && minimum == 0;
        if (!getChart().getAxisOptions().isAutomaticMaxValue()) {
            // On a logarithmic axis the fixed option values are converted with toLogValue, so the
            // scale ends are compared in log space.
            maxScale = getChart().getAxisOptions().isLogarithmic() ? getChart().toLogValue(getChart().getAxisOptions().getMaxValue()) : getChart().getAxisOptions().getMaxValue();
        }

        if (!getChart().getAxisOptions().isAutomaticMinValue()) {
            minScale = getChart().getAxisOptions().isLogarithmic() ? getChart().toLogValue(getChart().getAxisOptions().getMinValue()) : getChart().getAxisOptions().getMinValue();
        }
        // Adjust max/min value if automatic is true.
        if (minScale == 0 && maxScale == 0) {
            if (!getChart().getAxisOptions().isAutomaticMaxValue() && getChart().getAxisOptions().isAutomaticMinValue()) {
                minScale = minScale - 1;
                minimum = minScale + ((maxScale - minScale) / 10);
            } else {
                maxScale = maxScale + 1;
                maximum = maxScale - ((maxScale - minScale) / 10);
            }
        } else if (minimum == maximum) {
            if (!getChart().getAxisOptions().isAutomaticMaxValue() && getChart().getAxisOptions().isAutomaticMinValue()) {
                minScale = maximum > 0 ? 0 : maximum - 1;
                minimum = minScale;
            } else if (getChart().getAxisOptions().isAutomaticMaxValue() && !getChart().getAxisOptions().isAutomaticMinValue()) {
                maxScale = minimum < 0 ? 0 : minimum + 1;
                maximum = maxScale;
            }
        } else if (minScale > maxScale) {
            if (getChart().getAxisOptions().isAutomaticMinValue()) {
                minScale = minScale - 1;
                minimum = minScale + ((maxScale - minScale) / 10);
            } else if (getChart().getAxisOptions().isAutomaticMaxValue()) {
                maxScale = maxScale + 1;
                maximum = maxScale - ((maxScale - minScale) / 10);
            }
        }
        // flip the scale when only a fixed minimum is above the automatic maximum of an empty range
        if (minScale > maxScale) {
            // Example: fixed min 5, automatic max, and all-zero data. The branch above sets
            // maxScale to 1, so 5 > 1 and this flip yields a 0 to 10 scale with both minimum and
            // maximum equal to 5.
            if (getChart().getAxisOptions().isAutomaticMaxValue() && !getChart().getAxisOptions().isAutomaticMinValue() && isZeroRange) {
                maximum = minScale;
                minimum = minScale;
                maxScale = minScale * 2;
                minScale = 0;
                scaleFlipped = true;
            }
        }
    }

    /// Gets a value indicating whether the scale has been flipped.
    protected final boolean isScaleFixed() {
        // Returns scaleFlipped, which is set only by the flip in calculateScaleValues.
        return scaleFlipped;
    }

    /// Gets the maximum axis value.
    protected final double getMaximum() {
        // A fixed maximum is reported from the options unless the scale was flipped; after a flip,
        // the computed maxScale is returned instead.
        if ((!getChart().getAxisOptions().isAutomaticMaxValue() && !isScaleFixed())) {
            return getChart().getAxisOptions().getMaxValue();
        }
        return maxScale;
    }

    /// Gets the minimum axis value.
    protected final double getMinimum() {
        // Same rule as getMaximum; after a flip, 0 is returned here rather than the fixed option
        // value.
        if (!getChart().getAxisOptions().isAutomaticMinValue() && !isScaleFixed()) {
            return getChart().getAxisOptions().getMinValue();
        }
        return minScale;
    }

    /// Updates the axis state depending on scale values.
    @Override
    protected void update() {
        // Copies the computed scale ends back into the axis options so other readers see the final
        // values.
        getChart().getAxisOptions().setMaxValue(getMaxScale());
        getChart().getAxisOptions().setMinValue(getMinScale());
    }

    public final double getMaxScale() {
        return maxScale;
    }

    public final double getMinScale() {
        return minScale;
    }

    /**
     * Three named integer constants, registered with Enum so their names and values can be
     * converted both ways.
     */
    protected final static class ScalesDirection extends Enum {
        public static final int FromMaxValueToCalculateScale = 0;
        public static final int FromMinValueToCalculateScale = 1;
        public static final int FromZeroToCalculateScale = 2;

        static {
            Enum.register(new Enum.PlainEnumInfo(ScalesDirection.class, Integer.class) {
                {
                    addConstant("FromMaxValueToCalculateScale", 0L);
                    addConstant("FromMinValueToCalculateScale", 1L);
                    addConstant("FromZeroToCalculateScale", 2L);
                }
            });
        }

        private ScalesDirection() {
        }
    }
}
