/*
 * Works out how much room one chart axis needs for its labels. It takes the plot rectangle, the
 * surrounding client rectangle and the label format, then formats and measures every axis value.
 * It runs repeated measuring passes that adjust the label interval, the share of space each label
 * cell gets and, with auto-rotation, the drawing angle, until the labels fit. Formatted text and
 * plain widths from the first pass are cached, so later passes re-measure only what depends on the
 * changing cell size or angle. Label sizes, maxima, label-area size, end overhangs, interval,
 * rotation and scaled font size are written back onto the axis, and the caller gets the total
 * label-band width and height.
 */
package com.belvovio.signature.internal.charting.engine.layout;

import com.belvovio.signature.internal.charting.engine.layout.base.system.AngleConverter;
import com.belvovio.signature.internal.charting.engine.layout.base.system.StringUtil;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.charting.engine.layout.base.system.drawing.Size;
import com.belvovio.signature.internal.charting.engine.layout.base.system.drawing.SizeF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Package-private and final, so only code in this layout package can call it and it cannot be
 * subclassed; the shown method works only on its arguments and on the axis it is given.
 */
final class MathUtil {
    private static double defaultRatio = 0.98;
    private static double epsilon = 1.0e-10;

    private static float minStep = 0.01f;
    private static float gapSize = 1.9f;

    private static float tickPadding = 2.2f;

