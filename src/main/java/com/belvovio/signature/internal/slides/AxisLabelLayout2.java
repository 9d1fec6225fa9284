/*
 * Measures the tick labels of chart axes so the surrounding layout can reserve room for them, and
 * stores the results on each AxisRenderer. measureLabels, the only public method, clears its
 * output holders, then measures the series axis, the primary category axis and the primary value
 * axis in that order, and derives a combined tick and font size. measureAxisLabels picks one of
 * three strategies from the renderer's state: measureDetailedLabels for staggered labels,
 * measureHorizontalLabels for rotations 0 and ±90, and measureSeriesLabels for any other angle.
 * Each strategy formats text through getLabelText, measures it with TextShapeHelper and writes the
 * maxima back onto the renderer. The two looping strategies measure again after changing renderer
 * state through setRotation, and they return values through one-element arrays.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.core.api.slides.ms.System.SystemArray;

/**
 * Holds only static helpers and keeps no state of its own. All shared state lives on the
 * AxisRenderer and ChartContext passed in, and many helpers change that renderer (rotation, label
 * spacing, label sizes, offsets) as a side effect, so the order of calls matters.
 */
class AxisLabelLayout2 {

    /**
     * Writes into textBounds[0] the box that the label at index i may use. Along the axis the
     * extent is the plot length minus i, or the mirrored index plusI, label spacings, minus half a
     * spacing. Across the axis it is a fixed fraction of the plot. plusI is used when exactly one
     * of "plot order reversed" and "rotation > 0" holds. Example: plot height 200, spacing 40, i =
     * 1 of 5 values, not reversed, rotation 0 gives 200 − 40 − 20 = 140.
     */
    private static void positionLabel(AxisRenderer axisRenderer, Rectangle2 plotarea, boolean isHorizontal, List<Object> xValues, int i, SizeF2[] textBounds, float heightScale, float labelSpacing, float widthScale) {
        // plusI counts from the far end of the values: with 5 values, i = 0 gives 4 and i = 4
        // gives 0.
        int plusI = (xValues.size() - 1) - i;
        if (isHorizontal) {
            if (axisRenderer.getAxis().isPlotOrderReversed()) {
                if (axisRenderer.getRotation() > 0) {
                    textBounds[0].setWidth(plotarea.getWidth() * heightScale);
                    textBounds[0].setHeight((plotarea.getHeight() - (i * labelSpacing)) - labelSpacing / 2);
                } else {
                    textBounds[0].setWidth(plotarea.getWidth() * heightScale);
                    textBounds[0].setHeight((plotarea.getHeight() - (plusI * labelSpacing)) - labelSpacing / 2);
                }
            } else if (axisRenderer.getRotation() > 0) {
                textBounds[0].setWidth(plotarea.getWidth() * heightScale);
                textBounds[0].setHeight((plotarea.getHeight() - (plusI * labelSpacing)) - labelSpacing / 2);
            } else {
                textBounds[0].setWidth(plotarea.getWidth() * heightScale);
                textBounds[0].setHeight((plotarea.getHeight() - (i * labelSpacing)) - labelSpacing / 2);
            }
        } else if (axisRenderer.getAxis().isPlotOrderReversed()) {
            if (axisRenderer.getRotation() > 0) {
                textBounds[0].setWidth((plotarea.getWidth() - (i * labelSpacing)) - labelSpacing / 2);
                textBounds[0].setHeight(plotarea.getHeight() * widthScale);
            } else {
                textBounds[0].setWidth((plotarea.getWidth() - (plusI * labelSpacing)) - labelSpacing / 2);
                textBounds[0].setHeight(plotarea.getHeight() * widthScale);
            }
        } else if (axisRenderer.getRotation() > 0) {
            textBounds[0].setWidth((plotarea.getWidth() - (plusI * labelSpacing)) - labelSpacing / 2);
            textBounds[0].setHeight(plotarea.getHeight() * widthScale);
        } else {
            textBounds[0].setWidth((plotarea.getWidth() - (i * labelSpacing)) - labelSpacing / 2);
            textBounds[0].setHeight(plotarea.getHeight() * widthScale);
        }
        // For far indexes the along-axis extent can drop low or go negative. These two clamps
        // raise each side to at least the across-axis fraction, so the box never shrinks below
        // width × heightScale by height × widthScale.
        if (textBounds[0].getWidth() < (plotarea.getWidth() * heightScale)) {
            textBounds[0].setWidth(plotarea.getWidth() * heightScale);
        }
        if (textBounds[0].getHeight() < (plotarea.getHeight() * widthScale)) {
            textBounds[0].setHeight(plotarea.getHeight() * widthScale);
        }
    }

    /**
     * Stores the final label size on the renderer and derives offsetX and offsetY from it. When
     * needsLabelRotation holds, both offsets become half the label height if isHorizontal, and
     * half the width otherwise; for example, a 30-high label in a bar layout gives offsets of 15.
     * Otherwise, when AxisLabelLayout4.needsStaggerOffset holds, leftSize and rightSize are copied
     * in as they are. If neither holds, the offsets keep whatever values they had before.
     */
    private static void applyAxisLabelSize(AxisRenderer axisRenderer, boolean isHorizontal, ChartSeriesWrapper series, float maxLabelWidth, float maxLabelHeight, int leftSize, int rightSize) {
        axisRenderer.labelWidth = maxLabelWidth;
        axisRenderer.labelHeight = maxLabelHeight;
        if (needsLabelRotation(axisRenderer, series)) {
            if (isHorizontal) {
                axisRenderer.offsetX = (maxLabelHeight / 2.0f);
            } else {
                axisRenderer.offsetX = (maxLabelWidth / 2.0f);
            }
            axisRenderer.offsetY = axisRenderer.offsetX;
        } else if (AxisLabelLayout4.needsStaggerOffset(axisRenderer, series)) {
            axisRenderer.offsetX = leftSize;
            axisRenderer.offsetY = rightSize;
        }
    }

