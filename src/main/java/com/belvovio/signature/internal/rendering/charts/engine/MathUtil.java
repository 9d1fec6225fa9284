/*
 * Static helpers that turn axis values into label text, measure it, and draw chart axis labels,
 * dates and multi-level category groups. Labels are formatted in one of three ways: as dates from
 * a serial day number and the axis base unit, as numbers through a number format or display-unit
 * exponent, or as raw text. TextMeasurer2 measures them, and the results become label widths,
 * spacing steps and end offsets that are written back onto the Axis. Date arithmetic converts
 * serials to DateTime and back; unit code 1 works on raw serial differences, 2 on months and any
 * other value on years. Grouped category rows are laid out by leaf count times the unit length.
 * Tick lines go into the axis's tick-line collection, and all text drawing goes through
 * drawFormattedText, which rotates around the area centre and restores the saved graphics state
 * afterwards.
 */
package com.belvovio.signature.internal.rendering.charts.engine;

import com.belvovio.signature.internal.rendering.charts.engine.base.system.ObjectConverter;
import com.belvovio.signature.internal.rendering.charts.engine.base.system.ObjectText;
import com.belvovio.signature.internal.rendering.charts.engine.base.system.StringUtil;
import com.belvovio.signature.internal.rendering.charts.engine.base.system.text.regex.Regex;
import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members and is package-private, so it is called without an instance and only
 * from inside this engine package.
 */
final class MathUtil {
    private static double defaultRatio = 0.98;
    private static double epsilon = 1e-10;
    private static float minStep = 0.01F;
    private static float tickPadding = 2.2F;

    /**
     * Returns the one whitespace-separated word with the greatest measured width among the labels
     * visited, not a whole label. Each label is formatted from the CellNode at the same index in
     * includeList when useLabels is set, or from the axis's own format through formatCellValue
     * otherwise. An empty list, or labels that all measure zero, give "".
     */
    private static String selectWidestToken(final Axis axis, final ArrayList list, final boolean useLabels, final ArrayList includeList, final ChartOptions chartOptions, final FormatSettings axisFormatSettings) {
        final Chart chart = axis.getChart();
        final String formatCode = chartOptions.getSeries().get(0).getNumberFormat();
        final boolean userCode = chartOptions.getSeries().get(0).isSourceLinked();
        final Regex whitespace = new Regex("\\s+");
        float widest = 0.0f;
        String result = "";
        // Steps by the axis label interval, so only every n-th label is measured; an interval of 2
        // visits indices 0, 2, 4 and so on.
        for (int i = 0; i < list.size(); i += axis.getLabelInterval()) {
            String value = "";
            String format;
            if (useLabels) {
                String command;
                // includeList may be shorter than list; indices past its end fall back to an empty
                // format code that is not source linked.
                if (i < includeList.size()) {
                    command = ((CellNode) includeList.get(i)).getNumberFormat();
                }
                else {
                    command = "";
                }
                boolean sourceLinked;
                if (i < includeList.size()) {
                    sourceLinked = ((CellNode) includeList.get(i)).isSourceLinked();
                }
                else {
                    sourceLinked = false;
                }
                // With a display unit and a Double value, the value is scaled by 10 to the axis
                // exponent and formatted with the first series' format instead of the cell's
                // format. An exponent of -3 turns 2500.0 into 2.5 before formatting.
                if (chartOptions.hasDisplayUnit() && list.get(i) instanceof Double) {
                    format = LabelFormatter.format(chart.getLocale(), Double.valueOf(ObjectConverter.toDouble(list.get(i)) * Math.pow(10.0, axis.getDisplayUnit().getExponent())), formatCode, userCode, chart.isDate1904());
                }
                else {
                    format = LabelFormatter.format(chart.getLocale(), list.get(i), command, sourceLinked, chart.isDate1904());
                }
            }
            else {
                format = formatCellValue(axis, list.get(i));
            }
            // Widths are compared word by word, so a long label made of short words ranks by its
            // longest word only.
            final String[] tokens = whitespace.split(format);
            float width = 0.0f;
            String widestToken = "";
            for (int j = 0; j < tokens.length; ++j) {
                final com.belvovio.signature.internal.drawing.model.SizeF3 size = LabelBuilder.toSizeF(TextMeasurer2.measure(chart.getMeasureContext(), tokens[j], axisFormatSettings.getFont()));
                if (size.getWidth() > width) {
                    width = size.getWidth();
                    widestToken = tokens[j];
                }
            }
            // Only a strictly wider word replaces the current result, so on a tie the earliest
            // label visited wins.
            if (width > widest) {
                widest = width;
                result = widestToken;
            }
        }
        return result;
    }
    
