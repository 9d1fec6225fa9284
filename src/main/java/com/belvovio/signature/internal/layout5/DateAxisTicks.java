/*
 * Builds the tick marks for a date axis. computeTicks first lets autoFitUnits choose the base time
 * unit, the major unit and its scale when the axis leaves them unset or auto. It then steps from
 * the axis minimum date toward the maximum in base units, labelling only the steps that land on a
 * major-unit boundary. addUnits interprets every unit code: 1 steps days, 3 steps years and any
 * other code steps months. To estimate how many labels fit, the widest formatted label is measured
 * against the axis layout. transformValue, buildMinorTicks and createCrossTick reuse the same
 * stepping to snap values, lay out minor ticks and place one crossing tick past the edge.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

import java.util.ArrayList;
import java.util.List;

final class DateAxisTicks extends AxisScale
{
    DateAxisTicks(ChartAxis ax)
    {
        super(ax);
    }

    /**
     * Returns dt moved by n units. Month and year steps truncate n to an int, while day steps keep
     * the fraction. computeTicks and buildMinorTicks step from a fixed base date by i times the
     * unit rather than chaining results, so the end-of-month rule cannot drift.
     */
    private static RevisionDate addUnits(RevisionDate dt, double n, int unit)
    {
        switch (unit)
        {
            case 1:
                dt = dt.addDays(n);
                break;
            // Example of the month branch: Jan 31 plus one month goes to Feb 1, then Mar 1, then
            // back one day to Feb 28 in a common year. Feb 28 of a common year plus one month
            // lands on Mar 31.
            default:
                // If the date is the last day of the month, then ensure that the resulting date is also the last day of the month.
                if (dt.getDay() == RevisionDate.daysInMonth(dt.getYear(), dt.getMonth()))
                    dt = dt.addDays(1).addMonths((int) n).addDays(-1);
                else
                    dt = dt.addMonths((int) n);
                break;
            case 3:
                dt = dt.addYears((int) n);
                break;
        }

        return dt;
    }

    @Override
    protected final NumericValue3[] computeTicks(NumericValue3[] values) throws Exception
    {
        // Must run before the min and max dates are read, because getMinDate aligns to the base
        // time unit that this call may set.
        autoFitUnits(values);
        int tickCount = 1;
        RevisionDate minDate = getMinDate(values);
        RevisionDate maxDate = getMaxDate(values);
        // Count ticks, stepping by the base time unit
        if (RevisionDate.isBefore(addUnits(minDate.normalize(), 1, getBaseTimeUnit()), maxDate))
        {
            // tickCount ends as the smallest k of at least 2 for which min plus k base units is no
            // longer before max. It stays 1 when one step already reaches max. Example with day
            // units, min Jan 1 and max Jan 4: iter becomes Jan 3, then Jan 4, giving 3 ticks.
            RevisionDate iter = minDate;
            while (RevisionDate.isBefore(iter, maxDate))
            {
                tickCount++;
                iter = addUnits(minDate.normalize(), tickCount, getBaseTimeUnit());
            }
        }

        // Build ticks
        RevisionDate baseDate = new RevisionDate(minDate.getYear(), minDate.getMonth(), minDate.getDay());
        // baseDate keeps only year, month and day. curDate walks every base-unit step, while
        // dateCounter holds the next major-unit boundary.
        RevisionDate curDate = baseDate;
        RevisionDate dateCounter = baseDate;
        NumericValue3[] ticks = new NumericValue3[tickCount];
        // This is a local 1-based counter of labelled ticks. dateCounter is baseDate plus this
        // counter times getMajorUnit(), in the major unit scale.
        int majorUnit = 1;
        for (int i = 0; i < tickCount; i++)
        {
            // Only steps landing exactly on the next boundary get a formatted label; the others
            // become ConstantValue ticks built with false. Example: day base unit and a major unit
            // of 7 days label indices 0, 7 and 14.
            if (RevisionDate.isSameDate(dateCounter, curDate))
            {
                ticks[i] = new FormattedNumber(i, curDate.toOADate(), axis.getFormatCode(), axis.getDisplayUnit().getUnitValue());
                dateCounter = addUnits(baseDate, majorUnit++ * getMajorUnit(), getMajorUnitScale());
            }
            else
            {
                ticks[i] = new ConstantValue(i, curDate.toOADate(), false);
            }

            // Derived from baseDate rather than the previous step, so it compares exactly with
            // dateCounter, which is built the same way.
            curDate = addUnits(baseDate, i + 1, getBaseTimeUnit());
        }

        return appendCrossTick(ticks);
    }

    /**
     * Runs only when the axis leaves the base unit or major scale at 0, or marks the major unit
     * auto; otherwise the axis settings stand.
     */
    private void autoFitUnits(NumericValue3[] values) throws Exception {
        // Automatically fit units
        if (axis.getBaseTimeUnit() == 0 || axis.getMajorUnitScale() == 0 || axis.getMajorUnitIsAuto()) {
            // Axis dates
            RevisionDate minDate = getMinDate(values);
            RevisionDate maxDate = getMaxDate(values);

            // Axis dates span
            int daysSpan = (maxDate.getYear() - minDate.getYear()) + 1;
            // daysSpan holds the year difference plus one, and monthSpan the inclusive month
            // count. Nov 2020 to Feb 2021 gives 2 and 4, so computeLabelSpacing receives 4,
            // because daysSpan must exceed 2 to be used.
            int monthSpan = (maxDate.getYear() - minDate.getYear()) * 12 + maxDate.getMonth() - minDate.getMonth() + 1;

            // Space available for labels
            double availableForLabels = computeLabelSpacing(values, (daysSpan > 2) ? daysSpan : monthSpan);

            // The number of month boundaries crossed, 3 in the example above.
            double maxDay = monthSpan - 1;

            // Number of labels that fit
            double dc = Math.floor(availableForLabels);

            // Range in days between the two dates
            int yrs = Math.abs(RevisionDate.daysBetween(maxDate, minDate).totalDays()) + 1;

            // Distance (in days) between two labels
            double dayStep = (values.length > 2) ? (double) yrs / (double) values.length : 0;

            // Fall back to half a day when no step was found
            if ((dayStep = Math.max(dayStep, yrs / dc)) == 0 || dc > yrs)
            {
                // Example: 31 days, 10 values and 5 fitting labels give max(3.1, 6.2) = 6.2 days.
                // If 40 labels fit, which is more than the 31 days, the step falls to 0.5.
                dayStep = 0.5;
            }

            // Step expressed in years, rounded
            double averageDay = MathUtil.roundTo(dayStep / 365.0);

            // Captured before the setters below run, so it reflects the axis's own scale setting.
            boolean needScale = (axis.getMajorUnitScale() == 0);
            ensureBaseTimeUnit(values);
            // True when the span crosses at least one month boundary and there are fewer values
            // than labels that fit.
            boolean extraDaySpace = (maxDay > 0) && (values.length < dc);

            // Order matters: applyScaleFromFlags picks the major scale first, and the auto branch
            // of applyMajorUnit switches on that scale. The non-auto branch may overwrite it.
            applyScaleFromFlags(needScale, dayStep, extraDaySpace);

            applyMajorUnit(averageDay, (int)maxDay, dayStep, needScale, yrs, dc);
        }
    }

    /**
     * Maps a day step to a month count from 1 to 8. Example: 100 days exceeds 91 but not 121.6,
     * giving 4.
     */
    private static int monthUnitScale(double days) {
        if (days > 213)
        {
            return 8;
        }
        else if (days > 182.4)
        {
            return 7;
        }
        else if (days > 151.8)
        {
            return 6;
        }
        else if (days > 121.6)
        {
            return 5;
        }
        else if (days > 91 )
        {
            return 4;
        }
        else if (days > 60.8)
        {
            return 3;
        }
        else if (days > 30.4)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Maps a day step to 1, 2, 7, 14 or 21 days. Example: 10 days exceeds 7 but not 14, giving 14;
     * steps of 1 or less give 1.
     */
    private static int dayUnitStep(double days) {
        if (days > 14)
        {
            return 21;
        }
        else if (days > 7)
        {
            return 14;
        }
        else if (days > 2)
        {
            return 7;
        }
        else if (days > 1)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    /**
     * With an auto major unit, sets the unit from the scale chosen earlier. Years use averageDay
     * with a floor of 1. Months divide the crossed month boundaries by the fitting label count
     * when the base unit is also months. Days use dayUnitStep. Example: maxDay 23 and dc 5 give
     * 23/5 truncated to 4, plus 1, so 5 months.
     */
    private void applyMajorUnit(double averageDay, int maxDay, double dayStep, boolean needScale,
                                double yrs, double dc) {
        if (axis.getMajorUnitIsAuto())
        {
            switch (getMajorUnitScale())
            {
                case 3:
                    setMajorUnit(Math.max(1, (int)MathUtil.roundTo(averageDay)));
                    break;
                case 2:
                    if (getBaseTimeUnit() == 2)
                    {
                        setMajorUnit((int)(maxDay / dc) + 1);
                    }
                    else
                    {
                        setMajorUnit(monthUnitScale(dayStep));
                    }
                    break;
                default:
                    setMajorUnit(dayUnitStep(dayStep));
                    break;
            }
        }
        else if (needScale)
        {
            // With a fixed major unit on a day base, picks the smallest scale whose tick count
            // fits. Example: 400 days, unit 1 and 10 fitting labels give 400 > 10, then
            // floor(400/28) = 14 > 10, so years (3).
            if (getBaseTimeUnit() == 1)
            {
                if (yrs / getMajorUnit() <= dc)
                {
                    setMajorUnitScale(1);
                }
                else if (Math.floor(yrs / (getMajorUnit() * 28)) <= dc)
                {
                    setMajorUnitScale(2);
                }
                else
                {
                    setMajorUnitScale(3);
                }
            }
            else
            {
                // Month and year base units use their own code as the scale.
                setMajorUnitScale(getBaseTimeUnit());
            }
        }
    }

    /**
     * Only an axis base unit of 0 is replaced. Example: a minDayGap of 31 picks months (2), and
     * 365 or more picks years (3).
     */
    private void ensureBaseTimeUnit(NumericValue3[] values) {
        if (axis.getBaseTimeUnit() == 0)
        {
            int gap = minDayGap(values);
            if (gap >= 365)
            {
                setBaseTimeUnit(3);
            }
            else if (gap >= 28)
            {
                setBaseTimeUnit(2);
            }
            else
            {
                setBaseTimeUnit(1);
            }
        }
    }

    /**
     * Does nothing unless needScale is set. On a day base, a step over 217 days picks years; 18
     * days or more, or extraDaySpace, picks months; otherwise days. Example: dayStep 20 gives 2.
     */
    private void applyScaleFromFlags(boolean needScale, double dayStep, boolean extraDaySpace) {
        if (needScale)
        {
            if (getBaseTimeUnit() == 1)
            {
                if (dayStep > 217)
                {
                    setMajorUnitScale(3);
                }
                else if (dayStep >= 18 || extraDaySpace)
                {
                    setMajorUnitScale(2);
                }
                else
                {
                    setMajorUnitScale(1);
                }
            }
            else if (getBaseTimeUnit() == 2)
            {
                setMajorUnitScale(2);
            }
            else
            {
                setMajorUnitScale(3);
            }
        }
    }

    /**
     * Returns the smallest day distance between a kept value and lastDate, capped at 365 by the
     * start value. Null, NaN and non-composite entries are skipped and leave lastDate unchanged.
     * With no kept values the result is 365, which ensureBaseTimeUnit maps to years.
     */
    private static int minDayGap(NumericValue3[] values) {
        int minDistance = 365;
        RevisionDate lastDate = new RevisionDate();
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] == null  || Double.isNaN(values[i].getValue()) || !values[i].isComposite())
            {
                continue;
            }

            RevisionDate dateTime = RevisionDate.fromDouble((float) values[i].getValue());
            if (i > 0)
            {
                minDistance = Math.min(minDistance, Math.abs(RevisionDate.daysBetween(lastDate, dateTime).totalDays()));
            }

            lastDate = dateTime;
        }
        return minDistance;
    }

    /**
     * Returns how many labels fit along the axis, or -1 from computeIntervalCount when the
     * measured spacing is zero. extent starts as the plain label height and is replaced by the
     * widest label's box only for rotated text without a time offset.
     */
    private double computeLabelSpacing(NumericValue3[] values, int categoryCount) throws Exception
    {
        RenderContext4 context = axis.getContext();
        RectF layoutRect = axis.getLayout();
        Angle angle = (Angle) axis.getTextProperties().getPropertyBag().getProperty(8);
        long extent = measureAxisExtent(context);
        // True whenever any Angle is stored in the text properties, whatever its value.
        boolean isInverted = angle != null;
        boolean callbackI = (axis.getMajorUnitScale() == 0);
        float gap;
        if (isInverted && !ChartCalculator.hasTimeOffset(axis.getTimeOffsetMinutes()))
        {
            extent = measureTextExtent(context, values, layoutRect);
            // Rotated labels on category axes get 20% extra spacing only at a right angle; numeric
            // or date axes keep 1.
            gap = (!axis.isNumericOrDateAxis() && MathUtils.isRightAngle(angle.toDegrees())) ? 1.2f : 1f;
        }
        else
        {
            gap = !axis.isNumericOrDateAxis() ? 1.2f : 1f;
        }

        if (axis.getChart().getChartGroups().hasSeries() && !axis.isNumericOrDateAxis())
        {
            // The (int) cast keeps only the low 32 bits of extent, which are read as a float.
            gap = adjustOverlapFactor(gap, context, layoutRect, Float.intBitsToFloat((int) extent), isInverted);
        }

        // The per-category estimate applies only to unrotated labels, an axis major scale of 0, a
        // day base unit and more than two categories.
        if (!isInverted && callbackI && axis.getBaseTimeUnit() == 1 && categoryCount > 2)
        {
            return computeTickCount(layoutRect, extent, categoryCount, values[0], gap);
        }
        else
        {
            return computeIntervalCount(layoutRect, extent, gap);
        }
    }

    /**
     * Measures the first value's label. If doubled label widths across the categories exceed the
     * layout height while 1.2 times the bar extents stay below it, returns availableBars;
     * otherwise returns the interval count. When labels fit the height, it also sets the axis text
     * rotation to -90 times 60000.
     */
    private int computeTickCount(RectF layoutRect, long barValue, int availableBars, NumericValue3 val, float gap) throws Exception{
        RenderContext4 context = axis.getContext();
        NumericValue3[] values = { val };
        new Angle(0);
        long extent = measureTextExtent(context, values, layoutRect);
        float labelWidth = (Float.intBitsToFloat((int) extent) + ObjectUtil.adjustLength(4.15)) * 2 * (availableBars - 1);
        float axisLength = Float.intBitsToFloat((int) barValue) * (availableBars - 1) * 1.2f;
        // If label value will more length than axis and axis value less layout size so need to divide axis to intervals
        int num3 = labelWidth > layoutRect.getHeight() && axisLength < layoutRect.getHeight() ? availableBars : computeIntervalCount(layoutRect, barValue, gap);
        if (labelWidth < layoutRect.getHeight())
        {
            AxisDisplay display = axis.getTextProperties().getPropertyBag();
            double angleNum = -90 * 60000;
            display.setRotation(new Angle(angleNum));
        }

        return num3;
    }

    /**
     * Numeric and date axes divide the layout width by the decoded size; other axes divide the
     * height by the low-32-bit float times the factor. Example: height 300, size 20 and factor 1.2
     * give 300/24 = 12.5, truncated to 12.
     */
    private int computeIntervalCount(RectF layoutRect, long totalSize, float labelSpacingFactor)
    {
        float axisDimension = (axis.isNumericOrDateAxis()) ? layoutRect.getWidth() : layoutRect.getHeight();
        float labelSpacing = (axis.isNumericOrDateAxis()) ? BitConverter2.bitsToFloat(totalSize) : Float.intBitsToFloat((int) totalSize) * labelSpacingFactor;
        return (labelSpacing != 0) ? (int)(axisDimension / labelSpacing) : -1;
    }

    /**
     * Returns 1.1 when inverse holds and half the label extent would stick out past the left edge,
     * or past the container width on the right side (including a line height). Otherwise keeps
     * gap. Example: left 10 with extent 30 gives 10 < 15, which sets isLeft.
     */
    private float adjustOverlapFactor(float gap, RenderContext4 context, RectF layoutRect, float extentWidth, boolean isInverted)
    {
        float lineHeight = context.getMetrics().lineHeight;
        long value = context.getEncodedSize();
        float containerWidth = Float.intBitsToFloat((int)value);
        boolean isLeft = layoutRect.getLeft() < extentWidth / 2;
        boolean isRight = layoutRect.getRight() + lineHeight + extentWidth / 2 > containerWidth;
        boolean inverse = false;
        // inverse holds for a time offset, for offset minutes that pass isRightAngle, or for
        // unrotated text.
        if (ChartCalculator.hasTimeOffset(axis.getTimeOffsetMinutes()) || MathUtils.isRightAngle(axis.getTimeOffsetMinutes()))
        {
            inverse = true;
        }
        else if (!isInverted)
        {
            inverse = true;
        }

        if ((isRight || isLeft) && inverse)
        {
            return 1.1f;
        }

        return gap;
    }

    /**
     * Lays out the widest label fragment from pickFormatCode with the axis text and shape
     * properties. Returns its height and width, each clamped at 0, packed by floatPairToLong.
     */
    private long measureTextExtent(RenderContext4 context, NumericValue3[] values, RectF layoutRect) throws Exception
    {
        DataLabelList labelList = context.getMetrics().getLabelOptions().getDataLabels();
        ParagraphProperties3 paragraphProperties = context.getMetrics().getLabelOptions().getParagraphProperties();
        ChartElementDefaults defaultTextProperties = context.getMetrics().getDefaults();

        String format = pickFormatCode(values);
        RenderSpec spec = ChartCalculator.buildSpec(format);
        RenderContext5 renderContext = new RenderContext5(axis.getTextProperties(), axis.getShapeProperties(), labelList,
                paragraphProperties, defaultTextProperties, layoutRect.getHeight());
        ShapeLayout4 textLayout = ShapeLayout4.layoutBasic(spec, renderContext, context, true);

        float width = Math.max(textLayout.getBounds().getWidth(), 0);
        float height = Math.max(textLayout.getBounds().getHeight(), 0);
        return BitConverter2.floatPairToLong(height, width);
    }

    private long measureAxisExtent(RenderContext4 context) throws Exception
    {
        float height = ChartCalculator.measureLabelHeight(axis.getTextProperties(), context);
        return BitConverter2.floatPairToLong(height, height);
    }

    /**
     * Returns the widest label fragment rather than a format code: every kept value is formatted
     * as a date, split on whitespace and commas, and each piece is measured. Returns an empty
     * string when nothing is kept. values must be non-empty, since values[0] is read.
     */
    private String pickFormatCode(NumericValue3[] values) throws Exception
    {
        FormattedNumber valueWithFormat = ObjectUtil.castTo(values[0], FormattedNumber.class);
        String largest = "";
        float maxWidth = 0f;
        String valueFormat = (valueWithFormat == null) ? null : valueWithFormat.getFormatCode();
        String cacheFormat = null;
        if (axis.getChart().getDataSource() != null && axis.getChart().getDataSource().getCache().getNumberFormat() != null)
        {
            cacheFormat = axis.getChart().getDataSource().getCache().getNumberFormat().getFormatCode();
        }

        boolean isNull = (axis.getNumberFormatProvider() == null || axis.getNumberFormatProvider().isDefault());
        // NumberFormatUtils.pickValue chooses among the axis code, the default-provider flag, the
        // first value's format and the data cache format.
        String format = NumberFormatUtils.pickValue(axis.getFormatCode(), isNull, valueFormat, cacheFormat);
        for (NumericValue3 value : values)
        {
            if (value == null || Double.isNaN(value.getValue()) || !value.isComposite())
            {
                continue;
            }

            // Format the label
            RevisionDate date = RevisionDate.fromDouble((float) value.getValue());
            String label = ChartCalculator.formatValue(date, format);
            for (String tagName : new PatternMatcher("[\\s,]").split(label))
            {
                float size = ChartCalculator.measureLabel(tagName, axis.getTextProperties(), axis.getContext());
                if (size > maxWidth)
                {
                    maxWidth = size;
                    largest = tagName;
                }
            }
        }

        return largest;
    }

    // Transform a value for min and max
    @Override
    protected final double transformValue(double value) throws Exception
    {
        RevisionDate dt = RevisionDate.fromDouble(value).normalize();
        RevisionDate minDt = RevisionDate.fromDouble(getMin()).normalize();
        // Snaps a date onto the base-unit grid anchored at the axis minimum. Months keep the
        // minimum's day, years step by whole years from it, and days only normalize. Example:
        // minimum Jan 31 and value Mar 15 with the month unit give 2 months from Jan 31, which is
        // Mar 31.
        switch (getBaseTimeUnit())
        {
            case 2:
                int monts = ((dt.getYear() - minDt.getYear()) * 12) + (dt.getMonth() - minDt.getMonth());
                dt = addUnits(minDt, monts, 2);
                break;

            case 1:
                break;

            case 3:
                dt = addUnits(minDt, dt.getYear() - minDt.getYear(), 3);
                break;
        }

        return dt.toOADate();
    }

    @Override
    protected final NumericValue3[] buildMinorTicks() throws Exception
    {
        double minorUnit = axis.getMinorUnit();
        // If the axis marks the minor unit auto, it becomes half the major unit on category axes
        // and a fifth otherwise, then is raised to at least 1. Example: major 5 gives 2.5 or 1.
        if (axis.getMinorUnitIsAuto())
        {
            minorUnit = (axis.isCategoryType()) ? getMajorUnit() / 2.0 : getMajorUnit() / 5.0;

        }

        // Minor unit is at least 1.0
        if (minorUnit < 1)
        {
            minorUnit = 1;
        }

        int i = 0;
        RevisionDate minDt = getMinDate(getTicks());
        RevisionDate maxDt = getMaxDate(getTicks());
        RevisionDate dt = minDt;
        List<NumericValue3> ticks = new ArrayList<NumericValue3>();
        // Walks from the first to the last tick date inclusive. Each step is computed from the
        // normalized minimum as minorUnit times i in the axis minor scale, so month and year
        // scales truncate fractions. Example: 2.5 in months steps 2, 5, 7.
        while (RevisionDate.isNotAfter(dt, maxDt))
        {
            ListUtil.addItem(ticks,
                    new FormattedNumber(i++, dt.toOADate(), "", axis.getDisplayUnit().getUnitValue()));
            dt = addUnits(minDt.normalize(), minorUnit * i, axis.getMinorUnitScale());
        }

        NumericValue3[] emptyArray = {};
        return ticks.toArray(emptyArray);
    }

    @Override
    protected final ConstantValue createCrossTick(NumericValue3[] ticks)
    {
        // Determine position for cross tick
        int pos = (axis.getReverseOrder()) ? 0 : ticks.length;

        NumericValue3 tick = getEdgeTick(ticks);

        // Calculate value for cross tick
        float value = stepValue(tick, axis.getReverseOrder() ? -1 : 1, getBaseTimeUnit());
        boolean isVisible = isCrossingVisible(ticks, value);
        return new ConstantValue(pos, value, isVisible);
    }

    /**
     * False when no tick is visible. Otherwise the crossing value is compared, via
     * MathUtils.isWithin, with the date one major unit past the nearest visible edge tick, in the
     * major scale.
     */
    private boolean isCrossingVisible(NumericValue3[] ticks, float crossingValue) {
        NumericValue3 nearest = findVisibleEdge(ticks);
        if (nearest == null)
        {
            return false;
        }

        // The crossing has to be visible since that position one step from the nearest tick.
        return MathUtils.isWithin(crossingValue, stepValue(nearest, getMajorUnit(), getMajorUnitScale()));
    }

    /**
     * Scans from the start on reversed axes and from the end otherwise, returning the first
     * visible tick or null.
     */
    private NumericValue3 findVisibleEdge(NumericValue3[] ticks) {
        NumericValue3 tick;
        if (axis.getReverseOrder())
        {
            for (int i = 0; i < ticks.length; i++)
            {
                tick = ticks[i];
                if (ticks[i].isVisible())
                {
                    return tick;
                }
            }

        }
        else
        {
            for (int i = ticks.length - 1; i >= 0; i--)
            {
                tick = ticks[i];
                if (ticks[i].isVisible())
                {
                    return tick;
                }
            }

        }
        return null;
    }

    /**
     * Moves a tick's date by step units and returns the toOADate result as a float.
     */
    private static float stepValue(NumericValue3 tick, double step, int timeUnit) {
        RevisionDate date = RevisionDate.fromDouble(tick.getValue());
        return addUnits(date, step, timeUnit).toOADate();
    }

    /**
     * With an auto minimum, takes the first non-NaN value; an all-NaN array leaves
     * RevisionDate.minValue. In every case the result is aligned to the base time unit, which
     * getMaxDate does not do.
     */
    private RevisionDate getMinDate(NumericValue3[] values)
    {
        RevisionDate minDate = RevisionDate.minValue;
        if (axis.getScaling().getMinimum().isAuto())
        {
            for (int i = 0; i < values.length; i++)
            {
                if (!Double.isNaN(values[i].getValue()))
                {
                    minDate = RevisionDate.fromDouble(values[i].getValue());
                    break;
                }
            }
        }
        else
        {
            minDate = RevisionDate.fromDouble(axis.getScaling().getMinimum().getValue());
        }

        minDate = ChartCalculator.alignToUnit(minDate, getBaseTimeUnit());
        return minDate;
    }

    /**
     * Mirrors getMinDate but scans from the end for the last non-NaN value, falls back to
     * RevisionDate.maxValue and applies no unit alignment.
     */
    private RevisionDate getMaxDate(NumericValue3[] values)
    {
        RevisionDate maxDate = RevisionDate.maxValue;
        if (axis.getScaling().getMaximum().isAuto())
        {
            for (int i = values.length - 1; i >= 0; i--)
            {
                if (!Double.isNaN(values[i].getValue()))
                {
                    maxDate = RevisionDate.fromDouble(values[i].getValue());
                    break;
                }
            }

        }
        else
        {
            maxDate = RevisionDate.fromDouble(axis.getScaling().getMaximum().getValue());
        }

        return maxDate;
    }
}