    /**
     * Measures labels for rotations 0, 90 and −90 through repeated passes. adjustLabelBounds sizes
     * the per-label box, measureLabelPass measures every shown label, and, when auto-fit is on,
     * tryAdjustLabelSpacing may change the renderer and ask for another pass. The loop stops when
     * auto-fit is off, after the pass that follows a decrease (isSkipRun), or when
     * tryAdjustLabelSpacing returns false. The returned size holds the last pass's maxima
     * converted with TypeHelper.toInt.
     */
    private static Size2 measureHorizontalLabels(AxisRenderer axisRenderer, Rectangle2 plotarea, int numCategories, boolean isHorizontal, ChartSeriesWrapper series) {
        boolean isDatesAxis = false;
        // A category axis type of 1 is handled as a plain axis here: the date flag is cleared and
        // setRotation(1) is called. Later, the label count becomes the number of values instead of
        // the computed tick count.
        if (axisRenderer.getAxis().getCategoryAxisType() == 1) {
            isDatesAxis = true;
            axisRenderer.setDateAxis(false);
            axisRenderer.setRotation(1);
        }
        List<Object> xValues = new List<Object>(axisRenderer.values);
        if (axisRenderer.getAxis().isLogarithmic()) {
            for (int q = 0; q < xValues.size(); q++) {
                xValues.set_Item(q, axisRenderer.toLogScale(Base64Util.toDouble(xValues.get_Item(q))));
            }
        }
        ChartContext chartContext = axisRenderer.getChartContext();
        List<CategoryNode> categories;
        List[] levelCats;
        // Axis group 0 reads the primary categories and level lists; every other group reads the
        // secondary ones.
        if (axisRenderer.getAxisGroup() == 0) {
            categories = chartContext.getPrimaryCategories();
            levelCats = chartContext.getPrimaryLevels();
        } else {
            categories = chartContext.getSecondaryCategories2();
            levelCats = chartContext.getSecondaryLevels();
        }
        // nSkipLabelNumber is the smallest spacing between non-empty categories. adjustLabelBounds
        // uses it to widen vertical-axis boxes when it is larger than the label step.
        int nSkipLabelNumber = calculateLabelInterval(axisRenderer);
        // Divisor that turns the width of one character, times the text scale, into the renderer's
        // label spacing inside measureLabelPass.
        int referenceWidth = 300;
        // Taken from the first point of the series. getLabelText uses it only for source-linked
        // labels of series that use x-value coordinates.
        String tickFormat = ((ChartPointWrapper) series.getPoints().get_Item(0)).getNumberFormat();
        boolean numberFormatLinkedToSource = false;
        // For scatter and bubble series, source-linked formatting follows isDateTime. For other
        // series it is switched on when the axis links its format to source or when level lists
        // exist, and in both cases only if categories are present.
        if (ChartTypeCharacterizer.isChartTypeScatter(series.getSeries().getType()) || ChartTypeCharacterizer.isChartTypeBubble(series.getSeries().getType())) {
            numberFormatLinkedToSource = axisRenderer.isDateTime();
        } else {
            if (axisRenderer.getAxis().isNumberFormatLinkedToSource() && (categories.size() > 0)) {
                numberFormatLinkedToSource = true;
            }
            if ((levelCats != null) && (levelCats.length > 0) && (categories.size() > 0)) {
                numberFormatLinkedToSource = true;
            }
        }
        SizeF2 textBounds = new SizeF2(0.0f, 0.0f);
        int numLabels;
        // Date-type axes give every value a label slot; other axes take the slot count from
        // AxisRenderer.computeTickCount.
        if (!isDatesAxis) {
            numLabels = AxisRenderer.computeTickCount(axisRenderer, numCategories);
        } else {
            numLabels = xValues.size();
        }
        // labelStep is the increment used by adjustLabelBounds and tryAdjustLabelSpacing. It is 1
        // normally, and 10 or 100 when each slot is narrower than one unit.
        int labelStep = calculateTickStep(plotarea.copy(), isHorizontal, series, numLabels);
        // heightScale stays 0.5 in this method, so every box takes half the plot size across the
        // axis.
        float heightScale = 0.5f;
        // rand1old and rand1newH keep the width and height from the last pass that grew the step.
        // tryAdjustLabelSpacing compares against them to tell whether a new pass changed anything.
        float rand1old = 0;
        float rand1newH = 0;
        boolean isSkipRun = false;
        int passNum = 0;
        // Texts formatted on pass 0 are stored here, and getLabelText returns them unchanged once
        // passNum is above 0.
        String[] cachedLabels = new String[xValues.size()];
        float maxLabelWidth;
        float maxLabelHeight;
        int maxBottomExpand;
        int maxTopExpand;
        // Each iteration is one layout attempt. Termination depends on adjustLabelBounds returning
        // false and then on auto-fit being off, isSkipRun being set, or tryAdjustLabelSpacing
        // returning false.
        while (true) {
            SizeF2[] textBoundsContainer = { textBounds };
            boolean layoutChanged = adjustLabelBounds(axisRenderer, plotarea.copy(), isHorizontal, series, textBoundsContainer, xValues, heightScale, numLabels, labelStep, nSkipLabelNumber);
            textBounds = textBoundsContainer[0];
            // A changed step makes the box just computed outdated, so measuring is skipped and the
            // box is rebuilt; passNum does not advance on this path.
            if (layoutChanged) continue;
            float[] maxWidthContainer = { 0.0F };
            float[] maxHeightContainer = { 0.0F };
            int[] firstExpandContainer = { 0 };
            int[] lastExpandContainer = { 0 };
            // Measures a copy of textBounds. The maximum width and height, and half sizes of the
            // first and last labels, come back through the one-element arrays.
            measureLabelPass(axisRenderer, isHorizontal, series, xValues, passNum, referenceWidth, numberFormatLinkedToSource, categories, tickFormat, cachedLabels, textBounds.copy(), maxWidthContainer, maxHeightContainer, firstExpandContainer, lastExpandContainer);
            maxLabelWidth = maxWidthContainer[0];
            maxLabelHeight = maxHeightContainer[0];
            maxBottomExpand = firstExpandContainer[0];
            maxTopExpand = lastExpandContainer[0];
            passNum++;
            // Written to the renderer on every pass, so after the loop these fields hold the final
            // pass's values.
            axisRenderer.maxLabelHeight = maxLabelHeight;
            axisRenderer.maxLabelWidth = maxLabelWidth;
            // Without auto-fit, one measured pass is final. With isSkipRun set, the pass that
            // follows a step decrease is final.
            if (!axisRenderer.isAutoFit() || isSkipRun) {
                break;
            }
            float[] rand1oldContainer = { rand1old };
            float[] rand1newHContainer = { rand1newH };
            // Seeded from the box height each pass. In bar layouts this makes the area term of
            // tryAdjustLabelSpacing's change test false, so only the width and height comparisons
            // decide; vertical layouts compare against the box width.
            float[] labelAreaSizeContainer = { textBounds.getHeight() };
            boolean[] isSkipRunContainer = { isSkipRun };
            boolean distenceFit = tryAdjustLabelSpacing(axisRenderer, isHorizontal, maxLabelWidth, rand1oldContainer, maxLabelHeight, textBounds.copy(), numLabels, labelStep, rand1newHContainer, labelAreaSizeContainer, isSkipRunContainer);
            rand1old = rand1oldContainer[0];
            rand1newH = rand1newHContainer[0];
            isSkipRun = isSkipRunContainer[0];
            if (!distenceFit) {
                break;
            }
        }
        if (axisRenderer.getAxis().isPlotOrderReversed()) {
            // The swapped edge sizes are not used by this layout
            float firstExpand = maxBottomExpand;
            TypeHelper.toInt(Float.valueOf(firstExpand), 13);
        }
        // Converts the float maxima of the final pass into the integer size that is returned.
        return new Size2(TypeHelper.toInt(Float.valueOf(maxLabelWidth), 13), TypeHelper.toInt(Float.valueOf(maxLabelHeight), 13));
    }

    /**
     * Measures labels at indexes 0, step, 2·step and so on, where step is the renderer's label
     * step. It keeps the largest width and height and half the size of the first and last labels
     * (height when isHorizontal, width otherwise). The last-label value is written only when the
     * stepping reaches the last index. For example, 10 values with step 3 visit 0, 3, 6, 9 and
     * write it; step 4 visits 0, 4, 8 and leaves lastExpand unchanged.
     */
    private static void measureLabelPass(AxisRenderer axisRenderer, boolean isHorizontal, ChartSeriesWrapper series, List<Object> xValues, int passNum, int referenceWidth, boolean numberFormatLinkedToSource, List<CategoryNode> categories, String tickFormat, String[] cachedLabels, SizeF2 textBounds, float[] maxLabelWidth, float[] maxLabelHeight, int[] firstExpand, int[] lastExpand) {
        ChartContext chartContext = axisRenderer.getChartContext();
        // Size of a single "a" in the axis font, used as the base for label spacing.
        Size2 singleSize = TextShapeHelper.measureTextSize("a", axisRenderer.getFont()).copy();
        for (int i = 0; i < xValues.size(); i += axisRenderer.getLabelStep()) {
            // Label spacing is set only once, at index 0 of the first pass. At rotation 0 it is
            // the width of "a" times the text scale over referenceWidth, passed through
            // ChartValueHelper.roundHalfUpToInt; for example, width 7 and scale 1 give 7 / 300
            // before rounding. Any other rotation gets spacing 0.
            if ((i == 0) && (passNum <= 0)) {
                if (axisRenderer.getRotation() == 0) {
                    axisRenderer.setLabelSpacing(ChartValueHelper.roundHalfUpToInt((double) (singleSize.getWidth() * axisRenderer.getTextScale()) / referenceWidth));
                } else {
                    axisRenderer.setLabelSpacing(0);
                }
            }
            String text = getLabelText(axisRenderer, series, passNum, numberFormatLinkedToSource, i, categories, xValues, tickFormat, cachedLabels);
            // A null label is measured as an empty string, so the measuring helpers always receive
            // text.
            if (text == null) {
                text = "";
            }
            SizeF2 labelSize = new SizeF2();
            // Unrotated labels on non-bar layouts are measured with wrapping inside the box. Every
            // other case measures the text at the renderer's rotation against the box.
            if ((axisRenderer.getRotation() == 0) && !isHorizontal) {
                TextShapeHelper.measureWrappedText(text, axisRenderer.getTextFormat(), chartContext, textBounds.copy(), axisRenderer.getRotation()).copyTo(labelSize);
            } else {
                Size2.toSizeF(TextShapeHelper.measureTextSizeWithRotation(text, axisRenderer.getRotation(), axisRenderer.getFont(), textBounds.copy(), 1, 1)).copyTo(labelSize);
            }
            if (labelSize.getWidth() > maxLabelWidth[0]) {
                maxLabelWidth[0] = labelSize.getWidth();
            }
            if (labelSize.getHeight() > maxLabelHeight[0]) {
                maxLabelHeight[0] = labelSize.getHeight();
            }
            // Integer division truncates the half size: a first label 15 high gives 7.
            if (i == 0) {
                if (isHorizontal) {
                    firstExpand[0] = TypeHelper.toInt(Float.valueOf(labelSize.getHeight()), 13) / 2;
                } else {
                    firstExpand[0] = TypeHelper.toInt(Float.valueOf(labelSize.getWidth()), 13) / 2;
                }
            }
            // Only the label at the final index sets lastExpand, so its value depends on the step
            // reaching that index.
            if (i == (xValues.size() - 1)) {
                if (isHorizontal) {
                    lastExpand[0] = TypeHelper.toInt(Float.valueOf(labelSize.getHeight()), 13) / 2;
                } else {
                    lastExpand[0] = TypeHelper.toInt(Float.valueOf(labelSize.getWidth()), 13) / 2;
                }
            }
        }
    }

