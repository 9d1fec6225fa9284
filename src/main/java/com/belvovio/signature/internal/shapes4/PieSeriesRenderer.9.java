/*
 * Measures, places and draws the data labels of a pie series, and nudges percentages so the shown
 * whole percents add up. groupOverlappingLabelsIn reads each label's bounds and runs
 * rectanglesOverlap on every pair of shown labels, keeping only the largest groups of clashing
 * label indices. measureLabel and drawLabel build the same label text from series name, category,
 * value and percent; measureLabel returns its padded size, while drawLabel draws the frame, legend
 * key and text inside a transformed box. normalizePercentages writes percentCorrection on up to
 * four labels, and drawLabel adds it to the percent before formatting, so it must run first to
 * have any effect.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.vendor.office.charts.system.base.collections.ListUtil;
import com.belvovio.signature.internal.vendor.office.charts.system.base.drawing.Font;
import com.belvovio.signature.internal.vendor.office.charts.system.base.drawing.Rectangle;
import com.belvovio.signature.internal.vendor.office.charts.system.base.drawing.Rectangle2f;
import com.belvovio.signature.internal.vendor.office.charts.system.base.drawing.SizeF;
import com.belvovio.signature.internal.vendor.office.charts.system.base.drawing.TextSize;
import com.belvovio.signature.internal.vendor.office.charts.system.base.drawing.drawing2d.GraphicsPath2;
import java.util.ArrayList;
import java.util.Collections;

// Helpers that measure, place and draw pie-chart labels, check whether label rectangles overlap,
// and normalize the percentages of the pie slices.
final class PieSeriesRenderer {

    /**
     * Gap used by rectanglesOverlap when the first label of a pair has a visible border: labels
     * closer than this distance count as overlapping.
     */
    private static float s_labelRadiusRatio = 0.6f;
    private static float s_gapRatio = 0.05f;

    /**
     * Works on copies so that inflate leaves the callers' label bounds unchanged. Each copy grows
     * by half the gap on every side, so two boxes clash once they are closer than gapSize; a
     * negative gap shrinks them instead. For example, with gap 0.6, boxes spanning x 0..10 and
     * 10.5..20 become -0.3..10.3 and 10.2..20.3 and so clash.
     */
    private static boolean rectanglesOverlap(Rectangle2f rect1, Rectangle2f rect2, float gapSize) {
        Rectangle2f boxRect1 = new Rectangle2f(rect1.getX(), rect1.getY(), rect1.getWidth(), rect1.getHeight());
        Rectangle2f boxRect2 = new Rectangle2f(rect2.getX(), rect2.getY(), rect2.getWidth(), rect2.getHeight());

        if (boxRect1.getWidth() == 0 || boxRect1.getHeight() == 0 || boxRect1.getWidth() == 0 || boxRect1.getHeight() == 0) {
            return false;
        }

        boxRect1.inflate(gapSize/2, gapSize/2);
        boxRect2.inflate(gapSize/2, gapSize/2);

        // True when a vertical edge of box 2 lies inside box 1's horizontal span and a horizontal
        // edge of box 2 lies inside its vertical span; comparisons are inclusive, so touching
        // edges count.
        if (((boxRect2.getLeft() >= boxRect1.getLeft()) && (boxRect2.getLeft() <= boxRect1.getRight())) || 
            ((boxRect2.getRight() >= boxRect1.getLeft()) && (boxRect2.getRight() <= boxRect1.getRight()))) {
            if (((boxRect2.getBottom() >= boxRect1.getTop()) && (boxRect2.getBottom() <= boxRect1.getBottom())) || 
                ((boxRect2.getTop() >= boxRect1.getTop()) && (boxRect2.getTop() <= boxRect1.getBottom()))) {
                return true;
            }
        }

        // Same test with the roles swapped, which catches box 1 lying inside a larger box 2, where
        // no edge of box 2 falls within box 1.
        if (((boxRect1.getLeft() >= boxRect2.getLeft()) && (boxRect1.getLeft() <= boxRect2.getRight())) || 
            ((boxRect1.getRight() >= boxRect2.getLeft()) && (boxRect1.getRight() <= boxRect2.getRight()))) {
            if (((boxRect1.getBottom() >= boxRect2.getTop()) && (boxRect1.getBottom() <= boxRect2.getBottom())) || 
                ((boxRect1.getTop() >= boxRect2.getTop()) && (boxRect1.getTop() <= boxRect2.getBottom()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the integer rectangle to a float one and delegates; the result is a list of sorted
     * index lists.
     */
    private static java.util.ArrayList groupOverlappingLabels(ChartSeries chr_ser, Rectangle rect) {
        Rectangle2f boxRect = new Rectangle2f(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        return groupOverlappingLabelsIn(chr_ser, boxRect);
    }

    /**
     * For each shown label i, collects every other shown label j that clashes with it, adds i,
     * sorts the list and keeps it. A second pass drops any list contained in another, so only
     * maximal groups remain, in first-seen order. A series with no clashing labels gives an empty
     * list.
     */
    private static java.util.ArrayList groupOverlappingLabelsIn(ChartSeries chr_ser, Rectangle2f plotBox) {
        float gapSize = s_labelRadiusRatio;
        ItemCollection items = chr_ser.getDataPoints();
        java.util.ArrayList<java.util.ArrayList<Integer>> inters = new java.util.ArrayList<java.util.ArrayList<Integer>>();
        for (int i = 0; i < items.getCount(); ++i) {
            java.util.ArrayList<Integer> inter1 = new java.util.ArrayList<Integer>();
            boolean display1 = false;
            DataLabelFormat dataLabel1 = items.get(i).getDataLabel();
            // A label takes part only when its visibility mode is 0 or it is forced, and its
            // bounds have a nonzero width and height.
            if ((dataLabel1.getVisibilityMode() == 0 || dataLabel1.isForced()) && (dataLabel1.bounds.getWidth() != 0 && dataLabel1.bounds.getHeight() != 0)) {
                display1 = true;
            }
            if (!display1) {
                continue;
            }
            boolean have_inter1 = false;
            for (int j = 0; j < items.getCount(); ++j) {
                boolean display2 = false;
                DataLabelFormat dataLabel2 = items.get(j).getDataLabel();
                if ((dataLabel2.getVisibilityMode() == 0 || dataLabel2.isForced()) && (dataLabel2.bounds.getWidth() != 0 && dataLabel2.bounds.getHeight() != 0)) {
                    display2 = true;
                }
                if (!display2) {
                    continue;
                }
                if (i == j) {
                    continue;
                }
                // Without a border the gap is -2, which shrinks each box by 1 per side, so labels
                // must overlap by at least 2 units to clash. Only label i's border picks the gap,
                // so the pairs (i, j) and (j, i) may be judged with different gaps.
                float thrs = -2f;
                if (dataLabel1.getFrame().getBorder().isVisible()) {
                    thrs = s_labelRadiusRatio;
                }
                if (rectanglesOverlap(dataLabel1.bounds, dataLabel2.bounds, thrs)) {
                    have_inter1 = true;
                    ListUtil.add(inter1, j);   
                }
            }
            // Label i joins its own group only when it clashes with something; sorting keeps the
            // lists in a fixed order.
            if (have_inter1) {
                ListUtil.add(inter1, i);
                Collections.sort(inter1);
                ListUtil.add(inters, (Object) inter1);
            }
        }

        // Example: groups [0,1], [0,1,2] and [1,2] reduce to [0,1,2]. [0,1] is found inside
        // [0,1,2] and removed; then [1,2], being smaller, is removed as a later entry.
        for (int i = 0; i < inters.size(); ++i) 
        {
            java.util.ArrayList<Integer> inter1 = inters.get(i);
            for (int j = i + 1; j < inters.size(); ++j)
            {
                java.util.ArrayList<Integer> inter2 = inters.get(j);
                // When both lists have the same size and the same members, the earlier one is
                // removed and the later copy stays.
                if (inter1.size() <= inter2.size()) {
                    if (isSubset(inter1, inter2)) {
                        // Stepping i back and breaking makes the outer loop look again at the same
                        // index, where the next list has now shifted.
                        inters.remove(i);
                        --i;
                        break;
                    }
                }
                else {
                    if (isSubset(inter2, inter1)) {
                        // Stepping j back means the list that slid into slot j is checked on the
                        // next pass.
                        inters.remove(j);
                        --j;
                        continue;
                    }
                }
            }
        }
        return inters;
    }

    /**
     * True when every element of array1 occurs in array2, compared by Integer equality; an empty
     * array1 is always a subset.
     */
    private static boolean isSubset(java.util.ArrayList<Integer> array1, java.util.ArrayList<Integer> array2) {
        for (int i = 0; i < array1.size(); ++i) {
            if (!array2.contains(array1.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * largestOverflow is a one-element array used as an in/out value; it is only ever raised,
     * never lowered.
     */
    private static void measureOverflow(Rectangle plotArea, Rectangle2f box,
            float[] largestOverflow) {
        Rectangle2f plotBox = new Rectangle2f(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight()); 
        measureOverflowRect(plotBox, box, largestOverflow);
    }

    /**
     * Takes the largest single distance by which the box pokes out past any side of the plot box,
     * not a sum. For a plot spanning x 0..100 and a box spanning -5..108, the left overflow is 5
     * and the right is 8, so 8 is stored if the old value was smaller.
     */
    private static void measureOverflowRect(Rectangle2f plotBox, Rectangle2f box,
            float[] largestOverflow) {
        float overflow;
        if (box.getLeft() < plotBox.getLeft()) {
            overflow = plotBox.getLeft() - box.getLeft();
            if (overflow > largestOverflow[0]) {
                largestOverflow[0] = overflow;
            }
        }
        if (box.getTop() < plotBox.getTop()) {
            overflow = plotBox.getTop() - box.getTop();
            if (overflow > largestOverflow[0]) {
                largestOverflow[0] = overflow;
            }
        }
        if (box.getRight() > plotBox.getRight()) {
            overflow = box.getRight() - plotBox.getRight();
            if (overflow > largestOverflow[0]) {
                largestOverflow[0] = overflow;
            }
        }
        if (box.getBottom() > plotBox.getBottom()) {
            overflow = box.getBottom() - plotBox.getBottom();
            if (overflow > largestOverflow[0]) {
                largestOverflow[0] = overflow;
            }
        }
    }

    /**
     * Converts a slice value into degrees of the full circle, using its absolute value; for
     * example, 25 out of 200 gives 45. A zero sum returns 0 instead of dividing by zero.
     */
    private static double percentToAngle(double ranCent, double sum)
    {
        if (sum == 0) {
            return 0;
        }
        return (Math.abs(ranCent) / sum * 360);
    }
    
    /**
     * Builds the pie wedge as a path and widens it by a 1-unit stroke, so the returned bounds
     * include the outline. The pen is disposed in the finally block even if building the path
     * throws.
     */
    static Rectangle2f renderShape(Rectangle2f rect, double startAngle, double sweepAngle) 
    {
        Pen2 pen = new Pen2(Color.getBlack(), 1f);
        try {        
            GraphicsPath2 path = new GraphicsPath2();
            path.addPie(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), (float)startAngle, (float)sweepAngle);
            path.widen(pen.getStroke());
            return BoundsFactory.getBounds(path);
        }
        finally {
            if (pen != null) {
                pen.dispose();    
            }
        }
    }

    /**
     * Returns the size needed for one data label, including padding, within a width by height text
     * area. It builds the text exactly as drawLabel does but without percentCorrection, and
     * returns 0 by 0 for a hidden point with fill type 3 or an empty text.
     */
    static SizeF measureLabel(RenderingContext ct, ChartGroupCollection chartGroupColl,
            int chartGroupIndex, int ptIndex, double percent, float width,
            float height, double sum) throws Exception 
    {
        ChartSeries chartSeries = chartGroupColl.getSeries(chartGroupIndex);
        Chart chart = chartSeries.getChart();
        DataPoint dataPt = chartSeries.getDataPoints().get(ptIndex);
        // A missing data point falls back to the series' default point, so its label settings
        // still apply.
        if (dataPt == null) {
            dataPt = chartSeries.getDefaultDataPoint();
        }
        else if (dataPt.getFillType() == 3 && dataPt.isHidden()) {
            return new SizeF(0, 0);
        }

        Axis2 axis;
        java.util.ArrayList<LayoutNode2> labels;
        // Axis group 1 picks the primary axis and label nodes; any other value picks the secondary
        // ones.
        if (chartSeries.getAxisGroup() == 1) {
            axis = chart.getPrimaryAxis();
            labels = chart.getSeriesCollection().getPrimaryLabelNodes();
        }
        else {
            axis = chart.getSecondaryAxis();
            labels = chart.getSeriesCollection().getSecondaryLabelNodes();
        }

        DataLabelFormat dataLabelFormat = dataPt.getDataLabel();

        boolean percentage = dataLabelFormat.isPercentage();
        boolean layouted = dataLabelFormat.isLinked();
        String categoryFormat;
        // When the percent is shown, category and value are formatted with an empty format rather
        // than the label's number format.
        if (dataLabelFormat.isShowPercent()) {
            categoryFormat = "";
        }
        else {
            categoryFormat = dataLabelFormat.getNumberFormat();
        }
        String numberFormat = "";
        // An empty label number format falls back to "0%" for the percent text.
        if ("".equals(dataLabelFormat.getNumberFormat())) {
            numberFormat = "0%";
        }
        else {
            numberFormat = dataLabelFormat.getNumberFormat();
        }

        String seriesName = chartSeries.getName();
        String categoryName = "";
        // Index -1 stands for the total entry: the category becomes the chart's total caption, and
        // the value uses sum instead of a point value.
        if (ptIndex == -1) {
            categoryName = chart.getTotalCaption();
        }
        else if (ptIndex < axis.values.size()) {
            categoryName = LabelLayout3.formatValue(chart.getCulture(), axis.values.get(ptIndex), categoryFormat, percentage, chart.getFormatSettings());
        }
        String calloutLabel = "";
        // For a linked label, the category is reformatted using the matching label node's text and
        // merged flag as format inputs; an index outside the node list gives empty text and no
        // merge.
        if (layouted) {
            String labelText;
            if (ptIndex >= 0 && ptIndex < labels.size()) {
                labelText = labels.get(ptIndex).getText();
            }
            else {
                labelText = "";
            }
            boolean merge;
            if (ptIndex >= 0 && ptIndex < labels.size()) {
                merge = labels.get(ptIndex).isMerged();
            }
            else {
                merge = false;
            }
            if (ptIndex == -1) {
                categoryName = chart.getTotalCaption();
            }
            else if (ptIndex < axis.values.size()) {
                categoryName = LabelLayout3.formatValue(chart.getCulture(), axis.values.get(ptIndex), labelText, merge, chart.getFormatSettings());
            }
        } 

        if (ptIndex == -1) {
            calloutLabel = LabelLayout3.formatValue(chart.getCulture(), sum, categoryFormat, percentage, chart.getFormatSettings());
        }
        else {
            calloutLabel = LabelLayout3.formatValue(chart.getCulture(), dataPt.getValue(), categoryFormat, percentage, chart.getFormatSettings());
        }

        // A linked label's value is formatted with the data point's own number format and its
        // format-linked flag, replacing the value computed just above.
        if (layouted) {
            if (ptIndex == -1) {
                calloutLabel = LabelLayout3.formatValue(chart.getCulture(), sum, categoryFormat, percentage, chart.getFormatSettings());
            }
            else {
                calloutLabel = LabelLayout3.formatValue(chart.getCulture(), dataPt.getValue(), dataPt.getNumberFormat(), dataPt.isFormatLinked(), chart.getFormatSettings());    
            }
        }

        String value = LabelLayout3.formatValue(chart.getCulture(), percent, numberFormat, percentage, chart.getFormatSettings());
        String separator = dataLabelFormat.getSeparator();

        Font fontD = dataLabelFormat.getFrame().getFont();
        int font_size = dataLabelFormat.getFontSize();
        int font_style = dataLabelFormat.getFontStyle();
        int font_align = dataLabelFormat.getTextAlignment();
        SizeF legInfo = new SizeF(dataLabelFormat.getLegendKeyWidth(), dataLabelFormat.getLegendKeyHeight());

        // The parts are joined in the fixed order series, category, value, percent, with the
        // separator added only once something has been written. For example, "S", "A", "10" and
        // "25%" with ", " give "S, A, 10, 25%". A non-null custom text replaces all of them.
        String displayText = "";
        String text = dataLabelFormat.getText();
        if (text == null) {
            if (dataLabelFormat.isShowSeriesName()) {
                displayText += seriesName;
            }
            if (dataLabelFormat.isShowCategoryName()) {
                if (!"".equals(displayText)) {
                    displayText += separator;
                }
                displayText += categoryName;
            }
            if (dataLabelFormat.isShowValue()) {
                if (!"".equals(displayText)) {
                    displayText += separator;
                }
                displayText += calloutLabel;
            }
            if (dataLabelFormat.isShowPercent()) {
                if (!"".equals(displayText)) {
                    displayText += separator;
                }
                displayText += value;
            }
        }
        else {
            displayText = text;
        }
        TextSize p1Size = TextLayout2.measureText(ct,
            displayText, font_size, fontD,
            new SizeF(width, height), font_style, font_align,
            chart.getTextRenderingOptions());

        // The text is measured before this check, so an empty label still costs one measurement.
        if ("".equals(displayText)) {
            return new SizeF(0, 0);
        }
        SizeF lab_size;
        // The legend key adds only its width; the height stays that of the text.
        if (dataLabelFormat.isShowLegendKey()) {
            lab_size = new SizeF(p1Size.getWidth() + legInfo.getWidth(), p1Size.getHeight());
        }
        else {
            lab_size = new SizeF(p1Size.getWidth(), p1Size.getHeight());
        }
            
        // Horizontal padding is added only with a legend key, vertical padding always. For
        // example, a 40 by 12 text with an 8-wide key and padding p gives 48+2p by 12+2p.
        if (dataLabelFormat.isShowLegendKey()) {
            lab_size.setWidth(lab_size.getWidth() + 2 * LabelLayout3.padding);
        }
        lab_size.setHeight(lab_size.getHeight() + 2 * LabelLayout3.padding);
        return lab_size;
    }

    static void drawLabel(RenderingContext ct, Chart chart, int chartGroupIndex,
            int ptIndex, double percent, Rectangle2f bbox,
            double sum) throws Exception
    {
        // transformRectangle takes an array and writes the transformed rectangle back into it,
        // hence the one-element wrapper.
        Rectangle2f[] bboxds = { bbox };
        chart.transformRectangle(bboxds);
        Rectangle2f bboxd = bboxds[0];
        ChartSeries chartSeries = chart.getSeriesCollection().getSeries(chartGroupIndex);
        DataPoint dataPt = chartSeries.getDataPoints().get(ptIndex);
        if (dataPt == null) {
            dataPt = chartSeries.getDefaultDataPoint();
        }
        else if (dataPt.getFillType() == 3 && dataPt.isHidden()) {
            return;
        }

        Axis2 axis;
        java.util.ArrayList<LayoutNode2> labels;
        if (chartSeries.getAxisGroup() == 1) {
            axis = chart.getPrimaryAxis();
            labels = chart.getSeriesCollection().getPrimaryLabelNodes();
        }
        else {
            axis = chart.getSecondaryAxis();
            labels = chart.getSeriesCollection().getSecondaryLabelNodes();
        }
        DataLabelFormat dataLabelFormat = dataPt.getDataLabel();

        boolean percentage = dataLabelFormat.isPercentage();
        boolean layouted = dataLabelFormat.isLinked();
        String categoryFormat;
        if (dataLabelFormat.isShowPercent()) {
            categoryFormat = "";
        }
        else {
            categoryFormat = dataLabelFormat.getNumberFormat();
        }
        String numberFormat = "";
        if ("".equals(dataLabelFormat.getNumberFormat())) {
            numberFormat = "0%";
        }
        else {
            numberFormat = dataLabelFormat.getNumberFormat();
        }

        String seriesName = chartSeries.getName();
        String categoryName = "";
        boolean category_auto_generated = false;
        if (ptIndex == -1) {
            categoryName = chart.getTotalCaption();
        }
        else if (ptIndex < axis.values.size()) {
            categoryName = LabelLayout3.formatValue(chart.getCulture(), axis.values.get(ptIndex), categoryFormat, percentage, chart.getFormatSettings());
        }
        String calloutLabel = "";
        boolean dt_auto_generated = false;
        if (layouted) {
            String labelText; 
            if (ptIndex >= 0 && ptIndex < labels.size()) {
                labelText = labels.get(ptIndex).getText();
            }
            else {
                labelText = "";
            }
            boolean merge;
            if (ptIndex >= 0 && ptIndex < labels.size()) {
                merge = labels.get(ptIndex).isMerged();
            }
            else {
                merge = false;
            }
            if (ptIndex == -1) {
                categoryName = chart.getTotalCaption();
            }
            else if (ptIndex < axis.values.size()) {
                categoryName = LabelLayout3.formatValue(chart.getCulture(), axis.values.get(ptIndex), labelText, merge, chart.getFormatSettings());
            }
            if (ptIndex >= 0 && ptIndex < axis.values.size()) {
                category_auto_generated = LabelLayout3.isAutoGenerated(axis.values.get(ptIndex), labelText);
            }
        } 

        if (ptIndex == -1) {
            calloutLabel = LabelLayout3.formatValue(chart.getCulture(), sum, categoryFormat, percentage, chart.getFormatSettings());
        }
        else {
            calloutLabel = LabelLayout3.formatValue(chart.getCulture(), dataPt.getValue(), categoryFormat, percentage, chart.getFormatSettings());
        }

        if (layouted) {
            if (ptIndex == -1) {
                calloutLabel = LabelLayout3.formatValue(chart.getCulture(), sum, categoryFormat, percentage, chart.getFormatSettings());
            }
            else {
                calloutLabel = LabelLayout3.formatValue(chart.getCulture(), dataPt.getValue(), dataPt.getNumberFormat(), dataPt.isFormatLinked(), chart.getFormatSettings());
                if (ptIndex != -1) {
                    dt_auto_generated = LabelLayout3.isAutoGenerated(dataPt.getValue(), dataPt.getNumberFormat());
                }
            }
        }
        // Applies the nudge set by normalizePercentages; without it, the whole percents shown on
        // the slices may not add up.
        percent += dataLabelFormat.percentCorrection;
        String value = LabelLayout3.formatValue(chart.getCulture(), percent, numberFormat, percentage, chart.getFormatSettings());
        String separator = dataLabelFormat.getSeparator();
        
        Font fontD = dataLabelFormat.getFrame().getFont();
        Color color = dataLabelFormat.getFrame().getFontColor();
        int font_size = dataLabelFormat.getFontSize();
        int font_style = dataLabelFormat.getFontStyle();
        int font_align = dataLabelFormat.getTextAlignment();
        SizeF legInfo = new SizeF(dataLabelFormat.getLegendKeyWidth(), dataLabelFormat.getLegendKeyHeight());

        // The frame's bounds and clip are overwritten with the transformed box truncated to
        // integers, so later readers of the frame see this label's position.
        dataLabelFormat.getFrame().bounds = new Rectangle((int)bboxd.getX(), (int)bboxd.getY(), (int)bboxd.getWidth(), (int)bboxd.getHeight());
        dataLabelFormat.getFrame().clipBounds = dataLabelFormat.getFrame().bounds;
        ShapeRenderer4.drawFrame(ct, dataLabelFormat.getFrame());

        // The text starts one padding in from the left only when a legend key is shown, and one
        // padding down from the top in every case.
        int x_pos = (dataLabelFormat.isShowLegendKey() ? (int)(bboxd.getX() + LabelLayout3.padding) : (int)bboxd.getX());
        int y_pos = (int)bboxd.getY() + LabelLayout3.padding;
        int width = (dataLabelFormat.isShowLegendKey() ? (int)(bboxd.getWidth() - 2 * LabelLayout3.padding) : (int)bboxd.getWidth());
        int height = (int)bboxd.getHeight() - 2 * LabelLayout3.padding;

        if (dataLabelFormat.isShowLegendKey()) {
            LabelLayoutUtils.drawLegendKey(ct, new Rectangle2f(
                bboxd.getX() + LabelLayout3.padding, bboxd.getY() + LabelLayout3.padding, legInfo.getWidth(), legInfo.getHeight()),
                chartSeries, ptIndex);
            // The key sits at the padded top-left corner, so the text area moves right by its
            // width and narrows by the same amount.
            x_pos = x_pos + (int)legInfo.getWidth();
            width = width - (int)legInfo.getWidth();
        }

        String displayText = "";
        String text = dataLabelFormat.getText();
        if (text == null) {
            if (dataLabelFormat.isShowSeriesName()) {
                displayText += seriesName;
            }
            if (dataLabelFormat.isShowCategoryName()) {
                if (!"".equals(displayText)) {
                    displayText += separator;
                }
                displayText += categoryName;
            }
            if (dataLabelFormat.isShowValue()) {
                if (!"".equals(displayText)) {
                    displayText += separator;
                }
                displayText += calloutLabel;
            }
            if (dataLabelFormat.isShowPercent()) {
                if (!"".equals(displayText)) {
                    displayText += separator;
                }
                displayText += value;
            }
        }
        else {
            displayText = text;
        }
        if (!"".equals(displayText)) {
            Rectangle box =
                new Rectangle(x_pos, y_pos, width, height);
            if (category_auto_generated || dt_auto_generated) {
                color = Color.getRed();
            }
            LabelLayout3.drawText(ct, dataLabelFormat, box,
                displayText, font_size, fontD, color, font_style, font_align);
        }
    }
    
    // Nudges the labels of the slices whose rounding matters most so that the shown percentages add up to 100.
    public static void normalizePercentages(ItemCollection items) {
        // Works on absolute values, so negative slices add to the total rather than cancelling it;
        // a zero total leaves every label unchanged.
        double sum = 0f;
        for (int i = 0; i < items.getCount(); ++i) {
           sum += Math.abs(items.getValueSource(i).getValue());
        }
        if (sum == 0) {
            return;
        }

        int totalPrc = 0;
        double maxFraction1 = 0, minFraction1 = 1;
        int maxIndex1 = -1, minIndex1 = -1;
        for (int i = 0; i < items.getCount(); ++i) {
            items.get(i);
            double ran = Math.abs(items.getValueSource(i).getValue());
            double fraction = (ran / sum) * 100;
            // totalPrc sums each slice rounded half up, which is what the whole-percent labels
            // show. Index 1 is the slice with the largest fraction below 0.5, which lost the most
            // by rounding down. minIndex1 is the slice with the smallest fraction above 0.5, which
            // gained the least by rounding up. A fraction of exactly 0.5 is never chosen.
            totalPrc += (int)(fraction + 0.5);
            double currentFraction = fraction - (int)fraction;
            if (currentFraction < 0.5) {
                if (currentFraction > maxFraction1)
                {
                    maxFraction1 = currentFraction;
                    maxIndex1 = i;
                }
            }
            if (currentFraction > 0.5) {
                if (currentFraction < minFraction1) {
                    minFraction1 = currentFraction;
                    minIndex1 = i;
                }
            }
        }

        double maxFraction2 = 0, minFraction2 = 1;
        int maxIndex2 = -1, minIndex2 = -1;
        // Second candidates are looked for only when the total is off by two or more.
        if (totalPrc < 99 || totalPrc > 101) {
            for (int i = 0; i < items.getCount(); ++i) {
                items.get(i);
                double ran = Math.abs(items.getValueSource(i).getValue());
                double fraction = (ran / (double)sum) * 100;
                double currentFraction = fraction - (int)fraction;
                // The runner-up loser is the next largest fraction not above maxFraction1. If no
                // first loser exists, maxFraction1 is 0 and nothing qualifies.
                if (i != maxIndex1 && currentFraction <= maxFraction1) {
                    if (currentFraction > maxFraction2) {
                        maxFraction2 = currentFraction;
                        maxIndex2 = i;
                    }
                }
                if (i != minIndex1 && currentFraction >= minFraction1) {
                    if (currentFraction < minFraction2) {
                        minFraction2 = currentFraction;
                        minIndex2 = i;
                    }
                }
            }
        }
        // Example: three equal slices of 33.33 each round to 33, giving 99. The first slice, with
        // fraction 0.333, gets (1 - 0.333) / 100, about 0.0067; as a fraction of 1 under 0%, its
        // percent then shows as 34 and the total as 100.
        if (maxIndex1 != -1 && totalPrc < 100) {
            DataLabelFormat df = items.get(maxIndex1).getDataLabel();
            String numberFormat = "";
            // Linked labels and empty formats count as "0%"; any other format leaves the slice
            // unadjusted, so only whole-percent labels are nudged.
            if (df.isLinked()) {
                numberFormat = "0%";
            }
            else if ("".equals(df.getNumberFormat())) {
                numberFormat = "0%";
            }
            else {
                numberFormat = df.getNumberFormat();
            }
            if ("0%".equals(numberFormat)) {
                df.percentCorrection = (1 - maxFraction1) / 100;
            }
        }

        // Used only when the total is 98 or less, adding a second whole percent to the runner-up
        // loser.
        if (maxIndex2 != -1 && totalPrc < 99) {
            DataLabelFormat df = items.get(maxIndex2).getDataLabel();
            String numberFormat = "";
            if (df.isLinked()) {
                numberFormat = "0%";
            }
            else if ("".equals(df.getNumberFormat())) {
                numberFormat = "0%";
            }
            else {
                numberFormat = df.getNumberFormat();
            }
            if ("0%".equals(numberFormat)) {
                df.percentCorrection = (1 - maxFraction2) / 100;
            }
        }

        // A negative correction pulls the least-gaining slice down. For example, 33.6 with
        // fraction 0.6 gets -0.004, which lowers it to 33.2, shown as 33.
        if (minIndex1 != -1 && totalPrc > 100) {
            DataLabelFormat df = items.get(minIndex1).getDataLabel();
            String numberFormat = "";
            if (df.isLinked()) {
                numberFormat = "0%";
            }
            else if ("".equals(df.getNumberFormat())) {
                numberFormat = "0%";
            }
            else {
                numberFormat = df.getNumberFormat();
            }
            if ("0%".equals(numberFormat)) {
                df.percentCorrection = (minFraction1 - 1) / 100;
            }
        }

        // Used only when the total is 102 or more, taking a second whole percent from the
        // runner-up gainer.
        if (minIndex2 != -1 && totalPrc > 101) {
            DataLabelFormat df = items.get(minIndex2).getDataLabel();
            String numberFormat = "";
            if (df.isLinked()) {
                numberFormat = "0%";
            }
            else if ("".equals(df.getNumberFormat())) {
                numberFormat = "0%";
            }
            else {
                numberFormat = df.getNumberFormat();
            }
            if ("0%".equals(numberFormat)) {
                df.percentCorrection = (minFraction2 - 1) / 100;
            }
        }
    }
}