    /**
     * Returns the width and height of the axis label band, or a zero size when the axis is
     * disabled, of type 3 or the plot area is empty. The plot rectangle sz is read but never
     * changed; placeClient bounds how far labels may spill past the plot edges; maxLabelLength
     * only feeds computeSpacingStep; vertical tells whether labels are stacked along a vertical
     * edge. Besides the return value it mutates the axis (label sizes, maxima, offsets, interval,
     * multi-line flag) and the axis format (rotation, scaled font size). Any exception from the
     * formatters or text measurers propagates unchanged.
     */
    static Size layoutLabels(RenderingContext context, Axis axis, PlotArea sz, PlotArea placeClient, int maxLabelLength, boolean vertical, ChartOptions charData) throws Exception
    {
        // A new rectangle is built from the fields of sz, so the scaling below never touches the
        // caller's object. Only width and X are divided by the chart scale factor and truncated to
        // int; height and Y stay unscaled. For example, width 801 and X 41 with factor 2 become
        // 400 and 20.
        PlotArea plotArea = new PlotArea(sz.getX(), sz.getY(), sz.getWidth(), sz.getHeight());
        if (axis.getChart().getScaleFactor() > 1)
        {
            plotArea.setWidth((int) (plotArea.getWidth() / axis.getChart().getScaleFactor()));
            plotArea.setX((int) (plotArea.getX() / axis.getChart().getScaleFactor()));
        }
        // The emptiness test runs on the scaled copy. On this early return axis.labelSizes and the
        // other axis results are left as they were.
        if (!axis.isEnabled() || axis.getAxisType() == 3 || MathUtils2.isEmpty(plotArea))
        {
            return new Size(0, 0);
        }

        boolean verticalCross = false;
        // Orientation 2 marks labels that run across the axis. Multi-line is switched off and the
        // interval is forced to 1 on the axis itself, so both settings persist after this call and
        // the autoskip logic below starts from interval 1.
        if (axis.getOrientation() == 2)
        {
            verticalCross = true;
            axis.setMultiLine(false);//don't support the following properties when the labels are in the vertical direction
            axis.setLabelInterval(1);
        }

        int cellCount = 0;
        // ArrayList.clone is shallow: the list is new, so replacing entries for a numeric axis
        // leaves axis.values unchanged, while the element objects are shared.
        ArrayList labelPropValues = (ArrayList) axis.values.clone();
        // Numeric axes convert each value to double and run it through the axis scaling, so every
        // later formatting and measuring step sees scaled numbers, not raw ones.
        if (axis.isNumeric())
        {
            for (int w = 0; w < labelPropValues.size(); w++)
            {
                labelPropValues.set(w, axis.scaleValue(AngleConverter.toDouble(labelPropValues.get(w))));
            }
        }

        // A fresh array of zero sizes, one per value. Indexes that a later loop skips because of
        // the label interval therefore report zero rather than sizes from an earlier call.
        axis.labelSizes = new Size[labelPropValues.size()];
        for (int i = 0; i < labelPropValues.size(); i++)
        {
            axis.labelSizes[i] = new Size(0, 0);
        }

        Chart currentChart = axis.getChart();
        boolean chartIsScatter = currentChart.isScatter();

        ArrayList categories;
        List[] chartLabelLevels;
        boolean leveledCategories;
        // Direction 0 reads the primary category data and any other value reads the secondary set.
        // The three results go together: categories supply per-index format and string flags,
        // levels drive the extra rows measured at the end, and the multi-level flag forces bounds
        // measuring during auto-rotation.
        if (axis.getDirection() == 0)
        {
            categories = currentChart.getCategoryData().getCategories();
            chartLabelLevels = currentChart.getCategoryData().getCategoryLevels();
            leveledCategories = currentChart.getCategoryData().categoriesMultiLevel;
        }
        else
        {
            categories = currentChart.getCategoryData().getSecondaryCategories();
            chartLabelLevels = currentChart.getCategoryData().getSecondaryCategoryLevels();
            leveledCategories = currentChart.getCategoryData().secondaryCategoriesMultiLevel;
        }

        // Levels count only when the array exists and has at least one entry.
        boolean hasLevels = (chartLabelLevels != null && chartLabelLevels.length > 0);

        // The computed step acts as a lower bound on the interval when cell lengths are sized:
        // each sizing uses whichever of this value and the current axis interval is larger. The
        // fixed-rotation branch may raise it further.
        int labelIntervalIncrement = computeSpacingStep(axis, maxLabelLength);
        FormatSettings cf = axis.getFormat();

        SizeF cs = new SizeF(0, 0);

        // Divisor used whenever the scaled font size is set: a sample glyph width times the format
        // resolution, divided by 300.
        int numFmt = 300;

        // Taken from the first series only, and used only when a scaled chart formats values
        // itself. getItem(0) is reached for every axis that passes the early exit, so the options
        // must hold at least one series.
        String labelNumberFormat = charData.getSeries().getItem(0).getNumberFormat();
        boolean labelSourceLinked = charData.getSeries().getItem(0).isSourceLinked();

        boolean checkWidth = false;
        String longestLabel = "";
        int maxCategories = 0;

        // checkWidth selects the formatter. When true, labels go through LabelFormatter with the
        // category's own format, or the series format on scaled charts. When false,
        // formatCellValue is used. Type codes 60 and 12 look only at a custom axis format; other
        // types also need non-empty categories, or accept levels with non-empty categories.
        if ((charData.getTypeCode() == 60) || (charData.getTypeCode() == 12))
        {
            if (cf.hasCustomFormat())
            {
                checkWidth = true;
            }
        }
        else if (cf.hasCustomFormat() && (categories.size() > 0))
        {
            checkWidth = true;
        }
        else if ((hasLevels) && (categories.size() > 0))
        {
            checkWidth = true;
        }

        //If there are many empty data,then we should calc the number of empty data in the list.
        int cellCountLocal = labelPropValues.size();
        // Only String entries that are null or empty are subtracted; values of any other type
        // always count as present.
        for (int i = 0; i < labelPropValues.size(); i++)
        {
            if ((labelPropValues.get(i) instanceof String) && StringUtil.isNullOrEmpty((String) labelPropValues.get(i)))
            {
                cellCountLocal -= 1;
            }
        }

        //If there are more empty data than no empty data, then should runs through all data.
        //cellCount is set to become all the number of pieces of data.
        if (cellCountLocal < labelPropValues.size() / 2)
        {
            cellCount = labelPropValues.size() / 2;
        }
        else
        {
            cellCount = labelPropValues.size();
        }

        int cellStep = 1;

        // Cross-direction labels keep the count as is. Between-category axes give each value its
        // own cell, except that a single non-empty label collapses the count to 1. Otherwise
        // labels sit on tick marks, so n labels span n - 1 gaps. The floor of 1 keeps the
        // divisions by cellCount below from dividing by zero; for example 1 value gives 0 gaps,
        // raised to 1.
        if (verticalCross)
        {
            cellCount = cellCount;
        }
        else if (axis.isBetweenCategories() || currentChart.hasBetweenCategories())
        {

            cellCount = (cellCountLocal == 1) ? cellCountLocal : cellCount;
        }

        else
        {
            cellCount = cellCount - 1;
            if (cellCount <= 0)
            {
                cellCount = 1;
            }
        }

        // cellStep is how far autoskip moves the interval each time; scaled charts keep 1.
        // Example: a 50-pixel plot with 200 cells gives 0.25 pixels per cell, so the step is 10.
        // With 600 cells it is 0.083, and even times 10 (0.83) stays below 1, so the step becomes
        // 100.
        if (!charData.isScaled())
        {
            if (vertical)
            {
                if ((float) plotArea.getHeight() / cellCount < 1)
                {
                    if (((float) (plotArea.getHeight()) / cellCount * 10) < 1)
                    {
                        cellStep *= 10;
                    }

                    cellStep *= 10;
                }
            }
            else
            {
                if ((float) plotArea.getWidth() / cellCount < 1)
                {
                    if (((float) (plotArea.getWidth()) / cellCount * 10) < 1)
                    {
                        cellStep *= 10;
                    }

                    cellStep *= 10;
                }
            }
        }

        // True when the value axis is not reversed but the chart is rotated. In that case a label
        // cell may borrow the gap between the plot edge and the client edge on the side chosen by
        // axis.position.
        boolean isreversed = !currentChart.getValueAxis().isReversed() && currentChart.isRotated();


        int startOffset = 0;
        int endOffset = 0;

        float maxBoundsWidth = 0;
        // Kind 6 takes a fixed 45 percent of the plot width without measuring. Other kinds format
        // each label exactly as the passes below do and keep the widest measured width. The
        // auto-rotation branch uses this outer maximum to decide whether a label cell may widen
        // into the client gap, and for kind 6 in its ratio test.
        if (charData.getKind() == 6)
        {
            maxBoundsWidth = plotArea.getWidth() * 0.45f;
        }
        else
        {
            for (int i = 0; i < labelPropValues.size(); i++)
            {
                String label = "";
                if (checkWidth)
                {
                    // An index past the end of the category list falls back to an empty format and
                    // a non-string flag, so value lists longer than the categories still format.
                    String fmt = ((i < categories.size()) ? ((CellNode) categories.get(i)).getFormat() : "");
                    boolean isStr = ((i < categories.size()) ? ((CellNode) categories.get(i)).isString() : false);

                    // On scaled charts the stored value is multiplied by 10 raised to the axis
                    // scale exponent before formatting, using the first series' number format and
                    // link flag. For example, 2.5 with exponent 3 is formatted as 2500.
                    if (charData.isScaled() && !axis.useRawValues)
                    {
                        label = LabelFormatter.format(currentChart.getFormatProvider(), Double.valueOf(AngleConverter.toDouble(labelPropValues.get(i)) *
                                Math.pow(10.0, axis.getValueScale().getExponent())), labelNumberFormat, labelSourceLinked, currentChart.getCulture());
                    }
                    else
                    {
                        label = LabelFormatter.format(currentChart.getFormatProvider(), labelPropValues.get(i), fmt, isStr, currentChart.getCulture());
                    }
                }

                else
                {
                    label = formatCellValue(axis, labelPropValues.get(i));
                }

                // The widest result over all labels becomes maxBoundsWidth. The trailing flag is
                // false only for scatter charts.
                float labelWidth = TextMeasurer2.measureWidth(context, currentChart.getDefaultFont(), label, cf.getFont(), !chartIsScatter);
                if (labelWidth > maxBoundsWidth)
                {
                    maxBoundsWidth = labelWidth;
                }
            }
        }

        // Pixel slack for the horizontal overlap test in the auto-rotation loop. Each time the
        // interval grows there it is divided by 3 in integer arithmetic: 5, then 1, then 0.
        int maxLabelWidth = 0;
        int maxLabelHeight = 0;
        int widthTolerance = 5;
        boolean rotate = false;

        // Auto-rotation: each pass sizes the label cell, measures every label, then either changes
        // the interval, the space ratio or the rotation and runs again, or breaks with the final
        // values. Every continue in this loop changes one of those settings before the next pass.
        if (cf.isAutoRotate())
        {
            // Share of the plot's cross-axis size given to each label cell. It starts at 0.55,
            // shrinks by 4/5 per ratio step, drops to 0.25 when compact labels are chosen, and
            // returns to 0.55 when that compact choice is undone.
            float ratio = 0.55f;
            boolean processed = false;
            int prevMaxWidth = 0, prevMaxHeight = 0;
            float prevLabelInterval = 0;
            boolean intervalReduced = false;

            // Integer and float sizes of a single "a" serve as one-character thresholds for the
            // early skip checks and the rotation choices.
            Size tm = TextMeasurer2.measureText(context, "a", cf.getFont());
            SizeF oneText = TextMeasurer2.measureTextF(context, "a", cf.getFont());

            int pass = 0;
            //store the measurement result of the old pass
            float[][] oldMeasureResult = new float[labelPropValues.size()][2];
            Size[] oldLabelSizes = new Size[labelPropValues.size()];
            String[] oldLabel = new String[labelPropValues.size()];
            while (true)
            {
                maxLabelWidth = 0;
                maxLabelHeight = 0;
                startOffset = 0;
                endOffset = 0;

                float loff;

                // Scaled charts divide the axis into size - 1 steps (at least 1) and add the
                // rounded tight size of "3". For example, 400 pixels and 5 values give 100 per
                // step; with a digit width of 7 the cell is 107 wide, and loff takes that same
                // length.
                if (charData.isScaled())
                {
                    int scaledCount = labelPropValues.size() - 1;
                    if (scaledCount <= 0)
                    {
                        scaledCount = 1;
                    }

                    SizeF test = TextMeasurer2.measureTextTight(context, "3", cf.getFont());
                    if (vertical)
                    {
                        cs.setHeight((float) plotArea.getHeight() / scaledCount);
                        cs.setWidth(plotArea.getWidth() * ratio);
                        cs.setHeight(cs.getHeight() + MathUtils2.roundToInt((double) test.getHeight()));
                        loff = cs.getHeight();
                    }
                    else
                    {
                        cs.setWidth((float) plotArea.getWidth() / scaledCount);
                        cs.setHeight(plotArea.getHeight() * ratio);
                        cs.setWidth(cs.getWidth() + MathUtils2.roundToInt((double) test.getWidth()));
                        loff = cs.getWidth();
                    }

                }
                else
                {
                    if (vertical)
                    {
                        // The cell length along the axis is the plot length per cell times the
                        // larger of the spacing step and the current interval. Example: height
                        // 300, 10 cells, interval 2 and step 1 give 60 pixels.
                        if (labelIntervalIncrement > axis.getLabelInterval())
                        {
                            cs.setHeight((float) plotArea.getHeight() / cellCount * labelIntervalIncrement);
                        }
                        else
                        {
                            cs.setHeight((float) plotArea.getHeight() / cellCount * axis.getLabelInterval());
                        }

                        cs.setWidth(plotArea.getWidth() * ratio);

                        // When the chart is rotated, the cell may widen into the client gap to the
                        // right (position 2) or left (position 1). It widens only when the widest
                        // measured label fits that gap, and on the left only when the cell is
                        // taller than 1.5 font sizes. The result is capped at half the client
                        // width.
                        if (isreversed)
                        {
                            if (axis.position == 2)
                            {
                                if (maxBoundsWidth < (placeClient.getRight() - plotArea.getRight()))
                                {
                                    cs.setWidth(placeClient.getRight() - plotArea.getRight());
                                }
                            }
                            else if (axis.position == 1)
                            {
                                if (maxBoundsWidth < (plotArea.getX() - placeClient.getX()) &&
                                        cs.getHeight() > 1.5 * cf.getFont().getSize())
                                {
                                    cs.setWidth(plotArea.getX() - placeClient.getX());
                                }
                            }

                            if (cs.getWidth() > placeClient.getWidth() * 0.5f)
                            {
                                cs.setWidth(placeClient.getWidth() * 0.5f);
                            }
                        }

                        // These checks run before any measuring. A cell shorter than one line, or
                        // at ±90 degrees narrower than one glyph width, grows the interval by
                        // cellStep and starts a new pass, but only while the interval is below
                        // cellCount.
                        if (axis.isAutoSkip())
                        {
                            if (Math.abs(cf.getRotation()) == 0 && (axis.getLabelInterval() < cellCount))
                            {
                                if (cs.getHeight() < tm.getHeight())
                                {
                                    axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                    continue;
                                }
                            }
                            else if (Math.abs(cf.getRotation()) == 90 && (axis.getLabelInterval() < cellCount))
                            {
                                if (cs.getHeight() < tm.getWidth())
                                {
                                    axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                    continue;
                                }
                            }
                        }

                        loff = cs.getHeight();
                    }
                    else
                    {
                        // Same sizing along the horizontal axis: plot width per cell times the
                        // larger of the spacing step and the interval.
                        if (labelIntervalIncrement > axis.getLabelInterval())
                        {
                            cs.setWidth((float) plotArea.getWidth() / cellCount * labelIntervalIncrement);
                        }
                        else
                        {
                            cs.setWidth((float) plotArea.getWidth() / cellCount * axis.getLabelInterval());
                        }

                        cs.setHeight(plotArea.getHeight() * ratio);

                        // On rotated charts the cell height may grow to the gap above (position 2)
                        // or below (position 1) the plot when that gap is larger, capped at half
                        // the client height. Unlike the vertical case, no label-width condition
                        // applies.
                        if (isreversed)
                        {
                            if (axis.position == 2)
                            {
                                if (cs.getHeight() < (plotArea.getTop() - placeClient.getTop()))
                                {
                                    cs.setHeight(plotArea.getTop() - placeClient.getTop());
                                }
                            }
                            else if (axis.position == 1)
                            {
                                if (cs.getHeight() < (placeClient.getBottom() - plotArea.getBottom()))
                                {
                                    cs.setHeight(placeClient.getBottom() - plotArea.getBottom());
                                }
                            }

                            if (cs.getHeight() > placeClient.getHeight() * 0.5f)
                            {
                                cs.setHeight(placeClient.getHeight() * 0.5f);
                            }
                        }

                        // At rotation 0 the cell must be at least one "a" wide. There is no
                        // interval bound here; the loop still moves on because each step widens
                        // the cell. At 90 degrees a cell narrower than a line height (2 pixels
                        // less except on scatter charts) grows the interval, and without levels
                        // also drops the angle to 45.
                        if (axis.isAutoSkip())
                        {
                            if (Math.abs(cf.getRotation()) == 0)
                            {
                                if (cs.getWidth() < tm.getWidth())
                                {
                                    axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                    continue;
                                }
                            }
                            else if (Math.abs(cf.getRotation()) == 90 && ((!currentChart.isScatter() && cs.getWidth() < (oneText.getHeight() - 2)) ||
                                    (currentChart.isScatter() && cs.getWidth() < oneText.getHeight())))

                            {
                                axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                if (!hasLevels)
                                {
                                    cf.setRotation(45);
                                }
                                continue;
                            }

                        }
                        loff = cs.getWidth();
                    }
                }

                // The default spacing per label is the plot width divided by the value count. At
                // 45 degrees it is recomputed along the real axis direction from the scaled step
                // count or cellCount, so the overhang tests below use true cell spacing.
                float labelOffset = (float) plotArea.getWidth() / labelPropValues.size();
                if (cf.getRotation() == 45)
                {
                    if (charData.isScaled())
                    {
                        int scaledCount = labelPropValues.size() - 1;
                        if (scaledCount <= 0)
                        {
                            scaledCount = 1;
                        }

                        if (vertical)
                        {
                            labelOffset = (float) plotArea.getHeight() / scaledCount;
                        }
                        else
                        {
                            labelOffset = (float) plotArea.getWidth() / scaledCount;
                        }
                    }
                    else
                    {
                        if (vertical)
                        {
                            labelOffset = (float) plotArea.getHeight() / cellCount;
                        }
                        else
                        {
                            labelOffset = (float) plotArea.getWidth() / cellCount;
                        }
                    }
                }

                float maxBoudsWidth = 0, maxBoundsHeight = 0;
                boolean flagTextRotate = false;

                for (int i = 0; i < labelPropValues.size(); i++)
                {
                    // Mirror index counted from the far end: with 10 labels, i = 2 gives pos = 7.
                    // Together with the reversed flag and the rotation sign it picks the end a
                    // label is measured from.
                    int pos = labelPropValues.size() - 1 - i;

                    // At 45 degrees each label's box runs from its own position to the far end of
                    // the plot, so labels nearer an end get less room. Example: width 400, spacing
                    // 40, 10 labels, i = 2, not reversed: 400 - 7*40 - 20 = 100. That is then
                    // raised to the floor of 400 * 0.55 = 220.
                    if (cf.getRotation() == 45)
                    {
                        if (vertical)
                        {
                            if (axis.isReversed())
                            {
                                if (cf.getRotation() > 0)
                                {
                                    // Width is reset to the ratio share unless the rotated-chart
                                    // widening above applies, so a widened cell keeps its borrowed
                                    // space.
                                    if (!isreversed)
                                    {
                                        cs.setWidth(plotArea.getWidth() * ratio);
                                    }
                                    cs.setHeight(plotArea.getHeight() - i * labelOffset - labelOffset / 2);
                                }
                                else
                                {
                                    if (!isreversed)
                                    {
                                        cs.setWidth(plotArea.getWidth() * ratio);
                                    }
                                    cs.setHeight(plotArea.getHeight() - pos * labelOffset - labelOffset / 2);
                                }
                            }
                            else
                            {
                                if (cf.getRotation() > 0)
                                {
                                    if (!isreversed)
                                    {
                                        cs.setWidth(plotArea.getWidth() * ratio);
                                    }
                                    cs.setHeight(plotArea.getHeight() - pos * labelOffset - labelOffset / 2);
                                }
                                else
                                {
                                    if (!isreversed)
                                    {
                                        cs.setWidth(plotArea.getWidth() * ratio);
                                    }
                                    cs.setHeight(plotArea.getHeight() - i * labelOffset - labelOffset / 2);
                                }
                            }

                            // Floors keep each per-label box at least the ratio share of the plot,
                            // so labels near the far end are not measured in a near-zero box.
                            if (cs.getWidth() < plotArea.getWidth() * ratio)
                            {
                                cs.setWidth(plotArea.getWidth() * ratio);
                            }
                            if (cs.getHeight() < plotArea.getHeight() * ratio)
                            {
                                cs.setHeight(plotArea.getHeight() * ratio);
                            }
                        }
                        else
                        {
                            if (axis.isReversed())
                            {
                                if (cf.getRotation() > 0)
                                {
                                    cs.setWidth(plotArea.getWidth() - i * labelOffset - labelOffset / 2);
                                    if (!isreversed)
                                    {
                                        cs.setHeight(plotArea.getHeight() * ratio);
                                    }
                                }
                                else
                                {
                                    cs.setWidth(plotArea.getWidth() - pos * labelOffset - labelOffset / 2);
                                    if (!isreversed)
                                    {
                                        cs.setHeight(plotArea.getHeight() * ratio);
                                    }
                                }
                            }
                            else
                            {
                                if (cf.getRotation() > 0)
                                {
                                    cs.setWidth(plotArea.getWidth() - pos * labelOffset - labelOffset / 2);
                                    if (!isreversed)
                                    {
                                        cs.setHeight(plotArea.getHeight() * ratio);
                                    }
                                }
                                else
                                {
                                    cs.setWidth(plotArea.getWidth() - i * labelOffset - labelOffset / 2);
                                    if (!isreversed)
                                    {
                                        cs.setHeight(plotArea.getHeight() * ratio);
                                    }
                                }
                            }

                            if (cs.getWidth() < plotArea.getWidth() * ratio)
                            {
                                cs.setWidth(plotArea.getWidth() * ratio);
                            }
                            if (cs.getHeight() < plotArea.getHeight() * ratio)
                            {
                                cs.setHeight(plotArea.getHeight() * ratio);
                            }
                        }
                    }

                    // Set once, on the first label of the first pass: the "a" width times the
                    // resolution, divided by numFmt.
                    if (i == 0 && pass <= 0)
                    {
                        axis.getFormat().setScaledFontSize((float) tm.getWidth() * axis.getFormat().getResolution() / numFmt);
                    }

                    String label = "";
                    // Formatted text does not change between passes, so from pass 1 on the string
                    // cached at this index is reused.
                    if (pass > 0 && oldLabel[i] != null)
                    {
                        label = oldLabel[i];
                    }

                    else
                    {
                        label = "";

                        if (checkWidth)
                        {
                            String fmt = ((i < categories.size()) ? ((CellNode) categories.get(i)).getFormat() : "");
                            boolean isStr = ((i < categories.size()) ? ((CellNode) categories.get(i)).isString() : false);

                            if (charData.isScaled() && !axis.useRawValues)
                            {
                                label = LabelFormatter.format(currentChart.getFormatProvider(), Double.valueOf(AngleConverter.toDouble(labelPropValues.get(i)) *
                                        Math.pow(10.0, axis.getValueScale().getExponent())), labelNumberFormat, labelSourceLinked, currentChart.getCulture());
                            }
                            else
                            {
                                label = LabelFormatter.format(currentChart.getFormatProvider(), labelPropValues.get(i), fmt, isStr, currentChart.getCulture());
                            }

                        }

                        else
                        {
                            label = formatCellValue(axis, labelPropValues.get(i));
                        }
                        oldLabel[i] = label;
                    }

                    float labelWidth;
                    float textWidth;
                    // Pass 0 measures both widths and stores them; later passes read the stored
                    // pair. maxBoudsWidth keeps the widest first width. maxBoundsHeight keeps the
                    // widest plain text width, which the rotation tests later treat as the label's
                    // length along the slant.
                    if (pass <= 0)
                    {
                        labelWidth = TextMeasurer2.measureWidth(context, currentChart.getDefaultFont(), label, cf.getFont(), !chartIsScatter);
                        textWidth = TextMeasurer2.measureTextF(context, label, cf.getFont()).getWidth();
                        oldMeasureResult[i][0] = labelWidth;
                        oldMeasureResult[i][1] = textWidth;
                    }
                    else
                    {
                        labelWidth = oldMeasureResult[i][0];
                        textWidth = oldMeasureResult[i][1];
                    }

                    if (labelWidth > maxBoudsWidth)
                    {
                        maxBoudsWidth = labelWidth;
                    }

                    if (textWidth > maxBoundsHeight)
                    {
                        maxBoundsHeight = textWidth;
                    }

                    Size numberSize = Size.empty();
                    // Multi-level categories, any rotation or a non-empty format code need bounds
                    // measured inside the current cell, which can change each pass. Otherwise
                    // plain text size is enough, measured on pass 0 and then taken from the cache.
                    if (leveledCategories || cf.getRotation() != 0 || !"".equals(axis.getFormat().getFormatCode()))
                    {
                        numberSize = TextMeasurer2.measureBounds(context, label, cf.getRotation(), cf.getFont(), cs, 1, 1, cf.getWrapMode(), currentChart.getDefaultFont());
                    }
                    else
                    {
                        if (pass <= 0)
                        {
                            numberSize = TextMeasurer2.measureText(context, label, cf.getFont());
                            oldLabelSizes[i] = numberSize;
                        }
                        else
                        {
                            numberSize = oldLabelSizes[i];
                        }
                    }
                    axis.labelSizes[i] = numberSize;

                    // Rough line count: measured height divided by font size. For example, 23
                    // pixels at size 10 gives 2.3, which is read as a label wrapped onto two
                    // lines.
                    float testvalue = (float) numberSize.getHeight() / cf.getFont().getSize();
                    if (cf.getRotation() == 0)
                    {
                        // Horizontal labels of about two lines are re-measured on one line. That
                        // single-line size replaces the wrapped one when it fits the rounded cell
                        // width and is no narrower than the wrapped result.
                        if (testvalue > 1.5F && testvalue < 3.0F && !vertical)
                        {
                            SizeF vf = TextMeasurer2.measureTextF(context, label, cf.getFont());
                            if ((vf.getWidth() <= MathUtils2.roundToInt((double) cs.getWidth())) && (vf.getWidth() >= numberSize.getWidth()))
                            {
                                numberSize.setWidth(MathUtils2.roundToInt((double) vf.getWidth()));
                                numberSize.setHeight(MathUtils2.roundToInt((double) vf.getHeight()));
                            }
                        }

                        // Any label that still looks multi-line sets the flag. After the pass, it
                        // stops an overflow of at most one pixel from counting as a need to wrap.
                        if (testvalue > 1.5F)
                        {
                            flagTextRotate = true;
                        }

                        if (cellCountLocal > 1)
                        {
                            float avr = plotArea.getWidth() / cellCountLocal;
                            Size size = TextMeasurer2.measureText(context, label, cf.getFont());
                            // A forced two-line wrap applies when the label is horizontal, its
                            // one-line width is within -1 to +3 pixels of the cell width, its
                            // bounds are single-line and under twice the cell width, more than
                            // half the values are non-empty, and it contains a space.
                            if (!vertical && (size.getWidth() >= (int) cs.getWidth() - 1 && size.getWidth() < (int) cs.getWidth() + 3) &&
                                    (numberSize.getWidth() < 2.0F * cs.getWidth()) && (numberSize.getHeight() < 1.5 * cf.getFont().getSize()) &&
                                    (cellCountLocal > axis.values.size() / 2) && label.indexOf(' ') > -1)
                            {
                                // The width is halved but not below the spacing, then rounded; the
                                // height doubles. Example: width 90 with spacing 40 gives max(45,
                                // 40) + 0.5, truncated to 45, and height 12 becomes 24. The array
                                // is created only on first need and keeps sizes only at the
                                // indexes wrapped this way.
                                if ((numberSize.getWidth() > labelOffset) && (numberSize.getHeight() < 1.5 * cf.getFont().getSize()))
                                {
                                    numberSize.setWidth((int) (Math.max(numberSize.getWidth() / 2, labelOffset) + 0.5));
                                    numberSize.setHeight(numberSize.getHeight() * 2);

                                    if (axis.wrappedSizes == null)
                                    {
                                        axis.wrappedSizes = new Size[labelPropValues.size()];
                                    }
                                    axis.wrappedSizes[i] = numberSize;
                                }
                            }
                        }
                    }

                    if (numberSize.getWidth() > maxLabelWidth)
                    {
                        maxLabelWidth = numberSize.getWidth();
                    }

                    if (numberSize.getHeight() > maxLabelHeight)
                    {
                        maxLabelHeight = numberSize.getHeight();
                    }

                    // Along-axis extent for the overhang test. It is the running maximum over
                    // labels seen so far, not this label's own size.
                    int temp1 = maxLabelWidth;
                    if (vertical)
                    {
                        temp1 = maxLabelHeight;
                    }

                    // Only slanted angles can hang past the axis ends. Alignments 0 and 1 choose
                    // the end by a positive rotation, alignments 2 and 3 by a negative one, and a
                    // reversed axis swaps which index, i or pos, measures the distance. Each end
                    // keeps the largest overhang, truncated to int.
                    if (cf.getRotation() != 0 && Math.abs(cf.getRotation()) != 90)
                    {
                        switch (axis.getAlignment())
                        {
                            case 0:
                                if (axis.isReversed())
                                {
                                    if (cf.getRotation() > 0)
                                    {
                                        // Overhang is the extent minus the distance from the axis
                                        // end to the label centre. Example: extent 70, spacing 40,
                                        // index 0: 70 - 20 = 50, so the start offset becomes 50;
                                        // index 1 gives 70 - 60 = 10, which does not replace it.
                                        if ((temp1 > (pos * labelOffset + labelOffset / 2)))
                                        {
                                            float temp1Offset = temp1 - (pos * labelOffset + labelOffset / 2);
                                            if (temp1Offset > startOffset)
                                            {
                                                startOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if ((temp1 > (i * labelOffset + labelOffset / 2)))
                                        {
                                            float temp1Offset = temp1 - (i * labelOffset + labelOffset / 2);
                                            if (temp1Offset > endOffset)
                                            {
                                                endOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    if (cf.getRotation() > 0)
                                    {
                                        if (temp1 > (i * labelOffset + labelOffset / 2))
                                        {
                                            float temp1Offset = temp1 - (i * labelOffset + labelOffset / 2);
                                            if (temp1Offset > startOffset)
                                            {
                                                startOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if (temp1 > (pos * labelOffset + labelOffset / 2))
                                        {
                                            float temp1Offset = temp1 - (pos * labelOffset + labelOffset / 2);
                                            if (temp1Offset > endOffset)
                                            {
                                                endOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (((axis.isReversed())))
                                {
                                    if (cf.getRotation() > 0)
                                    {
                                        if (temp1 > (pos * labelOffset + labelOffset / 2))
                                        {
                                            float temp1Offset = temp1 - (pos * labelOffset + labelOffset / 2);
                                            if (temp1Offset > startOffset)
                                            {
                                                startOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if (temp1 > (i * labelOffset + labelOffset / 2))
                                        {
                                            float temp1Offset = temp1 - (i * labelOffset + labelOffset / 2);
                                            if (temp1Offset > endOffset)
                                            {
                                                endOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    if (cf.getRotation() > 0)
                                    {
                                        if (temp1 > (i * labelOffset + labelOffset / 2))
                                        {
                                            float temp1Offset = temp1 - (i * labelOffset + labelOffset / 2);
                                            if (temp1Offset > startOffset)
                                            {
                                                startOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if (temp1 > (pos * labelOffset + labelOffset / 2))
                                        {
                                            float temp1Offset = temp1 - (pos * labelOffset + labelOffset / 2);
                                            if (temp1Offset > endOffset)
                                            {
                                                endOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (axis.isReversed())
                                {
                                    if (cf.getRotation() < 0)
                                    {
                                        if ((temp1 > (pos * labelOffset + labelOffset / 2)))
                                        {
                                            float temp1Offset = temp1 - (pos * labelOffset + labelOffset / 2);
                                            if (temp1Offset > startOffset)
                                            {
                                                startOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if ((temp1 > (i * labelOffset + labelOffset / 2)))
                                        {
                                            float temp1Offset = temp1 - (i * labelOffset + labelOffset / 2);
                                            if (temp1Offset > endOffset)
                                            {
                                                endOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    if (cf.getRotation() < 0)
                                    {
                                        if (temp1 > (i * labelOffset + labelOffset / 2))
                                        {
                                            float temp1Offset = temp1 - (i * labelOffset + labelOffset / 2);
                                            if (temp1Offset > startOffset)
                                            {
                                                startOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if (temp1 > (pos * labelOffset + labelOffset / 2))
                                        {
                                            float temp1Offset = temp1 - (pos * labelOffset + labelOffset / 2);
                                            if (temp1Offset > endOffset)
                                            {
                                                endOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (axis.isReversed())
                                {
                                    if (cf.getRotation() < 0)
                                    {
                                        if ((temp1 > (pos * labelOffset + labelOffset / 2)))
                                        {
                                            float temp1Offset = temp1 - (pos * labelOffset + labelOffset / 2);
                                            if (temp1Offset > startOffset)
                                            {
                                                startOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if ((temp1 > (i * labelOffset + labelOffset / 2)))
                                        {
                                            float temp1Offset = temp1 - (i * labelOffset + labelOffset / 2);
                                            if (temp1Offset > endOffset)
                                            {
                                                endOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    if (cf.getRotation() < 0)
                                    {
                                        if (temp1 > (i * labelOffset + labelOffset / 2))
                                        {
                                            float temp1Offset = temp1 - (i * labelOffset + labelOffset / 2);
                                            if (temp1Offset > startOffset)
                                            {
                                                startOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if (temp1 > (pos * labelOffset + labelOffset / 2))
                                        {
                                            float temp1Offset = temp1 - (pos * labelOffset + labelOffset / 2);
                                            if (temp1Offset > endOffset)
                                            {
                                                endOffset = (int) temp1Offset;
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Maxima are stored on the axis after every pass, so the axis always holds the
                // latest pass's values even if the loop continues.
                pass++;
                axis.maxLabelHeight = maxLabelHeight;
                axis.maxLabelWidth = maxLabelWidth;
                int numLoops = 4;
                boolean testWrapNeed = false;
                // An overflow of at most one pixel on labels that already look multi-line is
                // tolerated. Otherwise wrapping counts as needed when the widest label exceeds the
                // cell, or comes within 4 pixels of its truncated length while the cell is over
                // 2.5 label heights. Example: loff 60.7 truncates to 60, minus 4 is 56; a width of
                // 58 with label height 20 gives 60.7 > 50, so wrapping is needed.
                if ((maxBoudsWidth - loff > 0) && (maxBoudsWidth - loff <= 1) && flagTextRotate)
                {
                    testWrapNeed = false;
                }
                else
                {
                    if ((maxBoudsWidth > loff) || ((maxBoudsWidth > ((int) loff - numLoops) &&
                            (loff > 2.5 * maxLabelHeight))))
                    {
                        testWrapNeed = true;
                    }

                }

                // Crowded multi-level labels on a horizontal axis change angle instead of
                // shrinking the ratio. Without levels, a cell no longer than 1.3 line heights
                // jumps straight to 90 degrees. For example, ceil(loff) = 15 against 1.3 * 12 =
                // 15.6 turns the labels to 90.
                if (leveledCategories && testWrapNeed)
                {
                    if (!vertical)
                    {
                        if (!hasLevels)
                        {
                            float x = 1.3f;
                            if (cf.getRotation() == 0)
                            {
                                if (Math.ceil(loff) <= oneText.getHeight() * x)
                                {
                                    cf.setRotation(90);
                                    continue;
                                }
                                else
                                {
                                    if (cf.getRotation() != 45)
                                    {
                                        // Moving to 45 degrees on a chart that allows compact
                                        // labels also cuts the ratio to 0.25. The processed flag
                                        // records that, which stops the vertical ratio shrink and
                                        // lets the later 60-degree test restore 0.55.
                                        cf.setRotation(45);
                                        if (currentChart.allowsCompactLabels() && cf.getRotation() != 90)
                                        {
                                            ratio = 0.25f;
                                            processed = true;
                                        }
                                        continue;
                                    }
                                    else
                                    {
                                        double rad = Math.abs(cf.getRotation()) / 180.0 * Math.PI;

                                        if (maxBoundsHeight * Math.cos(rad) + tm.getHeight() * Math.sin(rad) > maxLabelWidth)
                                        {
                                            cf.setRotation(90);
                                            continue;
                                        }

                                    }

                                }

                            }
                            else
                            {
                                if (cf.getRotation() == 45)
                                {
                                    if (Math.ceil(loff) <= (oneText.getHeight() * x))
                                    {
                                        cf.setRotation(90);
                                        continue;
                                    }
                                    else
                                    {
                                        // For chart type 78 the slant is tested at a fixed 60
                                        // degrees: the widest text length times cos 60 minus a
                                        // line height times sin 60, against the cell length plus
                                        // 4. Example: 200 * 0.5 - 12 * 0.866 ≈ 89.6, which forces
                                        // 90 degrees when loff is below 85.6.
                                        if (currentChart.getChartType() == 78)
                                        {
                                            double angle = Math.abs(60) / 180.0 * Math.PI;
                                            if (maxBoundsHeight * Math.cos(angle) - tm.getHeight() * Math.sin(angle) > loff + numLoops)
                                            {
                                                cf.setRotation(90);
                                                if (processed)
                                                {
                                                    ratio = 0.55f;
                                                }
                                                continue;
                                            }

                                        }

                                    }

                                }

                            }

                        }
                        else if (cf.getRotation() != 90)
                        {
                            // With real levels any non-vertical angle jumps straight to 90
                            // degrees.
                            cf.setRotation(90);
                            continue;
                        }

                    }

                }
                else
                {
                    // When no wrapping is needed, a vertical axis whose cell is over 2.5 label
                    // heights tall, and at least 5/4 as wide as the widest label, gives up width:
                    // the ratio shrinks by 4/5 while above 0.2 and no compact mode is set.
                    // Example: 0.55, 0.44, 0.352, 0.2816, 0.225, then 0.18 ends it. Kind 6
                    // compares against the fixed outer width instead of the pass maximum.
                    if (vertical)
                    {
                        if (charData.getKind() == 6)
                        {
                            if (cs.getHeight() / maxLabelHeight > 2.5 && ratio > 0.2
                                    && !processed && (cs.getWidth() * 4.0f / 5.0f) > maxBoundsWidth)
                            {
                                ratio = ratio * 4.0f / 5.0f;
                                continue;
                            }
                        }
                        else
                        {
                            if (cs.getHeight() / maxLabelHeight > 2.5 && ratio > 0.2 && !processed && (cs.getWidth() * 4.0f / 5.0f) > maxBoudsWidth)
                            {
                                ratio = ratio * 4.0f / 5.0f;
                                continue;
                            }
                        }
                    }
                    else
                    {
                        // Horizontally the ratio shrinks while the cell is more than twice the
                        // widest label and the ratio is above 0.3: 0.55, 0.44, 0.352, then 0.2816
                        // ends it.
                        if (cs.getWidth() / maxLabelWidth > 2.0f && ratio > 0.3)
                        {
                            ratio = ratio * 4.0f / 5.0f;
                            continue;

                        }
                    }
                }

                // Autoskip grows the interval until labels stop overlapping, then steps back by
                // one cellStep (not below 1) and runs one last pass with this block disabled by
                // intervalReduced. The prev fields hold the maxima and cell length of the last
                // growth, so a pass that produced exactly the same figures does not grow again.
                if (axis.isAutoSkip())
                {
                    if (!intervalReduced)
                    {

                        if (vertical)
                        {
                            // prevLabelInterval stores the last cell length, not an interval
                            // count, so a change in cell size alone re-enables the overlap test.
                            if (maxLabelWidth != prevMaxWidth || maxLabelHeight != prevMaxHeight || prevLabelInterval != cs.getHeight())
                            {
                                if ((maxLabelHeight > cs.getHeight()) && (axis.getLabelInterval() < cellCount))
                                {
                                    prevMaxWidth = maxLabelWidth;
                                    prevMaxHeight = maxLabelHeight;
                                    prevLabelInterval = cs.getHeight();
                                    axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                    continue;
                                }

                            }
                            if (axis.getLabelInterval() > 1)
                            {
                                axis.setLabelInterval(axis.getLabelInterval() - cellStep);
                                if (axis.getLabelInterval() < 1)
                                {
                                    axis.setLabelInterval(1);
                                }
                                intervalReduced = true;
                                continue;
                            }

                        }
                        else
                        {
                            if (maxLabelWidth != prevMaxWidth || maxLabelHeight != prevMaxHeight || prevLabelInterval != cs.getWidth())
                            {
                                // Outside scatter charts, a label within the tolerance of the cell
                                // width counts as overlapping, but only if it is under four "a"
                                // widths; longer labels are left to wrapping or rotation instead
                                // of skipping. Scatter charts test plain overflow of the cell
                                // width.
                                if ((!currentChart.isScatter() && maxLabelWidth > (cs.getWidth() - widthTolerance) && maxLabelWidth < tm.getWidth() * 4) ||
                                        (currentChart.isScatter() && maxLabelWidth > cs.getWidth()))
                                {
                                    if (axis.getLabelInterval() < cellCount)
                                    {
                                        prevMaxWidth = maxLabelWidth;
                                        prevMaxHeight = maxLabelHeight;
                                        prevLabelInterval = cs.getWidth();
                                        axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                        widthTolerance /= 3;
                                        continue;
                                    }

                                }
                            }
                            if (axis.getLabelInterval() > 1)
                            {
                                axis.setLabelInterval(axis.getLabelInterval() - cellStep);
                                if (axis.getLabelInterval() < 1)
                                {
                                    axis.setLabelInterval(1);
                                }
                                intervalReduced = true;
                                continue;
                            }

                        }

                    }
                }

                // Swapped once after the final pass only; each pass resets both offsets to zero,
                // so no earlier pass can undo this.
                if (axis.isReversed())
                {
                    int temp = startOffset;
                    startOffset = endOffset;
                    endOffset = temp;
                }
                break;

            }

        }
        else
        {
            // Fixed horizontal or vertical text: the angle is never changed here, only the
            // interval and ratio. Labels are measured only at every interval-th index.
            if ((cf.getRotation() == 0) || (cf.getRotation() == 90) || (cf.getRotation() == -90))
            {
                float ratio = 0.5f;
                int testCount = 0;
                int prevMaxWidth = 0, prevMaxHeight = 0;
                float prevLabelInterval = 0;
                boolean intervalReduced = false;

                Size tm = TextMeasurer2.measureText(context, "a", cf.getFont());
                // cache measurements between passes
                float[][] oldMeasureResult = new float[labelPropValues.size()][2];
                String[] oldLabel = new String[labelPropValues.size()];

                // A sample label from getSampleLabel. It is measured once per pass, only to judge
                // whether horizontal labels would wrap beyond 2.5 lines.
                String endLabel = getSampleLabel(axis, labelPropValues, checkWidth, categories, charData, cf);

                while (true)
                {
                    maxLabelWidth = 0;
                    maxLabelHeight = 0;
                    startOffset = 0;
                    endOffset = 0;
                    float maxBoudsWidth = 0, maxBoundsHeight = 0;

                    if (charData.isScaled())
                    {
                        int scaledCount = labelPropValues.size() - 1;
                        if (scaledCount <= 0)
                        {
                            scaledCount = 1;
                        }

                        SizeF test = TextMeasurer2.measureTextTight(context, "3", cf.getFont());
                        if (vertical)
                        {
                            cs.setHeight((float) plotArea.getHeight() / scaledCount);
                            cs.setWidth(plotArea.getWidth() * ratio);
                            cs.setHeight(cs.getHeight() + MathUtils2.roundToInt((double) test.getHeight()));

                        }
                        else
                        {
                            cs.setWidth((float) plotArea.getWidth() / scaledCount);
                            cs.setHeight(plotArea.getHeight() * ratio);
                            cs.setWidth(cs.getWidth() + MathUtils2.roundToInt((double) test.getWidth()));

                        }

                    }
                    else
                    {
                        if (vertical)
                        {
                            // Unlike the auto-rotate branch, the vertical cell here uses only the
                            // current interval, not the spacing step.
                            cs.setHeight((float) plotArea.getHeight() / cellCount * axis.getLabelInterval());
                            cs.setWidth(plotArea.getWidth() * ratio);

                            if (isreversed)
                            {

                                if (axis.position == 2)
                                {
                                    // The rotated-chart widening here takes the gap whenever it is
                                    // wider than the cell, with no label-width or font-height
                                    // condition, and is still capped at half the client width.
                                    if (cs.getWidth() < (placeClient.getRight() - plotArea.getRight()))
                                    {
                                        cs.setWidth(placeClient.getRight() - plotArea.getRight());
                                    }
                                }
                                else if (axis.position == 1)
                                {
                                    if (cs.getWidth() < (plotArea.getX() - placeClient.getX()))
                                    {
                                        cs.setWidth(plotArea.getX() - placeClient.getX());
                                    }
                                }

                                if (cs.getWidth() > placeClient.getWidth() * 0.5f)
                                {
                                    cs.setWidth(placeClient.getWidth() * 0.5f);
                                }
                            }

                            if (axis.isAutoSkip())
                            {

                                if (Math.abs(cf.getRotation()) == 0 && (axis.getLabelInterval() < cellCount))
                                {
                                    if (cs.getHeight() < tm.getHeight())
                                    {
                                        axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                        continue;
                                    }
                                }
                                else if (Math.abs(cf.getRotation()) == 90 && (axis.getLabelInterval() < cellCount))
                                {
                                    if (cs.getHeight() < tm.getWidth())
                                    {
                                        axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                        continue;
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Horizontal, unrotated text without autoskip is first tested at the
                            // full cell width with unlimited height, to see whether the sample
                            // label would wrap badly.
                            if (Math.abs(cf.getRotation()) == 0 && !axis.isAutoSkip())
                            {
                                float bll;
                                if (labelIntervalIncrement > axis.getLabelInterval())
                                {
                                    bll = (float) plotArea.getWidth() / cellCount * labelIntervalIncrement;
                                }
                                else
                                {
                                    bll = (float) plotArea.getWidth() / cellCount * axis.getLabelInterval();
                                    // maxBoudsWidth is reset to 0 at the top of every pass and not
                                    // yet updated at this point, so the 3-pixel margin is always
                                    // added on this path.
                                    if (maxBoudsWidth == 0 || cs.getWidth() < 1.2 * maxBoudsWidth)
                                    {
                                        bll = bll + 3;
                                    }
                                }

                                Size fs = TextMeasurer2.measureBounds(context, endLabel, cf.getRotation(), cf.getFont(),
                                        new SizeF(bll, Integer.MAX_VALUE), 1, 1, cf.getWrapMode(), currentChart.getDefaultFont());

                                // A sample that wraps taller than 2.5 "a" heights switches on
                                // rotate and raises the spacing step to at least five intervals.
                                // Example: "a" height 12 gives a threshold of 30; a 36-pixel
                                // sample sets rotate, and with interval 2 the step becomes 10.
                                if (fs.getHeight() > 2.5F * tm.getHeight())
                                {
                                    rotate = true;
                                    if (ratio > (2.0f * tm.getHeight() / placeClient.getHeight()))
                                    {
                                    }

                                    if (labelIntervalIncrement < 5 * axis.getLabelInterval())
                                    {
                                        labelIntervalIncrement = 5 * axis.getLabelInterval();
                                    }

                                }
                            }

                            if (labelIntervalIncrement > axis.getLabelInterval())
                            {
                                cs.setWidth((float) plotArea.getWidth() / cellCount * labelIntervalIncrement);
                            }
                            else
                            {
                                cs.setWidth((float) plotArea.getWidth() / cellCount * axis.getLabelInterval());
                                if (maxBoudsWidth == 0 || cs.getWidth() < 1.2 * maxBoudsWidth)
                                {
                                    cs.setWidth(cs.getWidth() + 3);
                                }
                            }

                            // On rotated, non-scatter charts with an unreversed value axis, the
                            // height comes from the client area, limited by the space below the
                            // plot minus the rounded label text height and 4 pixels, but never
                            // below 28 percent of the plot height. Example: gap 80 and text height
                            // 15 give 61; a 300-pixel plot raises that to 84. A plot reaching past
                            // the client bottom gets height 0.
                            if (!(currentChart.getValueAxis().isReversed()) && currentChart.isRotated() && !currentChart.isScatter())
                            {
                                if (plotArea.getBottom() <= (placeClient.getBottom()))
                                {
                                    cs.setHeight(placeClient.getHeight() * ratio);
                                    MathUtils2.round((double) ((float) tm.getWidth() * axis.getFormat().getResolution() / numFmt));

                                    int xAxisLabelAreaHeight = (int) (axis.getFormat().getTextHeight() + 0.5);
                                    int possibleHeight = placeClient.getBottom() - plotArea.getBottom() - xAxisLabelAreaHeight - 4;

                                    if (cs.getHeight() > possibleHeight)
                                    {
                                        cs.setHeight(possibleHeight);

                                        if (cs.getHeight() < plotArea.getHeight() * (0.28f))
                                        {
                                            cs.setHeight(plotArea.getHeight() * (0.28f));
                                        }

                                    }

                                }
                                else
                                {
                                    cs.setHeight(0);
                                }
                            }
                            else
                            {
                                cs.setHeight(plotArea.getHeight() * ratio);
                            }

                            // Before measuring, a horizontal cell narrower than one "a" (or, at
                            // ±90 degrees, shorter than one line height) grows the interval and
                            // starts a new pass.
                            if (axis.isAutoSkip())
                            {
                                if (Math.abs(cf.getRotation()) == 0)
                                {
                                    if (cs.getWidth() < tm.getWidth())
                                    {
                                        axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                        continue;
                                    }
                                }
                                else if (Math.abs(cf.getRotation()) == 90)
                                {
                                    if (cs.getWidth() < tm.getHeight())
                                    {
                                        axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                        continue;
                                    }
                                }
                            }
                        }

                    }
                    // Only every interval-th label is formatted and measured. Other indexes keep
                    // their earlier label size, and the last label sets endOffset only when the
                    // stepping lands on it.
                    for (int i = 0; i < labelPropValues.size(); i = i + axis.getLabelInterval())
                    {
                        // Here the scaled font size is rounded, unlike in the auto-rotate branch.
                        if (i == 0 && testCount <= 0)
                        {
                            axis.getFormat().setScaledFontSize((float) MathUtils2.round((double) (tm.getWidth() * axis.getFormat().getResolution() / numFmt)));
                        }

                        String label;
                        Size measureResult;

                        // Caches are indexed by label position, so when the interval changes,
                        // newly visited indexes are formatted fresh while revisited ones reuse
                        // their text.
                        if (testCount > 0 && oldLabel[i] != null)
                        {
                            label = oldLabel[i];
                        }
                        else
                        {
                            label = "";
                            if (checkWidth)
                            {
                                String fmt = ((i < categories.size()) ? ((CellNode) categories.get(i)).getFormat() : "");
                                boolean isStr = ((i < categories.size()) ? ((CellNode) categories.get(i)).isString() : false);

                                if (charData.isScaled() && !axis.useRawValues)
                                {
                                    label = LabelFormatter.format(currentChart.getFormatProvider(), Double.valueOf(AngleConverter.toDouble(labelPropValues.get(i)) *
                                            Math.pow(10.0, axis.getValueScale().getExponent())), labelNumberFormat, labelSourceLinked, currentChart.getCulture());
                                }
                                else
                                {
                                    label = LabelFormatter.format(currentChart.getFormatProvider(), labelPropValues.get(i), fmt, isStr, currentChart.getCulture());
                                }

                            }

                            else
                            {
                                label = formatCellValue(axis, labelPropValues.get(i));
                            }
                            oldLabel[i] = label;
                        }

                        float labelWidth;
                        float textWidth;
                        if (testCount <= 0)
                        {
                            labelWidth = TextMeasurer2.measureWidth(context, currentChart.getDefaultFont(), label, cf.getFont(), !chartIsScatter);
                            textWidth = TextMeasurer2.measureTextF(context, label, cf.getFont()).getWidth();
                            oldMeasureResult[i][0] = labelWidth;
                            oldMeasureResult[i][1] = textWidth;
                        }

                        else
                        {
                            labelWidth = oldMeasureResult[i][0];
                            textWidth = oldMeasureResult[i][1];
                        }
                        if (labelWidth > maxBoudsWidth)
                        {
                            maxBoudsWidth = labelWidth;
                        }

                        if (textWidth > maxBoundsHeight)
                        {
                            maxBoundsHeight = textWidth;
                        }

                        measureResult = TextMeasurer2.measureBounds(context, label, cf.getRotation(), cf.getFont(), cs, 1,
                                1, cf.getWrapMode(), currentChart.getDefaultFont());

                        axis.labelSizes[i] = measureResult;
                        float testvalue;
                        // At rotation 0, labels of 1.5 to 3 lines switch to their single-line size
                        // when it is narrower than the cell and no narrower than the wrapped
                        // bounds.
                        if (cf.getRotation() == 0)
                        {
                            testvalue = (float) measureResult.getHeight() / cf.getFont().getSize();
                            if (testvalue > 1.5F && testvalue < 3.0F)
                            {
                                SizeF tms = TextMeasurer2.measureTextF(context, label, cf.getFont());
                                if (tms.getWidth() < cs.getWidth() && tms.getWidth() >= measureResult.getWidth())
                                {
                                    measureResult.setWidth(MathUtils2.roundToInt((double) tms.getWidth()));
                                    measureResult.setHeight(MathUtils2.roundToInt((double) tms.getHeight()));
                                }

                            }

                        }

                        else
                        {
                            // At ±90 degrees the text runs along its width, so the line count is
                            // width over font size, from 1.4 to 3. The single-line size must fit
                            // the cell height, and width and height are swapped into the result.
                            // Example: width 18 at size 10 gives 1.8.
                            testvalue = (float) measureResult.getWidth() / cf.getFont().getSize();
                            if (testvalue > 1.4F && testvalue < 3.0F)
                            {
                                SizeF tms = TextMeasurer2.measureTextF(context, label, cf.getFont());
                                if (tms.getWidth() < cs.getHeight() && tms.getWidth() >= measureResult.getWidth())
                                {
                                    measureResult.setHeight(MathUtils2.roundToInt((double) tms.getWidth()));
                                    measureResult.setWidth(MathUtils2.roundToInt((double) tms.getHeight()));
                                }

                            }

                        }
                        if (measureResult.getWidth() > maxLabelWidth)
                        {
                            // One case clamps the width: inner-mode plot area, non-zero label
                            // offset, unrotated plain text, alignment 1, chart type 6 or 7, no
                            // overlay. There, a label wider than the plot's left inset minus 10 is
                            // cut to that inset when the inset is at least 80. Example: inset 100,
                            // label 95: 105 > 100, so width 100.
                            if (!axis.getChart().getChartFrame().getPlotArea().isInnerMode() || axis.getLabelOffset() == 0 ||
                                    cf.getRotation() != 0 || cf.isVerticalText() || cf.isShrinkToFit() ||
                                    axis.getAlignment() != 1 || (axis.getChart().getChartType() != 7 && axis.getChart().getChartType() != 6) ||
                                    axis.getChart().getChartFrame().isOverlay())
                            {
                                maxLabelWidth = measureResult.getWidth();
                            }

                            else
                            {
                                if (10 + measureResult.getWidth() > plotArea.getX() && plotArea.getX() >= 80)
                                {
                                    maxLabelWidth = plotArea.getX();
                                }
                                else
                                {
                                    maxLabelWidth = measureResult.getWidth();
                                }

                            }

                        }

                        if (measureResult.getHeight() > maxLabelHeight)
                        {
                            maxLabelHeight = measureResult.getHeight();
                        }

                        // The first and last labels hang half their extent past the axis ends.
                        // When the sample label forced rotation, one cell width is taken back.
                        // Example: width 120 gives 60, and a 50-pixel cell reduces it to 10.
                        if (i == 0)
                        {
                            if (vertical)
                            {
                                startOffset = (measureResult.getHeight() / 2);
                            }

                            else
                            {
                                startOffset = measureResult.getWidth() / 2;
                                if (rotate && startOffset > (plotArea.getWidth() / cellCount))
                                {
                                    startOffset = startOffset - plotArea.getWidth() / cellCount;
                                }
                            }
                        }

                        if (i == labelPropValues.size() - 1)
                        {
                            if (vertical)
                            {
                                endOffset = measureResult.getHeight() / 2;
                            }
                            else
                            {
                                endOffset = measureResult.getWidth() / 2;
                                if (rotate && endOffset > plotArea.getWidth() / cellCount)
                                {
                                    endOffset = endOffset - plotArea.getWidth() / cellCount;
                                }
                            }
                        }
                    }
                    testCount++;

                    axis.maxLabelHeight = maxLabelHeight;
                    axis.maxLabelWidth = maxLabelWidth;

                    // Cross-direction labels keep their ratio; the shrink below applies only to
                    // the other layouts.
                    if (verticalCross)
                    {
                    }
                    else
                    {
                        if (vertical)
                        {
                            // Vertical cells over 2.5 label heights tall shrink their width share
                            // by 4/5 while the ratio is above 0.3: 0.5, 0.4, 0.32, then 0.256 ends
                            // it.
                            if ((cs.getHeight() / maxLabelHeight) > 2.5 && ratio > 0.3)
                            {
                                ratio = ratio * 4.0f / 5.0f;
                                continue;
                            }
                        }
                        else
                        {
                            // Horizontally the shrink needs a reversed category axis and a ratio
                            // of at least 0.5, so starting from 0.5 it happens at most once, to
                            // 0.4.
                            if ((cs.getWidth() / maxLabelWidth) > 2.0f && ratio >= 0.5 && currentChart.getCategoryAxis().isReversed())
                            {
                                ratio = ratio * 4.0f / 5.0f;
                                continue;
                            }
                        }

                    }

                    // Same grow-then-step-back scheme as in auto-rotation, but here a label counts
                    // as overlapping within 5 pixels of the cell length. Horizontally it also has
                    // to be under twice the widest measured width, with wrap mode 0.
                    if (axis.isAutoSkip() && !intervalReduced)
                    {
                        if (vertical)
                        {
                            if ((maxLabelWidth != prevMaxWidth || maxLabelHeight != prevMaxHeight) &&
                                    (maxLabelHeight > (cs.getHeight() - 5.0f)) && (axis.getLabelInterval() < cellCount))
                            {
                                prevMaxWidth = maxLabelWidth;
                                prevMaxHeight = maxLabelHeight;
                                prevLabelInterval = cs.getHeight();
                                axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                continue;
                            }
                            else if (axis.getLabelInterval() > 1)
                            {
                                axis.setLabelInterval(axis.getLabelInterval() - cellStep);
                                if (axis.getLabelInterval() < 1)
                                {
                                    axis.setLabelInterval(1);
                                }
                                intervalReduced = true;
                                continue;
                            }
                        }
                        else
                        {
                            if ((maxLabelWidth != prevMaxWidth) || (maxLabelHeight != prevMaxHeight))
                            {
                                if ((maxLabelWidth > (cs.getWidth() - 5.0f)) && (maxLabelWidth < 2.0f * maxBoudsWidth) &&
                                        (cf.getWrapMode() == 0) && (axis.getLabelInterval() < cellCount))
                                {
                                    prevMaxWidth = maxLabelWidth;
                                    prevMaxHeight = maxLabelHeight;
                                    prevLabelInterval = cs.getWidth();
                                    axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                                    continue;
                                }
                            }
                            if (axis.getLabelInterval() > 1)
                            {
                                axis.setLabelInterval(axis.getLabelInterval() - cellStep);
                                if (axis.getLabelInterval() < 1)
                                {
                                    axis.setLabelInterval(1);
                                }
                                intervalReduced = true;
                                continue;
                            }
                        }
                    }
                    break;

                }
                if (axis.isReversed())
                {
                    int temp = startOffset;
                    startOffset = endOffset;
                    endOffset = temp;
                }
            }
            else if (cf.getRotation() != 255)
            {
                // Any other fixed angle except 255: the interval is settled first from one-line
                // spacing, then every label is measured in a box reaching to the far end of the
                // plot, as in the 45-degree pass.
                float ratio = 0.5f;
                float oldLabelInterval = 0;
                Size tm = TextMeasurer2.measureText(context, "a", cf.getFont());
                float labelOffset;
                // This loop only finds the spacing. Scaled charts take one step of size - 1
                // divisions plus a digit size. Otherwise, with autoskip, the interval grows while
                // the spacing is under 1.325 "a" heights. Example: height 12 gives a 15.9
                // threshold; 400 pixels over 40 cells give 10 at interval 1 and 20 at interval 2,
                // which stops.
                while (true)
                {
                    if (charData.isScaled())
                    {
                        int scaledCount = labelPropValues.size() - 1;
                        if (scaledCount <= 0)
                        {
                            scaledCount = 1;
                        }

                        SizeF test = TextMeasurer2.measureTextTight(context, "3", cf.getFont());
                        if (vertical)
                        {
                            labelOffset = (float) plotArea.getHeight() / scaledCount + test.getHeight();
                        }
                        else
                        {
                            labelOffset = (float) plotArea.getWidth() / scaledCount + test.getWidth();
                        }

                        break;
                    }
                    else
                    {
                        if (vertical)
                        {
                            labelOffset = (float) plotArea.getHeight() / cellCount * axis.getLabelInterval();
                        }
                        else
                        {
                            labelOffset = (float) plotArea.getWidth() / cellCount * axis.getLabelInterval();
                        }

                        if (axis.isAutoSkip())
                        {
                            if ((axis.getLabelInterval() < cellCount) && (labelOffset < (tm.getHeight() * 1.325)))
                            {
                                axis.setLabelInterval(axis.getLabelInterval() + cellStep);
                            }
                            else
                            {
                                break;
                            }

                        }
                        else
                        {
                            break;
                        }

                    }

                }
                // Every label is measured here, whatever the interval, so all entries of
                // labelSizes are filled.
                for (int i = 0; i < labelPropValues.size(); i++)
                {
                    int pos = labelPropValues.size() - 1 - i;
                    if (vertical)
                    {
                        if (((axis.isReversed())))
                        {
                            if (cf.getRotation() > 0)
                            {
                                cs.setWidth(plotArea.getWidth() * ratio);
                                cs.setHeight(plotArea.getHeight() - i * labelOffset - labelOffset / 2);
                            }
                            else
                            {
                                cs.setWidth(plotArea.getWidth() * ratio);
                                cs.setHeight(plotArea.getHeight() - pos * labelOffset - labelOffset / 2);
                            }
                        }
                        else
                        {
                            if (cf.getRotation() > 0)
                            {

                                cs.setWidth(plotArea.getWidth() * ratio);
                                cs.setHeight(plotArea.getHeight() - pos * labelOffset - labelOffset / 2);
                            }
                            else
                            {
                                cs.setWidth(plotArea.getWidth() * ratio);
                                cs.setHeight(plotArea.getHeight() - i * labelOffset - labelOffset / 2);
                            }
                        }
                    }
                    else
                    {
                        if (((axis.isReversed())))
                        {
                            if (cf.getRotation() > 0)
                            {
                                cs.setWidth(plotArea.getWidth() - i * labelOffset - labelOffset / 2);
                                cs.setHeight(plotArea.getHeight() * ratio);
                            }

                            else
                            {
                                cs.setWidth(plotArea.getWidth() - pos * labelOffset - labelOffset / 2);
                                cs.setHeight(plotArea.getHeight() * ratio);
                            }

                        }
                        else
                        {
                            if (cf.getRotation() > 0)
                            {
                                cs.setWidth(plotArea.getWidth() - pos * labelOffset - labelOffset / 2);
                                cs.setHeight(plotArea.getHeight() * ratio);
                            }

                            else
                            {
                                cs.setWidth(plotArea.getWidth() - i * labelOffset - labelOffset / 2);
                                cs.setHeight(plotArea.getHeight() * ratio);
                            }

                        }
                    }
                    if (cs.getWidth() < plotArea.getWidth() * ratio)
                    {
                        cs.setWidth(plotArea.getWidth() * ratio);
                    }

                    if (cs.getHeight() < plotArea.getHeight() * ratio)
                    {
                        cs.setHeight(plotArea.getHeight() * ratio);
                    }

                    // This branch doubles the scaled font size relative to the formula used by the
                    // other branches.
                    if (i == 0)
                    {
                        Size numberSize;
                        numberSize = TextMeasurer2.measureText(context, "a", cf.getFont());
                        axis.getFormat().setScaledFontSize((float) numberSize.getWidth() * axis.getFormat().getResolution() / numFmt);
                        axis.getFormat().setScaledFontSize(axis.getFormat().getScaledFontSize() * 2.0f);
                    }

                    String label = "";
                    if (checkWidth)
                    {
                        String fmt = ((i < categories.size()) ? ((CellNode) categories.get(i)).getFormat() : "");
                        boolean isStr = ((i < categories.size()) ? ((CellNode) categories.get(i)).isString() : false);

                        if (charData.isScaled() && !axis.useRawValues)
                        {
                            label = LabelFormatter.format(currentChart.getFormatProvider(), Double.valueOf(AngleConverter.toDouble(labelPropValues.get(i)) *
                                    Math.pow(10.0, axis.getValueScale().getExponent())), labelNumberFormat, labelSourceLinked, currentChart.getCulture());
                        }
                        else
                        {
                            label = LabelFormatter.format(currentChart.getFormatProvider(), labelPropValues.get(i), fmt, isStr, currentChart.getCulture());
                        }

                    }
                    else
                    {
                        label = formatCellValue(axis, labelPropValues.get(i));
                    }

                    Size measureResult = TextMeasurer2.measureBounds(context, label, cf.getRotation(), cf.getFont(), cs, 1, 1,
                            cf.getWrapMode(), currentChart.getDefaultFont());
                    if (measureResult.getWidth() > maxLabelWidth)
                    {
                        maxLabelWidth = measureResult.getWidth();
                    }

                    if (measureResult.getHeight() > maxLabelHeight)
                    {
                        maxLabelHeight = measureResult.getHeight();
                    }

                    axis.labelSizes[i] = measureResult;
                    int temp = maxLabelWidth;
                    if (vertical)
                    {
                        temp = maxLabelHeight;
                    }
                    // Same overhang rule as in auto-rotation, except that the distance from the
                    // axis end is index times spacing, plus half a spacing only for
                    // between-category axes. Start and end offsets are not swapped afterwards for
                    // reversed axes in this branch.
                    switch (axis.getAlignment())
                    {
                        case 0:
                            if (axis.isReversed())
                            {
                                if (cf.getRotation() > 0)
                                {
                                    float offset = (pos * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > startOffset)
                                        {
                                            startOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                                else
                                {
                                    float offset = (i * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > endOffset)
                                        {
                                            endOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                if (cf.getRotation() > 0)
                                {
                                    float offset = (i * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > startOffset)
                                        {
                                            startOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                                else
                                {
                                    float offset = (pos * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > endOffset)
                                        {
                                            endOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                            }
                            break;
                        case 1:
                            if (axis.isReversed())
                            {
                                if (cf.getRotation() > 0)
                                {
                                    float offset = (pos * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > startOffset)
                                        {
                                            startOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                                else
                                {
                                    float offset = (i * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > endOffset)
                                        {
                                            endOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                if (cf.getRotation() > 0)
                                {
                                    float offset = (i * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > startOffset)
                                        {
                                            startOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                                else
                                {
                                    float offset = (pos * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > endOffset)
                                        {
                                            endOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (axis.isReversed())
                            {
                                if (cf.getRotation() < 0)
                                {
                                    float offset = (pos * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > startOffset)
                                        {
                                            startOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                                else
                                {
                                    float offset = (i * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > endOffset)
                                        {
                                            endOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                if (cf.getRotation() < 0)
                                {
                                    float offset = (i * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > startOffset)
                                        {
                                            startOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                                else
                                {
                                    float offset = (pos * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > endOffset)
                                        {
                                            endOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                            }
                            break;
                        case 3:
                            if (axis.isReversed())
                            {
                                if (cf.getRotation() < 0)
                                {
                                    float offset = (pos * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > startOffset)
                                        {
                                            startOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                                else
                                {
                                    float offset = (i * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > endOffset)
                                        {
                                            endOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                if (cf.getRotation() < 0)
                                {
                                    float offset = (i * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }
                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > startOffset)
                                        {
                                            startOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                                else
                                {
                                    float offset = (pos * labelOffset);
                                    if (axis.isBetweenCategories())
                                    {
                                        offset += labelOffset / 2;
                                    }

                                    if ((temp > offset))
                                    {
                                        float tempOffSet = temp - offset;
                                        if (tempOffSet > endOffset)
                                        {
                                            endOffset = (int) tempOffSet;
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Only the maxima are stored on the axis here; the offsets feed the final
                // placement only when the axis is staggered.
                axis.maxLabelWidth = maxLabelWidth;
                axis.maxLabelHeight = maxLabelHeight;
            }
            else
            {
                // Rotation 255: each label is sized as one "H" wide and one "H" tall per character
                // of the longest label.
                Size maxSizeFont = TextMeasurer2.measureText(context, "H", cf.getFont());
                String tempLabel = "";

                for (int i = 0; i < labelPropValues.size(); i = i + axis.getLabelInterval())
                {
                    if (i == 0)
                    {
                        axis.getFormat().setScaledFontSize((float) MathUtils2.round((double) (maxSizeFont.getWidth() * axis.getFormat().getResolution() / numFmt)));
                    }

                    String label = "";
                    if (verticalCross)
                    {
                        // Cross-direction multi-level labels start from the plain value text and
                        // take the format of the first category that passes the integer match. If
                        // none matches, the plain text stays.
                        if (checkWidth && leveledCategories)
                        {
                            label = formatCellValue(axis, labelPropValues.get(i));
                            Iterator iterator = categories.iterator();
                            while (iterator.hasNext())
                            {
                                CellNode n = (CellNode) iterator.next();
                                int parsedValue = 0;
                                int[] result = {0};
                                if (IndexUtils.tryParseInt(n.getText(), currentChart.getCulture(), result)
                                        && parsedValue == AngleConverter.toInt(labelPropValues.get(i)))
                                {
                                    String fmt = n.getFormat();
                                    boolean isStr = n.isString();
                                    label = LabelFormatter.format(axis.getChart().getFormatProvider(), labelPropValues.get(i), fmt, isStr, currentChart.getCulture());
                                    break;
                                }

                            }

                        }

                        else
                        {
                            label = formatCellValue(axis, labelPropValues.get(i));
                        }

                    }
                    else
                    {
                        if (checkWidth)
                        {
                            String fmt = ((i < categories.size()) ? ((CellNode) categories.get(i)).getFormat() : "");
                            boolean isStr = ((i < categories.size()) ? ((CellNode) categories.get(i)).isString() : false);

                            if (charData.isScaled() && !axis.useRawValues)
                            {
                                label = LabelFormatter.format(axis.getChart().getFormatProvider(), Double.valueOf(AngleConverter.toDouble(labelPropValues.get(i)) *
                                        Math.pow(10.0, axis.getValueScale().getExponent())), labelNumberFormat, labelSourceLinked, currentChart.getCulture());
                            }
                            else
                            {
                                label = LabelFormatter.format(axis.getChart().getFormatProvider(), labelPropValues.get(i), fmt, isStr, currentChart.getCulture());
                            }

                        }

                        else
                        {
                            label = formatCellValue(axis, labelPropValues.get(i));
                        }

                    }

                    // Longest by character count, not by measured width; on ties the first label
                    // found is kept.
                    if (label.length() > tempLabel.length())
                    {
                        tempLabel = label;
                    }

                }
                // Example: "H" is 8 by 12 and the longest label has 9 characters, giving 8 by 108.
                // With a 180-pixel plot the height is capped at 90.
                maxLabelWidth = maxSizeFont.getWidth();
                maxLabelHeight = tempLabel.length() * maxSizeFont.getHeight();

                if (maxLabelHeight > plotArea.getHeight() / 2)
                {
                    maxLabelHeight = plotArea.getHeight() / 2;
                }

                axis.maxLabelHeight = maxLabelHeight;
                axis.maxLabelWidth = maxLabelWidth;
            }
        }
        // Each category level adds its own band: a column width on vertical axes, a row height on
        // horizontal ones, measured by measureItems. The base spacing per value is passed along
        // with it.
        if (hasLevels && categories.size() > 0)
        {
            float baseLine = 0;
            if (charData.isScaled())
            {
                int scaledCount = labelPropValues.size() - 1;
                if (scaledCount <= 0)
                {
                    scaledCount = 1;
                }

                if (vertical)
                {
                    baseLine = (float) plotArea.getHeight() / scaledCount;
                }

                else
                {
                    baseLine = (float) plotArea.getWidth() / scaledCount;
                }

            }

            else
            {
                if (vertical)
                {
                    baseLine = (float) plotArea.getHeight() / cellCount;
                }

                else
                {
                    baseLine = (float) plotArea.getWidth() / cellCount;
                }

            }
            // Level labels on a vertical axis are measured at 90 degrees; horizontal ones stay at
            // 0.
            int nfs = 0;
            if (vertical)
            {
                nfs = 90;
            }

            for (int i = 0; i < chartLabelLevels.length; i++)
            {
                List cats = chartLabelLevels[i];
                if (vertical)
                {

                    // The cell for a level splits the axis length by that level's item count and
                    // takes half the other dimension. Example: a 600-pixel-wide plot with 3 items
                    // gives 200-pixel cells, and the measured height is added to the band.
                    cs.setHeight((float) plotArea.getHeight() / cats.size());
                    cs.setWidth(plotArea.getWidth() * 0.5f);

                }
                else
                {
                    cs.setWidth((float) plotArea.getWidth() / cats.size());
                    cs.setHeight(plotArea.getHeight() * 0.5f);
                }
                Size msc = measureItems(context, cats, nfs, cf, cs, baseLine);
                if (vertical)
                {
                    maxLabelWidth += msc.getWidth();
                }
                else
                {
                    maxLabelHeight += msc.getHeight();
                }

            }

        }

        // Stored before the offset choice, so the label-area size includes the level bands.
        axis.labelAreaWidth = maxLabelWidth;
        axis.labelAreaHeight = maxLabelHeight;
        // Which overhang applies is decided here, in priority order. Vertical-label axes use half
        // the label extent at both ends. Horizontal-label axes use half the excess over one cell,
        // plus 2. Staggered or rotated layouts use the measured start and end. Otherwise the axis
        // offsets are left as they were.
        if (isVerticalAxisLabel(axis, charData))
        {
            if (vertical)
            {
                axis.offsetStart = (float) maxLabelHeight / 2;
            }
            else
            {
                axis.offsetStart = (float) maxLabelWidth / 2;
            }

            axis.offsetEnd = axis.offsetStart;
        }
        else if (isHorizontalAxisLabel(axis, charData))
        {
            // Example: maxLabelWidth 100 over 60-pixel cells gives (100 - 60) / 2 = 20, so both
            // offsets become 22. Labels that fit within a cell leave the offsets untouched.
            float labelOffset = 0;
            if (vertical)
            {
                labelOffset = (float) plotArea.getHeight() / cellCount;
            }
            else
            {
                labelOffset = (float) plotArea.getWidth() / cellCount;
            }
            float rotateOffset = 0;
            if (vertical)
            {
                rotateOffset = (maxLabelHeight - labelOffset) / 2;
            }
            else
            {
                rotateOffset = (maxLabelWidth - labelOffset) / 2;
            }
            if (rotateOffset > 0)
            {
                axis.offsetStart = rotateOffset + 2;
                axis.offsetEnd = rotateOffset + 2;
            }
        }
        else if (isStaggeredLabel(axis, charData) || rotate)
        {
            // rotate is set only by the fixed-angle horizontal branch when the sample label wraps
            // too tall, so offsets from the other branches reach the axis here only when labels
            // are staggered.
            axis.offsetStart = startOffset;
            axis.offsetEnd = endOffset;
        }
        // Width and height include the level bands but not the end overhangs, which are reported
        // separately through the axis offsets.
        return new Size(maxLabelWidth, maxLabelHeight);

    }

}