    // Returns true when the label step was changed and the layout has to be measured again
    private static boolean adjustLabelBounds(AxisRenderer axisRenderer, Rectangle2 plotarea, boolean isHorizontal, ChartSeriesWrapper series, SizeF2[] textBounds, List<Object> xValues, float scale, int numLabels, int labelStep, int nSkipLabelNumber) {
        // Builds the per-label box in textBounds[0]. For x-value series, the side along the axis
        // is the plot length over the value count plus the floored size of a "3". Otherwise it is
        // the plot length over numLabels times the label step; vertical axes use nSkipLabelNumber
        // instead when it is larger. The side across the axis is the plot size times scale, or, in
        // bar layouts with a manual plot-area layout, the manual label width.
        ChartContext chartContext = axisRenderer.getChartContext();
        // Size of "a" is the minimum room a label needs. In bar layouts, rotation 0 is checked
        // against its height and rotation 90 against its width. Vertical axes use the reverse:
        // width at 0 and height at 90.
        Size2 minWH = TextShapeHelper.measureTextSize("a", axisRenderer.getFont()).copy();
        if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(series.getSeries().getType())) {
            SizeF2 expanded = TextShapeHelper.measureTextSizeF("3", axisRenderer.getFont()).copy();
            if (isHorizontal) {
                // The slot grows by the floored size of a "3" in the axis font, so even many
                // values get room for about one digit.
                textBounds[0].setHeight((float) plotarea.getHeight() / xValues.size());
                textBounds[0].setWidth(plotarea.getWidth() * scale);
                textBounds[0].setHeight(textBounds[0].getHeight() + ChartValueHelper.floorToInt(expanded.getHeight()));
            } else {
                textBounds[0].setWidth((float) plotarea.getWidth() / xValues.size());
                textBounds[0].setHeight(plotarea.getHeight() * scale);
                textBounds[0].setWidth(textBounds[0].getWidth() + ChartValueHelper.floorToInt(expanded.getWidth()));
            }
        } else if (isHorizontal) {
            // Example: plot height 400, 20 labels and step 1 give a 20-unit slot. If "a" is 24
            // high at rotation 0 and auto-fit is on, setRotation receives the step plus labelStep
            // and true is returned.
            textBounds[0].setHeight((float) plotarea.getHeight() / numLabels * axisRenderer.getLabelStep());
            // A manual width is used only when the plot area's location is not auto-calculated and
            // the chart context also reports a manual layout.
            if (!TypeHelper.asType(chartContext.getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated()
                    && axisRenderer.getChartContext().hasManualLayout()) {
                textBounds[0].setWidth(axisRenderer.getChartContext().getManualLabelWidth());
            } else {
                textBounds[0].setWidth(plotarea.getWidth() * scale);
            }
            if (axisRenderer.isAutoFit()) {
                // Only auto-fit axes react, and only at exactly 0 or ±90 degrees. In bar layouts a
                // change also requires the step to still be below numLabels; the vertical branch
                // has no such bound.
                if ((MathUtil.abs(axisRenderer.getRotation()) == 0) && (axisRenderer.getLabelStep() < numLabels)) {
                    if (textBounds[0].getHeight() < minWH.getHeight()) {
                        axisRenderer.setRotation(axisRenderer.getLabelStep() + labelStep);
                        return true;
                    }
                } else if ((MathUtil.abs(axisRenderer.getRotation()) == 90) && (textBounds[0].getHeight() < minWH.getWidth()) && (axisRenderer.getLabelStep() < numLabels)) {
                    axisRenderer.setRotation(axisRenderer.getLabelStep() + labelStep);
                    return true;
                }
            }
        } else {
            // A category spacing wider than the step widens each slot: width 600, 12 labels and
            // spacing 3 give 150 instead of 50 at step 1.
            if (nSkipLabelNumber > axisRenderer.getLabelStep()) {
                textBounds[0].setWidth((float) plotarea.getWidth() / numLabels * nSkipLabelNumber);
            } else {
                textBounds[0].setWidth((float) plotarea.getWidth() / numLabels * axisRenderer.getLabelStep());
            }
            textBounds[0].setHeight(plotarea.getHeight() * scale);
            if (axisRenderer.isAutoFit()) {
                if (MathUtil.abs(axisRenderer.getRotation()) == 0) {
                    if (textBounds[0].getWidth() < minWH.getWidth()) {
                        axisRenderer.setRotation(axisRenderer.getLabelStep() + labelStep);
                        return true;
                    }
                } else if ((MathUtil.abs(axisRenderer.getRotation()) == 90) && (textBounds[0].getWidth() < minWH.getHeight())) {
                    axisRenderer.setRotation(axisRenderer.getLabelStep() + labelStep);
                    return true;
                }
            }
        }
        // No change was needed, so the box in textBounds[0] is final for this pass.
        return false;
    }

