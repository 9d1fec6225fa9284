/*
 * Computes the tick values and labels for a chart value axis. computeTicks first calls initRange,
 * which seeds the working bounds from explicit scaling values or from the first and last label
 * values, adjusts them and picks a step. It then makes up to four passes that snap the bounds to
 * multiples of majorUnit, count the ticks and build labelled ticks, widening the step until the
 * labels fit the axis. Every helper reads and mutates the shared instance fields, so the order of
 * calls matters. Label fit is judged by laying out label text and comparing a packed width/height
 * against the axis layout size.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Computes axis scales for chart axes.
 */
final class AxisScaleCalculator extends AxisScale {

    // ===================== Instance Fields =====================

    // The three flags are true when the value is set explicitly rather than left automatic.
    private boolean minAuto;
    private boolean maxAuto;
    private boolean majorUnitAuto;
    /**
     * Working bounds. Almost every helper rewrites them, and tick values are derived from
     * minValue.
     */
    private double minValue;
    private double maxValue;
    /**
     * Step between ticks. It is set by chooseMajorUnit, widened by nextNiceStep and can be
     * re-derived inside countTicks.
     */
    private double majorUnit;
    /**
     * Data extremes captured in initRange before any adjustment. Later steps use them as the
     * reference that the bounds must enclose.
     */
    private double dataMax;
    private double dataMin;

    /**
     * Tolerance for near-equality tests. updateEpsilon only ever lowers it, and nothing resets it,
     * so a later computeTicks call on the same instance keeps the smaller value.
     */
    private double epsilon = 1e-10;

    // ===================== Constructor =====================

    AxisScaleCalculator(ChartAxis axis) {
        super(axis);
    }

    // ===================== Core Algorithm =====================

    @Override
    protected final NumericValue3[] computeTicks(NumericValue3[] labels) throws Exception {
        // Must run first: it sets the flags, bounds, data extremes and majorUnit that every later
        // step reads.
        initRange(labels);

        NumericValue3[] formattedTicks = null;
        // At most four passes. Pass index 3 cannot take the continue branch (it requires i < 3),
        // so the loop always builds ticks at least once and the result is non-null.
        for (int i = 0; i < 4; i++) {
            // The first pass snaps the bounds without expanding unless the layout flag is set.
            // Every later pass expands.
            boolean expand = i != 0 || axis.isLayoutFlag();
            adjustAutoBounds(expand);

            // With a non-explicit max and the layout flag, data that fits under one step gets a
            // full step as max. For example, dataMax 0.8 and majorUnit 1 give maxValue 1.
            if (!maxAuto && axis.isLayoutFlag()) {
                if (MathUtils.isLessOrEqual(dataMax, majorUnit)) {
                    maxValue = majorUnit;
                }
            }

            final int unscaledTickCount;
            // More than 11 ticks, no range expansion wanted, no explicit step and not the last
            // pass: coarsen the step and retry without building labels.
            if ((unscaledTickCount = countTicks()) > 11 && !shouldExpandRange() && !majorUnitAuto && i < 3) {
                majorUnit = nextNiceStep(majorUnit);
                continue;
            }

            int upperBound = unscaledTickCount;
            // Only on a non-expanding pass with more than 10 ticks, adjustExtents may push each
            // end out by one step. The ticks are then recounted.
            if (unscaledTickCount > 10 && !expand) {
                adjustExtents();
                upperBound = countTicks();
            }

            // Uses the larger decimal count of step and start so that every tick value rounds to
            // the same precision.
            int precision = Math.max(countDecimalPlaces(majorUnit), countDecimalPlaces(minValue));
            // The last regular tick value lets createTicks decide whether an explicit maximum
            // needs its own extra tick.
            double lastTickValue = tickValueAt(upperBound - 1, precision);
            formattedTicks = createTicks(upperBound, lastTickValue, precision);

            // The last pass's ticks are returned even if the labels still do not fit.
            if (hasEnoughVisibleLabels(formattedTicks, i)) {
                break;
            }

            majorUnit = nextNiceStep(majorUnit);
        }
        return formattedTicks;
    }

    /**
     * Pushes a non-explicit bound one step outward when it lies within about 0.4 of a step (but
     * not exactly on) the data extreme. Example: majorUnit 10, dataMax 97, maxValue 100 gives
     * delta 3 and ratio 0.3, so maxValue becomes 110.
     */
    private void adjustExtents() {
        double upperDelta = Math.abs(maxValue - dataMax);
        double lowerDelta = Math.abs(minValue - dataMin);
        boolean addMax = !MathUtils.isZero(upperDelta) && MathUtils.isLessOrEqual(upperDelta / majorUnit, 0.4000000059604645D) && !maxAuto;
        boolean subMin = !MathUtils.isZero(lowerDelta) && MathUtils.isLessOrEqual(lowerDelta / majorUnit, 0.4000000059604645D) && !minAuto;
        maxValue += addMax ? (majorUnit) : (0.0);
        minValue -= subMin ? (majorUnit) : (0.0);
    }

