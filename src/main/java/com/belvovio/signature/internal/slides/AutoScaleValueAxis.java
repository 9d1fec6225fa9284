/*
 * Works out a numeric chart axis scale and its tick list from the data range and the axis
 * settings. calculateBounds chooses minScale, maxScale, majorUnit and a mode in tickCount (0 steps
 * down from the top, 1 steps up from the bottom, 2 steps out from zero both ways). It goes through
 * computeScaleRange or updateScale, then determineScaleMode and, for value-derived scales,
 * adjustScaleBounds. calculateStep later reads those shared inherited fields to fill ticks, so
 * bounds must be computed first. The tick generators leave ticks ordered from the highest value to
 * the lowest, which the trimming steps and getMajorTickPositions rely on.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.ConvertUtil;
import com.belvovio.signature.internal.slides.ms.System.Decimal;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

/**
 * Subclasses supply the axis context; the methods here work on the scale fields and the ticks list
 * inherited from ValueAxisBase.
 */
abstract class AutoScaleValueAxis extends ValueAxisBase {
    protected AutoScaleValueAxis(AxisContext context) {
        super(context);
    }

    /// <summary>
    /// Calculates list of ticks for the axis
    /// </summary>
    @Override
    protected void calculateStep() {
        // Each call clears the list before rebuilding it, so repeated calls do not accumulate
        // ticks; a tickCount outside 0 to 2 adds no ticks here.
        ticks.clear();
        prepareTicks();
        switch (tickCount) {
            case 0:
                generateTicksWithDecimal();
                break;
            case 1:
                generateTicksFromMin();
                break;
            case 2:
                generateTicksFromZero();
                break;
            default:
                break;
        }
        // Item 0 is the highest tick because each generator ends with the list in descending
        // order; for percent-stacked series a top tick past maxScale, such as 1.2 on a scale
        // ending at 1, is removed.
        if ((ChartTypeCharacterizer.isPercentStacked(getAxis().getParent().getFirstSeries().getType()) ||
                ChartTypeCharacterizer.isPercentStacked(series.get_Item(0).getSeries().getType())) &&
                TypeHelper.castTo(ticks.get_Item(0).getValue(), double.class).doubleValue() > maxScale) {
            removeTick(ticks.get_Item(0));
        }

    }

    /**
     * Ticks for mode 2 are built upward from zero, then the list is reversed and negative ticks
     * are appended going down, so the result runs from highest to lowest with zero between the
     * halves. Each loop rounds the tick to the significant digits of majorUnit and steps on from
     * the rounded value, which keeps floating error from piling up over many steps.
     */
    private void generateTicksFromZero() {
        int sig = NumericHelper.getSignificantDigits(majorUnit);
        double num;
        // The loop runs until the step is at least a full unit past maxScale, so the list ends
        // with the first tick at or just above it: with maxScale 95 and unit 10 it adds 0 to 90
        // and then 100, stopping at 110; with maxScale 100 it stops after 100.
        for (double current = 0.0; current <= maxScale || NumericHelper.subtractPrecise(current, maxScale) < majorUnit; current = num + majorUnit) {
            num = MathUtil.roundToDigits(current, sig);
            // With a fixed maximum, a tick beyond it is replaced by the maximum
            if (getAxis().getAxisSettings().isAutomaticMaxValue() == false && num > maxScale) {
                addTick(Double.valueOf(maxScale));
            } else {
                addTick(Double.valueOf(num));
            }
        }

        //If automatic max scale
        if (getAxis().getAxisSettings().isAutomaticMaxValue() && !isScaleFixed()) {
            double current = Integer.MIN_VALUE;

            if (ticks.size() > 0) {
                current = TypeHelper.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
            }

            //Check if last tick is greater than Maximum by more than a major unit, then try to drop it
            if ((current - maximum) > majorUnit) {
                double previous = current - majorUnit;

                // The top tick goes only if the tick below it still leaves the data ratio at or
                // under 0.952: minimum 0, maximum 58, unit 10 and top tick 80 give previous 70 and
                // 58 / 70 of about 0.83, so 80 is removed.
                if ((double) ((maximum - minimum) / (previous - minimum)) <= 0.9523809523809523) {
                    removeTick(ticks.get_Item(ticks.size() - 1));
                }
            } else {
                //If last tick is close to Maximum, then try add next major tick
                if ((maximum - minimum) / (current - minimum) > 0.9523809523809523)
                    addTick(Double.valueOf(MathUtil.roundToDigits(current + majorUnit, sig)));
            }
        }

        // Reversing puts the positive ticks in descending order, so the negative ticks appended
        // next continue that order and the last element becomes the lowest tick for the minimum
        // check below.
        ticks.reverse();

        double negativeNum;
        // Mirrors the upward loop starting one unit below zero; when minScale is 0 the first
        // candidate already fails both tests, so no negative ticks are added.
        for (double current = 0.0 - majorUnit; current >= minScale || NumericHelper.subtractPrecise(minScale, current) < majorUnit;
             current = negativeNum - majorUnit) {
            negativeNum = MathUtil.roundToDigits(current, sig);

            if (getAxis().getAxisSettings().isAutomaticMinValue() == false && negativeNum < minScale) {
                addTick(Double.valueOf(minScale));
            } else {
                addTick(Double.valueOf(negativeNum));
            }
        }

        // Mirror of the maximum check, with Integer.MAX_VALUE used for an empty list: a bottom
        // tick more than a unit below minimum is removed when the tick above it leaves the ratio
        // at or below 0.952, and a bottom tick close to minimum gets one more tick a unit lower.
        if (getAxis().getAxisSettings().isAutomaticMinValue()) {
            double current = Integer.MAX_VALUE;
            if (ticks.size() > 0) {
                current = TypeHelper.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
            }

            if (minimum - current > majorUnit) {
                double next = current + majorUnit;
                if (((double) ((minimum - maximum) / (next - maximum))) <= 0.9523809523809523) {
                    removeTick(ticks.get_Item(ticks.size() - 1));
                }
            } else {
                if (((double) ((minimum - maximum) / (current - maximum))) > 0.9523809523809523) {
                    addTick(Double.valueOf(MathUtil.roundToDigits(current - majorUnit, sig)));
                }
            }
        }
    }