    /**
     * Builds the box the same way as adjustLabelBounds, with some differences. It uses separate
     * across-axis scales (the heightScale parameter for bar layouts and widthScale otherwise), has
     * no manual-width case and no auto-fit check for vertical axes. It also reports the along-axis
     * slot size through labelAreaSize. It returns true only when a bar-layout slot is smaller than
     * "a" and setRotation was called, and labelAreaSize is left unset in that case.
     */
    private static boolean adjustDetailedLabels(AxisRenderer axisRenderer, Rectangle2 plotarea, boolean isHorizontal, ChartSeriesWrapper series, SizeF2[] textBounds, List<Object> xValues, float heightScale, float widthScale, int numLabels, int labelStep, int nSkipLabelNumber, float[] labelAreaSize) {
        Size2 minWH = TextShapeHelper.measureTextSize("a", axisRenderer.getFont()).copy();
        if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(series.getSeries().getType())) {
            SizeF2 expanded = TextShapeHelper.measureTextSizeF("3", axisRenderer.getFont()).copy();
            if (isHorizontal) {
                textBounds[0].setHeight((float) plotarea.getHeight() / xValues.size());
                textBounds[0].setWidth(plotarea.getWidth() * heightScale);
                textBounds[0].setHeight(textBounds[0].getHeight() + ChartValueHelper.floorToInt(expanded.getHeight()));
                // The slot reported here includes the padding of a "3".
                labelAreaSize[0] = textBounds[0].getHeight();
            } else {
                textBounds[0].setWidth((float) plotarea.getWidth() / xValues.size());
                textBounds[0].setHeight(plotarea.getHeight() * widthScale);
                textBounds[0].setWidth(textBounds[0].getWidth() + ChartValueHelper.floorToInt(expanded.getWidth()));
                labelAreaSize[0] = textBounds[0].getWidth();
            }
        } else if (isHorizontal) {
            textBounds[0].setHeight((float) plotarea.getHeight() / numLabels * axisRenderer.getLabelStep());
            textBounds[0].setWidth(plotarea.getWidth() * heightScale);
            if (axisRenderer.isAutoFit()) {
                if ((MathUtil.abs(axisRenderer.getRotation()) == 0) && (axisRenderer.getLabelStep() < numLabels)) {
                    if (textBounds[0].getHeight() < minWH.getHeight()) {
                        axisRenderer.setRotation(axisRenderer.getLabelStep() + labelStep);
                        return true;
                    }
                } else if ((MathUtil.abs(axisRenderer.getRotation()) == 90) && (textBounds[0].getHeight() < minWH.getWidth()) && (axisRenderer.getLabelStep() < numLabels)) {
                    axisRenderer.setRotation(axisRenderer.getLabelStep() + labelStep);
                    return true;
                }
            }
            // Set only after the auto-fit checks have passed, so callers see the slot size only on
            // a false return.
            labelAreaSize[0] = textBounds[0].getHeight();
        } else {
            if (nSkipLabelNumber > axisRenderer.getLabelStep()) {
                textBounds[0].setWidth((float) plotarea.getWidth() / numLabels * nSkipLabelNumber);
            } else {
                textBounds[0].setWidth((float) plotarea.getWidth() / numLabels * axisRenderer.getLabelStep());
            }
            textBounds[0].setHeight(plotarea.getHeight() * widthScale);
            // For vertical axes the slot is the box width, which already reflects nSkipLabelNumber
            // when that is larger than the step.
            labelAreaSize[0] = textBounds[0].getWidth();
        }
        return false;
    }

    /**
     * Adds the room taken by extra category levels to the running size. It acts only when level
     * lists and categories both exist. It then calls setRotation(1) and measures each level's
     * labels in a box of plot length over that level's count by half the plot size. Bar layouts
     * measure at 90 degrees and add each level's widest label to the width; other layouts measure
     * at 0 and add the tallest to the height. Example: two levels 12 and 18 wide in a bar layout
     * add 30 to the width.
     */
    private static void accumulateLabelSizes(AxisRenderer axisRenderer, Rectangle2 plotarea, boolean isHorizontal, SizeF2 textBounds, float[] sizeContainerW, float[] sizeContainerH) {
        List<CategoryNode> categories;
        List[] levelCats;
        if (axisRenderer.getAxisGroup() == 0) {
            categories = axisRenderer.getChartContext().getPrimaryCategories();
            levelCats = axisRenderer.getChartContext().getPrimaryLevels();
        } else {
            categories = axisRenderer.getChartContext().getSecondaryCategories2();
            levelCats = axisRenderer.getChartContext().getSecondaryLevels();
        }
        if ((levelCats != null) && (levelCats.length > 0) && (categories.size() > 0)) {
            axisRenderer.setRotation(1);
            int nRotation = 0;
            if (isHorizontal) {
                nRotation = 90;
            }
            for (int i = 0; i < levelCats.length; i++) {
                List innerCats = levelCats[i];
                if (isHorizontal) {
                    // Each level gets its own slot size, so a level with fewer entries gets wider
                    // slots.
                    textBounds.setHeight((float) plotarea.getHeight() / innerCats.size());
                    textBounds.setWidth(plotarea.getWidth() * 0.5f);
                } else {
                    textBounds.setWidth((float) plotarea.getWidth() / innerCats.size());
                    textBounds.setHeight(plotarea.getHeight() * 0.5f);
                }
                Size2 ttextBounds = measureDataLabels(innerCats, nRotation, textBounds.copy(), axisRenderer).copy();
                if (isHorizontal) {
                    sizeContainerW[0] += (float) ttextBounds.getWidth();
                } else {
                    sizeContainerH[0] += (float) ttextBounds.getHeight();
                }
            }
        }
    }

    /**
     * Returns the along-axis length per label: the plot height in bar layouts, or the width
     * otherwise, divided by the value count for x-value series, or by numLabels otherwise. Unlike
     * adjustLabelBounds, it applies no label step. Example: width 600 and 12 labels give 50.
     */
    private static float calculateLabelSpacing(Rectangle2 plotarea, boolean isHorizontal, ChartSeriesWrapper series, List<Object> xValues, int numLabels) {
        float labelSapcingX;
        if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(series.getSeries().getType())) {
            if (isHorizontal) {
                labelSapcingX = (float) plotarea.getHeight() / xValues.size();
            } else {
                labelSapcingX = (float) plotarea.getWidth() / xValues.size();
            }
        } else if (isHorizontal) {
            labelSapcingX = (float) plotarea.getHeight() / numLabels;
        } else {
            labelSapcingX = (float) plotarea.getWidth() / numLabels;
        }

        return labelSapcingX;
    }

    // Returns true when the label step was changed and the layout has to be measured again
    private static boolean tryAdjustLabelSpacing(AxisRenderer axisRenderer, boolean isHorizontal, float maxLabelWidth2, float[] rand1old, float maxLabelHeight2, SizeF2 textBounds, int numLabels, int labelStep, float[] rand1newH, float[] labelAreaSize, boolean[] isSkipRun) {
        // Decides the next auto-fit step. It grows when three conditions hold: the measured size
        // or the slot differs from what was stored at the last growth, the label's along-axis size
        // exceeds the slot minus 5, and the step is below numLabels. It then stores the new values
        // and passes the label step plus labelStep to setRotation. Otherwise, if the step is above
        // 1, it passes the step minus labelStep and sets isSkipRun so the caller runs one more
        // pass. Example: a slot of 20 and a label 18 high give 18 > 15, so it grows.
        if (isHorizontal) {
            if ((((maxLabelWidth2 != rand1old[0]) || (maxLabelHeight2 != rand1newH[0])) || (labelAreaSize[0] != textBounds.getHeight())) && (maxLabelHeight2 > (textBounds.getHeight() - 5.0f)) && (axisRenderer.getLabelStep() < numLabels)) {
                rand1old[0] = maxLabelWidth2;
                rand1newH[0] = maxLabelHeight2;
                labelAreaSize[0] = textBounds.getHeight();
                axisRenderer.setRotation(axisRenderer.getLabelStep() + labelStep);
                return true;
            } else if (axisRenderer.getLabelStep() > 1) {
                axisRenderer.setRotation(axisRenderer.getLabelStep() - labelStep);
                // If the label step reads below 1 after the call, setRotation(1) is applied.
                if (axisRenderer.getLabelStep() < 1) {
                    axisRenderer.setRotation(1);
                }
                isSkipRun[0] = true;
                return true;
            }
        } else if ((((maxLabelWidth2 != rand1old[0]) || (maxLabelHeight2 != rand1newH[0])) || (labelAreaSize[0] != textBounds.getWidth())) && (maxLabelWidth2 > (textBounds.getWidth() - 5.0f)) && (axisRenderer.getLabelStep() < numLabels)) {
            rand1old[0] = maxLabelWidth2;
            rand1newH[0] = maxLabelHeight2;
            labelAreaSize[0] = textBounds.getWidth();
            axisRenderer.setRotation(axisRenderer.getLabelStep() + labelStep);
            return true;
        } else if (axisRenderer.getLabelStep() > 1) {
            axisRenderer.setRotation(axisRenderer.getLabelStep() - labelStep);
            if (axisRenderer.getLabelStep() < 1) {
                axisRenderer.setRotation(1);
            }
            isSkipRun[0] = true;
            return true;
        }
        // Returning false when the step is already 1 and the labels fit ends the caller's loop.
        return false;
    }

    /**
     * Fills the three size holders and nFontSize. The series axis is measured first, then the
     * primary category axis through measureValueLabels, then the primary value axis through
     * measureAxisLabels, with the largest point count used as the category count. Only the first
     * series of seriesList[0] is used for formats and chart type. The two axis sizes are also
     * stored on their renderers with setLabelSize.
     */
    public static void measureLabels(ChartContext chartContext, List<ChartSeriesWrapper>[] seriesList, Rectangle2 chartArea, Size2[] textBounds, Size2[] valueAxisBounds, Size2[] catTextBounds, int[] nFontSize) {
        Size2.EMPTY.copyTo(textBounds[0]);
        Size2.EMPTY.copyTo(valueAxisBounds[0]);
        Size2.EMPTY.copyTo(catTextBounds[0]);
        nFontSize[0] = 0;
        AxisRenderer yAxis = chartContext.getPrimaryValueAxis();
        AxisRenderer xAxis = chartContext.getPrimaryCategoryAxis();
        boolean isHorizontal = ChartTypeCharacterizer.isChartTypeBar(chartContext.getChart().getType());
        // The series axis is read from the chart context and measured from its own values,
        // independent of the category and value axes.
        AxisRenderer axisRenderer = chartContext.getSeriesAxis2();

        // Calculate size of the series axis labels
        measureCategoryLabels(axisRenderer.values, chartArea.copy(), axisRenderer).copyTo(catTextBounds[0]);

        // The category axis is measured with measureValueLabels, which formats numeric values
        // spaced by the major unit.
        measureValueLabels(xAxis, seriesList[0].get_Item(0), isHorizontal).copyTo(textBounds[0]);
        xAxis.setLabelSize(textBounds[0].copy());

        // Calculate and update size of yAxis labels
        int maxPointCount = ChartContext.getMaxPointCount(chartContext.getAllSeries());
        // maxPointCount stands in for the category count, so the value axis's tick count comes
        // from the longest series.
        measureAxisLabels(yAxis, chartArea.copy(), maxPointCount, isHorizontal, seriesList[0].get_Item(0)).copyTo(valueAxisBounds[0]);
        yAxis.setLabelSize(valueAxisBounds[0].copy());

        float nFontSiz10 = 0.0F;
        // The font size stays 0 when the value axis has no Axis, so both tick lengths are then
        // derived from 0.
        if (yAxis.getAxis() != null) {
            nFontSiz10 = yAxis.getFont().getSize();
        }
        float nMajorLen = AxisLabelLayout4.majorTickLength(nFontSiz10);
        float nMinorLen = AxisLabelLayout4.minorTickLength(nFontSiz10);

        // Base size plus major and minor tick lengths, with 0.5 added before TypeHelper.toInt.
        nFontSize[0] = TypeHelper.toInt(Double.valueOf((yAxis.getBaseSize() + nMajorLen + nMinorLen) + 0.5), 14);

        // Multiple label levels
        int levelCount = 0;
        // Each primary level adds another copy of the size: 20 with two levels gives 20 + 40 = 60.
        if (chartContext.getPrimaryLevels() != null) {
            levelCount = chartContext.getPrimaryLevels().length;
            nFontSize[0] += (nFontSize[0] * levelCount);
        }
    }

    /**
     * Measures the series-axis labels at the renderer's rotation. Each slot is the bounds width
     * over the count times the label step, and half the bounds height. The largest width and
     * height are stored on the renderer and returned. The result is zero when there is no axis,
     * the tick label position is 3, or the list is empty. The loop counts the passed list but
     * formats axisRenderer.values, so the values need at least that many entries.
     */
    static Size2 measureCategoryLabels(List<Object> categoryAxisLabels, Rectangle2 xAxisBounds, AxisRenderer axisRenderer) {
        if ((axisRenderer.getAxis() != null)
                && (axisRenderer.getAxis().getTickLabelPosition() != 3)
                && (categoryAxisLabels.size() != 0)) {
            int referenceWidth = 250;
            SizeF2 textBounds = new SizeF2(0.0f, 0.0f);
            // Determine maximum width and maximum height of all labels in xAxis with Axis Rotation
            int count = categoryAxisLabels.size();
            // Example: bounds 600 wide, 12 labels and step 2 give a slot 100 wide.
            textBounds.setWidth((float) xAxisBounds.getWidth() / count * axisRenderer.getLabelStep());
            textBounds.setHeight(xAxisBounds.getHeight() * 0.5f);
            int maxWidth = 0;
            int maxHeight = 0;
            for (int i = 0; i < categoryAxisLabels.size(); i++) {
                String category = AxisLabelLayout4.formatLabel(axisRenderer.values.get_Item(i), axisRenderer);
                Size2 size = TextShapeHelper.measureTextSizeWithRotation(category, axisRenderer.getRotation(), axisRenderer.getFont(), textBounds.copy(), 1, 1).copy();
                if (size.getWidth() > maxWidth) {
                    maxWidth = size.getWidth();
                }
                if (size.getHeight() > maxHeight) {
                    maxHeight = size.getHeight();
                }
                if (i == 0) {
                    String basicLabel = "a";
                    // Label spacing is set once, from the rotated size of "a" measured in the full
                    // bounds, times the text scale over 250.
                    Size2 sz = TextShapeHelper.measureTextSizeWithRotation(basicLabel, axisRenderer.getRotation(), axisRenderer.getFont(), xAxisBounds.getSize().copy(), 1, 1).copy();
                    axisRenderer.setLabelSpacing(sz.getWidth() * axisRenderer.getTextScale() / referenceWidth);
                }
            }
            axisRenderer.labelWidth = maxWidth;
            axisRenderer.labelHeight = maxHeight;
            return new Size2(maxWidth, maxHeight);
        }
        return new Size2((int) 0, (int) 0);
    }

    /**
     * Measures the numeric tick labels of a visible axis whose tick label position is not 3. Each
     * value is optionally log-converted, filtered by the spacing check, rescaled for percent
     * charts and display units, formatted and measured within the plot-area size. The maxima are
     * stored as labelWidth and labelHeight. Finally, twice the pixel size of the font is added to
     * the height in bar layouts and to the width otherwise.
     */
    static Size2 measureValueLabels(AxisRenderer axisRenderer, ChartSeriesWrapper series, boolean isHorizontal) {
        ChartContext chartContext = axisRenderer.getChartContext();
        if ((axisRenderer.getAxis() != null)
                && (axisRenderer.getAxis().isVisible())
                && (axisRenderer.getAxis().getTickLabelPosition() != 3)) {
            String yTickFormat = ((ChartPointWrapper) series.getPoints().get_Item(0)).getFormatCode();
            boolean numberFormatLinkedToSource = false;
            int maxWidth = 0;
            int maxHeight = 0;
            List<Object> orderedValues = axisRenderer.values;
            // The expected spacing between ticks: the major unit, or its logOf value on
            // logarithmic axes.
            double footnoteInfer = axisRenderer.getAxis().isLogarithmic() ? axisRenderer.logOf(axisRenderer.getMajorUnit())
                    : axisRenderer.getMajorUnit();
            double footnoteThreshold = 0.0000000001;
            for (int i = 0; i < axisRenderer.values.size(); i++) {
                double rawValue = TypeHelper.cast(orderedValues.get_Item(i), double.class);
                double value = axisRenderer.getAxis().isLogarithmic() ? axisRenderer.toLogScale(rawValue) : rawValue;

                // Skip values whose distance to a neighbour is not the major unit
                double labelMainSpacing = 0;
                // From index 2 on, the gap to the previous value is compared with the major unit
                // and divided by it. Indexes 0 and 1 use the next value and divide by 1e-10, so
                // they are skipped once |major unit − gap| exceeds 1. Example: with major unit 5
                // and values 0 and 5, |5 − 5| = 0, so the first label is measured.
                if ((i - 1) > 0) {
                    double labelNextSpacing = (ChartValueHelper.subtractPrecise(rawValue, TypeHelper.cast(orderedValues.get_Item(i - 1), double.class)));
                    labelNextSpacing = MathUtil.abs(labelNextSpacing);
                    labelNextSpacing = ChartValueHelper.subtractPrecise(footnoteInfer, labelNextSpacing);
                    labelNextSpacing = MathUtil.abs(labelNextSpacing);
                    labelMainSpacing = labelNextSpacing / footnoteInfer;
                    if (labelMainSpacing > 10000000000.0) {
                        continue;
                    }
                } else if (i + 1 < orderedValues.size()) {
                    double labelNextSpacing = (ChartValueHelper.subtractPrecise(rawValue, TypeHelper.cast(orderedValues.get_Item(i + 1), double.class)));
                    labelNextSpacing = MathUtil.abs(labelNextSpacing);
                    labelNextSpacing = ChartValueHelper.subtractPrecise(footnoteInfer, labelNextSpacing);
                    labelNextSpacing = MathUtil.abs(labelNextSpacing);
                    labelMainSpacing = labelNextSpacing / footnoteThreshold;
                    if (labelMainSpacing > 10000000000.0) {
                        continue;
                    }
                }

                // Percent charts divide by 100 and switch to the "0%" format. The format change
                // persists for every later value in this loop.
                if (ChartTypeCharacterizer.isPercentChart(series.getSeries().getType())) {
                    value = (value / 100.0d);
                    yTickFormat = "0%";
                }

                // Display units apply only to linear axes. For example, display unit 2 gives
                // factor 10^−3, so 25000 becomes 25.
                if (!axisRenderer.getAxis().isLogarithmic()) {
                    value *= getDisplayUnitFactor(axisRenderer);
                }
                String text = null;
                // Date-time axes format through LabelFormatter with the first point's format code;
                // numberFormatLinkedToSource stays false throughout this method.
                if (axisRenderer.isDateTime()) {
                    text = LabelFormatter.formatValue(Double.valueOf(value), yTickFormat, numberFormatLinkedToSource);
                } else {
                    text = AxisLabelLayout4.formatLabel(Double.valueOf(value), axisRenderer);
                }

                // Every label is measured against the whole plot-area size, not a per-label slot.
                Size2 size = TextShapeHelper.measureTextSizeWithRotation(text, axisRenderer.getRotation(), axisRenderer.getFont(), chartContext.plotArea.bounds.getSize().copy(), 1, 1);
                size = size.copy();
                if (size.getWidth() > maxWidth) {
                    maxWidth = size.getWidth();
                }
                if (size.getHeight() > maxHeight) {
                    maxHeight = size.getHeight();
                }
            }
            // Example: a 10-point font gives 4 times the default scale per side, so 8 times that
            // scale is added, with 0.5 added before TypeHelper.toInt.
            float xOffset = toPixels(axisRenderer.getFont().getSize());
            if (isHorizontal) {
                maxHeight += TypeHelper.toInt(Double.valueOf(xOffset * 2.0f + 0.5), 14);
            } else {
                maxWidth += TypeHelper.toInt(Double.valueOf(xOffset * 2.0f + 0.5), 14);
            }
            axisRenderer.labelWidth = maxWidth;
            axisRenderer.labelHeight = maxHeight;
            return new Size2(maxWidth, maxHeight);
        }
        return new Size2((int) 0, (int) 0);
    }

    /**
     * Chooses a measuring strategy from the renderer's state and returns its size. The result is
     * zero for a missing or hidden axis, tick label position 3, or an empty plot area.
     */
    static Size2 measureAxisLabels(AxisRenderer axisRenderer, Rectangle2 plotarea, int numCategories, boolean isHorizontal, ChartSeriesWrapper series) {
        Size2 size;
        if (((axisRenderer.getAxis() != null)
                && (axisRenderer.getAxis().isVisible())
                && (axisRenderer.getAxis().getTickLabelPosition() != 3))
                && (!ChartValueHelper.isEmptyArea(plotarea.copy()))) {
            // Bar layouts never take the staggered path: the flag is cleared on the renderer
            // before the check below.
            if (isHorizontal && axisRenderer.isStaggered()) {
                axisRenderer.setStaggered(false);
            }
            if (axisRenderer.isStaggered()) {
                size = measureDetailedLabels(axisRenderer, plotarea.copy(), numCategories, isHorizontal, series);
            } else if ((axisRenderer.getRotation() == 0) || (axisRenderer.getRotation() == 90) || (axisRenderer.getRotation() == -90)) {
                size = measureHorizontalLabels(axisRenderer, plotarea.copy(), numCategories, isHorizontal, series);
            } else {
                size = measureSeriesLabels(axisRenderer, plotarea.copy(), numCategories, isHorizontal, series);
            }
        } else {
            size = new Size2( 0, 0);
        }
        return size;
    }

    /**
     * Measures once, for rotations other than 0 and ±90. Each label gets its own box from
     * positionLabel and is measured rotated, keeping the largest width and height. It also tracks
     * how far labels pass beyond their distance to each end of the axis. The larger left and right
     * overflows are then handed to applyAxisLabelSize, after room for extra category levels has
     * been added.
     */
    private static Size2 measureSeriesLabels(AxisRenderer axisRenderer, Rectangle2 plotarea, int numCategories, boolean isHorizontal, ChartSeriesWrapper series) {
        ChartContext chartContext = axisRenderer.getChartContext();
        float heightScale = 0.5F;
        float widthScale = 0.5F;
        boolean isDatesAxis = false;
        if (axisRenderer.getAxis().getCategoryAxisType() == 1) {
            isDatesAxis = true;
            axisRenderer.setDateAxis(false);
            axisRenderer.setRotation(1);
        }
        List<Object> xValues = new List<Object>(axisRenderer.values);
        if (axisRenderer.getAxis().isLogarithmic()) {
            for (int q = 0; q < xValues.size(); q++) {
                xValues.set_Item(q, axisRenderer.toLogScale(Base64Util.toDouble(xValues.get_Item(q))));
            }
        }

        List<CategoryNode> categories;
        List[] levelCats;
        if (axisRenderer.getAxisGroup() == 0) {
            categories = chartContext.getPrimaryCategories();
            levelCats = chartContext.getPrimaryLevels();
        } else {
            categories = chartContext.getSecondaryCategories2();
            levelCats = chartContext.getSecondaryLevels();
        }
        int referenceWidth = 300;
        float maxLabelWidth = 0.0f;
        float maxLabelHeight = 0.0f;
        String tickFormat = ((ChartPointWrapper) series.getPoints().get_Item(0)).getNumberFormat();
        boolean numberFormatLinkedToSource = false;
        if (ChartTypeCharacterizer.isChartTypeScatter(series.getSeries().getType()) || ChartTypeCharacterizer.isChartTypeBubble(series.getSeries().getType())) {
            numberFormatLinkedToSource = axisRenderer.isDateTime();
        } else {
            if (axisRenderer.getAxis().isNumberFormatLinkedToSource() && (categories.size() > 0)) {
                numberFormatLinkedToSource = true;
            }
            if ((levelCats != null) && (levelCats.length > 0) && (categories.size() > 0)) {
                numberFormatLinkedToSource = true;
            }
        }
        SizeF2 textBounds = new SizeF2(0.0f, 0.0f);

        int maxCenterRight = 0;
        int maxCenterLeft = 0;
        float labelSpacingX;

        // Slot count: every value for date-type axes, and numCategories when labels sit on ticks
        // or a data table is shown. Otherwise it is one fewer, for the gaps between categories,
        // with a single category kept at 1. Example: 5 categories between ticks give 4 slots.
        int numCategoriesToUse = isDatesAxis
                ? xValues.size()
                : (axisRenderer.isOnTick()
                || chartContext.getChart().hasDataTable()
                ? numCategories
                : (numCategories - 1) == 0
                ? 1
                : numCategories - 1);
        // x-value series add the size of a "3" to each slot and ignore the label step.
        if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(series.getSeries().getType())) {
            SizeF2 expanded = TextShapeHelper.measureTextSizeF("3", axisRenderer.getFont()).copy();
            if (isHorizontal) {
                labelSpacingX = (float) plotarea.getHeight() / xValues.size() + expanded.getHeight();
            } else {
                labelSpacingX = (float) plotarea.getWidth() / xValues.size() + expanded.getWidth();
            }
        } else if (isHorizontal) {
            labelSpacingX = (float) plotarea.getHeight() / numCategoriesToUse * axisRenderer.getLabelStep();
        } else {
            labelSpacingX = (float) plotarea.getWidth() / numCategoriesToUse * axisRenderer.getLabelStep();
        }
        Size2 singleSize = new Size2(0, 0);
        for (int i = 0; i < xValues.size(); i++) {
            int plusI = (xValues.size() - 1) - i;
            SizeF2[] textBoundsHolder = { textBounds };
            positionLabel(axisRenderer, plotarea.copy(), isHorizontal, xValues, i, textBoundsHolder, heightScale, labelSpacingX, widthScale);
            textBounds = textBoundsHolder[0];
            // Spacing is set from "a" on the first label only. Unlike measureLabelPass, it is not
            // rounded and is set at every rotation.
            if (i == 0) {
                String zeroLabel = "a";
                TextShapeHelper.measureTextSize(zeroLabel, axisRenderer.getFont()).copyTo(singleSize);
                axisRenderer.setLabelSpacing(singleSize.getWidth() * axisRenderer.getTextScale() / referenceWidth);
            }
            // Passing pass 0 and no cache makes getLabelText format every label afresh.
            String text = getLabelText(axisRenderer, series, 0, numberFormatLinkedToSource, i, categories, xValues, tickFormat, null);

            Size2 tickLabelSize = TextShapeHelper.measureTextSizeWithRotation(text, axisRenderer.getRotation(), axisRenderer.getFont(), textBounds.copy(), 1, 1);
            tickLabelSize = tickLabelSize.copy();
            if (tickLabelSize.getWidth() > maxLabelWidth) {
                maxLabelWidth = tickLabelSize.getWidth();
            }
            if (tickLabelSize.getHeight() > maxLabelHeight) {
                maxLabelHeight = tickLabelSize.getHeight();
            }

            // labelGreat uses the running maxima, not this label's own size. It is the width
            // normally and the height in bar layouts.
            float labelGreat = maxLabelWidth;
            if (isHorizontal) {
                labelGreat = maxLabelHeight;
            }
            boolean reversed = axisRenderer.getAxis().isPlotOrderReversed();
            // Overflow of the rotated label past the start (left) or end (right) of the axis
            switch (axisRenderer.getAxis().getPosition()) {
                // Positions 0 and 1 count a positive rotation as overflowing the left end and any
                // other rotation as overflowing the right end. The edge is the label centre's
                // distance from that end: index × spacing + spacing / 2. Example: spacing 40,
                // index 0 and labelGreat 50 give edge 20 and overflow 30.
                case 0:
                case 1:
                    if (axisRenderer.getRotation() > 0) {
                        // Plot-order reversal swaps which index counts from the left end.
                        int index = reversed ? plusI : i;
                        float edge = index * labelSpacingX + labelSpacingX / 2.0F;
                        if (labelGreat > edge) {
                            float overflow = labelGreat - edge;
                            if (overflow > maxCenterLeft) {
                                maxCenterLeft = TypeHelper.toInt(Float.valueOf(overflow), 13);
                            }
                        }
                    } else {
                        int index = reversed ? i : plusI;
                        float edge = index * labelSpacingX + labelSpacingX / 2.0F;
                        if (labelGreat > edge) {
                            float overflow = labelGreat - edge;
                            if (overflow > maxCenterRight) {
                                maxCenterRight = TypeHelper.toInt(Float.valueOf(overflow), 13);
                            }
                        }
                    }
                    break;
                // Positions 2 and 3 mirror 0 and 1: a negative rotation overflows on the left, and
                // zero or positive on the right.
                case 2:
                case 3:
                    if (axisRenderer.getRotation() < 0) {
                        int index = reversed ? plusI : i;
                        float edge = index * labelSpacingX + labelSpacingX / 2.0F;
                        if (labelGreat > edge) {
                            float overflow = labelGreat - edge;
                            if (overflow > maxCenterLeft) {
                                maxCenterLeft = TypeHelper.toInt(Float.valueOf(overflow), 13);
                            }
                        }
                    } else {
                        int index = reversed ? i : plusI;
                        float edge = index * labelSpacingX + labelSpacingX / 2.0F;
                        if (labelGreat > edge) {
                            float overflow = labelGreat - edge;
                            if (overflow > maxCenterRight) {
                                maxCenterRight = TypeHelper.toInt(Float.valueOf(overflow), 13);
                            }
                        }
                    }
                    break;
                // Any other position records no overflow.
                default:
                    break;
            }
        }
        // Stored before level sizes are added, so these renderer fields exclude extra levels,
        // while labelWidth and labelHeight set by applyAxisLabelSize include them.
        axisRenderer.maxLabelWidth = maxLabelWidth;
        axisRenderer.maxLabelHeight = maxLabelHeight;
        float[] sizeContainerW = { maxLabelWidth };
        float[] sizeContainerH = { maxLabelHeight };
        accumulateLabelSizes(axisRenderer, plotarea.copy(), isHorizontal, textBounds.copy(), sizeContainerW, sizeContainerH);
        maxLabelWidth = sizeContainerW[0];
        maxLabelHeight = sizeContainerH[0];
        // The left and right overflows become the offsets only when needsLabelRotation is false
        // and needsStaggerOffset is true.
        applyAxisLabelSize(axisRenderer, isHorizontal, series, maxLabelWidth, maxLabelHeight, maxCenterLeft, maxCenterRight);
        return new Size2(TypeHelper.toInt(Float.valueOf(maxLabelWidth), 13), TypeHelper.toInt(Float.valueOf(maxLabelHeight), 13));
    }

    /**
     * Measures each category node's text, formatted from its value, label and visibility flag, at
     * the given rotation inside the box widened by 4. It returns the largest width and height; an
     * empty list gives 0 × 0.
     */
    static Size2 measureDataLabels(List<CategoryNode> innerCategories, int rotate, SizeF2 textBounds, AxisRenderer axis) {
        textBounds.setWidth(textBounds.getWidth() + 4.0F); // Add small width
        int maxLabelWidth = 0;
        int maxLabelHeight = 0;
        for (int i = 0; i < innerCategories.size(); i++) {
            CategoryNode cat = innerCategories.get_Item(i);
            String str = LabelFormatter.formatValue(cat.getValue(), cat.getLabel(), cat.isVisible());

            Size2 size = TextShapeHelper.measureTextSizeWithRotation(str, rotate, axis.getFont(), textBounds.copy(), 1, 1);
            size = size.copy();
            if (size.getWidth() > maxLabelWidth) {
                maxLabelWidth = size.getWidth();
            }
            if (size.getHeight() > maxLabelHeight) {
                maxLabelHeight = size.getHeight();
            }
        }
        return new Size2(maxLabelWidth, maxLabelHeight);
    }

    /**
     * Returns 1 unless a series that does not use x-value coordinates has slots narrower than one
     * unit. Below 1 it gives 10, and below 0.1 it gives 100. Example: height 50 over 200 slots is
     * 0.25, which becomes 2.5 after ×10, so the step is 10. Height 50 over 1000 is 0.05, which
     * becomes 0.5, so the step is 100.
     */
    private static int calculateTickStep(Rectangle2 plotarea, boolean isHorizontal, ChartSeriesWrapper series, int numCategoriesToUse) {
        int labelStep = 1;
        if (!ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(series.getSeries().getType())) {
            if (isHorizontal) {
                if (((float) plotarea.getHeight() / numCategoriesToUse) < 1.0F) {
                    float distribute = ((float) plotarea.getHeight() / numCategoriesToUse) * 10.0F;
                    labelStep *= 10;
                    if (distribute < 1.0F) {
                        labelStep *= 10;
                    }
                }
            } else if (((float) plotarea.getWidth() / numCategoriesToUse) < 1.0F) {
                float distribute = ((float) plotarea.getWidth() / numCategoriesToUse) * 10.0F;
                labelStep *= 10;
                if (distribute < 1.0F) {
                    labelStep *= 10;
                }
            }
        }
        return labelStep;
    }

    /**
     * Derives a label interval from runs of empty categories. It returns 1 with no categories or
     * only one, when two non-empty categories are adjacent, or when fewer than two non-empty
     * categories exist. Otherwise it returns the smallest spacing found at each later non-empty
     * entry. Example: "A", "", "", "B": at B the empty run is 2, halved to 1, and the smaller of
     * that and 100 is 1, giving 1 + 1 + 1 = 3.
     */
    private static int calculateLabelInterval(AxisRenderer axisRenderer) {
        ChartContext chartContext = axisRenderer.getChartContext();
        List chartCategories;
        boolean hasCategories;
        if (axisRenderer.getAxisGroup() == 0) {
            chartCategories = chartContext.getPrimaryCategories();
            hasCategories = chartContext.getPrimaryCategories().size() > 0;
        } else {
            chartCategories = chartContext.getSecondaryCategories2();
            hasCategories = chartContext.getSecondaryCategories2().size() > 0;
        }
        if (!hasCategories) {
            return 1;
        }
        if (chartCategories.size() == 1) {
            return 1;
        }
        int nSkipLabelNumber = Integer.MAX_VALUE;
        float labelSum = 0;
        float labelSumNext = 0;
        // True until the first non-empty category has been seen
        boolean nEmpty = true;
        for (int i = 0; i < chartCategories.size(); i++) {
            CategoryNode cat = (CategoryNode) chartCategories.get_Item(i);

            // Null and empty values count as empty slots in the runs.
            if ((cat.getValue() != null) && !cat.getValue().equals("")) {
                if (nEmpty) {
                    if (i == 0) {
                        // A non-empty first category starts the sum at 100 so it never limits the
                        // first spacing; a first non-empty entry after k empties starts at k.
                        labelSum = 100;
                    }
                    if (!(labelSum > 0)) {
                        return 1;
                    }
                    nEmpty = false;
                } else {
                    if (i == chartCategories.size()) {
                        labelSumNext = 100;
                    }
                    // The smaller of the previous sum and half the current empty run becomes both
                    // sums. The count for the next run then continues from this value.
                    labelSumNext = labelSum < (labelSumNext / 2) ? labelSum : labelSumNext / 2;
                    labelSum = labelSumNext;
                    int labelGap = ChartValueHelper.roundHalfUpToInt(labelSum + 1 + labelSumNext);
                    // A computed spacing of 1 or less means labels are adjacent, so no interval is
                    // needed.
                    if (labelGap <= 1) {
                        return 1;
                    }
                    if (labelGap < nSkipLabelNumber) {
                        nSkipLabelNumber = labelGap;
                    }
                }
            } else if (nEmpty) {
                labelSum++;
            } else {
                labelSumNext++;
            }
        }
        // No second non-empty category was found, so the interval falls back to 1.
        if (nSkipLabelNumber == Integer.MAX_VALUE) {
            nSkipLabelNumber = 1;
        }
        return nSkipLabelNumber;
    }

    /**
     * Advances the rotation angle by one step with setRotationAngle and returns true if it did, so
     * the caller measures again. Bar layouts go from 0 to 45 when labels are taller than 1.5 times
     * the height of "a". They go from 45 to 90 when the rotated estimate exceeds labelX. Other
     * layouts without levels step 0 → 45 → 90 unconditionally, and with levels they jump straight
     * to 90.
     */
    private static boolean shouldRotateLabels(AxisRenderer axisRenderer, boolean isHorizontal, float maxLabelHeight, Size2 charSize, float labelY, float labelX, boolean hasLevel) {
        if (isHorizontal) {
            if ((axisRenderer.getRotation() == 0) && (maxLabelHeight > (charSize.getHeight() * 1.50F))) {
                axisRenderer.setRotationAngle(45);
                return true;
            } else if (axisRenderer.getRotation() == 45) {
                // Example at 45 degrees: labelY 40 and char height 20 give 0.707 × 60 ≈ 42.4, so a
                // labelX below that moves to 90.
                double gama = MathUtil.abs(axisRenderer.getRotation()) / 180.0 * StrictMath.PI;
                double yNew = (labelY * MathUtil.cos(gama)) + (charSize.getHeight() * MathUtil.sin(gama));
                if (yNew > labelX) {
                    axisRenderer.setRotationAngle(90);
                    return true;
                }
            }
        } else if (!hasLevel) {
            switch (axisRenderer.getRotation()) {
                case (0): { // Horizontal->Diagonal
                    axisRenderer.setRotationAngle(45);
                    return true;
                }
                case (45): { // Diagonal->Vertical
                    axisRenderer.setRotationAngle(90);
                    return true;
                }
                default:
                    break;
            }
        } else if (axisRenderer.getRotation() != 90) {
            axisRenderer.setRotationAngle(90);
            return true;
        }
        return false;
    }

    /**
     * Returns the label for index i. From pass 1 on, with a cache given, the cached text is
     * returned as it is, even when null. Otherwise, source-linked formatting uses the category's
     * label as the format and its visible flag as the link flag, falling back to the axis format
     * for empty or "General". Series that use x-value coordinates instead format the value times
     * the display-unit factor with tickFormat. Without source linking,
     * AxisLabelLayout4.formatLabel is used.
     */
    private static String getLabelText(AxisRenderer axisRenderer, ChartSeriesWrapper series, int runs, boolean numberFormatLinkedToSource, int i, List<CategoryNode> categories, List<Object> xValues, String tickFormat, String[] cachedLabels) {
        String text;
        if ((runs > 0) && (cachedLabels != null)) {
            text = cachedLabels[i];
        } else {
            if (numberFormatLinkedToSource) {
                String sourceFormat = "";
                boolean categoryNumberFormatLinkedToSource = false;
                // Indexes beyond the category list keep an empty format, which then falls back to
                // the axis number format.
                if (i < categories.size()) {
                    sourceFormat = categories.get_Item(i).getLabel();
                    categoryNumberFormatLinkedToSource = categories.get_Item(i).isVisible();
                }
                if (("".equals(sourceFormat)) || ("General".equals(sourceFormat))) {
                    sourceFormat = axisRenderer.getAxis().getNumberFormat();
                }
                if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(series.getSeries().getType())) {
                    text = LabelFormatter.formatValue(Double.valueOf(TypeHelper.cast(xValues.get_Item(i), double.class) * getDisplayUnitFactor(axisRenderer)), tickFormat, false);
                } else {
                    text = LabelFormatter.formatValue(xValues.get_Item(i), sourceFormat, categoryNumberFormatLinkedToSource);
                }
            } else {
                text = AxisLabelLayout4.formatLabel(xValues.get_Item(i), axisRenderer);
            }

            // New texts go into the cache only when one is supplied, so callers passing null get
            // fresh formatting every time.
            if (cachedLabels != null) {
                cachedLabels[i] = text;
            }
        }
        return text;
    }

    /**
     * Measures staggered labels through repeated passes. Each pass sizes the box with
     * adjustDetailedLabels and measures every label, using per-label boxes from positionLabel at
     * 45 degrees. It may then rotate, shrink the across-axis scale, or change the step through
     * tryAdjustLabelSpacing before measuring again. Texts and 3D widths are cached from pass 0,
     * and so are plain sizes when the chart data has no categories. Afterwards, reversed plot
     * order swaps the edge sizes, level sizes are added, and applyAxisLabelSize stores sizes and
     * offsets.
     */
    private static Size2 measureDetailedLabels(AxisRenderer axisRenderer, Rectangle2 plotarea, int numCategories, boolean isHorizontal, ChartSeriesWrapper series) {
        ChartContext chartContext = axisRenderer.getChartContext();
        boolean isDatesAxis = false;
        if (axisRenderer.getAxis().getCategoryAxisType() == 1) {
            isDatesAxis = true;
            axisRenderer.setDateAxis(false);
            axisRenderer.setRotation(1);
        }
        List<Object> xValues = new List<Object>(axisRenderer.values);
        if (axisRenderer.getAxis().isLogarithmic()) {
            for (int q = 0; q < xValues.size(); q++) {
                xValues.set_Item(q, axisRenderer.toLogScale(Base64Util.toDouble(xValues.get_Item(q))));
            }
        }

        boolean hasData;
        List<CategoryNode> chartCategories;
        List[] levelCats;
        if (axisRenderer.getAxisGroup() == 0) {
            chartCategories = chartContext.getPrimaryCategories();
            levelCats = chartContext.getPrimaryLevels();
            // hasData comes from the chart data's own category collection, not the context lists.
            // It chooses between box-constrained rotated measuring and cached plain measuring.
            IChartCategoryCollection categories = chartContext.getChart().getChartData().getCategories();
            hasData = (categories != null) && (categories.size() > 0);
        } else {
            chartCategories = chartContext.getSecondaryCategories2();
            levelCats = chartContext.getSecondaryLevels();
            IChartCategoryCollection secondaryCategories = chartContext.getChart().getChartData().getSecondaryCategories();
            hasData = (secondaryCategories != null) && (secondaryCategories.size() > 0);
        }
        boolean hasLevel = (levelCats != null) && (levelCats.length > 0);
        int nSkipLabelNumber = calculateLabelInterval(axisRenderer);
        int referenceWidth = 300;

        String tickFormat = ((ChartPointWrapper) series.getPoints().get_Item(0)).getNumberFormat();
        // Here source linking follows isDateTime for every chart type.
        boolean numberFormatLinkedToSource = axisRenderer.isDateTime();
        SizeF2 textBounds = new SizeF2(0.0f, 0.0f);
        int numCategoriesToUse;
        if (!isDatesAxis) {
            numCategoriesToUse = AxisRenderer.computeTickCount(axisRenderer, numCategories);
        } else {
            numCategoriesToUse = xValues.size();
        }
        int labelStep = calculateTickStep(plotarea.copy(), isHorizontal, series, numCategoriesToUse);
        float heightScale = 0.5F;
        float widthScale = 0.5F;
        float rand1old = 0;
        float rand1new = 0;
        float lastAreaSize = 0;
        boolean isSkipRun = false;
        boolean is3DChart = ChartTypeCharacterizer.is3DChart(chartContext.getChart().getType());
        Size2 singleSize = TextShapeHelper.measureTextSize("a", axisRenderer.getFont()).copy();
        int passNum = 0;
        // Per-label widths from measureMaxLineWidth and measureSingleLineText, filled on pass 0
        // and read back on later passes.
        float[][] measure3DLabels = new float[xValues.size()][2];
        // Plain text sizes per label, used only when hasData is false.
        Size2[] cachedTickLabelSizes = (Size2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.toClass(Size2.class), xValues.size()));
        String[] cachedLabels = new String[xValues.size()];
        float maxLabelWidth;
        float maxLabelHeight;
        int bottomSize;
        int topSize;

        while (true) {
            // Every maximum and edge size restarts each pass, so the results reflect only the last
            // completed pass.
            maxLabelWidth = 0.0F;
            maxLabelHeight = 0.0F;
            bottomSize = 0;
            topSize = 0;
            SizeF2[] textBoundsContainer = { textBounds };
            float[] labelAreaSizeContainer = { 0.0F };
            boolean layoutChanged = adjustDetailedLabels(axisRenderer, plotarea.copy(), isHorizontal, series, textBoundsContainer, xValues, widthScale, heightScale, numCategoriesToUse, labelStep, nSkipLabelNumber, labelAreaSizeContainer);
            textBounds = textBoundsContainer[0];
            float labelAreaSize = labelAreaSizeContainer[0];
            if (layoutChanged) continue;

            float labelSpacingX3 = 0.0f;
            // At 45 degrees, each label gets its own box from positionLabel, based on the
            // unstepped slot from calculateLabelSpacing.
            if (axisRenderer.getRotation() == 45) {
                labelSpacingX3 = calculateLabelSpacing(plotarea.copy(), isHorizontal, series, xValues, numCategoriesToUse);
            }
            float maxLabelWidth3D = 0.0F;
            float maxLabelHeight3D = 0.0F;
            for (int i = 0; i < xValues.size(); ++i) {
                if (axisRenderer.getRotation() == 45) {
                    textBoundsContainer[0] = textBounds;
                    positionLabel(axisRenderer, plotarea.copy(), isHorizontal, xValues, i, textBoundsContainer, widthScale, labelSpacingX3, heightScale);
                    textBounds = textBoundsContainer[0];
                }
                if ((i == 0) && (passNum <= 0)) {
                    axisRenderer.setLabelSpacing(singleSize.getWidth() * axisRenderer.getTextScale() / referenceWidth);
                }
                String text = getLabelText(axisRenderer, series, passNum, numberFormatLinkedToSource, i, chartCategories, xValues, tickFormat, cachedLabels);

                // Text sizes are measured on the first pass only and reused afterwards
                float compute3DLable0;
                float compute3DLable1;
                if (passNum <= 0) {
                    compute3DLable0 = TextShapeHelper.measureMaxLineWidth(text, axisRenderer.getFont(), !is3DChart);
                    compute3DLable1 = TextShapeHelper.measureSingleLineText(text, axisRenderer.getFont()).getWidth();
                    measure3DLabels[i][0] = compute3DLable0;
                    measure3DLabels[i][1] = compute3DLable1;
                } else {
                    compute3DLable0 = measure3DLabels[i][0];
                    compute3DLable1 = measure3DLabels[i][1];
                }
                if (compute3DLable0 > maxLabelWidth3D) {
                    maxLabelWidth3D = compute3DLable0;
                }
                if (compute3DLable1 > maxLabelHeight3D) {
                    maxLabelHeight3D = compute3DLable1;
                }

                Size2 tickLabelSize = new Size2(0, 0);
                // With chart-data categories, labels are measured rotated inside the box on every
                // pass. Without them, the plain size is measured once on pass 0 and reused.
                if (hasData) {
                    TextShapeHelper.measureTextSizeWithRotation(text, axisRenderer.getRotation(), axisRenderer.getFont(), textBounds.copy(), 1, 1).copyTo(tickLabelSize);
                } else if (passNum <= 0) {
                    TextShapeHelper.measureTextSize(text, axisRenderer.getFont()).copyTo(tickLabelSize);
                    tickLabelSize.copyTo(cachedTickLabelSizes[i]);
                } else {
                    cachedTickLabelSizes[i].copyTo(tickLabelSize);
                }
                if (tickLabelSize.getWidth() > maxLabelWidth) {
                    maxLabelWidth = tickLabelSize.getWidth();
                }
                if (tickLabelSize.getHeight() > maxLabelHeight) {
                    maxLabelHeight = tickLabelSize.getHeight();
                }
                // bottomSize is half the height in bar layouts. Otherwise it is 65% of the width,
                // or at 45 degrees the width minus 60% of the slot. Example: width 80 and slot 50
                // at 45 degrees give 80 − 30 = 50; at other angles, 0.65 × 80 = 52.
                if (i == 0) {
                    if (isHorizontal) {
                        bottomSize = tickLabelSize.getHeight() / 2;
                    } else {
                        if (axisRenderer.getRotation() == 45) {
                            bottomSize = TypeHelper.toInt(Double.valueOf(tickLabelSize.getWidth() - labelSpacingX3 * 0.60), 14);
                        } else {
                            bottomSize = TypeHelper.toInt(Double.valueOf(tickLabelSize.getWidth() * 0.65), 14);
                        }
                    }
                }
                // topSize is half the last label's extent, height in bar layouts and width
                // otherwise.
                if (i == (xValues.size() - 1)) {
                    if (isHorizontal) {
                        topSize = tickLabelSize.getHeight() / 2;
                    } else {
                        topSize = tickLabelSize.getWidth() / 2;
                    }
                }
            }
            passNum++;

            // At 45 degrees the area per slot is recomputed as (plot width − widest label + width
            // of "a") / slot count. The 3D width becomes the 45-degree size of "a". Example: (600
            // − 100 + 7) / 10 = 50.7.
            if (axisRenderer.getRotation() == 45) {
                labelAreaSize = (plotarea.getWidth() - maxLabelWidth + singleSize.getWidth()) / numCategoriesToUse;
                Size2 sz = TextShapeHelper.measureTextSizeWithRotation("a", 45, axisRenderer.getFont(), textBounds.copy(), 1, 1);
                maxLabelWidth3D = sz.getWidth();
            }

            axisRenderer.maxLabelHeight = maxLabelHeight;
            axisRenderer.maxLabelWidth = maxLabelWidth;

            // Rotation is tried when chart data has categories and the widest 3D label exceeds 80%
            // of the slot; a slot of 50 allows up to 40. If shouldRotateLabels changes the angle,
            // the pass repeats.
            if (hasData && (maxLabelWidth3D > (labelAreaSize * 0.80))) {
                if (shouldRotateLabels(axisRenderer, isHorizontal, maxLabelHeight, singleSize.copy(), maxLabelHeight3D, maxLabelWidth, hasLevel)) {
                    continue;
                }
            } else if (isHorizontal) {
                // Otherwise, bar layouts shrink heightScale by 20% while the box is over 2.5 label
                // heights tall, the scale is above 0.2, and 80% of the box width still exceeds the
                // widest 3D label.
                if (((textBounds.getHeight() / maxLabelHeight) > 2.5) && (heightScale > 0.2) && ((textBounds.getWidth() * 0.80) > maxLabelWidth3D)) {
                    heightScale *= 0.80F;
                    continue;
                }
            } else if ((axisRenderer.getRotation() != 45) && ((textBounds.getWidth() / maxLabelWidth) > 2.0f) && (widthScale > 0.30)) {
                widthScale = widthScale * 4.0F / 5.0F;
                continue;
            }
            // The auto-fit step logic runs only after these checks pass, and a set isSkipRun ends
            // the loop after its extra pass.
            if (!axisRenderer.isAutoFit() || isSkipRun) {
                break;
            }
            float[] rand1oldContainer = { rand1old };
            float[] rand1newContainer = { rand1new };
            float[] lastAreaSizeContainer = { lastAreaSize };
            boolean[] isSkipRunContainer = { isSkipRun };
            // lastAreaSize persists across passes, so a change in slot size counts as a change in
            // tryAdjustLabelSpacing's test.
            boolean distenceFit = tryAdjustLabelSpacing(axisRenderer, isHorizontal, maxLabelWidth, rand1oldContainer, maxLabelHeight, textBounds.copy(), numCategoriesToUse, labelStep, rand1newContainer, lastAreaSizeContainer, isSkipRunContainer);
            rand1old = rand1oldContainer[0];
            rand1new = rand1newContainer[0];
            lastAreaSize = lastAreaSizeContainer[0];
            isSkipRun = isSkipRunContainer[0];
            if (!distenceFit) {
                break;
            }
        }
        // Reversed plot order swaps the first- and last-label sizes before they become offsets.
        if (axisRenderer.getAxis().isPlotOrderReversed()) {
            int tmpSize = bottomSize;
            bottomSize = topSize;
            topSize = tmpSize;
        }
        float[] sizeContainerW = { maxLabelWidth };
        float[] sizeContainerH = { maxLabelHeight };
        // Extra category levels are added after the loop, so they never influence rotation or step
        // decisions.
        accumulateLabelSizes(axisRenderer, plotarea.copy(), isHorizontal, textBounds.copy(), sizeContainerW, sizeContainerH);
        maxLabelWidth = sizeContainerW[0];
        maxLabelHeight = sizeContainerH[0];
        applyAxisLabelSize(axisRenderer, isHorizontal, series, maxLabelWidth, maxLabelHeight, bottomSize, topSize);
        return new Size2(TypeHelper.toInt(Float.valueOf(maxLabelWidth), 13), TypeHelper.toInt(Float.valueOf(maxLabelHeight), 13));
    }

    /**
     * Converts a point size with a factor of 0.4 times LineRenderer.getDefaultScale(); 10 points
     * at scale 1 give 4.
     */
    static float toPixels(float pt) {
        return (pt * 0.40F) * LineRenderer.getDefaultScale();
    }

    /**
     * Returns 10 to the power of minus the level. The level is 0 for display unit 0 or a missing
     * axis, and the unit plus 1 otherwise; unit 2 gives 0.001.
     */
    static double getDisplayUnitFactor(AxisRenderer axisRenderer) {
        int nDisplayLevel = 0;
        if (axisRenderer.getAxis() != null) {
            if (axisRenderer.getAxis().getDisplayUnit() == 0) {
                nDisplayLevel = 0;
            } else {
                nDisplayLevel = axisRenderer.getAxis().getDisplayUnit() + 1;
            }
        }
        return MathUtil.pow(10.0, -nDisplayLevel);
    }

    /**
     * True for a visible axis whose tick label position is not 3 when the axis group is 2 or 3, or
     * when the series is scatter or bubble. Otherwise, for an axis not on tick, it is true only at
     * rotation 0 on radar series. A missing or hidden axis gives false.
     */
    static boolean needsLabelRotation(AxisRenderer axisRenderer, ChartSeriesWrapper series) {
        if ((axisRenderer.getAxis() != null)
                && (axisRenderer.getAxis().isVisible())
                && (axisRenderer.getAxis().getTickLabelPosition() != 3)) {
            if ((axisRenderer.getAxisGroup() == 2)
                    || (axisRenderer.getAxisGroup() == 3)
                    || ChartTypeCharacterizer.isChartTypeScatter(series.getSeries().getType())
                    || ChartTypeCharacterizer.isChartTypeBubble(series.getSeries().getType())) {
                return true;
            } else if (!axisRenderer.isOnTick()) {
                return axisRenderer.getRotation() == 0 && ChartTypeCharacterizer.isChartTypeRadar(series.getSeries().getType());
            }
        }
        return false;
    }
}