    /**
     * Fit is accepted without measuring when the step is explicit or the mirror flag is set.
     * Otherwise the measured label span decides.
     */
    private boolean hasEnoughVisibleLabels(NumericValue3[] labels, int attempt) throws Exception {
        if (majorUnitAuto) {
            return true;
        }
        if (axis.isMirrorFlag()) {
            return true;
        }
        if (checkLabelCoverage(labels, attempt)) {
            return true;
        }
        return false;
    }

    /**
     * When max is explicit and the last regular tick falls short of it, a final ConstantValue at
     * maxValue is appended at index count.
     */
    private NumericValue3[] createTicks(int count, double lastTickValue, int precision) {
        NumericValue3[] ticks;
        final boolean createExtraTick = maxAuto && lastTickValue < maxValue;
        if (createExtraTick) {
            ticks = new NumericValue3[count + 1];
            ticks[count] = new ConstantValue(count, maxValue, false);
        } else {
            ticks = new NumericValue3[count];
        }

        // Auto min with an explicit max: min is lowered so that count ticks ending at maxValue
        // fit. Example: max 100, count 5, unit 20 gives 20, so a min of 30 becomes 20. This
        // changes the tickValueAt results below but not the caller's lastTickValue.
        if (axis.getScaling().getMinimum().isAuto() && !axis.getScaling().getMaximum().isAuto()) {
            minValue = Math.min(maxValue - (count - 1) * majorUnit, minValue);
        }

        for (int i = 0; i < count; i++) {
            // The same value on each iteration. Such labels use factor 1 instead of the
            // display-unit factor.
            final boolean isTimeUnitLabel = !axis.isNumericOrDateAxis() && axis.getDisplayUnit().isCustom()
                    && MathUtils.isZero(axis.getTimeOffsetMinutes());
            double tickValue = tickValueAt(i, precision);
            // A tick past an explicit max is clamped to maxValue as a ConstantValue.
            if (maxAuto && tickValue > maxValue) {
                ticks[i] = new ConstantValue(i, maxValue, false);
            } else {
                double unitFactor;
                if (isTimeUnitLabel) {
                    unitFactor = 1.0D;
                } else {
                    unitFactor = axis.getDisplayUnit().getFactor();
                }
                ticks[i] = new FormattedNumber(i, tickValue, axis.getFormatCode(), unitFactor);
            }
        }
        return ticks;
    }

    /**
     * Tick count is the span in steps, rounded, plus one. If computeTickCount returns a different
     * count, majorUnit is rewritten as span / count, so this call mutates shared state. Example:
     * 0..100 with unit 10 gives 11.
     */
    private int countTicks() {
        int spacing = axis.getTickLabelSpacingIsAuto() ? 1 : axis.getTickLabelSpacing();
        int maxTicks = (int) MathUtil.roundWithMode(Math.abs(maxValue - minValue) / majorUnit, 0, 1) + 1;
        int tickCount = computeTickCount(maxTicks, spacing);
        majorUnit = tickCount != maxTicks ? ((maxValue - minValue) / tickCount) : (majorUnit);
        return tickCount;
    }

    /**
     * Rounding removes accumulation error, for example 0.1 + 3 * 0.1 at precision 1 gives 0.3. At
     * precision 16 or more the raw sum is returned, because a double carries no more reliable
     * digits.
     */
    private double tickValueAt(int index, int precision) {
        double value = minValue + index * majorUnit;
        if (precision < 16) {
            return MathUtil.roundToDigits(value, precision);
        }
        return value;
    }

    @Override
    protected final double defaultCrossing() throws Exception {
        if (MathUtils.isLessOrEqualWithin(getMax(), 0.0d, epsilon)) {
            return (getMax());
        }
        if (MathUtils.isGreaterOrEqualWithin(getMin(), 0.0d, epsilon)) {
            return (getMin());
        }
        return (0.0d);
    }

    /**
     * Numeric/date axes compare the label span against the layout height, other axes against the
     * layout width.
     */
    private boolean checkLabelCoverage(NumericValue3[] labels, int attempt) throws Exception {
        double maxLabelWidth;
        if (axis.isNumericOrDateAxis()) {
            maxLabelWidth = (axis.getLayout().getHeight());
        } else {
            maxLabelWidth = (axis.getLayout().getWidth());
        }

        double requiredSpace = measureLabelSpan(labels);
        if (maxLabelWidth >= requiredSpace) {
            return true;
        }

        return false;
    }