    /**
     * Builds mode 1 ticks upward from minScale, clamping to maxScale when the maximum is fixed,
     * then trims or extends the top and finally reverses so the list runs from highest to lowest
     * like the other generators.
     */
    private void generateTicksFromMin() {
        double current;
        double num;
        current = minScale;
        int sig = NumericHelper.getSignificantDigits(majorUnit);
        // This loop compares against maxScale + majorUnit directly and stops at the first tick a
        // full unit past maxScale; with minScale 0, maxScale 95 and unit 10 the last tick added is
        // 100.
        for (; current <= maxScale || current < maxScale + majorUnit; current = num + majorUnit) {
            num = MathUtil.roundToDigits(current, sig);
            if (getAxis().getAxisSettings().isAutomaticMaxValue() == false && num > maxScale) {
                addTick(Double.valueOf(maxScale));
            } else {
                addTick(Double.valueOf(num));
            }
        }

        // For a fixed scale, top ticks above twice the data maximum are removed one by one, and a
        // top tick of 0 stops the loop: maximum 30 with ticks up to 80 loses 80 and 70 and keeps
        // 60.
        if (isScaleFixed()) {
            current = TypeHelper.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
            while (current != 0 && current > maximum * 2) {
                removeTick(ticks.get_Item(ticks.size() - 1));
                current = TypeHelper.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
            }
        } else {
            if (getAxis().getAxisSettings().isAutomaticMaxValue()) {
                current = Integer.MIN_VALUE;

                if (ticks.size() > 0) {
                    current = TypeHelper.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
                }

                // A candidate walks down one unit at a time while it stays more than a unit above
                // maximum and the data ratio against it is at most 0.952; each time the lowered
                // candidate still meets that ratio, the top tick is removed. A top tick equal to
                // zero skips both the trimming and the extension.
                if (NumericHelper.subtractPrecise(current, maximum) > majorUnit && current != 0) {
                    while (NumericHelper.subtractPrecise(current, maximum) > majorUnit && current != 0 && ((double) ((maximum - minScale) / (current - minScale)) <= 0.9523809523809523)) {
                        current -= majorUnit;
                        if (((double) ((maximum - minScale) / (current - minScale)) <= 0.9523809523809523)) {
                            removeTick(ticks.get_Item(ticks.size() - 1));
                        }
                    }
                } else {
                    if (((double) ((maximum - minScale) / (current - minScale))) > 0.9523809523809523 && current != 0) {
                        addTick(Double.valueOf(MathUtil.roundToDigits(current + majorUnit, sig)));
                    }
                }
            }
        }
        ticks.reverse();
    }