    /**
     * Derives a label step from the runs of blank cells around labelled cells in the cached
     * category or value items. Blanks before the first label are counted in leading and blanks
     * after it in gap. At each later label both become min(leading, gap/2), the candidate step is
     * leading + 1 + gap, and the smallest candidate wins. Example: "A", "", "", "B" sets leading
     * to 100 at index 0 and gap to 2 at "B". half = min(100, 1) = 1, so the step is 1 + 1 + 1 = 3.
     */
    private static int computeSpacingStep(final Axis axis, final int defaultStep) {
        final Chart chart = axis.getChart();
        ArrayList list;
        boolean hasItems;
        // Axis type 0 reads the category items and every other type reads the value items; the
        // has-items flag is read after the refresh call so it reflects the refreshed cache.
        if (axis.getAxisType() == 0) {
            list = chart.getLabelCache().getCategoryItems();
            chart.getLabelCache().refreshCategoryItems();
            hasItems = chart.getLabelCache().hasCategoryItems;
        }
        else {
            list = chart.getLabelCache().getValueItems();
            chart.getLabelCache().refreshValueItems();
            hasItems = chart.getLabelCache().hasValueItems;
        }
        if (!hasItems) {
            return 1;
        }
        // A single item returns the caller's default step without looking at its value.
        if (list.size() == 1) {
            return defaultStep;
        }
        int smallest = Integer.MAX_VALUE;
        float leading = 0.0f;
        float gap = 0.0f;
        // stays non-zero until the first labelled item is met
        int beforeFirst = 1;
        for (int i = 0; i < list.size(); ++i) {
            final CellNode cellNode = (CellNode) list.get(i);
            // Both null and empty-string values count as blank.
            if (cellNode.getValue() == null || cellNode.getValue().equals("")) {
                if (beforeFirst != 0) {
                    ++leading;
                }
                else {
                    ++gap;
                }
            }
            else {
                if (beforeFirst != 0) {
                    if (i == 0) {
                        leading = 100.0f;
                    }
                    if (!(leading > 0.0f)) {
                        return 1;
                    }
                    // From here on, blanks add to gap instead of leading.
                    beforeFirst = 0;
                }
                else {
                    if (i == list.size()) {
                        gap = 100.0f;
                    }
                    float half;
                    if (leading < gap / 2.0f) {
                        half = leading;
                    }
                    else {
                        half = gap / 2.0f;
                    }
                    // Both counters take the halved value, so the next label's gap keeps counting
                    // from it rather than from zero.
                    gap = (leading = half);
                    final int step = LabelBuilder.toInt(leading + 1.0f + gap);
                    // A step of 1 cannot be beaten, so the walk stops at once; two adjacent labels
                    // give half 0 and step 0 + 1 + 0 = 1.
                    if (step <= 1) {
                        return 1;
                    }
                    if (step < smallest) {
                        smallest = step;
                    }
                }
            }
        }
        // No second labelled item was found, so no candidate step exists and 1 is used.
        if (smallest == Integer.MAX_VALUE) {
            smallest = 1;
        }
        return smallest;
    }
    