    /**
     * The packed size holds the width in the high float and the height in the low float. Only
     * visible labels are counted.
     */
    private double measureLabelSpan(NumericValue3[] labels) throws Exception {
        long maxExtent = estimateLabelWidth(labels);
        float maxWidth = BitConverter2.getHighFloat(maxExtent);
        float maxHeight = Float.intBitsToFloat((int) maxExtent);
        int loopCount = 0;
        for (NumericValue3 v : labels) {
            if (v.isVisible()) {
                loopCount++;
            }
        }
        return computeSpan(maxWidth, loopCount, maxHeight);
    }

    /**
     * Starts from the line spacing as both dimensions and keeps the component-wise maximum of
     * measured label sizes. Only the height is then passed through scaleLineHeight before
     * repacking.
     */
    private long estimateLabelWidth(NumericValue3[] labels) throws Exception {
        float labelHeight = axis.getTextLayout().getLineSpacingPoints();
        long packed = BitConverter2.packFloats(labelHeight, labelHeight);
        if (isSpecialAxisType()) {
            packed = maxPacked(measureTextWidth(formatSampleText(labels)), packed);
        } else {
            for (NumericValue3 v : labels) {
                if (v.isVisible()) {
                    packed = maxPacked(measureTextWidth(v.getStringValue()), packed);
                }
            }
        }
        float scaledHeight = (float) ChartCalculator.scaleLineHeight(Float.intBitsToFloat((int) packed));
        return BitConverter2.packFloats(scaledHeight, BitConverter2.getHighFloat(packed));
    }