    /**
     * Builds mode 0 ticks from maxScale downward, keeping the running value as a 14-digit Decimal
     * so repeated subtraction of majorUnit does not drift, while each tick is still rounded to the
     * significant digits of majorUnit. The loop runs until the value is a full unit below
     * minScale, so the last tick is at or just below minScale; with a fixed minimum that tick is
     * clamped to minScale.
     */
    private void generateTicksWithDecimal() {
        Decimal date = TypeHelper.toDecimal(maxScale, 14).copy();
        int sig = NumericHelper.getSignificantDigits(majorUnit);

        while (Decimal.greaterThanOrEqual(date, TypeHelper.objectToDecimal(Double.valueOf(minScale), 14))
                || Decimal.lessThan(Decimal.subtract(TypeHelper.objectToDecimal(Double.valueOf(minScale), 14), date),
                TypeHelper.objectToDecimal(Double.valueOf(majorUnit), 14))) {
            double num = MathUtil.roundToDigits(TypeHelper.toDouble(date, 15), sig);

            if (getAxis().getAxisSettings().isAutomaticMinValue() == false && num < minScale)
                addTick(Double.valueOf(minScale));
            else
                addTick(Double.valueOf(num));

            // copyTo writes the difference back into the same Decimal instance, which is how date
            // carries the running value from one pass to the next.
            Decimal.subtract(date, TypeHelper.objectToDecimal(Double.valueOf(majorUnit), 14)).copyTo(date);
        }

        // The bottom check mirrors generateTicksFromZero but measures ratios against maxScale
        // instead of maximum, and a bottom tick of zero skips both removal and extension.
        if (getAxis().getAxisSettings().isAutomaticMinValue()) {
            double current = Integer.MAX_VALUE;

            if (ticks.size() > 0) {
                current = TypeHelper.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
            }
            if (minimum - current > majorUnit && current != 0) {
                double num = current + majorUnit;
                if (((double) ((minimum - maxScale) / (num - maxScale))) <= 0.9523809523809523) {
                    removeTick(ticks.get_Item(ticks.size() - 1));
                }
            } else {
                if (((double) ((minimum - maxScale) / (current - maxScale))) > 0.9523809523809523 && current != 0) {
                    // date is reused as scratch for the extra lower tick, so that tick is added as
                    // a Decimal rather than a Double.
                    TypeHelper.toDecimal(MathUtil.roundToDigits(current - majorUnit, sig), 14).copyTo(date);
                    addTick(date.copy());
                }
            }
        }
        // Converting each value afterwards leaves every tick holding a Double, like the ticks from
        // the other generators.
        for (int index = 0; index < ticks.size(); index++) {
            ticks.get_Item(index).setValue(Double.valueOf(ConvertUtil.toDouble(ticks.get_Item(index).getValue())));
        }
    }


    /// <summary>
    /// Calculates range (minimum and maximum values) of axis scale
    /// </summary>
    @Override
    protected void calculateBounds() {
        // Both flags start from whether the minimum and maximum are automatic; the range methods
        // may clear one of them, and determineScaleMode then picks tickCount from the pair.
        isLogScale = getAxis().getAxisSettings().isAutomaticMinValue();
        isCrossed = getAxis().getAxisSettings().isAutomaticMaxValue();

        //Check if scale is created by values or simple (auto-calculated);
        if (getAxis().isScaleFromValues()) {
            computeScaleRange();
        } else {
            updateScale();
        }

        // A fixed minor unit larger than the computed major unit raises the major unit to it, and
        // a fixed major unit from the settings overrides both.
        if (!getAxis().isMinorUnitAutomatic() && majorUnit < getAxis().getMinorUnit()) {
            majorUnit = getAxis().getMinorUnit();
        }

        if (getAxis().getAxisSettings().isAutomaticMajorUnit() == false) {
            majorUnit = getAxis().getAxisSettings().getMajorUnit();
        }

        // Doubling caps the scale at 1000 steps: a span of 1,000,000 with unit 100 is 10,000
        // steps, and the unit doubles through 200, 400 and 800 to 1600, which gives 625 steps.
        while ((double) ((maxScale - minScale) / majorUnit) > 1000) {
            majorUnit *= 2;
        }
    }

    private void computeScaleRange() {
        // Automatic bounds come from the data minimum and maximum and fixed ones from the
        // configured values; a fixed scale takes the maximum from getMaximum even when the maximum
        // is automatic.
        double stepMinimum = getAxis().getAxisSettings().isAutomaticMinValue() ? minimum : getMinimum();

        double stepMaximum = (getAxis().getAxisSettings().isAutomaticMaxValue() &&
                !isScaleFixed()) ? maximum : getMaximum();

        double[] stepValueOut = {0.0};
        double[] minScaleStepOut = {0.0};
        // computeStep hands back its two results through one-element arrays. The larger first
        // result of the two calls, made positive, becomes majorUnit, and the scale is widened to
        // take in each call's second result.
        AxisValues.computeStep(stepMinimum, stepValueOut,
                minScaleStepOut, getAxis());
        double stepValue = stepValueOut[0];
        double minScaleStep = minScaleStepOut[0];

        double[] stepMinOut = {0.0};
        double[] stepMaxOut = {0.0};
        AxisValues.computeStep(stepMaximum, stepMinOut,
                stepMaxOut, getAxis());
        double stepMin = stepMinOut[0];
        double stepMax = stepMaxOut[0];

        majorUnit = MathUtil.max(stepValue, stepMin);
        majorUnit = MathUtil.abs(majorUnit);
        minScale = MathUtil.min(stepMinimum, minScaleStep);
        maxScale = MathUtil.max(stepMaximum, stepMax);

        // The signs of the two bounds pick the refinement; equal bounds or a zero minimum skip it
        // and keep the widened range.
        if (stepMinimum != stepMaximum) {
            if (stepMinimum > 0 && stepMaximum > 0) {
                computePositiveRange();
            } else if (stepMinimum < 0 && stepMaximum < 0) {
                computeNegativeRange();
            } else if (stepMinimum < 0 && stepMaximum >= 0) {
                computeMixedRange();
            }
        }

        determineScaleMode();
        adjustScaleBounds();
    }