    /**
     * Reports whether labels on this axis are treated as vertical. The axis must be visible, its
     * label position must not be 3, and its rotation must be 0 or ±90. Then axis types 1 and 3, or
     * chart types 60 and 12, answer true; horizontal axes and chart types 57 and 59 answer false;
     * anything else is true. The checks run in that order, so axis type 1 gives true even on a
     * horizontal axis.
     */
    static boolean isVerticalAxisLabel(final Axis axis, final ChartOptions chartOptions) {
        if (axis.isVisible()) {
            if (axis.getLabelPosition() != 3) {
                // Any slanted rotation, such as 45, rules out vertical labels whatever the axis or
                // chart type.
                if (axis.getFormatSettings().getRotation() != 0 && Math.abs(axis.getFormatSettings().getRotation()) != 90) {
                    return false;
                }
                if (axis.getAxisType() == 1 || axis.getAxisType() == 3 || chartOptions.getChartType() == 60 || chartOptions.getChartType() == 12) {
                    return true;
                }
                if (axis.isHorizontal() || chartOptions.getChartType() == 57 || chartOptions.getChartType() == 59) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * True only for a visible, horizontal axis with label position other than 3, rotation exactly
     * 0, axis type neither 1 nor 3, and chart type not 60, 12, 57 or 59. Checked case by case
     * against isVerticalAxisLabel, the two never both hold for the same axis and options.
     */
    static boolean isHorizontalAxisLabel(final Axis axis, final ChartOptions chartOptions) {
        if (axis.isVisible()) {
            if (axis.getLabelPosition() != 3) {
                if (axis.getAxisType() == 1 || axis.getAxisType() == 3 || chartOptions.getChartType() == 60 || chartOptions.getChartType() == 12) {
                    return false;
                }
                if (axis.isHorizontal() && axis.getFormatSettings().getRotation() == 0 && chartOptions.getChartType() != 57 && chartOptions.getChartType() != 59) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * True for a visible axis of type 0 or 2 with label position other than 3, in a chart type
     * other than 57 or 59, whose rotation is neither 0 nor ±90, such as 45. Such slanted rotations
     * already make isVerticalAxisLabel false, so that call only matters through its visibility and
     * position checks.
     */
    static boolean isStaggeredLabel(final Axis axis, final ChartOptions chartOptions) {
        if (axis.isVisible()) {
            if (axis.getLabelPosition() != 3 && !isVerticalAxisLabel(axis, chartOptions)) {
                return (axis.getAxisType() == 0 || axis.getAxisType() == 2) && chartOptions.getChartType() != 57 && chartOptions.getChartType() != 59 && Math.abs(axis.getFormatSettings().getRotation()) != 90 && axis.getFormatSettings().getRotation() != 0;
            }
        }
        return false;
    }
    
    /**
     * Returns the largest width and the largest height over all items, each measured on its own
     * with rotation applied. The caller's sizeF3 is widened by 4 in place before the loop, and the
     * caller sees that change afterwards. An empty list still widens it and returns 0 by 0.
     */
    static com.belvovio.signature.internal.drawing.model.SizeF2 measureItems(final RenderingContext renderingContext, final List list, final int rotation, final FormatSettings axisFormatSettings, final com.belvovio.signature.internal.drawing.model.SizeF3 sizeF3, final double unitLength) throws Exception {
        final Chart chart = axisFormatSettings.getAxis().getChart();
        sizeF3.setWidth(sizeF3.getWidth() + 4.0f);
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < list.size(); ++i) {
            final CellNode cellNode = (CellNode) list.get(i);
            final String text = LabelFormatter.format(chart.getLocale(), cellNode.getValue(), cellNode.getNumberFormat(), cellNode.isSourceLinked(), chart.isDate1904());
            final int leafCount = countLeafItems(cellNode);
            // Each item starts from a fresh copy of the widened cell, so one item's narrowing does
            // not carry over to the next.
            final com.belvovio.signature.internal.drawing.model.SizeF3 available = new com.belvovio.signature.internal.drawing.model.SizeF3(sizeF3.getWidth(), sizeF3.getHeight());
            final float itemWidth = (float)(leafCount * unitLength);
            final float minWidth = TextMeasurer2.measureMinWidth(renderingContext, chart.getRenderOptions(), text, axisFormatSettings.getFont(), true);
            // The box is narrowed to the item's own span only when that span is smaller than the
            // cell and still wider than the text's minimum width. Example: cell 50 widened to 54,
            // 2 leaves at unit length 20 give 40. With a minimum width of 30 the text is measured
            // in 40; with 45 it stays at 54.
            if (itemWidth < available.getWidth() && itemWidth > minWidth) {
                available.setWidth(itemWidth);
            }
            final com.belvovio.signature.internal.drawing.model.SizeF2 measured = TextMeasurer2.measureText(renderingContext, text, rotation, axisFormatSettings.getFont(), available, 1, 1, axisFormatSettings.getReadingOrder(), chart.getRenderOptions());
            if (measured.getWidth() > maxWidth) {
                maxWidth = measured.getWidth();
            }
            if (measured.getHeight() > maxHeight) {
                maxHeight = measured.getHeight();
            }
        }
        return new com.belvovio.signature.internal.drawing.model.SizeF2(maxWidth, maxHeight);
    }
    
    /**
     * Measures the first and last tick labels and stores half of their extent as how far labels
     * reach past each axis end. On a horizontal axis the first label's half width becomes the end
     * offset and the last label's the start offset. On a vertical axis the first label's half
     * height is the start offset and the last label's the end offset. Halving is integer division,
     * so a 25-wide label gives 12. With a single tick, both offsets come from that one label.
     */
    static void computeLabelOffsets(final RenderingContext renderingContext, final Axis axis, final ChartOptions chartOptions, final boolean horizontal) throws Exception {
        // On these early returns the axis keeps whatever offsets it already held.
        if (axis.getLabelPosition() == 3 || axis.tickValues.size() == 0) {
            return;
        }
        final Chart chart = axis.getChart();
        final DataPoint dataPoint = chartOptions.getSeries().getDataPoint(0);
        final int chartType = chartOptions.getChartType();
        final FormatSettings formatSettings = axis.getFormatSettings();
        final String formatCode = (dataPoint != null) ? dataPoint.getNumberFormat() : "";
        // With no data point, the format code is empty and it counts as source linked.
        final boolean userCode = dataPoint == null || dataPoint.isSourceLinked();
        // The series format is used only when the axis settings ask for it and a data point
        // exists; otherwise formatting goes through the axis's own format in formatCellValue.
        final boolean useFormat = formatSettings.useSeriesFormat() && dataPoint != null;
        int startOffset = 0;
        int endOffset = 0;
        // Decimal places come from the major unit, taken in scale units on a logarithmic axis, so
        // both end labels round to the same precision.
        final int digits = LabelBuilder.getDecimalDigits((axis.isLogarithmic() ? axis.toScaleUnit(axis.getMajorUnit()) : axis.getMajorUnit()));
        for (int i = 0; i < axis.tickValues.size(); ++i) {
            // Only the two end ticks are formatted and measured; the inner ticks cannot change the
            // offsets.
            if (i == 0 || i == axis.tickValues.size() - 1) {
                final String label = formatNumericValue(axis, ObjectConverter.toDouble(axis.tickValues.get(i)), digits, chartType, formatCode, useFormat, userCode);
                final com.belvovio.signature.internal.drawing.model.SizeF2 size = TextMeasurer2.measureText(chart.getMeasureContext(), label, formatSettings.getRotation(), formatSettings.getFont(), chart.getChartArea().bounds.getSize(), 1, 1, formatSettings.getReadingOrder(), chart.getRenderOptions());
                if (i == 0) {
                    if (horizontal) {
                        endOffset = size.getWidth() / 2;
                    }
                    else {
                        startOffset = size.getHeight() / 2;
                    }
                }
                if (i == axis.tickValues.size() - 1) {
                    if (horizontal) {
                        startOffset = size.getWidth() / 2;
                    }
                    else {
                        endOffset = size.getHeight() / 2;
                    }
                }
            }
        }
        // a reversed axis puts the first label at the other end
        if (axis.isReversed()) {
            final int swap = startOffset;
            startOffset = endOffset;
            endOffset = swap;
        }
        // Written only after the reversal swap so the stored offsets match the drawn direction.
        axis.labelOffsetStart = startOffset;
        axis.labelOffsetEnd = endOffset;
    }
    
    /**
     * Produces the text for one numeric tick value. Digit counts below 15 round the value first. A
     * logarithmic axis then maps the value through toScaleValue and skips display-unit scaling. A
     * percent axis uses "0%" and also skips scaling. Any other axis multiplies by 10 to the
     * display-unit exponent, so an exponent of -6 turns 3000000.0 into 3.0.
     */
    private static String formatNumericValue(final Axis axis, double value, final int digits, final int chartType, final String format, final boolean useFormat, final boolean sourceLinked) {
        if (digits < 15) {
            value = LabelBuilder.round(value, digits);
        }
        final Chart chart = axis.getChart();
        if (axis.isLogarithmic()) {
            value = axis.toScaleValue(value);
        }
        String formatCellValue;
        if (axis.isPercent()) {
            formatCellValue = "0%";
        }
        else if (axis.isLogarithmic()) {
            formatCellValue = format;
        }
        else {
            value *= Math.pow(10.0, axis.getDisplayUnit().getExponent());
            formatCellValue = format;
        }
        String text = "";
        // When useFormat is false, the chosen format string is not used; formatCellValue applies
        // the axis's own number format to the adjusted value.
        if (useFormat) {
            text = LabelFormatter.format(axis.getChart().getLocale(), Double.valueOf(value), formatCellValue, sourceLinked, chart.isDate1904());
        }
        else {
            text = formatCellValue(axis, Double.valueOf(value));
        }
        return text;
    }
    
    static DateTime toDateTime(final double serial, final boolean date1904) {
        return LabelBuilder.toDateTime(serial, date1904);
    }
    
    /**
     * The cast to int truncates any fractional part of the serial returned by
     * LabelBuilder.toSerial.
     */
    static int toSerialNumber(final DateTime dateTime, final boolean date1904) {
        return (int)LabelBuilder.toSerial(dateTime, date1904);
    }
    
    /**
     * Formats one value for this axis in one of three ways. Axis types 0 and 2 with category type
     * 2 get date text built from the value as a serial day. Otherwise, if raw text is requested
     * and the value is non-null, its plain text is used. Every other case goes through
     * LabelFormatter with the axis number format and source-link flag.
     */
    static String formatCellValue(final Axis axis, final Object o) {
        String format = axis.getFormatSettings().getNumberFormat();
        final boolean userCode = axis.getFormatSettings().isSourceLinked();
        String text = "";
        final Chart chart = axis.getChart();
        if ((axis.getAxisType() == 0 || axis.getAxisType() == 2) && axis.getCategoryType() == 2) {
            final DateTime dateTime = toDateTime(ObjectConverter.toNumber(o), axis.getChart().isDate1904());
            // The axis format is tried once only to see whether it throws; the trial text is not
            // kept. On failure, or when the format is empty, a default is chosen by base unit: 1
            // gives "M/d/yyyy", 2 gives "MMM-yy", and any other gives "yyyy".
            if (!"".equals(format)) {
                try {
                    TextDateFormatter.format(axis.getChart().getLocale(), dateTime, format, chart.isDate1904());
                }
                catch (Exception ex) {
                    if (axis.getBaseUnit() == 1) {
                        format = "M/d/yyyy";
                    }
                    else if (axis.getBaseUnit() == 2) {
                        format = "MMM-yy";
                    }
                    else {
                        format = "yyyy";
                    }
                }
            }
            else if (axis.getBaseUnit() == 1) {
                format = "M/d/yyyy";
            }
            else if (axis.getBaseUnit() == 2) {
                format = "MMM-yy";
            }
            else {
                format = "yyyy";
            }
            // serial day 60 is shown as the 29th
            if (ObjectConverter.toNumber(o) == 60) {
                // This path formats the original value o through formatValue rather than the
                // converted DateTime. The "28" to "29" swap happens only when the format contains
                // a d and the text contains "28"; otherwise the formatValue text is kept.
                text = TextDateFormatter.formatValue(axis.getChart().getLocale(), o, format);
                if (format.indexOf("d") >= 0 && text.indexOf("28") >= 0) {
                    text = StringUtil.replace(text, "28", "29");
                }
            }
            else {
                text = TextDateFormatter.format(axis.getChart().getLocale(), dateTime, format, chart.isDate1904());
            }
        }
        else if (axis.useRawText && o != null) {
            text = ObjectText.toText(o);
        }
        else {
            text = LabelFormatter.format(axis.getChart().getLocale(), o, format, userCode, chart.isDate1904());
        }
        return text;
    }
    
    /**
     * Returns first minus second in the given unit. Unit 1 subtracts the serials directly. Unit 2
     * counts calendar months as year difference × 12 + month difference, ignoring days, so the
     * last day of one month and the first day of the next count as 1. Any other unit subtracts
     * years only.
     */
    static int diffDates(final int unit, final int first, final int second, final boolean date1904) {
        final DateTime firstDate = toDateTime(first, date1904);
        final DateTime secondDate = toDateTime(second, date1904);
        int result;
        if (unit == 1) {
            result = first - second;
        }
        else if (unit == 2) {
            result = (firstDate.getYear() - secondDate.getYear()) * 12 + firstDate.getMonth() - secondDate.getMonth();
        }
        else {
            result = firstDate.getYear() - secondDate.getYear();
        }
        return result;
    }
    
    /**
     * Same as diffDates, but adds 1 whenever the smaller fields leave a positive remainder,
     * rounding the count up. Example: first in month 3 on day 15 and second in month 1 on day 10
     * in the same year give 2 months, plus 1 for the later day, so 3. For years, a later month, or
     * the same month with a later day, adds 1. Unit 1 is never adjusted.
     */
    static int diffDatesCeil(final int unit, final int first, final int second, final boolean date1904) {
        final DateTime firstDate = toDateTime(first, date1904);
        final DateTime secondDate = toDateTime(second, date1904);
        int result;
        if (unit == 1) {
            result = first - second;
        }
        else if (unit == 2) {
            result = (firstDate.getYear() - secondDate.getYear()) * 12 + firstDate.getMonth() - secondDate.getMonth();
            if (firstDate.getDay() - secondDate.getDay() > 0) {
                ++result;
            }
        }
        else {
            result = firstDate.getYear() - secondDate.getYear();
            if (firstDate.getMonth() - secondDate.getMonth() > 0 || (firstDate.getMonth() == secondDate.getMonth() && firstDate.getDay() - secondDate.getDay() > 0)) {
                ++result;
            }
        }
        return result;
    }
    
    /**
     * Adds amount steps of stepUnit to a serial, with the base unit limiting which steps apply.
     * Base 1 allows days, added straight to the serial, months with end-of-month snapping, or
     * years. Base 2 turns steps 1 and 2 into months and anything else into years. Any other base
     * always adds years. The result goes back through DateTime to a serial.
     */
    static int addDateUnits(final int baseUnit, final int stepUnit, final int amount, final int serial, final boolean date1904) {
        final DateTime date = toDateTime(serial, date1904);
        DateTime result;
        if (baseUnit == 1) {
            if (stepUnit == 1) {
                return serial + amount;
            }
            if (stepUnit == 2) {
                result = date.addMonths(amount);
                // a date on the last day of its month stays on the last day
                final int lastDay = DateTime.daysInMonth(date.getYear(), date.getMonth());
                // Example: a date on day 30 of a 30-day month whose result lands on day 30 of a
                // 31-day month gets 1 day added, ending on day 31. A result already at or past its
                // month's last day is left alone.
                if (date.getDay() == lastDay) {
                    final int newLastDay = DateTime.daysInMonth(result.getYear(), result.getMonth());
                    if (newLastDay > result.getDay()) {
                        result = result.addDays(newLastDay - result.getDay());
                    }
                }
            }
            else {
                result = date.addYears(amount);
            }
        }
        else if (baseUnit == 2) {
            // On a month base, step units 1 and 2 both move by whole months.
            if (stepUnit == 2) {
                result = date.addMonths(amount);
            }
            else if (stepUnit == 1 || stepUnit == 2) {
                result = date.addMonths(amount);
            }
            else {
                result = date.addYears(amount);
            }
        }
        else {
            result = date.addYears(amount);
        }
        return toSerialNumber(result, date1904);
    }
    
    /**
     * Rounds a serial down to the start of its period. Unit 1 leaves it unchanged, unit 2 moves it
     * to day 1 of its month, and any other unit moves it to day 1 of month 1 of its year.
     */
    static int startOfPeriod(final int unit, final int serial, final boolean date1904) {
        if (unit == 1) {
            return serial;
        }
        if (unit == 2) {
            final DateTime date = toDateTime(serial, date1904);
            return toSerialNumber(new DateTime(date.getYear(), date.getMonth(), 1), date1904);
        }
        final DateTime date = toDateTime(serial, date1904);
        return toSerialNumber(new DateTime(date.getYear(), 1, 1), date1904);
    }
    
    /**
     * Counts leaf nodes recursively; a node with null or empty children counts as 1. Example: a
     * group whose two children hold 2 and 3 leaves returns 5, and its label spans 5 unit lengths.
     */
    static int countLeafItems(final ItemGroup itemGroup) {
        if (itemGroup.getChildren() == null || itemGroup.getChildren().getCount() == 0) {
            return 1;
        }
        int count = 0;
        for (int i = 0; i < itemGroup.getChildren().getCount(); ++i) {
            count += countLeafItems(itemGroup.getChildren().get(i));
        }
        return count;
    }
    
    /**
     * Draws multi-level category labels one row per array entry, starting every row at startX.
     * Each row's cell is the area width (or height if vertical) divided by the item count, with
     * the other dimension half the area. measureItems then widens it by 4 and gives the row
     * height. Items advance by leaf count × unit length, leftward on a reversed axis. Rows move
     * down by rowGap plus row height when downward and up otherwise. Tick lines mark item
     * boundaries from lineStart to the current row.
     */
    private static void layoutGroups(final RenderingContext renderingContext, final ArrayList[] array, float startX, float startY, float rowGap, final boolean downward, final Axis axis, final double unitLength, final FormatSettings axisFormatSettings, final int verticalAlignment, final float lineStart, final com.belvovio.signature.internal.drawing.model.PlotArea area, final boolean vertical) throws Exception {
        final Chart chart = axisFormatSettings.getAxis().getChart();
        // Rotation stays 0, so group labels are always measured and drawn unrotated.
        int rotation = 0;
        float rowY = startY;
        for (int i = 0; i < array.length; ++i) {
            final List list = array[i];
            final com.belvovio.signature.internal.drawing.model.SizeF3 sizeF3 = new com.belvovio.signature.internal.drawing.model.SizeF3(0.0f, 0.0f);
            if (vertical) {
                sizeF3.setHeight((float) area.getHeight() / list.size());
                sizeF3.setWidth(area.getWidth() * 0.5f);
            }
            else {
                sizeF3.setWidth((float) area.getWidth() / list.size());
                sizeF3.setHeight(area.getHeight() * 0.5f);
            }
            final com.belvovio.signature.internal.drawing.model.SizeF2 measureItems = measureItems(renderingContext, list, rotation, axisFormatSettings, sizeF3, unitLength);
            float position = startX;
            for (int j = 0; j < list.size(); ++j) {
                final CellNode cellNode = (CellNode) list.get(j);
                final String text = LabelFormatter.format(chart.getLocale(), cellNode.getValue(), cellNode.getNumberFormat(), cellNode.isSourceLinked(), chart.isDate1904());
                final float itemWidth = (float)(countLeafItems(cellNode) * unitLength);
                float left;
                if (!axis.isReversed()) {
                    left = position;
                }
                else {
                    // On a reversed axis position is the item's right edge, so the rectangle
                    // extends to its left.
                    left = position - itemWidth;
                }
                float top;
                if (downward) {
                    top = rowY;
                }
                else {
                    // When rows stack upward, rowY is the row's bottom, so the top sits one row
                    // height above it.
                    top = rowY - measureItems.getHeight();
                }
                final com.belvovio.signature.internal.drawing.model.RectangleF2 rectangleF2 = new com.belvovio.signature.internal.drawing.model.RectangleF2(left, top, itemWidth, measureItems.getHeight());
                final float minWidth = TextMeasurer2.measureMinWidth(renderingContext, chart.getRenderOptions(), text, axisFormatSettings.getFont(), true);
                // too narrow for its text: widen the cell around its centre
                if (itemWidth < minWidth) {
                    // sizeF3 already carries the +4 added in measureItems. Example: width 300 over
                    // 3 items gives 100, widened to 104. A 20-wide item whose text needs 35 moves
                    // left by (104 - 20) / 2 = 42 and becomes 104 wide, keeping its centre.
                    rectangleF2.setX(rectangleF2.getX() - (sizeF3.getWidth() - itemWidth) / 2.0f);
                    rectangleF2.setWidth(sizeF3.getWidth());
                }
                drawTextRect(renderingContext, com.belvovio.signature.internal.drawing.model.PlotArea.fromRectangle(rectangleF2), text, rotation, axisFormatSettings.getFont(), axisFormatSettings.getColor(), 1, verticalAlignment);
                // Marks the item's leading boundary; the row's closing boundary is added after the
                // loop.
                axis.getTickLines().addLine(position, lineStart, position, rowY);
                if (axis.getTickMarkType() != 2) {
                    float nextRowY;
                    if (downward) {
                        nextRowY = rowY + (rowGap + measureItems.getHeight());
                    }
                    else {
                        nextRowY = rowY - (rowGap + measureItems.getHeight());
                    }
                    // Child boundaries reach down or up to where the next row would start; tick
                    // mark type 2 skips them.
                    layoutItems(renderingContext, cellNode.getChildren(), position, lineStart, nextRowY, downward, axis, unitLength);
                }
                if (!axis.isReversed()) {
                    position += itemWidth;
                }
                else {
                    position -= itemWidth;
                }
            }
            axis.getTickLines().addLine(position, lineStart, position, rowY);
            if (downward) {
                rowY += rowGap + measureItems.getHeight();
            }
            else {
                rowY -= rowGap + measureItems.getHeight();
            }
        }
    }
    
    /**
     * Adds a tick line at the far edge of each child, moving by leaf count × unit length from
     * start, leftward on a reversed axis, from lineStart to lineEnd. Example: start 0, unit 10 and
     * children with 1 and 3 leaves give lines at 10 and 40. Only this one level is visited and no
     * text is drawn.
     */
    private static void layoutItems(final RenderingContext renderingContext, final ChildCollection children, float start, final float lineStart, final float lineEnd, final boolean downward, final Axis axis, final double unitLength) {
        float position = start;
        for (int i = 0; i < children.getCount(); ++i) {
            final float width = (float)(countLeafItems((CellNode) children.get(i)) * unitLength);
            if (!axis.isReversed()) {
                position += width;
            }
            else {
                position -= width;
            }
            axis.getTickLines().addLine(position, lineStart, position, lineEnd);
        }
    }
    
    /**
     * Pairs axis type 0 with the value axis, 2 with the secondary value axis, 1 with the category
     * axis and 3 with the secondary category axis. Any other type returns null, which callers must
     * handle.
     */
    static Axis getSiblingAxis(final Axis axis) {
        Axis sibling = null;
        if (axis.getAxisType() == 0) {
            sibling = axis.getChart().getValueAxis();
        }
        else if (axis.getAxisType() == 2) {
            sibling = axis.getChart().getSecondaryValueAxis();
        }
        else if (axis.getAxisType() == 1) {
            sibling = axis.getChart().getCategoryAxis();
        }
        else if (axis.getAxisType() == 3) {
            sibling = axis.getChart().getSecondaryCategoryAxis();
        }
        return sibling;
    }
    
    /**
     * Passes a null base format, so drawFormattedText starts from a new default StringFormat2.
     */
    public static void drawText(final RenderingContext renderingContext, final com.belvovio.signature.internal.drawing.model.PlotArea area, final String text, final int rotation, final TextOptions options, final com.belvovio.signature.internal.drawing.model.Font2 font, final Color color, final int horizontalAlignment, final int verticalAlignment, final boolean applyOptions) throws Exception {
        drawFormattedText(renderingContext, area, text, rotation, options, font, color, horizontalAlignment, verticalAlignment, null, applyOptions);
    }
    
    /**
     * Draws text in an area, first trying LabelBuilder.tryDrawText and falling back to a plain
     * string draw only when it returns false. The rotation's absolute value picks the path: 0
     * draws in place, 90 rotates about the area centre with width and height swapped, and any
     * other angle rotates a box sized to the measured text. The rotated paths save the graphics
     * state first and restore it after drawing, so later drawing is not left rotated.
     */
    public static void drawFormattedText(final RenderingContext renderingContext, final com.belvovio.signature.internal.drawing.model.PlotArea area, final String text, final int rotation, final TextOptions options, final com.belvovio.signature.internal.drawing.model.Font2 font, final Color color, final int horizontalAlignment, final int verticalAlignment, final com.belvovio.signature.internal.drawing.model.StringFormat2 baseFormat, final boolean applyOptions) throws Exception {
        com.belvovio.signature.internal.drawing.model.StringFormat2 format;
        if (baseFormat == null) {
            format = new com.belvovio.signature.internal.drawing.model.StringFormat2();
        }
        else {
            format = new com.belvovio.signature.internal.drawing.model.StringFormat2(baseFormat);
        }
        format.setAlignment(TextMeasurer2.toStringAlignment(horizontalAlignment));
        format.setLineAlignment(TextMeasurer2.toStringAlignment(verticalAlignment));
        // Adds this flag with a bitwise OR, keeping any flags the base format already had.
        format.setFormatFlags(format.getFormatFlags() | 0x800);
        switch (Math.abs(rotation)) {
            case 0:
                if (!LabelBuilder.tryDrawText(renderingContext, text, area, options, font, color, horizontalAlignment, verticalAlignment, applyOptions, LabelBuilder.isComplexText(text))) {
                    renderingContext.drawString(text, font, new com.belvovio.signature.internal.rendering.charts.engine.base.system.drawing.SolidBrush(color), area, format);
                }
                break;
            case 90: {
                final com.belvovio.signature.internal.rendering.charts.engine.base.system.drawing.drawing2d.GraphicsState state = renderingContext.save();
                renderingContext.translateTransform(area.getLeft() + area.getWidth() / 2, area.getTop() + area.getHeight() / 2);
                // The angle is negated before rotating, and the translation puts the origin at the
                // area centre.
                renderingContext.rotateTransform((float) -rotation);
                // width and height swap once the text is turned by a right angle
                final com.belvovio.signature.internal.drawing.model.PlotArea rotated = new com.belvovio.signature.internal.drawing.model.PlotArea(-area.getHeight() / 2, -area.getWidth() / 2, area.getHeight(), area.getWidth());
                if (!LabelBuilder.tryDrawText(renderingContext, text, rotated, options, font, color, horizontalAlignment, verticalAlignment, applyOptions, LabelBuilder.isComplexText(text))) {
                    renderingContext.drawString(text, font, new com.belvovio.signature.internal.rendering.charts.engine.base.system.drawing.SolidBrush(color), rotated, format);
                }
                renderingContext.restore(state);
                break;
            }
            default: {
                final com.belvovio.signature.internal.rendering.charts.engine.base.system.drawing.drawing2d.GraphicsState state = renderingContext.save();
                // The diagonal caps the measured text width; an area of 30 by 40 gives 50.
                final double diagonal = Math.sqrt(Math.pow(area.getWidth(), 2.0) + Math.pow(area.getHeight(), 2.0));
                // This replaces all flags, including the one set above, while the alignments stay
                // as set.
                format.setFormatFlags(4096);
                final com.belvovio.signature.internal.drawing.model.SizeF3 textSize = renderingContext.measureString(text, font, (int) diagonal, format);
                renderingContext.translateTransform(area.getLeft() + area.getWidth() / 2, area.getTop() + area.getHeight() / 2);
                renderingContext.rotateTransform((float) -rotation);
                // Centres the measured text box on the origin, which the translation placed at the
                // area centre.
                final com.belvovio.signature.internal.drawing.model.RectangleF2 bounds = new com.belvovio.signature.internal.drawing.model.RectangleF2(-textSize.getWidth() / 2.0f, -textSize.getHeight() / 2.0f, textSize.getWidth(), textSize.getHeight());
                if (!LabelBuilder.tryDrawText(renderingContext, text, com.belvovio.signature.internal.drawing.model.PlotArea.fromRectangle(bounds), options, font, color, horizontalAlignment, verticalAlignment, applyOptions, LabelBuilder.isComplexText(text))) {
                    renderingContext.drawStringF(text, font, new com.belvovio.signature.internal.rendering.charts.engine.base.system.drawing.SolidBrush(color), bounds, format);
                }
                renderingContext.restore(state);
                break;
            }
        }
    }
    
    /**
     * Converts the PlotArea into a RectangleF2 with the same position and size and hands it to
     * drawRotatedText.
     */
    public static void drawTextRect(final RenderingContext renderingContext, final com.belvovio.signature.internal.drawing.model.PlotArea plotArea, final String s, final int rotation, final com.belvovio.signature.internal.drawing.model.Font2 font2, final Color color, final int horizontalAlignment, final int verticalAlignment) {
        drawRotatedText(renderingContext, new com.belvovio.signature.internal.drawing.model.RectangleF2(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight()), s, rotation, font2, color, horizontalAlignment, verticalAlignment);
    }
}