    /**
     * Builds one representative string from the larger magnitude of the first and last labels, so
     * the array must be non-empty. Example: 12,345,678 gives log10 ≈ 7.09, truncated to 7, minus 5
     * = 2 zeros, so the result is "00123456/7". Magnitudes up to about 10^6 use "123456.7".
     */
    private static String formatSampleText(NumericValue3[] labels) {
        double maxMagnitude = Math.max(Math.abs(labels[0].getValue()), Math.abs(labels[labels.length - 1].getValue()));
        int zeroCount = (!MathUtils.isZero(maxMagnitude)) ? ((int) Math.log10(maxMagnitude) - 5) : (0);
        String text;
        if (zeroCount > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < zeroCount; i++) {
                ObjectUtil.append(builder, "0");
            }
            text = builder.toString() + "123456/7";
        } else {
            text = "123456.7";
        }
        return text;
    }

    // A packed size keeps one float in the low 32 bits and one in the high 32 bits.
    private static long maxPacked(long first, long second) {
        // Component-wise maximum: the low floats are compared together and the high floats
        // together.
        return BitConverter2.packFloats(
                Math.max(Float.intBitsToFloat((int) first), Float.intBitsToFloat((int) second)),
                Math.max(BitConverter2.getHighFloat(first), BitConverter2.getHighFloat(second)));
    }

    /**
     * Lays the text out with the axis text and shape properties and the chart's text and element
     * defaults, using the axis layout width as the available width. It returns the packed size of
     * the resulting bounds.
     */
    private long measureTextWidth(String text) throws Exception {
        DataLabelList dataLabels = axis.getContext().getChartSpace().getTextDefaults().getDataLabels();
        ParagraphProperties3 paragraphProperties = axis.getContext().getChartSpace().getTextDefaults().getParagraphProperties();
        float availableWidth = axis.getLayout().getWidth();
        ChartElementDefaults defaults = axis.getContext().getChartSpace().getElementDefaults();
        LabelLines lines = ChartCalculator.splitLines(text);
        RenderContext5 renderContext = new RenderContext5(
                axis.getTextProperties(),
                axis.getShapeProperties(),
                dataLabels, paragraphProperties,
                defaults, availableWidth);
        ShapeLayout4 shapeLayout = ShapeLayout4.layoutBasic(lines, renderContext,
                axis.getContext(),
                true);
        return shapeLayout.getBounds().getPackedSize();
    }

    /**
     * True only for an axis of type 2 that is neither numeric/date nor needs category layout. Only
     * then is a single sample string measured instead of every label.
     */
    private boolean isSpecialAxisType() throws Exception {
        if (axis.getType() != 2) {
            return false;
        }
        if (axis.isNumericOrDateAxis()) {
            return false;
        }
        if (axis.isCategoryLayoutNeeded()) {
            return false;
        }
        return true;
    }

    /**
     * Numeric/date axes multiply the label width by the count plus one extra slot. That slot is
     * dropped when needsExtra holds or when an odd count straddles zero. The product is converted
     * to layout units, and 152400 is added unless needsExtra. Other axes use height × (count − 1)
     * plus optional padding. For example, 5 labels of height 12 give 48 before padding, and this
     * is then scaled by the cosine of the nonzero rotation angle (property 8).
     */
    private double computeSpan(float maxWidth, int labelCount, float maxHeight) {
        double span;
        if (axis.isNumericOrDateAxis()) {
            boolean hasZeroLabel = !MathUtils.isEven(labelCount)
                    && !axis.isLayoutFlag()
                    && maxValue > 0.0d
                    && minValue < 0.0d;
            boolean needsExtra;
            needsExtra = axis.isLayoutFlag() && axis.getChartGroups().isEnabled();
            float padding = (needsExtra) ? (0.0F) : (152400.0F);
            span = ObjectUtil.toLayoutUnits(maxWidth * (labelCount + ((!needsExtra && !hasZeroLabel) ? (1) : (0))))
                    + padding;
        } else {
            span = maxHeight * (labelCount - 1)
                    + ((axis.isLayoutFlag() && !axis.getChartGroups().isEnabled()) ? (getLabelPadding()) : (0.0F));
            final Angle angle;
            if ((angle = (Angle) axis.getTextProperties().getProperties().getById(8))
                    != null && !MathUtils.isZero(angle.toRadians())) {
                span *= Math.cos(angle.toRadians());
            }
        }
        return span;
    }

    private float getLabelPadding() {
        float labelWidth = axis.getLayout().getWidth();
        // Chooses 31 points when the layout width exceeds 3.7E6, else 18, converted to layout
        // units.
        return ObjectUtil.pointsToLayoutUnits(labelWidth > 3.7E6F ? (31.0F) : (18.0F));
    }

    /**
     * Snaps each non-explicit bound to a tick. For a narrow one-sided range on the data's side,
     * the expand flag is inverted, and on expanding passes the search starts from the data extreme
     * instead of the current bound.
     */
    private void adjustAutoBounds(boolean expand) {
        if (!maxAuto) {
            boolean useZeroBound = isLinearAutoRange() && MathUtils.isGreaterOrEqual(dataMax, 0.0D);
            boolean flipExpand = useZeroBound ? !expand : (expand);
            maxValue = findTickBoundary(true, useZeroBound && expand ? dataMax : maxValue, flipExpand);
        }
        if (!minAuto) {
            boolean useZeroBound = isLinearAutoRange() && dataMax < 0.0d;
            boolean flipExpand = useZeroBound ? !expand : (expand);
            minValue = findTickBoundary(false, useZeroBound && expand ? dataMin : minValue, flipExpand);
        }
    }

    /**
     * Initializes axis bounds and determines the major unit.
     */
    private void initRange(NumericValue3[] labels) {
        // Despite the names, each flag is the negation of the axis's own "is auto" result.
        minAuto = !axis.getScaling().getMinimum().isAuto();
        maxAuto = !axis.getScaling().getMaximum().isAuto();
        majorUnitAuto = !axis.getMajorUnitIsAuto();

        // Takes the first and last labels as the lower and upper data values unless the bound is
        // explicit.
        minValue = minAuto ? (axis.getScaling().getMinimum().getValue()) : (labels[0].getValue());
        maxValue = maxAuto ? (axis.getScaling().getMaximum().getValue()) : (labels[labels.length - 1].getValue());
        dataMax = maxValue;
        dataMin = minValue;

        // Order matters: each fix-up reads flags and bounds left by the previous one, and
        // chooseMajorUnit needs the final range.
        applyFullScaleFlags();
        extendToIncludeZero();
        normalizeRange();
        fixZeroCrossing();
        fixDegenerateRange();
        // A min strictly between 0 and 1 is rounded to two decimals and pinned as explicit. For
        // example, 0.1234 becomes 0.12.
        if (axis.isTickLabelsFlag() && minValue < 1.0d && minValue > 0.0d) {
            minValue = roundToHundredths(minValue, 2.0d);
            minAuto = true;
        }
        chooseMajorUnit();
        adjustRangeForDisplay();
    }

    /**
     * Only narrow one-sided ranges (hasValidSpan) on non-date charts are re-placed around the
     * data.
     */
    private void adjustRangeForDisplay() {
        if (!hasValidSpan()) {
            return;
        }
        if (isDateAxis()) {
            return;
        }
        if (majorUnitAuto) {
            // Example: span 10 with step 2 gives 2.5, truncated to 2 steps below or above the
            // anchor.
            double halfSteps = dataSpan() / (2.0d * majorUnit);

            setRangeAroundBase(0.0D, ((int) halfSteps));
            return;
        }
        if (axis.isNumericOrDateAxis()) {
            fitTicksToSpan();
        } else {
            // A cross axis of type 2 leaves the range unchanged. Otherwise a two-step margin is
            // set.
            if (axis.getCrossAxis().getType() == 2) {
                return;
            }

            setRangeAroundBase(0.0D, 2.0D);
        }
    }

    private void chooseMajorUnit() {
        // An explicit step is taken as is. A narrow linear range uses pickNiceMajorUnit, anything
        // else computeAutoMajorUnit. Either way epsilon is then narrowed to match the step.
        if (majorUnitAuto) {
            majorUnit = axis.getMajorUnit();
        } else if (isLinearAutoRange()) {
            pickNiceMajorUnit();
        } else {
            majorUnit = computeAutoMajorUnit();
        }
        updateEpsilon(majorUnit);
    }

    private void fixDegenerateRange() {
        // A 0..0 range becomes 0..1, with both bounds marked explicit so later steps keep it.
        if (MathUtils.isZero(maxValue)
                && MathUtils.isZero(minValue)) {
            maxValue = 1.0d;
            maxAuto = true;
            minAuto = true;
        }
    }

    /**
     * Equal bounds are opened toward zero: 5..5 becomes 0..5 and -3..-3 becomes -3..0. The moved
     * bound is marked explicit.
     */
    private void fixZeroCrossing() {
        if (MathUtils.areEqualWithin(minValue, maxValue, epsilon)) {
            if (MathUtils.isGreaterOrEqualWithin(minValue, 0.0d, epsilon)) {
                minValue = 0.0d;
                minAuto = true;
            } else {
                maxValue = 0.0d;
                maxAuto = true;
            }
        }
    }

    /**
     * An inverted range with an explicit step and exactly one explicit bound keeps that bound and
     * places the other one step away. Example: explicit min 10, step 2 gives max 12. Both bounds
     * are then explicit.
     */
    private void normalizeRange() {
        if (minValue > maxValue && majorUnitAuto
                && minAuto != maxAuto) {
            maxValue = maxAuto
                    ? (maxValue) : (minValue + axis.getMajorUnit());
            minValue = minAuto
                    ? (minValue) : (maxValue - axis.getMajorUnit());
            maxAuto = true;
            minAuto = true;
        }
    }

    /**
     * With a positive max, the range is anchored on dataMin: max = dataMin + steps and min =
     * dataMin − count steps. Otherwise it is anchored on dataMax, mirrored.
     */
    private void setRangeAroundBase(double steps, double count) {
        if (maxValue > 0.0d) {
            maxValue = dataMin + steps;
            minValue = dataMin - majorUnit * count;
        } else {
            maxValue = dataMax + majorUnit * count;
            minValue = dataMax - steps;
        }
    }

    /**
     * Tries powers of ten from one above to one below the rounded log10 of the span. Example: span
     * 50 gives round(1.699) = 2. At p=3 the ratio 50/317.46 is below 1, so it is skipped. At p=2
     * the ratio is 50/31.746 ≈ 1.57, which exceeds only 1, so majorUnit = 10 × 1 = 10. If no power
     * matches, majorUnit stays 10^(range−1)/10.
     */
    private void pickNiceMajorUnit() {
        int range = (int) MathUtil.round(Math.log10(dataSpan()));

        for (int p = range + 1; p >= range - 1; p--) {
            double unit;
            unit = Math.pow(10.0d, p);
            double threshold = unit * 0.31746031746031744d;

            majorUnit = unit / 10.0d;
            double ratio = dataSpan() / threshold;
            if (!(ratio < 1.0d)) {
                for (int magnitude : new int[]{4, 2, 1}) {
                    if (ratio > magnitude) {
                        majorUnit *= magnitude == 4 ? (5) : (magnitude);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Both branches give floor(log10(majorUnit)), so mult is the step's leading digit. The span in
     * tenths of a decade is compared with thresholds scaled by mult, less an offset. A candidate
     * below the final threshold is skipped. The first candidate the span exceeds sets the range,
     * with the previous candidate converted back to data units as the upper margin and tickWeight
     * as the step count. If the span exceeds none, the range is unchanged.
     */
    private void fitTicksToSpan() {
        double logUnit = Math.log10(majorUnit);
        double exponent;

        if (logUnit < 0) {
            exponent = -Math.ceil(-logUnit);
        } else {
            exponent = (Math.floor(logUnit));
        }
        double power = Math.pow(10.0d, exponent);

        double spanRatio = dataSpan() / (power * 10.0d);
        double[] thresholds = {
                0.6d,
                0.5581395348837209d,
                0.46511627906976744d,
                0.39999999999999997d,
                0.37209302325581395d,
                0.27906976744186046d,
                0.31746031746031744d
        };
        int mult = (int) (majorUnit / power);
        // The offset shifts the thresholds by how far dataMin sits past a whole number of steps.
        double offset = computeOffset(exponent) * 0.9302325581395349d;
        double limit = power * 10.0d * 1.0001d;

        double best = 0;

        int cappedMult = mult == 5 ? 4 : mult;
        double lastThreshold = thresholds[6] * cappedMult;
        for (int index = 0; index < 7; index++) {
            double target = thresholds[index] * mult - offset;
            if (index == 0) {
                target = Math.min(target, 3.1746031746031744d);
            }
            if (index == 6 || !(target < lastThreshold)) {
                if (index == 6) {
                    target = lastThreshold;
                }
                if (!MathUtils.isLessOrEqualWithin(spanRatio, target, 1.0E-14D)) {
                    setRangeAroundBase(best, tickWeight(index));
                    return;
                }
                best = target * limit;
            }
        }
    }

    /**
     * Computes the offset for fitting ticks.
     */
    private double computeOffset(double magnitude) {
        // Returns 0 for positive exponents. Otherwise it returns the remainder of dataMin after
        // whole steps, in units of 10^(magnitude+1). Example: dataMin 0.37, step 0.1, magnitude −1
        // gives 3 steps and remainder ≈ 0.07, divided by 1.
        if (magnitude > (0.0D)) {
            return 0;
        }

        double power = Math.pow(10.0d, magnitude);
        double scale = magnitude < 0 ? (Math.pow(10.0d, -magnitude + 1.0d)) : (1.0D);
        // scale multiplies numerator and denominator alike, so this is floor(dataMin / majorUnit).
        double steps = Math.floor(dataMin * scale / (majorUnit * scale));

        return (dataMin - steps * majorUnit) / (power * 10.0d);
    }

    /**
     * Returns the weight for a tick index.
     */
    private static double tickWeight(int index) {
        // Index 0 gives 3 steps, indices 1–3 give 2, later indices give 1.
        double weight;
        if (index == 0) {
            weight = (3.0d);
        } else if (index > 0 && index <= 3) {
            weight = (2.0d);
        } else {
            weight = (1.0d);
        }
        return weight;
    }

    private void applyFullScaleFlags() {
        // With the crossing flag, bounds at ±1 within epsilon are pinned as explicit so that
        // snapping does not move them.
        if (!axis.isCrossingFlag()) {
            return;
        }
        if (MathUtils.areEqualWithin(maxValue, 1.0d, epsilon)) {
            maxAuto = true;
        }
        if (MathUtils.areEqualWithin(minValue, -1.0d, epsilon)) {
            minAuto = true;
        }
    }

    private void extendToIncludeZero() {
        // Narrow one-sided ranges are left alone. Other ranges pull a non-explicit positive min
        // down to 0 and a non-explicit negative max up to 0. When the step and the opposite
        // scaling bound are explicit, a step-aligned value from roundedExtent is used instead of
        // 0.
        if (hasValidSpan()) {
            return;
        }
        if (!minAuto && minValue > 0.0d) {
            minValue = !axis.getMajorUnitIsAuto()
                    && !axis.getScaling().getMaximum().isAuto()
                    ? (roundedExtent(true)) : (0.0D);
            minAuto = true;
        }
        if (!maxAuto && maxValue < 0.0d) {
            maxValue = !axis.getMajorUnitIsAuto()
                    && !axis.getScaling().getMinimum().isAuto()
                    ? (roundedExtent(false)) : (0.0D);
            maxAuto = true;
        }
    }

    private double roundedExtent(boolean isMax) {
        double value = isMax
                ? (axis.getScaling().getMaximum().getValue()) : (axis.getScaling().getMinimum().getValue());
        // Example: isMax with maximum 95 and step 20 gives ceil(4.75) = 5, an extent of 100, and a
        // result of 95 − 100 = −5.
        double extent = Math.abs(Math.ceil(value / axis.getMajorUnit())) * axis.getMajorUnit();
        return value + extent * (isMax ? -1.0d : 1.0d);
    }

    private static double roundToHundredths(double value, double digits) {
        // Always rounds to two decimals; the digits argument is not read.
        double power = Math.pow(10.0d, 2.0d);
        return MathUtil.round(value * power) / power;
    }

    private int countDecimalPlaces(double value) {
        // Whole numbers ≥ 1 and values near 0 have 0 places. A negative decimal exponent gives its
        // negation. Otherwise the value is scaled by powers of ten until it is whole, capped at 9.
        // For example, 2.5 gives 1.
        if (value >= 1.0d && MathUtils.isZero(value - (int) value)) {
            return 0;
        }
        if (MathUtils.areEqualWithin(value, 0.0d, epsilon)) {
            return 0;
        }

        int places = 0;
        double scaled = value;
        int exponent = MathUtils.decimalExponent(value);
        if (exponent < 0) {
            return -exponent;
        }
        while (!MathUtils.areEqual(scaled, MathUtil.round(scaled)) && places < 9) {
            places++;
            scaled = value * Math.pow(10.0d, places);
        }
        return places;
    }

    /**
     * Finds the tick on the given side. Ticks are aligned to the opposite bound when that bound is
     * explicit, else to 0, and the walk starts at the data extreme when that opposite bound is
     * explicit and nonzero. Steps are truncated toward the origin, then the tick walks outward
     * past the limit, and also past a tick sitting at the data extreme unless the layout flag is
     * set. Example: max side, origin 0, base 97, step 10, limit 97 gives 90, then 100.
     */
    private double findTickBoundary(boolean isMax, double bound, boolean useUserMin) {
        double current = isMax ? minValue : maxValue;
        boolean boundFixed = isMax ? minAuto : maxAuto;
        double dataBound = isMax ? dataMax : dataMin;
        double base = (boundFixed && !MathUtils.isZero(current)) ? dataBound : bound;

        if (MathUtils.isZero(base)) {
            return 0.0D;
        }

        double origin = boundFixed ? current : 0.0D;
        double direction = (isMax ? 1.0d : -1.0d);

        int steps = (int) ((base - origin) / majorUnit);
        double tick = origin + majorUnit * steps;
        double limit = computeBoundaryLimit(current, useUserMin, dataBound, direction, base);
        while (direction * tick < direction * limit
                || MathUtils.isLessOrEqualWithin(direction * tick, direction * dataBound, epsilon) && !axis.isLayoutFlag()) {
            tick += direction * majorUnit;
        }
        return tick;
    }

    private double computeBoundaryLimit(double currentBound, boolean useUserMin,
                                        double dataBound, double direction, double base) {
        double limit;

        // With a zero opposite bound, the flag set and no layout flag, the limit is 5% beyond the
        // data extreme (200 gives 210). Otherwise it is the base plus a gap, where the gap is
        // dropped when the flag is set or the axis is numeric/date on a stacked chart.
        if (MathUtils.isZero(currentBound) && useUserMin && !axis.isLayoutFlag()) {
            limit = dataBound * 1.05d;
        } else {
            boolean bminSnap = axis.isNumericOrDateAxis() && axis.getChart().isStacked();
            limit = base + direction * (!useUserMin && !bminSnap ? computeGapAdjust(majorUnit) : 0.0D);
        }
        return limit;
    }

    /**
     * Updates the epsilon value.
     */
    private void updateEpsilon(double unit) {
        // Only steps with a negative decimal exponent narrow epsilon. For example, an exponent of
        // −12 lowers 1e-10 to 1e-12.
        int exponent = MathUtils.decimalExponent(unit);
        if (exponent >= 0) {
            return;
        }
        epsilon = Math.min(epsilon, Math.pow(10.0d, exponent));
    }

    /**
     * Computes a gap adjustment value.
     */
    private double computeGapAdjust(double unit) {
        // Uses the explicit bound where there is one, else the data extreme. Example: 10 steps of
        // 10 give 10 × (0.0475 × 10 + 0.001) = 4.76.
        double start = minAuto ? (minValue) : (dataMin);
        double end = maxAuto ? (maxValue) : (dataMax);
        int stepCount = (int) MathUtil.round((end - start) / unit);

        return unit * stepFactor(Math.abs(stepCount));
    }

    /**
     * Returns a factor used for gap adjustment computation.
     */
    private static double stepFactor(int stepIndex) {
        return 0.0475d * stepIndex + 0.001d;
    }

    /**
     * Returns the next nice step after the given unit.
     */
    private static double nextNiceStep(double majorUnit) {
        // Steps advance 1→2→5→10 within a decade based on the leading digit: 20 becomes 50, 50
        // becomes 100, 0.1 becomes 0.2. Any leading digit from 3 to 9 goes to the next power of
        // ten.
        double power = Math.pow(10.0d, (int) Math.floor(Math.log10(majorUnit)));
        int leadingDigit = (int) (majorUnit / power);
        double step;
        if (leadingDigit == 1) {
            step = power * 2.0d;
        } else if (leadingDigit == 2) {
            step = power * 5.0d;
        } else {
            step = power * 10.0d;
        }
        return step;
    }

    private double computeAutoMajorUnit() {
        double majorUnit;
        // Example: span 100 with neither bound explicit and no zero crossing. The base magnitude
        // is 10 and the ratio is 1. Without the layout flag, match is false, and 1 falls in the
        // band [0.952, 1.905), so majorUnit is 20.
        double magnitudeValue = Math.abs(maxValue - minValue);
        boolean isDate = isDateAxis() && minValue != 0.0D && maxValue != 0.0D;

        double baseMagnitude = orderOfMagnitude(magnitudeValue, isDate);
        double ratio = magnitudeValue / (baseMagnitude * 10.0d);

        // The band edges use factor 1 when both bounds are explicit. Otherwise a slightly smaller
        // factor is used, with a different one for date charts or ranges crossing zero.
        double majorUnit1 = maxAuto && minAuto
                ? 1.0D
                : !isDate && !(maxValue > 0.0D && minValue < 0.0D) ? 0.9523809523809523D : 0.9090909090909091D;
        double majorUnit2 = (majorUnit1 * 2.0D);
        double majorUnit5 = (majorUnit1 * 5.0D);
        // Match holds when max is explicit or the layout flag is set without mirror, the base
        // exceeds 0.001 and the ratio is exactly 1, 2 or 5. A match takes span/10.
        boolean match = !maxAuto && (!axis.isLayoutFlag() || axis.isMirrorFlag()) || !(baseMagnitude > 0.001D) || !MathUtils.areEqual(ratio, 1.0d) && !MathUtils.areEqual(ratio, 2.0d) && !MathUtils.areEqual(ratio, 5.0d) ? (false) : (true);
        if (!match) {
            if (MathUtils.isGreaterOrEqual(ratio, majorUnit1) && ratio < majorUnit2) {
                majorUnit = (baseMagnitude * 2.0d);
            } else if (MathUtils.isGreaterOrEqual(ratio, majorUnit2) && ratio < majorUnit5) {
                majorUnit = (baseMagnitude * 5.0d);
            } else if (MathUtils.isGreaterOrEqual(ratio, majorUnit5) && ratio < 10.0d) {
                majorUnit = (baseMagnitude * 10.0d);
            } else {
                majorUnit = magnitudeValue / 10.0d;
            }
        } else {
            majorUnit = magnitudeValue / 10.0d;
        }

        return majorUnit;
    }

    private static double orderOfMagnitude(double magnitudeSubject, boolean isDate) {
        // The cast truncates toward zero. Example: 100 gives exponent 2 and returns 10. For 0.5,
        // log10 is −0.301, which truncates to 0, and 0.5 × 1 < 1 decrements it to −1, so the
        // result is 0.01.
        int countSift = (int) Math.log10(magnitudeSubject);
        double power = Math.pow(10.0d, countSift);
        double tenth = magnitudeSubject / 10.0d;

        if (magnitudeSubject * power < 1.0d) {
            countSift--;
        }
        // On date charts, a tenth of the span just below the power bumps the exponent up one.
        if (isDate && tenth > power * 0.9090909090909091d && tenth < power) {
            countSift++;
        }
        return Math.pow(10.0d, countSift - 1);
    }

    private boolean isDateAxis() {
        // True only for chart types 6 and 15. A null chart counts as false.
        if (axis.getChart() != null
                && (axis.getChart().getChartType() == 6
                || axis.getChart().getChartType() == 15)) {
            return true;
        }
        return false;
    }

    private boolean hasValidSpan() {
        // Requires both bounds non-explicit or a date chart, plus a nonzero data span. The data
        // must then lie in a narrow band on one side of zero, with the far extreme within 20% of
        // the near one. Example: 100..115 is true, 100..130 is false.
        if (!((!minAuto && !maxAuto) || isDateAxis())) {
            return false;
        }
        if (MathUtils.isZero(dataSpan())) {
            return false;
        }
        if ((dataMin > 0.0d && MathUtils.isLessOrEqual(dataMax, dataMin * 1.2d))
                || (dataMax < 0.0d && MathUtils.isGreaterOrEqual(dataMin, dataMax * 1.2d))) {
            return true;
        }
        return false;
    }

    private double dataSpan() {
        return Math.abs(dataMax - dataMin);
    }

    private boolean isLinearAutoRange() {
        // A narrow one-sided range on a numeric/date axis, not a date chart, with no explicit
        // step.
        if (hasValidSpan() && axis.isNumericOrDateAxis() && !isDateAxis()
                && !majorUnitAuto) {
            return true;
        }
        return false;
    }

    private boolean shouldExpandRange() {
        // For data crossing zero, the result is true when the range stays under 0.909 of the next
        // power of ten. Example: a range of 80 gives a limit of 90.9 and true, while 95 gives
        // false.
        if (dataMin < 0.0d && dataMax > 0.0d) {
            double range = dataMax - dataMin;
            double limit = 0.9090909090909091d * Math.pow(10.0d, (int) Math.log10(range) + 1);
            return range < limit;
        }
        if (hasValidSpan()) {
            return true;
        }
        // When neither the step nor either scaling bound is explicit, the range is not expanded.
        if (axis.getMajorUnitIsAuto()
                && axis.getScaling().getMaximum().isAuto()
                && axis.getScaling().getMinimum().isAuto()) {
            return false;
        }
        return true;
    }
}