    /**
     * Adjust range value after calculation of major unit and ticks count
     */
    private void adjustScaleBounds() {
        // Estimates into the locals startMinScale and startMaxScale where the first and last ticks
        // would fall in the current mode, using the same rounded stepping as the tick generators,
        // and uses that span only to choose a larger or smaller majorUnit. Outside the
        // percent-stacked case, minScale and maxScale keep their values.
        double current = 0;
        double num = 0;

        double startMinScale = minScale;
        double startMaxScale = maxScale;
        int sig = NumericHelper.getSignificantDigits(majorUnit);

        switch (tickCount) {
            case 0: //Only negative values
                current = maxScale;
                if (getAxis().getAxisSettings().isAutomaticMinValue() == false) {
                    startMinScale = getMinimum();
                    break;
                }

                // Walks down from maxScale; startMinScale ends as the last rounded tick reached,
                // at or within a unit below minScale, and one more unit is added below when the
                // data fill more than 0.952 of the span.
                for (; current >= minScale || minScale - current < majorUnit;
                     current = NumericHelper.subtractPrecise(num, majorUnit)) {
                    num = MathUtil.roundToDigits(current, sig);
                    startMinScale = num;
                }

                if ((!(NumericHelper.subtractPrecise(minimum, startMinScale) > majorUnit) || startMinScale == 0) &&
                        ((double) ((minimum - minScale) / (startMinScale - maxScale))) > 0.9523809523809523 && startMinScale != 0) {
                    startMinScale = MathUtil.roundToDigits(startMinScale - majorUnit, sig);
                }
                break;
            case 1: // positive values
                current = minScale;
                if (getAxis().getAxisSettings().isAutomaticMaxValue() == false) {
                    startMaxScale = getMaximum();
                    break;
                }

                double minorUnitMax = MathUtil.roundToDigits(current, sig);

                double tmpMajor = majorUnit;
                //Determine major unit, which will include all ticks in compact text
                int c;
                // c is the step count the unit search below aims for: 20 for a fixed scale, 10
                // otherwise.
                if (isScaleFixed()) {
                    c = 20;
                } else {
                    c = 10;
                }
                // The unit keeps shrinking while the span plus one unit holds fewer than c steps,
                // and the last unit before the count reached c is restored. With minScale 0,
                // maximum 40, unit 10 and c 10: 50 / 10 is 5, so the unit goes to 5; 45 / 5 is 9,
                // so it goes to 2; 42 / 2 is 21, so the loop stops and majorUnit becomes 5.
                while ((double) ((maximum - minScale + majorUnit) / majorUnit) < c) {
                    tmpMajor = majorUnit;
                    decreaseMajorUnit();
                }

                majorUnit = tmpMajor;

                if (isScaleFixed()) {
                    //in case of scale fixed maxscale can be bigger maximum in 2 times
                    num = 2 * maximum;
                } else {
                    num = maximum + majorUnit;
                }

                double minorUnitRoundToDigits;
                // Walks up from the rounded minScale; startMaxScale becomes the last rounded tick
                // below the limit num.
                for (current = minorUnitMax; current < num; current = NumericHelper.addPrecise(
                        minorUnitRoundToDigits, majorUnit)) {
                    minorUnitRoundToDigits = MathUtil.roundToDigits(current, sig);
                    startMaxScale = minorUnitRoundToDigits;
                }

                // A top tick close to the data maximum, with the ratio above 0.952, is pushed up
                // one more unit, as the tick generators do.
                if ((!(NumericHelper.subtractPrecise(startMaxScale, maximum) > majorUnit) || startMaxScale == 0) &&
                        ((double) (((maximum - minScale) / (startMaxScale - minScale))) > 0.9523809523809523) &&
                        startMaxScale != 0) {
                    startMaxScale = MathUtil.roundToDigits(startMaxScale + majorUnit, sig);
                }
                break;

            case 2: //Mixed - values positive and negative
                current = 0;
                // Mode 2 estimates both ends from zero: down to minScale when the minimum is
                // automatic, otherwise the configured minimum, then up past maxScale unless the
                // maximum is fixed.
                if (getAxis().getAxisSettings().isAutomaticMinValue()) {
                    for (; current >= minScale || minScale - current < majorUnit; current = NumericHelper.subtractPrecise(num, majorUnit)) {
                        num = MathUtil.roundToDigits(current, sig);
                        startMinScale = num;
                    }
                    if ((!(NumericHelper.subtractPrecise(minimum, startMinScale) > majorUnit) || startMinScale == 0) &&
                            ((double) ((minimum - minScale) / (startMinScale - maxScale))) > 0.9523809523809523 &&
                            startMinScale != 0) {
                        startMinScale = MathUtil.roundToDigits(startMinScale - majorUnit, sig);
                    }
                } else {
                    startMinScale = getMinimum();
                }


                current = 0;
                if (getAxis().getAxisSettings().isAutomaticMaxValue() == false) {
                    startMaxScale = getMaximum();
                    break;
                }

                for (; current <= maxScale || current < maxScale + majorUnit; current = NumericHelper.addPrecise(
                        num, majorUnit)) {
                    num = MathUtil.roundToDigits(current, sig);
                    startMaxScale = num;
                }

                if ((!(NumericHelper.subtractPrecise(startMaxScale, maximum) > majorUnit) || startMaxScale == 0) &&
                        ((double) (((maximum - minScale) / (startMaxScale - minScale))) > 0.9523809523809523) &&
                        startMaxScale != 0) {
                    startMaxScale = MathUtil.roundToDigits(startMaxScale + majorUnit, sig);
                }
                break;
            default:
                break;
        }

        // For percent-stacked series, data reaching exactly 1 or -1 with automatic bounds pin the
        // scale to that value instead of a rounded tick beyond it.
        if (ChartTypeCharacterizer.isPercentStacked(getAxis().getParent().getFirstSeries().getType()) ||
                ChartTypeCharacterizer.isPercentStacked(series.get_Item(0).getSeries().getType())) {
            if (maximum == 1 && getAxis().getAxisSettings().isAutomaticMaxValue()) {
                maxScale = 1;
                startMaxScale = 1;
            }
            if (minimum == -1 && getAxis().getAxisSettings().isAutomaticMinValue()) {
                minScale = -1;
                startMinScale = -1;
            }
        }

        double tmpMj = majorUnit;
        int a = 0;
        int b = 0;

        // b is the largest step count that keeps the unit and tries a smaller one: 21 for a fixed
        // scale, 11 otherwise.
        if (isScaleFixed()) {
            a = 11;
            b = (int) a + 10;
        } else {
            a = 11;
            b = (int) a;
        }
        // Example: a span of 0 to 100 with unit 20 is 5 steps, so the unit drops to 10, which
        // gives exactly 10 steps and is kept; with unit 10 it drops to 5, 100 exceeds 50, and 10
        // is restored.
        if ((double) ((startMaxScale - startMinScale) / majorUnit) > b) {
            increaseMajorUnit();//increase majorUnit to have fewer steps
        } else {
            decreaseMajorUnit();//decrease majorUnit to have more steps
            //restore the previous major unit if the decreased one gives too many steps
            if ((startMaxScale - startMinScale) > 10 * majorUnit) {
                majorUnit = tmpMj;
            }
        }
    }

