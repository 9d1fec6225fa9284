/*
 * Lays out a date-based axis: it picks major and minor steps and date unit codes, creates one tick
 * label per major date from the minimum to the maximum, measures and trims those labels, and turns
 * the dates into axis positions for major and minor ticks. These methods work through shared state
 * in getContext(), whose minimum, maximum, steps, date units and changed flags several methods
 * read and write, and through the inherited labels list. updateAutoBounds sets the bounds that
 * fillTickLabels reads. fillTickLabels fills the labels that computeLabelExtent, ensureLabelSize
 * and getTickPositions iterate, and advanceDateStep, applyDayScale and applyMonthScale rescale the
 * steps. update copies the final steps back into the options, and subclasses supply applyScale.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.SizeF;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ExceptionHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Convert;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.util.Iterator;

/**
 * Tick scale which lays out date based ticks.
 */
abstract class TickScale extends AxisBase {

    /**
     * Creates a new instance.
     *
     * @param context The context.
     */
    protected TickScale(AxisRenderer context) {
        super(context);
        { // default steps for automatic units
            // When the options leave a unit automatic, the context starts that unit at a step of 1
            // and marks it as changed. Explicit units keep whatever step the context already
            // holds.
            if (getContext().getOptions().isAutomaticMajorUnit()) {
                getContext().setMajorStep(1.0);
                getContext().setMajorChanged(true);
            }

            if (getContext().getOptions().isAutomaticMinorUnit()) {
                getContext().setMinorStep(1.0);
                getContext().setMinorChanged(true);
            }
        }
    }

