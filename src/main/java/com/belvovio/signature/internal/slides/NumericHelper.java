/*
 * Static numeric helpers for chart layout: integer rounding, logarithmic rescaling of series
 * points, addition and subtraction rounded to the decimal digits the operands show, clamping of
 * stacked values to axis limits, rectangle checks, and spreadsheet date serial conversion in the
 * 1900 and 1904 systems. addPrecise and subtractPrecise both count digits through
 * getSignificantDigits. clampStackedValuesToAxis turns a column sum and the axis percentages into
 * the limits used by clampStackedValues. The class holds no state, and its clone and equality
 * members treat any two instances as equal.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class NumericHelper extends CloneableBase {
    static int ceilingToInt(double value) {
        return TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling(value)), 14);
    }

    static int floorToInt(double value) {
        return TypeHelper.castToInt(Double.valueOf(MathUtil.floor(value)), 14);
    }

    /**
     * Adds 0.5 before the conversion, so 2.5 becomes 3.0 and 2.4 becomes 2.9 before it is cast.
     */
    static int roundHalfUpToInt(double value) {
        return TypeHelper.castToInt(Double.valueOf(value + 0.5), 14);
    }

    /**
     * Rewrites every point of every series in seriesList, not only the given series, which serves
     * only to decide whether scaling applies. X values are converted only when the x axis is
     * logarithmic and the series type uses x coordinates. Y values are converted whenever the y
     * axis is logarithmic. A zero or negative value has no logarithm, so its point is marked
     * excluded instead; with base 10, 1000 becomes 3.
     */
    static void applyLogarithmicScale(List<ChartSeriesWrapper> seriesList, ChartSeriesWrapper series, AxisRenderer xAxis, AxisRenderer yAxis) {
        if (series == null) {
            return;
        } else {
            if (ChartTypeCharacterizer.skipsAxisScaling(series.getSeries().getType()) || ChartTypeCharacterizer.skipsValueScaling(series.getSeries().getType())) {
                return;
            }
        }
        if (xAxis.getAxis() != null && xAxis.getAxis().isLogarithmic() && ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(series.getSeries().getType())) {
            for (int i = 0; i < seriesList.size(); i++) {
                for (int j = 0; j < seriesList.get_Item(i).getPoints().size(); j++) {
                    DataPoint2 point = (DataPoint2) seriesList.get_Item(i).getPoints().get_Item(j);
                    if (point == null) {
                        continue;
                    }
                    if (point.getXValue() > 0) {
                        point.setXValue(MathUtil.logBase(point.getXValue(), xAxis.getAxis().getLogBase()));
                    } else {
                        point.setExcluded(true);
                    }
                }
            }
        }

        if (yAxis.getAxis() != null && yAxis.getAxis().isLogarithmic()) {
            for (int i = 0; i < seriesList.size(); i++) {
                for (int j = 0; j < seriesList.get_Item(i).getPoints().size(); j++) {
                    DataPoint2 point = (DataPoint2) seriesList.get_Item(i).getPoints().get_Item(j);
                    if (point == null) {
                        continue;
                    }
                    if (point.getYValue() > 0) {
                        point.setYValue(MathUtil.logBase(point.getYValue(), yAxis.getAxis().getLogBase()));
                    } else {
                        point.setExcluded(true);
                    }
                }
            }
        }
    }

    /**
     * Returns one plus the number of digits after the culture's decimal separator in the value's
     * text, capped at 15; a value with no separator gives 1. Scientific notation is first expanded
     * into plain decimal form. For the text 1.5E-05 with '.' as separator and exponent magnitude
     * 5, the mantissa becomes 15, five zeros are prepended to give 0000015, and the separator goes
     * after the first character, 0.000015, so the result is 7.
     */
    static int getSignificantDigits(double value) {
        char separator = Base64Util.toChar(CultureHolder.getCurrentCulture().getDecimalSeparator());
        String stringValue = "";
        int digits = 1;
        String num = DoubleUtils.toString(value);
        int e = StringHelper.indexOf(num, "E");
        int expE = StringHelper.indexOf(num, "e");
        String[] exp;


        if (e > 0 || expE > 0) {
            if (e > 0) {
                exp = StringHelper.split(num, 'E');
            } else {
                exp = StringHelper.split(num, 'e');
            }
            // The sign is dropped so that it doesn't shift the separator position used below.
            if (exp[0].charAt(0) == '-') {
                exp[0] = StringHelper.substringFrom(exp[0], 1);
            }
            int ePos = StringHelper.indexOfChar(exp[0], separator);
            int expNum = MathUtil.abs(Base64Util.toInt(exp[1]));
            if (ePos > 0) {
                num = StringHelper.concat(new String[]{StringHelper.substringRange(exp[0], 0, ePos), StringHelper.substringFrom(exp[0], ePos + 1)});
                if (exp[1].charAt(0) == '-') {
                    // When the exponent is smaller than the integer part, expNum goes negative and
                    // the separator moves left instead. For 123.4E-1, ePos is 3 and expNum becomes
                    // 1 - 2 = -1, so 1234 is split at 2, giving 12.34.
                    expNum -= (ePos - 1);
                    if (expNum > 0) {
                        while (expNum > 0) {
                            num = StringHelper.concat(new String[]{"0", num});
                            expNum--;
                        }
                        num = StringHelper.concat(new Object[]{CharHelper.charToString(num.charAt(0)), separator, StringHelper.substringFrom(num, 1)});
                    } else if (expNum < 0) {
                        num = StringHelper.concat(new Object[]{StringHelper.substringRange(num, 0, ePos + expNum), separator, StringHelper.substringFrom(num, ePos + expNum)});
                    }
                } else {
                    // A positive exponent only appends zeros and leaves no separator, so such
                    // values count as 1 digit.
                    while (expNum > 0) {
                        num = StringHelper.concat(new String[]{num, "0"});
                        expNum--;
                    }
                }
            } else {
                num = exp[0];
                if (exp[1].charAt(0) == '-') {
                    expNum -= (num.length() - 1);
                    if (expNum > 0) {
                        while (expNum > 0) {
                            num = StringHelper.concat(new String[]{"0", num});
                            expNum--;
                        }
                        num = StringHelper.concat(new Object[]{CharHelper.charToString(num.charAt(0)), separator, StringHelper.substringFrom(num, 1)});
                    } else if (expNum < 0) {
                        num = StringHelper.concat(new Object[]{StringHelper.substringRange(num, 0, num.length() + expNum), separator, StringHelper.substringFrom(num, num.length() + expNum)});
                    }
                } else {
                    while (expNum > 0) {
                        num = StringHelper.concat(new String[]{num, "0"});
                        expNum--;
                    }
                }
            }
        }

        int i = StringHelper.indexOfCharFrom(num, separator, 0);
        if (i > 0) {
            for (int j = i + 1; j < num.length(); j++) {
                digits++;
            }
        }
        return digits > 15 ? 15 : digits;
    }

    /**
     * Rounds the difference to the larger digit count of the two operands, which trims binary
     * rounding residue; a value printed as 0.25 counts as 3.
     */
    static double subtractPrecise(double first, double second) {
        int firstDigits = getSignificantDigits(first);
        int secondDigits = getSignificantDigits(second);
        return MathUtil.roundToDigits(first - second, firstDigits > secondDigits ? firstDigits : secondDigits);
    }

    static double addPrecise(double first, double second) {
        int firstDigits = getSignificantDigits(first);
        int secondDigits = getSignificantDigits(second);
        int digits = firstDigits > secondDigits ? firstDigits : secondDigits;
        // Keeps the digit count within 0..15 before rounding.
        if (digits > 15) digits = 15;
        if (digits < 0) digits = 0;
        return MathUtil.roundToDigits(first + second, digits);
    }

    /**
     * wArg and wSum are one-element in/out holders: wArg is the value to stack and wSum receives
     * the stacked total. A non-negative value is checked against maxValue, summing the
     * non-negative values of the first cSeriesCount series at pointIndex, and a negative value is
     * checked against minValue using the negative values. Returns false when nothing fits, with
     * wArg set to 0. When wArg only partly fits it is shortened and true is returned. With max 10,
     * earlier values 3 and 4 and wArg 5, wArg becomes 3 and wSum 10.
     */
    static boolean clampStackedValues(double[] wArg, double[] wSum, List<ChartSeriesWrapper> chartSeries, int cSeriesCount, int pointIndex, double maxValue, double minValue) {
        wSum[0] = 0;
        if (wArg[0] >= 0) {
            if ((wArg[0] > 0 && maxValue <= 0) || (wArg[0] == 0 && maxValue < 0)) {
                wArg[0] = wSum[0] = 0;
                return false;
            }
            for (int s = 0; s < cSeriesCount; s++) {
                DataPoint2 point = (DataPoint2) chartSeries.get_Item(s).getPoints().get_Item(pointIndex);
                if (point == null) {
                    continue;
                }
                double y = point.getYValue();
                if (y < 0) {
                    continue;
                }
                // Written as a negated comparison so that a NaN running sum also clamps to the
                // limit.
                if (!((wSum[0] + y) <= maxValue)) {
                    wSum[0] = maxValue;
                    wArg[0] = 0;
                    return false;
                }
                wSum[0] += y;
            }

            if (wArg[0] + wSum[0] <= maxValue) {
                wSum[0] += wArg[0];
            } else {
                wArg[0] = maxValue - wSum[0];
                wSum[0] = maxValue;
            }
        } else {
            if ((wArg[0] < 0 && minValue >= 0) || (wArg[0] == 0 && minValue > 0)) {
                wArg[0] = wSum[0] = 0;
                return false;
            }
            for (int s = 0; s < cSeriesCount; s++) {
                DataPoint2 point = (DataPoint2) chartSeries.get_Item(s).getPoints().get_Item(pointIndex);
                if (point == null) {
                    continue;
                }
                double y = point.getYValue();
                if (y >= 0) {
                    continue;
                }
                if (!((wSum[0] + y) >= minValue)) {
                    wSum[0] = minValue;
                    wArg[0] = 0;
                    return false;
                }
                wSum[0] += y;
            }

            if (wArg[0] + wSum[0] >= minValue) {
                wSum[0] += wArg[0];
            } else {
                wArg[0] = minValue - wSum[0];
                wSum[0] = minValue;
            }
        }
        return true;
    }

    /**
     * Sums absolute values across all series at pointIndex and skips null points, so 3 and -2 give
     * 5.
     */
    static double sumColumnValues(List<ChartSeriesWrapper> chartSeries, int pointIndex) {
        double sum = 0;
        for (int s = 0; s < chartSeries.size(); s++) {
            DataPoint2 point = (DataPoint2) chartSeries.get_Item(s).getPoints().get_Item(pointIndex);
            if (point == null) {
                continue;
            }
            double y = point.getYValue();
            sum += MathUtil.abs(y);
        }
        return sum;
    }

    /**
     * Limits are percentages of the column sum: with sum 200 and a max percent of 50, values stack
     * up to 100.
     */
    static boolean clampStackedValuesToAxis(double[] wArg, double[] wSum, List<ChartSeriesWrapper> chartSeries, int cSeriesCount, int pointIndex, double sum, AxisRenderer axis) {
        if (!clampStackedValues(wArg, wSum, chartSeries, cSeriesCount, pointIndex, sum * axis.getMaxPercent() / 100, sum * axis.getMinPercent() / 100)) {
            return false;
        }
        return true;
    }

    static boolean isEmptyArea(Rectangle2 dRect) {
        if (dRect.getWidth() <= 0 || dRect.getHeight() <= 0) {
            return true;
        }
        return false;
    }

    static Rectangle2 copyArea(Rectangle2 area) {
        return new Rectangle2(area.getX(), area.getY(), area.getWidth(), area.getHeight());
    }


    /**
     * Serials above the limit map to the maximum date. In the 1904 system 1462 days are added to
     * shift onto the 1900 base. Serials below 60 come before the nonexistent 29 February 1900 that
     * the 1900 date system counts, so they move one day forward.
     */
    static DateTime2 toDateTime(double num, boolean use1904) {
        if (num > 2.95846599E06) {
            return DateTime2.MAX_VALUE;
        }
        if (use1904) {
            num += 1462.0d;
        }
        if (num < 60.0d) {
            num += 1.0d;
        }
        return DateTime2.fromDays(num);
    }


    /**
     * Returns -1 for dates before the system's origin or after the last representable moment. In
     * the 1900 system, dates after 1 March 1900 count from 30 December 1899, which includes the
     * nonexistent 29 February 1900. Midnight on 1 March 1900 counts from 31 December 1899, which
     * gives 60, and the adjustment below lifts it to 61, matching the later dates.
     */
    static double toSerialNumber(DateTime2 dt, boolean f1904) {
        double result;

        if (f1904) {
            result = DateTime2.subtract(dt, new DateTime2(1904, 1, 1)).copy().getTotalDays();
            if (result < 0) return -1;
            return result;
        } else {
            DateTime2 min = new DateTime2();
            DateTime2 max = new DateTime2();
            DateTime2 origDate;

            FileTime deltaSpan = DateTime2.subtract(dt, new DateTime2(1900, 3, 1)).copy();
            if (deltaSpan.getTotalDays() > 0)
                origDate = new DateTime2(1899, 12, 30);
            else
                origDate = new DateTime2(1899, 12, 31);
            min = dt;
            max = new DateTime2(9999, 12, 31, 23, 59, 59, 999);
            DateTime2.subtract(max, min).copyTo(deltaSpan);
            if (deltaSpan.getTotalDays() < 0) return -1;
            DateTime2.subtract(dt, origDate).copyTo(deltaSpan);
            if (deltaSpan.getTotalDays() < 0) return -1;
            result = ((double) deltaSpan.getTotalDays());
            if (dt.getYear() == 1900 && dt.getMonth() == 3 && dt.getDay() == 1) result += 1.0;

            return result;
        }
    }

    public NumericHelper() {
    }

    public void copyFrom(NumericHelper source) {
    }

    /**
     * The class has no fields, so a copy carries no state.
     */
    public NumericHelper duplicate() {
        NumericHelper duplicate = new NumericHelper();
        this.copyFrom(duplicate);
        return duplicate;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    /**
     * With no fields to compare, every NumericHelper counts as equal to any other.
     */
    private boolean isEqualTo(NumericHelper other) {
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (ObjectUtils.referenceEquals(null, other)) {
            return false;
        } else if (ObjectUtils.referenceEquals(this, other)) {
            return true;
        } else {
            if (!(other instanceof NumericHelper)) {
                return false;
            } else {
                return this.isEqualTo((NumericHelper) other);
            }
        }
    }

    @Override
    public Object Clone() {
        return this.duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        this.copyFrom((NumericHelper) target);
    }
}