    /**
     * Determine scale range mode, depending on minimum and maximum values, major unit, axis scaling
     */
    private void determineScaleMode() {
        // With both flags set, mode 2 is the default; a zero minimum or a single positive value
        // gives mode 1 from zero, and a zero maximum or a single negative value gives mode 0 down
        // from zero, the latter winning when both hold. Only isLogScale set gives mode 0 with the
        // configured maximum; only isCrossed set gives mode 1 with the configured minimum.
        if (isLogScale && isCrossed) {
            tickCount = 2;
            if (minimum == 0 ||
                    (maximum == minimum && maximum > 0)) {
                tickCount = 1;
                minScale = 0;
            }

            if (maximum == 0 ||
                    (maximum == minimum && maximum < 0)) {
                tickCount = 0;
                maxScale = 0;
            }
        } else if (isLogScale && !isCrossed) {
            tickCount = 0;

            maxScale = getMaximum();
            // if minimum / maxScale < 5/6
            if (minimum > 0 && minimum / maxScale < 0.8333333134651184) {
                minScale = 0;
            }
        } else if (!isLogScale && isCrossed) {
            tickCount = 1;
            minScale = getMinimum();
        } else {
            // With neither flag, both configured bounds are used and, when the major unit is
            // automatic, it is recomputed from their span as the first result of computeStep.
            tickCount = 1;
            minScale = getMinimum();
            maxScale = getMaximum();
            if (getAxis().getAxisSettings().isAutomaticMajorUnit()) {

                double value = NumericHelper.subtractPrecise(maxScale, minScale);
                double[] val1Out = {0.0};
                double[] val2Out = {0.0};

                AxisValues.computeStep(value, val1Out, val2Out, getAxis());

                double _val1 = val1Out[0];

                majorUnit = _val1;
            }
        }
    }