    /**
     * Fills the tick labels of the axis.
     *
     * @param clientSize A size available for the internal layout.
     */
    public void fillTickLabels(LayoutSize clientSize) {
        // Labels are rebuilt from scratch on every call. When the axis is hidden or the label
        // position code is 3, the list is left empty.
        labels.clear();
        if (getContext().getOptions().isVisible() && getContext().getOptions().getTickLabelPosition() != 3) {
            // Minimum and maximum are held as doubles and converted to int with TypeHelper.toInt,
            // so the loop below walks whole serial values.
            int startDate = TypeHelper.toInt(Double.valueOf(getContext().getMinimum()), 14);
            int endDate = TypeHelper.toInt(Double.valueOf(getContext().getMaximum()), 14);

            // With unit code 2, whether set in the options or chosen automatically, the first
            // label is moved back to day 1 of the minimum's month. The labels then start on a
            // month boundary rather than mid-month.
            if (getContext().getOptions().getBaseUnitScale() == 2
                    || getContext().getOptions().isAutomaticBaseUnit() && getContext().getDateUnit() == 2) {
                com.belvovio.signature.internal.c.a.s.ms.System.DateTime2 newNumber = ChartDataLabel.toDateTime(Convert.toInt32(Integer.valueOf(startDate)), false).getDate();
                startDate = TypeHelper.toInt(Double.valueOf(new com.belvovio.signature.internal.c.a.s.ms.System.DateTime2(newNumber.getYear(), newNumber.getMonth(), 1).toOADate()), 14);
            }
            int current = startDate;
            // The start date gets a label unconditionally. The loop then adds one label per major
            // step while the stepped date is still at or before endDate, so endDate itself is
            // labelled when a step lands on it. Example: start 100 and end 130, with each step
            // adding 10, give labels at 100, 110, 120 and 130.
            createLabel(Integer.valueOf(startDate));
            for (current = AxisLabelLayout4.addDateUnits(getContext().getOptions().getBaseUnitScale(), getContext().getDateUnit(), TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit()), 14), current, false);
                 endDate - current >= 0;
                 current = AxisLabelLayout4.addDateUnits(getContext().getOptions().getBaseUnitScale(), getContext().getDateUnit(), TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit()), 14), current, false)) {
                createLabel(Integer.valueOf(current));
            }
        }
    }

    /**
     * Counts the expected ticks of the axis.
     *
     * @return The count of ticks which is expected to be laid out on the axis.
     */
    protected final int countTicks() {
        // Counting starts at 1 for the tick at the minimum, matching the unconditional first label
        // in fillTickLabels.
        int tickCount = 1;
        int minValue = TypeHelper.toInt(Double.valueOf(getContext().getMinimum()), 14);
        int maxValue = TypeHelper.toInt(Double.valueOf(getContext().getMaximum()), 14);
        // With a fixed unit whose major unit is zero there is no major step to walk. The count is
        // then the span in minor date units divided by the minor unit, floored. Example: a rounded
        // difference of 10 and a minor unit of 3 give 3.33, floored to 3.
        if (getContext().isDateMode() && !getContext().isAutoUnit() && getContext().getMajorUnit() == 0.0) {
            return ChartValueHelper.floorToInt((float) (AxisLabelLayout4.dateDifferenceRounded(getContext().getMinorDateUnit(), maxValue, minValue, false) / getContext().getMinorUnit()));
        }

        // Each pass steps the cursor by one major unit. tickCount grows only when the step lands
        // at or before maxValue, because break leaves before the increment. Example: min 0, max
        // 10, step 5: 5 and 10 count, 15 breaks, giving 3.
        for (int dateCursor = minValue;
        ; tickCount++)
        {
            int next = AxisLabelLayout4.addDateUnits(getContext().getOptions().getBaseUnitScale(), getContext().getDateUnit(), TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit()), 14), dateCursor, false);
            int diff = maxValue - next;
            if (diff >= 0) {
                dateCursor = next;
            } else {
                break;
            }

        }
        return tickCount;
    }

    /**
     * Lays out an estimated size for the axis.
     *
     * @param clientSize A size available for the internal layout.
     * @return An estimated size for the axis.
     */
    @Override
    protected SizeF layoutSize(LayoutSize clientSize) {
        // The maximum's label serves as the size estimate. A temporary label is created, measured
        // against clientSize and removed again, so it is used only for measuring.
        ChartDataLabel label = createLabel(Double.valueOf(getContext().getMaximum()));
        MeasuredSize tmpVar = label.measureLayout(clientSize).getSize();
        removeLabel(label);
        return new SizeF(tmpVar.width, tmpVar.height);
    }

    /**
     * Ensures labels layout size for the specified range label type.
     *
     * @param clientSize A size available for the internal layout.
     * @return An estimated size for the axis.
     */
    protected final SizeF ensureLabelSize(LayoutSize clientSize) {
        // The extent is copied out of the computed size, and it is later overwritten in place with
        // copyTo after trimming.
        SizeF extent = computeLabelExtent(clientSize).copy();
        boolean isLabelLayout = TypeHelper.isInstance(this, AxisLabelLayout.class);
        // Trimming happens only for AxisLabelLayout instances with a non-zero step count, and only
        // when the tallest sampled label is taller than the available height.
        if (isLabelLayout && getContext().getStepCount() != 0 && extent.getHeight() > clientSize.getHeight()) {
            Iterator<ChartDataLabel> iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    trimLabelText(iterator.next(), clientSize);
                }
            } finally {
                // The iterator is disposed only when it implements IDisposable. Being in finally,
                // this also runs if trimming throws.
                if (TypeHelper.canCastTo(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            // The extent is measured again because trimming changed the label texts. The new
            // values are copied into extent, which is what the method returns.
            computeLabelExtent(clientSize).copyTo(extent);
        }

        return extent;
    }

    /**
     * Computes the label extent.
     *
     * @param clientSize A size available for the internal layout.
     * @return The label extent size.
     */
    protected final SizeF computeLabelExtent(LayoutSize clientSize) {
        float width = 0.0F;
        float height = 0.0F;

        // Reversing before sampling makes the stride start from the last label when plot order is
        // reversed. With 4 labels and stride 2, original indices 0 and 2 are measured normally,
        // and 3 and 1 when reversed. The second reverse restores the list order for other readers.
        // An empty list yields 0 by 0.
        if (getContext().getOptions().isPlotOrderReversed()) {
            labels.reverse();
        }
        for (int i = 0; i < labels.size(); i += getContext().getStride()) {
            MeasuredSize tmpVar = labels.get_Item(i).measureLayout(clientSize).getSize();
            // Width and height are maximised independently, so the result can combine the width of
            // one label with the height of another.
            if (tmpVar.width > width) {
                width = tmpVar.width;
            }

            if (tmpVar.height > height) {
                height = tmpVar.height;
            }
        }
        if (getContext().getOptions().isPlotOrderReversed()) {
            labels.reverse();
        }

        return new SizeF(width, height);
    }

    /**
     * Trims label text.
     *
     * @param label      The label.
     * @param clientSize A size available for the internal layout.
     */
    private void trimLabelText(ChartDataLabel label, LayoutSize clientSize) {
        String labelText = label.getText();
        MeasuredSize tmpVar = label.measureLayout(clientSize).getSize();
        // Labels whose height is already within half the available height are left untouched. For
        // example, a client height of 40 allows 20.
        if (tmpVar.height <= clientSize.getHeight() / 2.0F) {
            return;
        }

        while (tmpVar.height > clientSize.getHeight() / 2.0F && labelText.length() > 1) {
            labelText = StringExtensions.substring(labelText, 0, labelText.length() - 1);
            ChartDataLabel clone = new ChartDataLabel(StringExtensions.concat(new Object[]{labelText, Character.valueOf('\u2026')}), this);
            clone.setTruncated(true);
            addChild(clone);
            tmpVar = clone.measureLayout(clientSize).getSize();
            removeLabel(clone);
        }
        // The final text always carries the ellipsis, even when a single remaining character was
        // still too tall.
        label.setTruncated(true);
        label.setText(StringExtensions.concat(new Object[]{labelText, Character.valueOf('\u2026')}));
    }

    /**
     * Measures a label for the maximum value and returns its width.
     *
     * @param clientSize The client size that is available for the layout.
     * @return Returns the label width.
     */
    final float measureLabelWidth(LayoutSize clientSize) {
        // Like layoutSize, this uses a temporary label for the maximum value, but it reads only
        // the width, from measureExtent rather than measureLayout.
        ChartDataLabel label = createLabel(Double.valueOf(getContext().getMaximum()));
        float result = label.measureExtent(clientSize).getWidth();
        removeLabel(label);
        return result;
    }

    /**
     * Counts intervals of the category axis respectively.
     *
     * @param divTimeUnit the time interval
     * @return A number of intervals.
     */
    final int countIntervals(int divTimeUnit) {
        int intervals;
        // Without between-categories placement and without a data table, the count is the date
        // difference from minimum to maximum, raised to 1 when zero so that getTickPositions does
        // not divide by zero. Otherwise one extra interval is added. Example: a difference of 4
        // gives 4 in the first case and 5 in the second.
        if (!getContext().getOptions().getAxisBetweenCategories() && !getContext().getChartContext().getChart().hasDataTable()) {
            intervals = AxisLabelLayout4.dateDifference(divTimeUnit, TypeHelper.toInt(Double.valueOf(getContext().getMaximum()), 14), TypeHelper.toInt(Double.valueOf(getContext().getMinimum()), 14), false);
            if (intervals == 0) {
                intervals = 1;
            }
        } else {
            intervals = AxisLabelLayout4.dateDifference(divTimeUnit, TypeHelper.toInt(Double.valueOf(getContext().getMaximum()), 14), TypeHelper.toInt(Double.valueOf(getContext().getMinimum()), 14), false) + 1;
        }
        return intervals;
    }

    /**
     * Gets a value indicating the maximal number of categories which are possible to layout.
     *
     * @return The maximal number of categories which are possible to layout
     */
    protected final int getMajorUnitCount() {
        // The result is a serial value, not a count. It is the maximum itself, or, for category
        // axes and charts with a data table, the maximum advanced by one unit, with the base unit
        // scale used for both unit arguments.
        int majorUnitCount = TypeHelper.toInt(Double.valueOf(getContext().getMaximum()), 14);
        if (getContext().isCategoryAxis() || getContext().getChartContext().getChart().hasDataTable()) {
            majorUnitCount = AxisLabelLayout4.addDateUnits(getContext().getOptions().getBaseUnitScale(), getContext().getOptions().getBaseUnitScale(), 1, majorUnitCount, false);
        }
        return majorUnitCount;
    }

    /**
     * Gets the value of the actual major unit.
     */
    @Override
    public float getActualMajorUnit() {
        // Computes the automatic unit, which also records the applied major value, and maps it to
        // an axis coordinate with toCoordinate.
        return toCoordinate(computeAutoUnit());
    }

    /**
     * Computes the automatic units.
     *
     * @return The auto units.
     */
    @Override
    public double computeAutoUnit() {
        int min = TypeHelper.toInt(Double.valueOf(getContext().getMinimum()), 14);
        // The candidate unit comes from roundDateUnit applied to the division count in the base
        // unit. A cross type of 1 replaces it with the getMajorUnitCount value.
        int divTimeUnit = AxisLabelLayout4.roundDateUnit(getContext().getOptions().getBaseUnitScale(), TypeHelper.toInt(Float.valueOf(getContext().getDivisions()), 13), false);
        if (getContext().getOptions().getCrossType() == 1) {
            divTimeUnit = getMajorUnitCount();
        }
        // The upper clamp to getMajorUnitCount is checked first. The lower clamp to the minimum
        // applies only when the upper one did not fire.
        if (divTimeUnit > getMajorUnitCount()) {
            divTimeUnit = getMajorUnitCount(); // checks if the calculated unit is not greater than maximum of category collection.
        } else if (divTimeUnit < min) {
            divTimeUnit = min; // checks if the calculated unit is not less than minimum.
        }
        // The applied major unit is stored in the context as a side effect, so calling this method
        // changes context state as well as returning the value.
        getContext().setAppliedMajor((float) divTimeUnit);
        return divTimeUnit;
    }

    /**
     * Applies an automatic scale.
     */
    public final void applyAutoScale() {
        // In date mode with automatic units, scaling restarts at date unit code 1 for major ticks
        // and at the base unit for minor ticks, with both steps at 1 and both flagged as changed.
        if (getContext().isDateMode() && getContext().isAutoUnit()) {
            getContext().setMinorDateUnit(getContext().getOptions().getBaseUnitScale());
            getContext().setDateUnit(1);
            getContext().setMajorStep(1.0);
            getContext().setMinorStep(1.0);
            getContext().setMajorChanged(true);
            getContext().setMinorChanged(true);
        }
        if (!getContext().isDateMode() && getContext().isAutoUnit()) {
            // Outside date mode, the minor step becomes half the major unit converted by
            // TypeHelper.toInt, or 1 when that gives 0. Example: a major unit of 1 yields a minor
            // step of 1.
            getContext().setMinorStep(TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit() / 2.0), 14) == 0 ? 1.0 : TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit() / 2.0), 14));
            getContext().setMinorChanged(true);
            getContext().setDateUnit(getContext().getDateUnit());
        }
    }

    /**
     * Updates an auto bounds.
     *
     * @param clientSize The client size.
     */
    protected final void updateAutoBounds(LayoutSize clientSize) {
        // Bounds are derived from category values. Each category is mapped to an index, and the
        // smallest and largest index become the minimum and maximum when those are automatic.
        List<ChartSeriesWrapper> actualSeries = series;
        int countOfPoint = ChartContext.getMaxPointCount(actualSeries);

        // Series mode 0 selects the primary category list and any other mode the secondary one.
        // The returned list is edited in place below.
        List<CategoryNode> categories = getContext().getSeriesMode() == 0 ? getContext().getChartContext().getPrimaryCategories() : getContext().getChartContext().getSecondaryCategories2();
        boolean createNewCategories = categories.size() == 0;

        List<Integer> indices = new List<Integer>();
        for (int i = 0; i < categories.size(); i++) {
            CategoryNode categoryNode = categories.get_Item(i);
            // Categories whose value text is "#N/A" are removed. i is decremented so the element
            // that slides into slot i is not skipped.
            if (categoryNode.getValue() != null && StringExtensions.equals(categoryNode.getValue().toString(), "#N/A")) {
                categories.removeAt(i);
                i--;
            } else {
                int idx = AxisValues.toCategoryIndex(categoryNode.getValue(), false);
                if (idx >= 0) {
                    indices.addItem(idx);
                } else if (!categoryNode.isCollapsed()) {
                    indices.clear();
                    categories.clear();

                    createNewCategories = true;
                    break;
                }
            }
        }

        if (createNewCategories) {
            // Generated categories are numbered from 1 to the largest point count among the
            // series, with a null first argument. A longest series of 5 points therefore gives
            // indices 1 to 5.
            for (int i = 1; i <= countOfPoint; i++) {
                categories.addItem(new CategoryNode(null, Integer.valueOf(i)));
                indices.addItem(i);
            }
        }

        // Sorting a copy puts the smallest index at slot 0 and the largest at the end.
        List<Integer> sortedIndices = new List<Integer>(indices);
        sortedIndices.sort();
        if (getContext().getOptions().isAutomaticMaxValue()) {
            getContext().setMaximum((double) sortedIndices.get_Item(sortedIndices.size() - 1).intValue());
        }

        if (getContext().getOptions().isAutomaticMinValue()) {
            getContext().setMinimum((double) sortedIndices.get_Item(0).intValue());
        }

        // Updating of Auto Base unit
        boolean isAutomaticBaseUnit = getContext().getOptions().isAutomaticBaseUnit();
        // The average gap in days between the first series' points chooses the base unit. A gap of
        // at least 365 gives code 3, at least 30 gives code 2, and smaller gaps keep the current
        // setting. Example: a 730-day span over 3 points gives 730 / 2 = 365, so code 3.
        if (isAutomaticBaseUnit) {
            ChartSeriesWrapper series = this.series.get_Item(0);
            com.belvovio.signature.internal.c.a.s.ms.System.DateTime2 date = AxisLabelLayout4.toDateTime(getContext().getMinimum(), false).getDate();
            double unit = (float) com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.subtract(AxisLabelLayout4.toDateTime(getContext().getMaximum(), false).getDate(), date)
                    .getTotalDays() / (series.getPoints().size() - 1);

            if (unit >= 365.0) {
                getContext().getOptions().setBaseUnitScale(3);
            } else if (unit >= 30.0) {
                getContext().getOptions().setBaseUnitScale(2);
            }
        }
    }

    /**
     * Applies the scale to the specified available size.
     *
     * @param clientSize        The available size.
     * @param labelStepOverride Overrides a label step.
     * @return The available size.
     */
    protected abstract LayoutSize applyScale(LayoutSize clientSize, int labelStepOverride);

    /**
     * Advances date step.
     *
     * @param timeUnits The time units.
     */
    protected final void advanceDateStep(int[] timeUnits) {
        // timeUnits is a one-element in/out array. The current unit code is read from slot 0 and
        // replaced when the step moves to a coarser unit.
        int timeUnit = timeUnits[0];
        // Each call makes the major step one notch coarser. In code 1 the step goes 1, 2, 7, and
        // any other value restarts at 1 in code 2. In code 2 it goes 1, 2, 3, then restarts at 1
        // in code 3. In code 3 it grows by 1 per call. Other codes keep the step but still flag it
        // as changed.
        switch (timeUnit) {
            case 1: // Days
                if (getContext().getMajorUnit() == 1.0) {
                    getContext().setMajorStep(2.0);
                } else if (getContext().getMajorUnit() == 2.0) {
                    getContext().setMajorStep(7.0);
                } else {
                    getContext().setMajorStep(1.0);
                    timeUnits[0] = 2;
                    getContext().setMinorDateUnit(2);
                    getContext().setDateUnit(2);
                }
                break;

            case 2: // Months
                if (getContext().getMajorUnit() == 1.0) {
                    getContext().setMajorStep(2.0);
                } else if (getContext().getMajorUnit() == 2.0) {
                    getContext().setMajorStep(3.0);
                } else {
                    getContext().setMajorStep(1.0);
                    timeUnits[0] = 3;
                    getContext().setMinorDateUnit(3);
                    getContext().setDateUnit(3);
                }
                break;

            case 3:
                getContext().setMajorStep(getContext().getMajorUnit() + 1.0);
                break;

            default:
                break;
        }
        getContext().setMajorChanged(true);
    }

    /**
     * Applies a day scale.
     *
     * @param dateDistance A distance between max and min dates.
     */
    protected final void applyDayScale(int dateDistance) {
        // With base unit code 1, distances up to 14 stay in code 1 with a major step of the
        // distance itself, 7 or 14. Distances from 15 to 30 switch to one-unit steps in code 2,
        // and larger spans use code 2 or 3 with a major step scaled from the distance.
        if (getContext().getOptions().getBaseUnitScale() == 1) // base unit is Days
        {
            if (dateDistance <= 2) //1 -2 Days
            {
                getContext().setMajorStep((double) dateDistance);
                getContext().setMinorStep(1.0);
                getContext().setMinorDateUnit(getContext().getOptions().getBaseUnitScale());
                getContext().setDateUnit(getContext().getOptions().getBaseUnitScale());
            } else if (dateDistance > 2 && dateDistance <= 7) //2-7 Days
            {
                getContext().setMajorStep(7.0);
                getContext().setMinorStep(1.0);
                getContext().setMinorDateUnit(getContext().getOptions().getBaseUnitScale());
                getContext().setDateUnit(getContext().getOptions().getBaseUnitScale());
            } else if (dateDistance > 7 && dateDistance <= 14) //7-14 Days
            {
                getContext().setMajorStep(14.0);
                getContext().setMinorStep(7.0);
                getContext().setMinorDateUnit(getContext().getOptions().getBaseUnitScale());
                getContext().setDateUnit(getContext().getOptions().getBaseUnitScale());

            } else if (dateDistance > 14 && dateDistance <= 30) //14-30 Days
            {
                getContext().setMajorStep(1.0);
                getContext().setMinorStep(1.0);
                getContext().setMinorDateUnit(2);
                getContext().setDateUnit(2);
            } else if (dateDistance > 30 && dateDistance <= 360) //30-360 Days
            {
                // Major step is the distance over 30 rounded with MathUtil.roundToEven, e.g. 90
                // gives 3. The minor step is computed afterwards from getMajorUnit(), halved and
                // converted, or 1 when that converts to 0.
                getContext().setMajorStep(MathUtil.roundToEven(dateDistance / 30.0F));

                getContext().setMinorStep(TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit() / 2.0), 14) == 0 ? 1.0 : TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit() / 2.0), 14));
                getContext().setMinorDateUnit(2);
                getContext().setDateUnit(2);
            } else {
                // Major step is the distance divided by 360, rounded up. Both 720 and 400 give 2.
                getContext().setMajorStep(dateDistance % 360 == 0 ? (double) (dateDistance / 360) : dateDistance / 360 + 1);
                getContext().setMinorStep(TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit() / 2.0), 14) == 0 ? 1.0 : TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit() / 2.0), 14));
                getContext().setMinorDateUnit(3);
                getContext().setDateUnit(3);
            }
        } else if (getContext().getOptions().getBaseUnitScale() == 2) // base unit is Months
        {
            // With base unit code 2, and in the final branch for any other code, the distance
            // becomes the major step directly. Only the date unit differs: code 2 here and code 3
            // below.
            getContext().setMajorStep((double) dateDistance);
            getContext().setMinorStep(TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit() / 2.0), 14) == 0 ? 1.0 : TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit() / 2.0), 14));
            getContext().setMinorDateUnit(2);
            getContext().setDateUnit(2);
        } else // base unit is Years
        {
            getContext().setMajorStep((double) dateDistance);
            getContext().setMinorStep(TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit() / 2.0), 14) == 0 ? 1.0 : TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit() / 2.0), 14));
            getContext().setMinorDateUnit(3);
            getContext().setDateUnit(3);
        }
        // Both steps are flagged as changed on every path, unlike applyMonthScale, which flags
        // only the major step.
        getContext().setMajorChanged(true);
        getContext().setMinorChanged(true);
    }

    /**
     * Applies a month scale.
     *
     * @param monthDistance A distance between max and min month.
     */
    protected final void applyMonthScale(int monthDistance) {
        // For base unit code 1, each distance band first checks whether the minor date unit is
        // already coarser. If so, the major step follows the minor step and the coarser unit is
        // kept. Otherwise the band sets its own unit and major step, then raises the major step to
        // the minor step if it would be smaller.
        if (getContext().getOptions().getBaseUnitScale() == 1) // base unit is Days
        {
            if (monthDistance <= 2) //1 -2 Days
            {
                if (getContext().getMinorDateUnit() > getContext().getOptions().getBaseUnitScale()) {
                    getContext().setMinorDateUnit(getContext().getMinorDateUnit());
                    getContext().setMajorStep(getContext().getMinorUnit());
                } else {
                    getContext().setMinorDateUnit(getContext().getOptions().getBaseUnitScale());
                    getContext().setMajorStep((double) monthDistance);
                    if (getContext().getMajorUnit() < getContext().getMinorUnit()) {
                        getContext().setMajorStep(getContext().getMinorUnit());
                    }
                }
            } else if (monthDistance > 2 && monthDistance <= 7) //2-7 Days
            {
                if (getContext().getMinorDateUnit() > getContext().getOptions().getBaseUnitScale()) {
                    getContext().setMinorDateUnit(getContext().getMinorDateUnit());
                    getContext().setMajorStep(getContext().getMinorUnit());
                } else {
                    getContext().setMinorDateUnit(getContext().getOptions().getBaseUnitScale());
                    getContext().setMajorStep(7.0);
                    if (getContext().getMajorUnit() < getContext().getMinorUnit()) {
                        getContext().setMajorStep(getContext().getMinorUnit());
                    }
                }
            } else if (monthDistance > 7 && monthDistance <= 30) //7-30 Days
            {
                if (getContext().getMinorDateUnit() == 3) {
                    getContext().setMinorDateUnit(getContext().getMinorDateUnit());
                    getContext().setMajorStep(getContext().getMinorUnit());
                } else {
                    getContext().setMinorDateUnit(2);
                    getContext().setMajorStep(1.0);
                    if (getContext().getMajorUnit() < getContext().getMinorUnit() && getContext().getMinorDateUnit() == 2) {
                        getContext().setMajorStep(getContext().getMinorUnit());
                    }
                }
            } else if (monthDistance > 30 && monthDistance <= 360) //30-360 Days
            {
                if (getContext().getMinorDateUnit() == 3) {
                    getContext().setMinorDateUnit(getContext().getMinorDateUnit());
                    getContext().setMajorStep(getContext().getMinorUnit());
                } else {
                    getContext().setMinorDateUnit(2);
                    // Major step is monthDistance / 30 rounded up. For example, 45 gives 2 and
                    // stays in code 2, while 95 gives 4, which exceeds 2 and so switches to one
                    // step of code 3.
                    getContext().setMajorStep(monthDistance % 30 == 0 ? (double) (monthDistance / 30) : monthDistance / 30 + 1);
                    if (getContext().getMajorUnit() > 2.0) {
                        getContext().setMinorDateUnit(3);
                        getContext().setMajorStep(1.0);
                    }
                    if (getContext().getMajorUnit() < getContext().getMinorUnit() && getContext().getMinorDateUnit() == 2) {
                        getContext().setMajorStep(getContext().getMinorUnit());
                    }
                }
            } else {
                // Distances above 360 always use code 3, with the distance over 360 rounded up as
                // the major step, never below the minor step.
                getContext().setMajorStep(monthDistance % 360 == 0 ? (double) (monthDistance / 360) : monthDistance / 360 + 1);
                getContext().setMinorDateUnit(3);
                if (getContext().getMajorUnit() < getContext().getMinorUnit() && getContext().getMinorDateUnit() == 3) {
                    getContext().setMajorStep(getContext().getMinorUnit());
                }
            }
        } else if (getContext().getOptions().getBaseUnitScale() == 2) // base unit is Months
        {
            // For base unit code 2, spans under 12 stay in code 2 only when the minor date unit is
            // already 2. The major step is then the larger of the distance and the minor step.
            // Otherwise the major step follows the minor step in code 3.
            if (monthDistance < 12) {
                if (getContext().getMinorDateUnit() == 2) {
                    if (getContext().getMinorUnit() <= monthDistance) {
                        getContext().setMajorStep((double) monthDistance);
                        getContext().setMinorDateUnit(2);
                    } else {
                        getContext().setMajorStep(getContext().getMinorUnit());
                        getContext().setMinorDateUnit(2);
                    }
                } else {
                    getContext().setMajorStep(getContext().getMinorUnit());
                    getContext().setMinorDateUnit(3);
                }
            } else {
                // From 12 up, the distance is converted to whole steps of 12, rounded up, e.g. 30
                // gives 3. Every path ends in code 3, with the major step at least the minor step
                // unless the minor date unit was 2.
                int distance = monthDistance % 12 == 0 ? monthDistance / 12 : monthDistance / 12 + 1;
                if (getContext().getMinorDateUnit() == 2) {
                    getContext().setMajorStep((double) distance);
                    getContext().setMinorDateUnit(3);
                } else if (getContext().getMinorUnit() <= distance) {
                    getContext().setMajorStep((double) distance);
                    getContext().setMinorDateUnit(3);
                } else {
                    getContext().setMajorStep(getContext().getMinorUnit());
                    getContext().setMinorDateUnit(3);
                }
            }
        } else // base unit is Years
        {
            // For any other base unit, the major step is the larger of the distance and the minor
            // step, in code 3.
            if (getContext().getMinorUnit() <= monthDistance) {
                getContext().setMajorStep((double) monthDistance);
            } else {
                getContext().setMajorStep(getContext().getMinorUnit());
            }

            getContext().setMinorDateUnit(3);
        }
        // Only the major step is flagged as changed here.
        getContext().setMajorChanged(true);
    }

    /**
     * Parses an input object into numerical type.
     *
     * @param value the input object.
     * @return The numerical value.
     */
    static double parseNumber(Object value) {
        // NaN is returned for null, for empty text, for text that fails to parse, and for values
        // whose generic conversion throws.
        double result = Double.NaN;
        if (value == null) {
            return result;
        }
        if (TypeHelper.isInstance(value, String.class)) {
            String text = value.toString();
            if ("".equals(text)) {
                return result;
            }

            double[] parsed = {0.0};
            // Text is parsed with the invariant culture, so the accepted number format does not
            // depend on the current locale.
            boolean tmpVar = DoubleUtils.tryParse(text, 111, CultureInfo2.invariant(), parsed);
            double number = parsed[0];
            if (tmpVar) {
                return number;
            }

            return result;
        } else if (TypeHelper.isInstance(value, Double.class) || TypeHelper.isInstance(value, Integer.class) || TypeHelper.isInstance(value, Boolean.class)) {
            return Convert.toDouble(value);
        } else if (TypeHelper.isInstance(value, com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.class)) {
            // Dates become serial numbers through ChartValueHelper, taken from the value's
            // getDate().
            return ChartValueHelper.toSerialNumber(TypeHelper.castTo(value, com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.class).getDate().getDate(), false);
        } else {
            try {
                double tmpVar2 = Convert.convertToDouble(value);
                return tmpVar2;
            } catch (RuntimeException ex) {
                // A failed generic conversion is passed to ExceptionHelper.handle, after which NaN
                // is returned.
                ExceptionHelper.handle(ex);
                return result;
            }

        }
    }

    /**
     * Gets the major gridlines for the entire axis.
     */
    @Override
    public List<Float> getTickPositions() {
        List<Float> points = new List<Float>();
        // interval is the axis size per unit of date difference. Example: a size of 300 over 6
        // intervals gives 50, so a label whose next major date is 2 units away is followed by a
        // gap of 100.
        int intervals = countIntervals(getContext().getOptions().getBaseUnitScale());

        double interval = (double) getSize() / intervals;
        float start = isVertical() ? getLength() : getSize();
        // The position is advanced by the step from the previous pass before the new step is
        // computed. So the first tick lands on the origin, or on the start when the order is
        // reversed, and each later gap is the date distance from the prior label to its next
        // major date, scaled by interval.
        float step = 0.0f;
        float pos = getContext().getOptions().isPlotOrderReversed() ? start : getOrigin();

        // Adding tick position
        for (int tickIndex = 0; tickIndex < labels.size(); tickIndex++) {
            // The label's index is read as the date of this tick, and the step to the next major
            // date is measured from it.
            int currentDate = Convert.toInt32(labels.get_Item(tickIndex).getIndex());
            pos = getContext().getOptions().isPlotOrderReversed() ? pos - step : pos + step;
            step = (float) (interval * AxisLabelLayout4.dateDifference(getContext().getOptions().getBaseUnitScale(), AxisLabelLayout4.addDateUnits(getContext().getOptions().getBaseUnitScale(), getContext().getDateUnit(), TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit()), 14), currentDate, false), currentDate, false));
            points.addItem(pos);
        }
        return points;
    }

    /**
     * Gets the minor gridlines for the entire axis.
     */
    @Override
    public List<Float> getMinorTickPositions() {
        List<Float> points = new List<Float>();
        float pos, start;
        int count;
        int dateCursor, nextMajorDate, nextMinorDate;
        boolean drawGrid;

        // Unlike getTickPositions, the per-unit interval here divides start, which is the length
        // for vertical axes, by the interval count, and positions begin at 0 rather than at the
        // origin.
        count = countIntervals(getContext().getOptions().getBaseUnitScale());
        start = isVertical() ? getLength() : getSize();

        double interval = start / (double) count;
        pos = (getContext().getOptions().isPlotOrderReversed() ? start : 0.0f);

        // Two cursors walk the axis. dateCursor advances by minor steps in the minor date unit,
        // and nextMajorDate tracks the next major date so that minor ticks on it can be
        // suppressed.
        dateCursor = TypeHelper.toInt(Double.valueOf(getContext().getMinimum()), 14);
        nextMajorDate = AxisLabelLayout4.addDateUnits(getContext().getOptions().getBaseUnitScale(), getContext().getDateUnit(), TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit()), 14), TypeHelper.toInt(Double.valueOf(getContext().getMinimum()), 14), false);

        do {
            drawGrid = true;
            nextMinorDate = AxisLabelLayout4.addDateUnits(getContext().getOptions().getBaseUnitScale(), getContext().getMinorDateUnit(), TypeHelper.toInt(Double.valueOf(getContext().getMinorUnit()), 14), dateCursor, false);

            // a minor tick that coincides with a major tick is not drawn
            if (nextMinorDate == nextMajorDate) {
                drawGrid = false;
                nextMajorDate = AxisLabelLayout4.addDateUnits(getContext().getOptions().getBaseUnitScale(), getContext().getDateUnit(), TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit()), 14), nextMajorDate, false);
            }
            // When a minor step passes a major date without landing on it, the major date moves
            // on, so the comparison stays against a major date ahead.
            if (nextMinorDate >= nextMajorDate) {
                nextMajorDate = AxisLabelLayout4.addDateUnits(getContext().getOptions().getBaseUnitScale(), getContext().getDateUnit(), TypeHelper.toInt(Double.valueOf(getContext().getMajorUnit()), 14), nextMajorDate, false);
            }
            // The offset is the minor step's date difference in base units times interval. The
            // first tick lands one minor step in, so the start position itself never gets a minor
            // tick.
            float offset = (float) (interval * AxisLabelLayout4.dateDifference(getContext().getOptions().getBaseUnitScale(), nextMinorDate, dateCursor, false));

            pos = getContext().getOptions().isPlotOrderReversed() ? pos - offset : pos + offset;
            // Positions outside 0 to start are not added, and the same test ends the loop.
            if (drawGrid && pos >= 0.0f && pos <= start) {
                points.addItem(pos);
            }
            dateCursor = nextMinorDate;
        } while (pos >= 0.0f && pos <= start);
        return points;
    }

    /**
     * Updates this instance.
     */
    @Override
    protected void update() {
        // Copies the working steps and date units from the context back into the axis options,
        // taking the major date unit from getDateUnit, so the options hold the values chosen
        // during layout.
        getContext().getOptions().setMajorUnit(getContext().getMajorUnit());
        getContext().getOptions().setMinorUnit(getContext().getMinorUnit());
        getContext().getOptions().setMajorDateUnit(getContext().getDateUnit());
        getContext().getOptions().setMinorDateUnit(getContext().getMinorDateUnit());
    }
}