    /**
     * Compute range scale, in case min / max values are positive.
     */
    private void computePositiveRange() {
        // For data entirely above zero. When the minimum is at least five times the span, the axis
        // does not start at zero: maxScale is the minimum plus the second result, and the unit
        // grows once if the span still holds 5 or more steps. Otherwise minScale is 0.
        double val = NumericHelper.subtractPrecise(maximum, minimum);
        double[] val1Out = {0.0};
        double[] val2Out = {0.0};

        AxisValues.computeStep(val, val1Out, val2Out, getAxis());
        double _val1 = val1Out[0];
        double _val2 = val2Out[0];

        if (minimum / val >= 5) {
            maxScale = minimum + _val2;
            majorUnit = MathUtil.abs(_val1);
            if (NumericHelper.subtractPrecise(maximum, minimum) / majorUnit >= 5) {
                increaseMajorUnit();
            }
            int significantDigits = NumericHelper.getSignificantDigits(majorUnit);
            // With both flags set, minScale is the floor of (3 × minimum − maximum) / (2 × unit)
            // times the unit: minimum 100, maximum 110 and a final unit of 5 give 190, floor 19
            // and minScale 95, and a gap of 5 over 10 is not above 2, so 95 stays. Clearing
            // isLogScale moves determineScaleMode out of its both-flags branch.
            double minorUnitMax = 3 * minimum - maximum;
            minorUnitMax = MathUtil.roundToDigits(minorUnitMax, 10);
            double minorUnitMin = 0;
            minorUnitMin = MathUtil.floor(minorUnitMax / (2 * majorUnit));
            if (isLogScale && isCrossed) {
                isLogScale = false;
                //series using X value coordinates take the minimum less one major unit
                if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(
                        series.get_Item(0).getSeries().getType())) {
                    minScale = minimum - majorUnit;
                } else {
                    minScale = MathUtil.roundToDigits((minorUnitMin * majorUnit), significantDigits);
                    minScale = (double) ((minimum - minScale) / (majorUnit * 2)) > 2 ? minScale - majorUnit : minScale;
                }
            }
        } else {
            if (isLogScale && isCrossed) {
                isLogScale = false;
            }
            minScale = 0;
        }
    }

    /**
     * Compute range scale, in case min / max values are negative.
     */
    private void computeNegativeRange() {
        // For all-negative data val is negative, so minimum / val is positive and reaches 5 when
        // the data sit far below zero, as −110 to −100 gives 11. Then the bounds come from the
        // second result, the unit grows once if the span holds 8 or more steps, and with both
        // flags maxScale becomes minorUnitMax. Otherwise maxScale is 0 so the axis ends at zero.
        double val = minimum - maximum;
        double[] val1Out = {0.0};
        double[] val2Out = {0.0};

        AxisValues.computeStep(val, val1Out, val2Out, getAxis());
        double _val1 = val1Out[0];
        double _val2 = val2Out[0];

        if (minimum / val >= 5) {
            maxScale = maximum - _val2 / 2;
            minScale = maximum + _val2;
            majorUnit = MathUtil.abs(_val1);
            if ((maximum - minimum) / majorUnit >= 8) {
                increaseMajorUnit();
            }
            int significantDigits = NumericHelper.getSignificantDigits(majorUnit);
            double minorUnitMax = 0;
            // Steps minorUnitMax down from zero, rounding each time, until it is no more than
            // three units above maximum: with maximum −100 and unit 5 it stops at −85.
            while (minorUnitMax - 3 * majorUnit > maximum)
                minorUnitMax = MathUtil.roundToDigits(minorUnitMax, significantDigits) - majorUnit;
            if (isLogScale && isCrossed) {
                maxScale = minorUnitMax;
            }
        } else {
            if (isLogScale && isCrossed) {
                isCrossed = false;
            }
            maxScale = 0;
        }
    }

    /**
     * Compute range scale, in case min / max values are positive and negative.
     */
    private void computeMixedRange() {
        // For data spanning zero only the unit is chosen, growing once when the span holds more
        // than 9 steps.
        double val = maximum - minimum;
        double[] val1Out = {0.0};
        double[] val2Out = {0.0};

        AxisValues.computeStep(val, val1Out, val2Out, getAxis());
        double _val1 = val1Out[0];
        majorUnit = MathUtil.abs(_val1);
        if (((double) ((maximum - minimum) / majorUnit)) > 9) {
            increaseMajorUnit();
        }
    }

    /**
     * Moves the unit one notch up the 1, 2, 5 sequence from its leading digit while keeping its
     * sign: a leading 1 or 5 doubles it (10 to 20, 5 to 10) and any other digit multiplies it by
     * 2.5 (2 to 5, 3 to 7.5). Exactly 1 keeps the default digit 1 and becomes 2.
     */
    private void increaseMajorUnit() {
        boolean flag;
        if (majorUnit < 0) {
            flag = false;
        } else {
            flag = true;
        }
        majorUnit = MathUtil.abs(majorUnit);
        int num1 = 1;
        if (majorUnit > 1) {
            // For units above 1 the leading digit is the first character of the invariant string.
            num1 = Int32Helper.parse(CharHelper
                    .charToString(
                            DoubleUtils.toInvariantString(majorUnit)
                                    .charAt(0)));
        } else {
            if (majorUnit == 0) {
                majorUnit = 0;
            }
        }
        // For values below 1 the leading digit is the first one that is neither '0' nor the
        // invariant decimal point. Example: 0.2 gives 2, so the unit becomes 0.5.
        if (majorUnit < 1) {
            String strValueUnTr = DoubleUtils.toInvariantString(majorUnit);
            int j = 0;
            for (j = 0; j < strValueUnTr.length(); j++) {
                if (strValueUnTr.charAt(j) != '0' && strValueUnTr.charAt(j) != '.') {
                    num1 = Int32Helper.parse(
                            CharHelper.charToString(
                                    strValueUnTr.charAt(j)));
                    break;
                }
            }
        }
        if (num1 == 1 || num1 == 5) {
            majorUnit = 2 * majorUnit;
        } else {
            majorUnit = 5 * majorUnit / 2;
        }
        if (flag == false) {
            majorUnit = -majorUnit;
        }
    }

    /**
     * Moves the unit one notch down the same sequence: a leading 1 or 2 halves it (10 to 5, 2 to
     * 1) and any other digit multiplies it by 0.4 (5 to 2). A zero unit returns unchanged, and the
     * sign is restored at the end.
     */
    private void decreaseMajorUnit() {
        boolean flag;
        if (majorUnit < 0) {
            flag = false;
        } else {
            flag = true;
        }
        majorUnit = MathUtil.abs(majorUnit);
        int num1 = 1;
        if (majorUnit > 1) {
            num1 = Int32Helper.parse(CharHelper
                    .charToString(
                            DoubleUtils.toInvariantString(majorUnit)
                                    .charAt(0)));
        } else {
            if (majorUnit == 0) {
                majorUnit = 0;
                return;
            }
        }

        if (majorUnit < 1) {
            String strValueUnTr = DoubleUtils.toInvariantString(majorUnit);
            int j = 0;
            for (j = 0; j < strValueUnTr.length(); j++) {
                if (strValueUnTr.charAt(j) != '0' && strValueUnTr.charAt(j) != '.') {
                    num1 = Int32Helper.parse(
                            CharHelper.charToString(
                                    strValueUnTr.charAt(j)));
                    break;
                }
            }
        }

        if (num1 == 1 || num1 == 2) {
            majorUnit = majorUnit / 2;
        } else {
            majorUnit = 2 * majorUnit / 5;
        }
        if (flag == false)
            majorUnit = -majorUnit;
    }

    /**
     * Compute range scale, in case axis is not created from values.
     */
    private void updateScale() {
        // Used when the scale is not built from values; only single-sign data with distinct bounds
        // are refined, and no adjustScaleBounds pass follows, so the unit is not tuned afterwards.
        if (minimum != maximum) {
            if (minimum >= 0 && maximum >= 0) {
                computePositiveOnlyRange();
            } else if (minimum < 0 && maximum < 0) {
                computeNegativeOnlyRange();
            }
        }
        determineScaleMode();
    }

    /**
     * The unit starts from the configured major unit. When maximum / val is at least 5 (−110 to
     * −100 gives 10), the data maximum stays the top and the scale extends down by the second
     * result. With both flags, minorUnitMax walks down from zero in steps of the first result
     * until it reaches maxScale, and maxScale moves one configured unit above that point.
     */
    private void computeNegativeOnlyRange() {
        double val = minimum - maximum;
        majorUnit = getAxis().getAxisSettings().getMajorUnit();
        double[] val1Out = {0.0};
        double[] val2Out = {0.0};
        AxisValues.computeStep(val, val1Out, val2Out, getAxis());
        double _val1 = val1Out[0];
        double _val2 = val2Out[0];

        if (maximum / val >= 5.0) {
            maxScale = maximum;
            minScale = maximum + _val2;
            double m = MathUtil.abs(_val1);
            int significantDigits = NumericHelper.getSignificantDigits(m);
            double minorUnitMax = 0;
            while (minorUnitMax > maxScale)
                minorUnitMax = MathUtil.roundToDigits(minorUnitMax, significantDigits) - m;
            if (isLogScale && isCrossed) {
                maxScale = minorUnitMax + majorUnit;
                isCrossed = false;
            }
        } else {
            if (isLogScale && isCrossed)
                isCrossed = false;
            maxScale = 0;
        }
    }

    /**
     * Mirror for non-negative data; a zero minimum gives a ratio of 0, so this method sets
     * minScale to 0 for such data. With both flags, minScale becomes one configured unit below the
     * first value at or above the minimum reached by stepping up from zero.
     */
    private void computePositiveOnlyRange() {
        double val = maximum - minimum;
        majorUnit = getAxis().getAxisSettings().getMajorUnit();
        double[] val1Out = {0.0};
        double[] val2Out = {0.0};
        AxisValues.computeStep(val, val1Out, val2Out, getAxis());
        double _val1 = val1Out[0];
        double _val2 = val2Out[0];

        if (minimum / val >= 5) {
            minScale = minimum;
            maxScale = minimum + _val2;
            double m = MathUtil.abs(_val1);
            int significantDigits = NumericHelper.getSignificantDigits(m);
            double minorUnitMax = 0;
            while (minorUnitMax < minScale) {
                minorUnitMax = MathUtil.roundToDigits(minorUnitMax, significantDigits) + m;
            }
            if (isLogScale && isCrossed) {
                minScale = minorUnitMax - majorUnit;
                isLogScale = false;
            }
        } else {
            if (isLogScale && isCrossed)
                isLogScale = false;
            minScale = 0;
        }
    }

    /**
     * Hides ticks whose distance to a neighbour differs from majorUnit by more than one part in a
     * million. Indexes 0 and 1 compare with the next tick, later ones with the previous: with unit
     * 10 and ticks 30, 20, 15, the tick 15 is hidden because |10 − 5| / 10 is 0.5. Hidden ticks
     * stay in the list but are skipped by getMajorTickPositions.
     */
    protected final void adjustBubbleRange() {
        double precision = 0.000001;
        for (int i = 0; i < ticks.size(); i++) {
            if (i - 1 > 0) {
                if (MathUtil.abs(NumericHelper.subtractPrecise(majorUnit,
                                MathUtil.abs(NumericHelper.subtractPrecise(
                                        TypeHelper.castTo(ticks.get_Item(i).getValue(),
                                                double.class).doubleValue(),
                                        TypeHelper.castTo(ticks.get_Item(i - 1)
                                                        .getValue(),
                                                double.class).doubleValue())))) / majorUnit >
                        precision) {
                    ticks.get_Item(i).setVisible(false);
                }
            } else {
                if (i + 1 < ticks.size()) {
                    if (MathUtil.abs(NumericHelper.subtractPrecise(majorUnit,
                                    MathUtil.abs(NumericHelper.subtractPrecise(
                                            TypeHelper.castTo(ticks.get_Item(i).getValue(),
                                                    double.class).doubleValue(),
                                            TypeHelper.castTo(ticks.get_Item(i + 1)
                                                            .getValue(),
                                                    double.class).doubleValue())))) / majorUnit >
                            precision)
                        ticks.get_Item(i).setVisible(false);
                }
            }
        }
    }

    /// <summary>
    /// Getting cross position of the axis on the chart area.
    /// </summary>
    @Override
    public float getCrossPosition() {
        // Maps the clamped cross value to a position along the axis through getPosition.
        double num1 = getCrossValue();
        return getPosition(num1);
    }

    /// <summary>
    /// Get value, where axis is crossed
    /// </summary>
    @Override
    public double getCrossValue() {
        // Starts from the configured crossing value, or from maxScale when the cross type is 1,
        // and clamps it into the scale, so a setting of 500 on a 0 to 100 scale gives 100. The
        // upper clamp runs first, so the lower bound wins if minScale exceeds maxScale. Series
        // types 78 and 79 cross at minScale.
        double num = maxScale;
        double minValue = minScale;
        double crossValue = getAxis().getAxisSettings().getCrossAt();

        if (getAxis().getAxisSettings().getCrossType() == 1)
            crossValue = num;

        if (crossValue > num)
            crossValue = num;

        if (crossValue < minValue)
            crossValue = minValue;

        if (series.get_Item(0).getSeries().getType() == 78 ||
                series.get_Item(0).getSeries().getType() == 79) {
            crossValue = minValue;
        }
        return crossValue;
    }

    /// <inheritdoc/>
    @Override
    public List<Float> getMinorTickPositions() {
        // The pixel spacing is the minor unit's share of the scale span times the axis length:
        // minor unit 2 on a 0 to 10 scale over 100 pixels gives 20. Without reversed plot order
        // positions run down from the far end (100, 80, and on to 0); with it they run up from 0.
        // The do-while adds the starting edge before testing the range.
        List<Float> minorTickMarkPositions = new List<Float>();
        float barWidth = isVertical() ? getHeight() : getWidth();
        float step = (float) ((double) (getAxis().getMinorUnit() / (getMaxScale() - getMinScale())) * barWidth);
        if (step == 0) throw new PptxException("MinorTickMarkElement step can't be equal 0");

        float tickMarkPos;

        if (getAxis().getAxisSettings().isPlotOrderReversed() == false) {
            tickMarkPos = barWidth;
            step = -step;
        } else {
            tickMarkPos = 0;
        }
        do {
            minorTickMarkPositions.addItem(tickMarkPos);
            tickMarkPos = tickMarkPos + step;
        } while (tickMarkPos >= 0 && tickMarkPos <= barWidth);

        return minorTickMarkPositions;
    }

    /// <inheritdoc/>
    @Override
    public List<Float> getMajorTickPositions() {
        // Walks the list from its end because ticks are stored highest first, so positions come
        // out in ascending value order; hidden ticks are skipped.
        List<Float> majorTickMarkPositions = new List<Float>();
        for (int i = ticks.size() - 1; i >= 0; i--)
            if (ticks.get_Item(i).isVisible())
                majorTickMarkPositions.addItem(
                        getPosition(
                                TypeHelper.castTo(ticks.get_Item(i).getValue(), double.class)
                                        .doubleValue()));
        return majorTickMarkPositions;
    }
}
