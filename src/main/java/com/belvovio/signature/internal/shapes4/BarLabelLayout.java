/*
 * Turns series values into bar geometry on screen, then positions and draws each point's data
 * label. The flat layouts work inside plotArea, with values across its width and categories down
 * its height. Each returns Object[] entries holding series index, point index, clipped rectangle
 * and a side flag, which placeLabelsInBounds later reads. The projected layouts work in chart
 * padding coordinates, build faces through BarChartLayout.projectPoint, and return anchor entries
 * for applyLabelPositions or applyStackedLabelPositions. A layout call must run before its label
 * pass, because the returned entries are the only state the two share.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes4.drawing.model.geometry.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.drawing.model.geometry.GraphicsState;
import com.belvovio.signature.internal.shapes4.drawing.util.EntryIterator;
import com.belvovio.signature.internal.shapes4.drawing.util.ListUtil;
import com.belvovio.signature.internal.shapes4.drawing.util.MapEntries;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Computes bar geometry and data label positions for clustered, stacked and percent-stacked bar layouts.
 */
final class BarLabelLayout {

    /**
     * Lays out one series of series type 6 as side-by-side bars inside each category slot and
     * returns one label entry per bar that survives clipping. baseline is the x where a bar of
     * value clampedVal has zero length. populatedCount is the number of category positions. Points
     * are placed by index, and a category axis of type 2 hands the work to layoutInsideLabels
     * instead.
     */
    static ArrayList layoutClusteredBars(RenderingContext ctx, Chart chart, ChartOptions options, PlotArea plotArea, float baseline, double clampedVal, int populatedCount) throws Exception {
        // The axis group picks the axes: 1 uses the primary category and value axes, and any other
        // group uses the secondary pair. seriesTypeCount counts the type-6 series in that group,
        // which is how many bars share one slot.
        int chartType = options.getAxisGroup();
        int _seriesTypeBar = 6;
        AxisContext2 axisContext2 = chart.getAxisContext();
        axisContext2.getCount();
        ChartAxis axis1;
        ChartAxis axis2;
        int seriesTypeCount;
        if (chartType == 1) {
            axis1 = chart.getCategoryAxis();
            axis2 = chart.getValueAxis();
            seriesTypeCount = axisContext2.countSeries(1, 6);
        } else {
            axis1 = chart.getSecondaryCategoryAxis();
            axis2 = chart.getSecondaryValueAxis();
            seriesTypeCount = axisContext2.countSeries(2, 6);
        }
        // A category axis of type 2 places each point by its category value, not by its index, so
        // that case goes to a separate path.
        if (axis1.getAxisType() == 2) {
            return layoutInsideLabels(ctx, chart, options, plotArea, baseline, clampedVal);
        }
        // On a logarithmic value axis the maximum, minimum and clampedVal all go through the axis
        // log scale, and the major unit goes through LabelBuilder.toLogValue. The pixel ratios
        // below are therefore linear in log space.
        double chartTop = axis2.isLogarithmic() ? axis2.toLogScale(axis2.getMaximum()) : axis2.getMaximum();
        double chartBottom = axis2.isLogarithmic() ? axis2.toLogScale(axis2.getMinimum()) : axis2.getMinimum();
        double targetValue = axis2.isLogarithmic() ? LabelBuilder.toLogValue(axis2.getMajorUnit()) : axis2.getMajorUnit();
        double clampedAxismaxVal = axis2.isLogarithmic() ? axis2.toLogScale(clampedVal) : clampedVal;
        // Both percentages become fractions. gap comes from getOverlap and overlap from
        // getGapWidth, and both feed the bar-thickness formula in the loop.
        float gap = options.getOverlap() / 100.0F;
        float overlap = options.getGapWidth() / 100.0F;
        ArrayList entries = new ArrayList();
        int seriesPos = 0;
        int seriesCount;
        // When neither the category axis nor the chart crosses between categories, categories sit
        // on slot boundaries, so n categories span n - 1 slots. A result of 0 is raised to 1 so
        // the division below stays finite. Example: 5 categories give 4 slots, each a quarter of
        // the plot height.
        if (!axis1.isCrossBetween() && !chart.isCrossBetween()) {
            seriesCount = populatedCount - 1;
            if (seriesCount == 0) {
                seriesCount = 1;
            }
        } else {
            seriesCount = populatedCount;
        }
        double categorySlotWidth = (double) plotArea.getHeight() / seriesCount;
        float categoryStart = 0.0F;
        // bindex is this series' position among the type-6 series of its group and orders the bars
        // inside each slot. A value of -1 means no such position was found, and an empty list is
        // returned.
        int bindex = axisContext2.indexOf(options, chartType, _seriesTypeBar);
        if (bindex == -1) {
            return new ArrayList();
        }
        // bandIdx is the series index written into every entry, and placeLabelsInBounds uses it to
        // look the series up again.
        int bandIdx = options.getIndex();
        SeriesCollection series = options.getPoints();
        for (int pointIdx = 0; pointIdx < series.getCount(); pointIdx++) {
            DataPoint dataPoint = series.getPoint(pointIdx);
            // Each slot holds seriesTypeCount bars, each overlapping its neighbour by gap of a bar
            // thickness, plus overlap of a thickness shared between both ends as padding. Example:
            // slot 100, two series, gap 0 and overlap 1.5 give barW = 100 / 3.5 = 28.57.
            float barW = (float) categorySlotWidth / (seriesTypeCount - gap * (seriesTypeCount - 1) + overlap);
            // Distance of this bar from the plot's category origin: the slot's own offset, then
            // half the end padding, then bindex steps of one thickness less the overlap.
            // Continuing the example, point 0 of the second series gets 0 + 21.43 + 28.57 = 50.
            float bothSides = (float) categorySlotWidth * pointIdx + barW * overlap / 2.0F + bindex * (barW - barW * gap);
            // Without cross-between the category sits on a slot boundary, so the whole band moves
            // back half a slot to centre on it.
            if (!axis1.isCrossBetween() && !chart.isCrossBetween()) {
                bothSides -= (float) (categorySlotWidth / 2.0);
            }
            float barX;
            // Category 0 is at the bottom of the plot unless the category axis is reversed. barX
            // is the top edge of the bar, measured up from plotArea's bottom, or down from its top
            // when the axis is reversed.
            if (!axis1.isReversed()) {
                barX = plotArea.getY() + plotArea.getHeight() - bothSides - barW;
            } else {
                barX = plotArea.getY() + bothSides;
            }
            // Null and empty points still use up their pointIdx, so their slot is left empty and
            // does not close up.
            if (dataPoint == null || dataPoint.isEmpty())
                continue;
            double clampMin = dataPoint.getValue();
            // barLen is the signed length from the baseline as a fraction of the value range times
            // the plot width, and it is positive when the value is below clampedVal. Example:
            // clampedVal 0, value 25, range 100 and width 400 give barLen = -100.
            float barLen = (float) ((clampedAxismaxVal - clampMin) / (chartTop - chartBottom) * plotArea.getWidth());
            // bars thinner than one unit are widened to one unit unless the value is negligible against the axis unit
            if (barLen < 0.0F && barLen > -1.0F) {
                // Example: a length of -0.05 with major unit 10 and value 1e-8 gives a ratio of
                // 1e9, so the bar becomes 0, while the same length with value 1 becomes -1. A zero
                // value with a positive major unit makes the ratio infinite, so any length under
                // 0.1 also becomes 0.
                barLen = (Math.abs(barLen) < 0.1 && targetValue / Math.abs(clampMin) > 1.0E8) ? 0.0F : -1.0F;
            }
            if (barLen > 0.0F && barLen < 1.0F) {
                barLen = (Math.abs(barLen) < 0.1 && targetValue / Math.abs(clampMin) > 1.0E7) ? 0.0F : 1.0F;
            }
            // isZero is fixed before the sign of barLen is normalised. It later keeps placeLabel
            // from setting shape bounds for a flat bar, but the bar can still get a label entry.
            boolean isZero = (barLen == 0.0F);
            DataLabelSet labelObj = options.getDataLabelSet();
            // labelPnt starts on the baseline at the bar's vertical middle, and the block below
            // moves it to the bar's far end.
            PointF2 labelPnt = new PointF2(baseline, barX + barW / 2.0F);
            double labelValHigh = 0.0;
            double labelValLow = 0.0;
            float leadingDist = 0.0F;
            float trailingDist = 0.0F;
            // Label type 2 and excluded points skip this block. Their distances stay zero and
            // labelPnt stays on the baseline.
            if (labelObj != null && labelObj.getType() != 2 && !dataPoint.isExcluded()) {
                double[] stackMinOut = { 0.0 };
                double[] stackMaxOut = { 0.0 };
                // computeErrorAmounts returns a low and a high amount through the one-element
                // arrays. They become pixel distances with the same width-per-value ratio as the
                // bar itself.
                StackSumCalculator.computeErrorAmounts(axis2, labelObj, clampMin, pointIdx, options.getPoints(), populatedCount, stackMinOut, stackMaxOut);
                double stackMin = stackMinOut[0];
                double stackMax = stackMaxOut[0];
                if (!axis2.isLogarithmic()) {
                    leadingDist = (float) stackMin / (float) (chartTop - chartBottom) * plotArea.getWidth();
                    trailingDist = (float) stackMax / (float) (chartTop - chartBottom) * plotArea.getWidth();
                } else {
                    // In log space the distances are taken relative to the bar end. leadingDist is
                    // barExtent minus the scaled low amount, and trailingDist is the high amount
                    // scaled by the plot height minus barExtent.
                    float barExtent = (float) clampMin / (float) (chartTop - chartBottom) * plotArea.getWidth();
                    leadingDist = barExtent - (float) stackMin / (float) (chartTop - chartBottom) * plotArea.getWidth();
                    trailingDist = (float) stackMax / (float) (chartTop - chartBottom) * plotArea.getHeight() - barExtent;
                }
                // Subtracting barLen moves the point right for values above clampedVal on a normal
                // axis. On a reversed axis the sign flips, so the point ends at the bar's far end
                // either way.
                if (!axis2.isReversed()) {
                    labelPnt.setX(labelPnt.getX() - barLen);
                } else {
                    labelPnt.setX(labelPnt.getX() + barLen);
                }
            }
            // The label set receives the far-end point together with the low and high distances
            // worked out for this point.
            labelObj.setPosition(labelPnt, leadingDist, trailingDist);
            // Turns the signed length into a left edge and a positive width. On a normal axis a
            // negative barLen starts at the baseline and grows right, and a positive one ends at
            // the baseline. A reversed axis swaps the two. Example: baseline 200 and barLen -100
            // on a normal axis give x 200 and width 100.
            float barXOut = baseline;
            if (axis2.isReversed()) {
                if (barLen < 0.0F) {
                    barLen = -barLen;
                    barXOut -= barLen;
                }
            } else if (barLen < 0.0F) {
                barLen = -barLen;
            } else {
                barXOut -= barLen;
            }
            // RectangleF2 takes x, y, width and height, so barX is the vertical position and barW
            // the thickness. barOriginal keeps the unclipped rectangle for the side test further
            // down.
            RectangleF2 barRect = new RectangleF2(barXOut, barX, barLen, barW);
            RectangleF2 barOriginal = new RectangleF2(barRect.getX(), barRect.getY(), barRect.getWidth(), barRect.getHeight());
            // Horizontal clipping moves the left edge in to plotArea. The right edge may overhang
            // by up to one unit before it is trimmed back to plotArea's right.
            if (barRect.getX() < plotArea.getX()) {
                barRect.setWidth(barRect.getWidth() - (plotArea.getX() - barRect.getX()));
                barRect.setX(plotArea.getX());
            }
            if (barRect.getRight() > plotArea.getRight() + 1) {
                barRect.setWidth(barRect.getWidth() - (barRect.getRight() - plotArea.getRight()));
            }
            // A bar wholly above or below the plot is dropped. Otherwise only one of its top or
            // bottom edges is trimmed, so a bar taller than the plot keeps its bottom overhang.
            if (!(barRect.getBottom() >= plotArea.getY() && barRect.getY() <= plotArea.getBottom())) {
                continue;
            }
            if (barRect.getY() < plotArea.getY()) {
                barRect.setHeight(barRect.getHeight() - (plotArea.getY() - barRect.getY()));
                barRect.setY(plotArea.getY());
            } else {
                if (barRect.getBottom() > plotArea.getBottom()) {
                    barRect.setHeight(barRect.getHeight() - (barRect.getBottom() - plotArea.getBottom()));
                }
            }
            // A bar with less than about a third of its thickness left inside the plot is dropped.
            // Example: barW 28.57 needs a clipped height of at least 8.19, because 8.19 + 1 >=
            // 27.57 / 3.
            if (!(barRect.getHeight() + 1.0F >= (barW - 1.0F) / 3.0F))
                continue;
            // Only bars of non-zero length get fill and border bounds through placeLabel. Flat
            // bars still reach the label entry below.
            if (!isZero) {
                placeLabel(ctx, dataPoint, barRect, baseline, axis2, plotArea);
            }
            // The flag tells which side of the baseline the bar lies on. It is false when the
            // unclipped bar's centre is left of the baseline and some width survived clipping.
            // Otherwise it is true for any non-zero value. For a zero value it is false only on a
            // reversed axis. positionLabel uses it to choose the bar end that gets the label.
            boolean labelPlacedPositively = true;
            if (barOriginal.getX() + barLen / 2.0F < baseline && barRect.getWidth() > 0.0F) {
                labelPlacedPositively = false;
            } else if (clampMin != 0.0) {
                labelPlacedPositively = true;
            } else if (axis2.isReversed()) {
                labelPlacedPositively = false;
            }
            // A value beyond an axis bound that excludes zero gets no label entry. A value below a
            // positive minimum is left out, but the added 1e-6 keeps 9.9999995 against a minimum
            // of 10. The same 1e-6 is added before comparing with a negative maximum, so a value
            // equal to that maximum is also left out.
            boolean shouldAdd = true;
            if (chartBottom > 0.0 && clampMin + 1.0E-6F < chartBottom) {
                shouldAdd = false;
            } else if (chartTop < 0.0 && clampMin + 1.0E-6F > chartTop) {
                shouldAdd = false;
            }
            if (shouldAdd) {
                // Entry layout read back by placeLabelsInBounds: series index, point index,
                // clipped rectangle, side flag.
                ListUtil.add(entries, (Object) new Object[] { bandIdx, pointIdx, barRect, labelPlacedPositively });
            }
        }
        return entries;
    }

    /**
     * Hands the computed rectangle to the data point's own shape. The point, fill and border
     * bounds all come from barRect. The plot area, enlarged by one unit on every side, goes to
     * ctx.setBrush first, and the state captured before that goes to ctx.addEntry at the end.
     */
    private static void placeLabel(RenderingContext ctx, DataPoint dataPoint, RectangleF2 barRect, float baseline, ChartAxis dimAxis, PlotArea plotArea) throws Exception {
        // The inflate call works on a new PlotArea, so the caller's plotArea keeps its size.
        PlotArea clip = new PlotArea(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight());
        clip.inflate(1, 1);
        GraphicsState prevState = ctx.getState();
        ctx.setBrush(clip);
        // The point's bounds are set only when it has a fill or a visible border. prepareShape
        // runs in every case.
        if (dataPoint.getFill().getFillType() != 0 || dataPoint.getBorder().isVisible()) {
            dataPoint.setBounds(new RectangleF2(barRect.getX(), barRect.getY(), barRect.getWidth(), barRect.getHeight()));
        }
        BarChartLayout.prepareShape(dataPoint);
        if (dataPoint.getFill().getFillType() != 0) {
            // For a picture fill of picture type 4, the stack scale is switched on and its units
            // are set to the point's value.
            if (dataPoint.getFill().hasPictureFill() && dataPoint.getFill().getPictureFormat().getPictureType() == 4) {
                dataPoint.getFill().getPictureFormat().getStackScale().setEnabled(true);
                dataPoint.getFill().getPictureFormat().getStackScale().setUnits(dataPoint.getValue());
            }
            // A rectangle 0.1 wide or less gets no fill bounds here. The border receives the
            // rectangle in every case.
            if (barRect.getWidth() > 0.1F) {
                dataPoint.getFill().setBounds(barRect);
            }
        }
        dataPoint.getBorder().setBounds(barRect);
        ctx.addEntry(prevState);
    }

    /**
     * Second pass for the flat layouts. It reads each four-slot entry, picks the category axis
     * from the series' axis group, prepares the label text, and hands the rectangle to
     * positionLabel. An empty plot area, as judged by LabelBuilder.isEmpty, skips every label.
     * plotArea.getWidth() is passed on as the orientIndex measuring argument.
     */
    static void placeLabelsInBounds(RenderingContext ctx, Chart chart, PlotArea plotArea, ArrayList entries) throws Exception {
        if (LabelBuilder.isEmpty(plotArea))
            return;
        AxisContext2 axisContext2 = chart.getAxisContext();
        int index = 0;
        while (index < entries.size()) {
            Object[] entry = (Object[]) entries.get(index);
            int bIdx = (int) entry[0];
            int pIdx = (int) entry[1];
            RectangleF2 rect = (RectangleF2) entry[2];
            boolean isPositive = ((Boolean) entry[3]).booleanValue();
            ChartAxis axis2;
            // Axis group 1 uses the primary category axis and any other group the secondary one,
            // the same choice the layout methods made.
            if (axisContext2.getSeries(bIdx).getAxisGroup() == 1) {
                axis2 = chart.getCategoryAxis();
            } else {
                axis2 = chart.getSecondaryCategoryAxis();
            }
            // prepareLabel must run before positionLabel, because positionLabel measures the label
            // right away.
            LabelFormatter.prepareLabel(chart, bIdx, pIdx);
            positionLabel(ctx, axis2, axisContext2, bIdx, pIdx, rect, isPositive, plotArea.getWidth());
            index = index + 1;
        }
    }

    /**
     * Works out the label's top-left corner from its measured size, its effective position and the
     * bar rectangle, then applies any manual layout offsets. It stores an anchor at the bar's
     * mid-height and marks the frame right-aligned for positive bars. The label is drawn only when
     * its bottom-right corner stays inside dimAxis.getSize().
     */
    private static void positionLabel(RenderingContext ctx, ChartAxis dimAxis, AxisContext2 axisContext2, int bIdx, int pIdx, RectangleF2 rect, boolean isPositive, int orientIndex) throws Exception {
        ChartOptions barOpts = axisContext2.getSeries(bIdx);
        DataPoint dp = axisContext2.getSeries(bIdx).getPoints().getPoint(pIdx);
        PointLabel pl = dp.getLabel();
        SizeF3 labelSize = LabelFormatter.measureLabel(ctx, dimAxis, axisContext2, bIdx, pIdx, orientIndex);
        float lx = 0.0F;
        // ly centres the label vertically on the bar. Example: a 20-high bar at y 100 with a
        // 12-high label gives ly 104.
        float ly = rect.getY() + (rect.getHeight() - labelSize.getHeight()) / 2.0F;
        int loc = 0;
        int offset = 0;
        int effectivePos = pl.getLabelPosition();
        // A manual layout of type 2007 replaces the label's own position with one converted by
        // EnumUtils. A position of 9 is then replaced with LabelFormatter's default for the
        // series' chart type.
        if (pl.getLayout() != null) {
            if (pl.getLayout().getLayoutType() == 2007) {
                effectivePos = EnumUtils.toLabelPosition(pl.getLayout().getPosition());
            }
        }
        if (effectivePos == 9) {
            effectivePos = LabelFormatter.getDefaultLabelPosition(axisContext2.getSeries(bIdx).getChartType());
        }
        boolean belowZero = false;
        // Position 1 centres the label on the bar. Position 2 puts it at the baseline end: 5 units
        // in for positive bars, or flush with the right edge for negative ones. Position 3 puts it
        // just inside the far end. Any other position places it outside the far end, 5 units
        // clear.
        switch (effectivePos) {
            case 1:
                // Example: a bar at x 100 with width 80 and a label 30 wide gives lx 125.
                lx = rect.getX() + rect.getWidth() / 2.0F - labelSize.getWidth() / 2.0F;
                break;
            case 2:
                if (isPositive) {
                    lx = rect.getX() + 5;
                } else {
                    lx = rect.getX() + rect.getWidth() - labelSize.getWidth();
                }
                break;
            case 3:
                if (isPositive) {
                    // A zero-width, non-stacked positive bar puts the label 6 units right of its
                    // edge, rather than a label width to its left.
                    if (rect.getWidth() == 0.0F && !barOpts.isStacked() && !barOpts.isPercentStacked()) {
                        lx = rect.getX() + 6;
                    } else {
                        lx = rect.getX() + rect.getWidth() - labelSize.getWidth() + -1;
                    }
                } else {
                    lx = rect.getX() + 6;
                }
                // Stacked, percent-stacked and zero-width bars skip the clamp below, which keeps
                // the label inside the bar.
                if (rect.getWidth() == 0.0F || barOpts.isStacked() || barOpts.isPercentStacked()) {
                    break;
                }
                // keep the label inside the bar
                if (isPositive) {
                    // If lx minus labelPadding falls left of the bar, lx is pushed right by the
                    // shortfall. Example: lx 90, padding 4 and bar x 100 move lx to 104.
                    if (lx - LabelFormatter.labelPadding < rect.getX()) {
                        lx += rect.getX() - (lx - LabelFormatter.labelPadding);
                    }
                } else {
                    // Mirror case for negative bars: when the label's right side plus padding
                    // passes the bar's right edge, lx is pulled back by the excess.
                    if (lx + LabelFormatter.labelPadding + labelSize.getWidth() > rect.getRight()) {
                        lx -= lx + LabelFormatter.labelPadding + labelSize.getWidth() - rect.getRight();
                    }
                }
                break;
            default:
                // belowZero is set when the value does not exceed the cross axis maximum. It later
                // excludes this label from the out-of-bounds check.
                if (dp.getValue() <= dimAxis.getCrossAxis().getMaximum()) {
                    belowZero = true;
                }
                if (isPositive) {
                    lx = rect.getX() + rect.getWidth() + 5;
                } else {
                    lx = rect.getX() - labelSize.getWidth() + -5;
                }
                break;
        }
        // With a 2007 manual layout, an absolute x or y replaces the computed coordinate. A
        // relative x is added toward the bar's side and negated for negative bars. A relative y is
        // negated when the category axis position is 2, or 3 on a reversed axis.
        if (pl.getLayout() != null) {
            if (pl.getLayout().getLayoutType() == 2007) {
                if (pl.getLayout().isXAbsolute()) {
                    lx = pl.getFrame().x();
                } else {
                    lx += (float) ((isPositive ? 1 : -1) * pl.getFrame().x());
                }
                if (pl.getLayout().isYAbsolute()) {
                    ly = pl.getFrame().y();
                } else {
                    int yDir = 1;
                    if (dimAxis.position == 2) {
                        yDir = -1;
                    } else if (dimAxis.position == 3 && dimAxis.isReversed()) {
                        yDir = -1;
                    }
                    ly += (float) (yDir * pl.getFrame().y());
                }
            }
        }
        // The anchor sits at the bar's vertical middle, one label width in from the far end: right
        // - width for positive bars and x + width for negative ones.
        float anchorX = isPositive ? rect.getRight() - labelSize.getWidth() : rect.getX() + labelSize.getWidth();
        pl.anchorPoint = new PointF2(anchorX, rect.getY() + rect.getHeight() / 2.0F);
        // requestedBounds gets positions and sizes rounded by LabelBuilder. updateLayout then
        // produces frame.bounds, which both the bounds check and drawing use.
        pl.getFrame().requestedBounds = new PlotArea(LabelBuilder.toIntPosition((double) lx), LabelBuilder.toIntPosition((double) ly), LabelBuilder.toIntSize((double) labelSize.getWidth()), LabelBuilder.toIntSize((double) labelSize.getHeight()));
        pl.getFrame().setRightAligned(isPositive);
        pl.getFrame().updateLayout();
        boolean outOfBounds = false;
        PlotArea plotRegion = pl.getFrame().bounds;
        PointF2 rightBottomPt = new PointF2(plotRegion.getX() + plotRegion.getWidth(), plotRegion.getY() + plotRegion.getHeight());
        // Only the bottom-right corner is tested: x must lie between 0 and the axis size width,
        // and y between 0 and its height. A label whose corner falls outside is not drawn, unless
        // belowZero was set.
        if (!belowZero && (rightBottomPt.getX() < 0.0F || rightBottomPt.getX() > dimAxis.getSize().getWidth() || rightBottomPt.getY() < 0.0F || rightBottomPt.getY() > dimAxis.getSize().getHeight())) {
            outOfBounds = true;
        }
        if (!outOfBounds) {
            LabelFormatter.drawLabel(ctx, dimAxis, axisContext2, bIdx, pIdx, plotRegion);
        }
    }

    /**
     * Variant of layoutClusteredBars for a category axis of type 2. Slots are counted from the
     * axis minimum, maximum and base unit through MathUtil.countUnits, and each point goes to the
     * slot of its own category value from catLayout. Bar length, label distances and the entry
     * format match layoutClusteredBars. Clipping runs vertically first, and the side and bound
     * tests differ slightly.
     */
    private static ArrayList layoutInsideLabels(RenderingContext ctx, Chart chart, ChartOptions options, PlotArea plotArea, float baseline, double clampedVal) throws Exception {
        int chartType = options.getAxisGroup();
        int seriesTypeBar = 6;
        chart.getAxisContext().getCount();
        AxisContext2 ac = chart.getAxisContext();
        ChartAxis dim;
        ChartAxis val;
        int barCount;
        IntList catLayout;
        if (chartType == 1) {
            dim = chart.getCategoryAxis();
            val = chart.getValueAxis();
            barCount = ac.countSeries(1, 6);
            // catLayout holds one index per category of the chosen axis group, built with the
            // chart's date system. Its size bounds the point loop, so points past it are not laid
            // out.
            catLayout = ScaleFactory.createIndexList(chart.getAxisContext().getPrimaryCategories(), chart.getDateSystem());
        } else {
            dim = chart.getSecondaryCategoryAxis();
            val = chart.getSecondaryValueAxis();
            barCount = ac.countSeries(2, 6);
            catLayout = ScaleFactory.createIndexList(chart.getAxisContext().getSecondaryCategories(), chart.getDateSystem());
        }
        double chartTop = val.isLogarithmic() ? val.toLogScale(val.getMaximum()) : val.getMaximum();
        double chartBottom = val.isLogarithmic() ? val.toLogScale(val.getMinimum()) : val.getMinimum();
        double targetValue = val.isLogarithmic() ? LabelBuilder.toLogValue(val.getMajorUnit()) : val.getMajorUnit();
        double clampedAxismaxVal = val.isLogarithmic() ? val.toLogScale(clampedVal) : clampedVal;
        float gap = options.getOverlap() / 100.0F;
        float overlap = options.getGapWidth() / 100.0F;
        ArrayList entries = new ArrayList();
        int ptCount = catLayout.size();
        int zeroOrigin = dim.getBaseUnit();
        int topIndex = (int) dim.getMinimum();
        int botIndex = (int) dim.getMaximum();
        int catCount = 0;
        // Counts units between the axis minimum and maximum. Without cross-between that count is
        // the slot count, raised to at least 1. With cross-between there is one more slot.
        // Example: a count of 4 gives 4 slots, or 5 with cross-between.
        if (!dim.isCrossBetween() && !chart.isCrossBetween()) {
            catCount = MathUtil.countUnits(zeroOrigin, botIndex, topIndex, chart.getDateSystem());
            catCount = catCount == 0 ? 1 : catCount;
        } else {
            catCount = MathUtil.countUnits(zeroOrigin, botIndex, topIndex, chart.getDateSystem()) + 1;
        }
        double slotWidth = (double) plotArea.getHeight() / catCount;
        for (int pi = 0; pi < ptCount; pi++) {
            DataPoint dp = options.getPoints().getPoint(pi);
            // barW uses the same formula as layoutClusteredBars. gapW is the overlap between
            // neighbouring bars and totalOverlap the end padding, both in pixels.
            float barW = (float) (slotWidth / (barCount - gap * (barCount - 1) + overlap));
            float gapW = barW * gap;
            float totalOverlap = barW * overlap;
            // catPos counts units from the axis minimum to this category's value, so gaps in the
            // category values leave empty slots. Example: slotWidth 50 and a category 3 units
            // above the minimum give catPos 150.
            float catPos = (float) (slotWidth * MathUtil.countUnits(zeroOrigin, MathUtil.toUnitIndex(zeroOrigin, catLayout.get(pi), chart.getDateSystem()), topIndex, chart.getDateSystem()));
            if (!dim.isCrossBetween() && !chart.isCrossBetween()) {
                catPos -= (float) (slotWidth / 2.0);
            }
            float barStart = 0.0F;
            float bandCenter;
            // bandCenter is the edge where the band's first bar starts. It is measured down from
            // the plot top on a reversed axis and up from the bottom otherwise, shifted by half
            // the end padding.
            if (dim.isReversed()) {
                bandCenter = plotArea.getY() + catPos + totalOverlap / 2.0F;
            } else {
                bandCenter = plotArea.getY() + plotArea.getHeight() - barW - catPos - totalOverlap / 2.0F;
            }
            // The series' position among the type-6 series of its group is looked up for every
            // point. A value of -1 returns an empty list.
            int bindex = ac.indexOf(options, chartType, seriesTypeBar);
            if (bindex == -1) {
                return new ArrayList();
            }
            int bandIdx = options.getIndex();
            float barTop;
            // Each later series steps down the plot on a reversed axis and up otherwise, by one
            // thickness less the overlap.
            if (dim.isReversed()) {
                barTop = bandCenter + bindex * (barW - gapW);
            } else {
                barTop = bandCenter - bindex * (barW - gapW);
            }
            if (dp == null)
                continue;
            if (dp.isEmpty())
                continue;
            double clampMin = dp.getValue();
            // Length, tiny-bar rounding, label distances and the sign handling below follow
            // layoutClusteredBars step for step.
            float barLen = (float) ((clampedAxismaxVal - clampMin) / (chartTop - chartBottom) * plotArea.getWidth());
            if (barLen < 0.0F && barLen > -1.0F) {
                barLen = (Math.abs(barLen) < 0.1 && targetValue / Math.abs(clampMin) > 1.0E8) ? 0.0F : -1.0F;
            }
            if (barLen > 0.0F && barLen < 1.0F) {
                barLen = (Math.abs(barLen) < 0.1 && targetValue / Math.abs(clampMin) > 1.0E7) ? 0.0F : 1.0F;
            }
            boolean isZero = (barLen == 0.0F);
            float barXOut = baseline;
            DataLabelSet labelObj = options.getDataLabelSet();
            PointF2 labelPnt = new PointF2(baseline, barTop + barW / 2.0F);
            double labelValHigh = 0.0;
            double labelValLow = 0.0;
            float leadingDist = 0.0F;
            float trailingDist = 0.0F;
            if (labelObj != null && labelObj.getType() != 2 && !dp.isExcluded()) {
                double[] stackMinOut = { 0.0 };
                double[] stackMaxOut = { 0.0 };
                StackSumCalculator.computeErrorAmounts(val, labelObj, clampMin, pi, options.getPoints(), ptCount, stackMinOut, stackMaxOut);
                double stackMin = stackMinOut[0];
                double stackMax = stackMaxOut[0];
                if (!val.isLogarithmic()) {
                    leadingDist = (float) stackMin / (float) (chartTop - chartBottom) * plotArea.getWidth();
                    trailingDist = (float) stackMax / (float) (chartTop - chartBottom) * plotArea.getWidth();
                } else {
                    float barExtent = (float) clampMin / (float) (chartTop - chartBottom) * plotArea.getWidth();
                    leadingDist = barExtent - (float) stackMin / (float) (chartTop - chartBottom) * plotArea.getWidth();
                    trailingDist = (float) stackMax / (float) (chartTop - chartBottom) * plotArea.getHeight() - barExtent;
                }
                if (!val.isReversed()) {
                    labelPnt.setX(labelPnt.getX() - barLen);
                } else {
                    labelPnt.setX(labelPnt.getX() + barLen);
                }
            }
            labelObj.setPosition(labelPnt, leadingDist, trailingDist);
            if (!val.isReversed()) {
                if (barLen < 0.0F) {
                    barLen = -barLen;
                } else {
                    barXOut -= barLen;
                }
            } else {
                if (barLen < 0.0F) {
                    barLen = -barLen;
                    barXOut -= barLen;
                }
            }
            RectangleF2 barRect = new RectangleF2(barXOut, barTop, barLen, barW);
            // Vertical clipping comes first here, with a one-unit tolerance at the bottom. The
            // horizontal test then drops bars wholly outside the plot's width and trims only one
            // side.
            if (barRect.getY() < plotArea.getY()) {
                barRect.setHeight(barRect.getHeight() - (plotArea.getY() - barRect.getY()));
                barRect.setY(plotArea.getY());
            }
            if (barRect.getBottom() > plotArea.getBottom() + 1) {
                barRect.setHeight(barRect.getHeight() - (barRect.getBottom() - plotArea.getBottom()));
            }
            if (!(barRect.getRight() >= plotArea.getX() && barRect.getLeft() <= plotArea.getRight()))
                continue;
            if (barRect.getX() < plotArea.getX()) {
                barRect.setWidth(barRect.getWidth() - (plotArea.getX() - barRect.getX()));
                barRect.setX(plotArea.getX());
            } else {
                if (barRect.getRight() > plotArea.getRight()) {
                    barRect.setWidth(barRect.getWidth() - (barRect.getRight() - plotArea.getRight()));
                }
            }
            // Same thickness rule as the clustered path: less than about a third of the bar left
            // visible drops it.
            if (!(barRect.getHeight() + 1.0F >= (barW - 1.0F) / 3.0F))
                continue;
            if (!isZero) {
                placeLabel(ctx, dp, barRect, baseline, val, plotArea);
            }
            boolean labelPlacedPositively = true;
            // The side test uses the clipped left edge. Any bar starting left of the baseline
            // counts as negative, and one starting at or right of it as positive.
            if (barRect.getX() < baseline) {
                labelPlacedPositively = false;
            } else if (clampMin != 0.0) {
                labelPlacedPositively = true;
            } else if (val.isReversed()) {
                labelPlacedPositively = false;
            }
            boolean shouldAdd = true;
            // Unlike the clustered path, no tolerance is added, so a value just below a positive
            // minimum is left out.
            if (chartBottom > 0.0 && clampMin < chartBottom) {
                shouldAdd = false;
            } else if (chartTop < 0.0 && clampMin > chartTop) {
                shouldAdd = false;
            }
            if (shouldAdd) {
                ListUtil.add(entries, (Object) new Object[] { bandIdx, pi, barRect, labelPlacedPositively });
            }
        }
        return entries;
    }

    /**
     * Lays out one series of type 7, with each bar starting where the same-sign bars of earlier
     * series at that category end. The baseline is worked out here as the x of zero on the value
     * axis. Lengths use the raw axis minimum and maximum without any log scale. A category axis of
     * type 2 goes to layoutOutsideLabelsAt. Drawn bars are also recorded so connectLeaders can
     * join consecutive categories with series lines.
     */
    static ArrayList layoutStackedBars(RenderingContext ctx, Chart chart, ChartOptions options, PlotArea plotArea, int populatedCount) throws Exception {
        int chartType = options.getAxisGroup();
        int _seriesTypeBar = 7;
        AxisContext2 axisContext2 = chart.getAxisContext();
        axisContext2.getCount();
        ChartAxis axis1;
        ChartAxis axis2;
        int seriesTypeCount;
        if (chartType == 1) {
            axis1 = chart.getCategoryAxis();
            axis2 = chart.getValueAxis();
            seriesTypeCount = axisContext2.countSeries(1, _seriesTypeBar);
        } else {
            axis1 = chart.getSecondaryCategoryAxis();
            axis2 = chart.getSecondaryValueAxis();
            seriesTypeCount = axisContext2.countSeries(2, _seriesTypeBar);
        }
        float baseline = 0.0F;
        if (axis2.isReversed()) {
            // Sets the x of zero: on a normal axis it lies max / (max - min) of the width left of
            // the right edge. Example: minimum -50, maximum 150 and width 400 put it 300 left of
            // the right edge, 100 right of plotArea's left.
            baseline = plotArea.getX() + (float) axis2.getMaximum() / (float) (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth();
        } else {
            baseline = plotArea.getRight() - (float) axis2.getMaximum() / (float) (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth();
        }
        if (axis1.getAxisType() == 2) {
            return layoutOutsideLabelsAt(ctx, chart, options, plotArea, baseline);
        }
        axis2.getMinimum();
        axis2.getMaximum();
        float gap = options.getOverlap() / 100.0F;
        float overlap = options.getGapWidth() / 100.0F;
        ArrayList entries = new ArrayList();
        int seriesPos = 0;
        int seriesCount;
        if (!axis1.isCrossBetween() && !chart.isCrossBetween()) {
            seriesCount = populatedCount - 1;
            if (seriesCount == 0) {
                seriesCount = 1;
            }
        } else {
            seriesCount = populatedCount;
        }
        double categorySlotWidth = (double) plotArea.getHeight() / seriesCount;
        float categoryStart = 0.0F;
        // peerBars is the list of type-7 series in this group. The stacking loops read its entries
        // 0 to bindex - 1.
        List peerBars = axisContext2.getSeriesOfType(chartType, _seriesTypeBar);
        int bindex = axisContext2.indexOf(options, chartType, _seriesTypeBar);
        if (bindex == -1) {
            return new ArrayList();
        }
        int bandIdx = options.getIndex();
        SeriesCollection series = options.getPoints();
        // pendingConn holds the rectangle and side flag of the last bar that recorded series-line
        // data, and it carries over from one category to the next.
        ArrayList pendingConn = new ArrayList();
        for (int pointIdx = 0; pointIdx < series.getCount(); pointIdx++) {
            DataPoint dataPoint = series.getPoint(pointIdx);
            float barW = (float) categorySlotWidth / (seriesTypeCount - gap * (seriesTypeCount - 1) + overlap);
            float bothSides = (float) categorySlotWidth * pointIdx + barW * overlap / 2.0F + bindex * (barW - barW * gap);
            if (!axis1.isCrossBetween() && !chart.isCrossBetween()) {
                bothSides -= (float) (categorySlotWidth / 2.0);
            }
            float barY;
            if (!axis1.isReversed()) {
                barY = plotArea.getY() + plotArea.getHeight() - bothSides - barW;
            } else {
                barY = plotArea.getY() + bothSides;
            }
            ArrayList barDataEntries = new ArrayList();
            if (dataPoint != null) {
                double barLenVal = dataPoint.getValue();
                double genericStackedVal = barLenVal;
                // add the values of the series stacked below this one on the same side of the axis
                if (barLenVal >= 0.0) {
                    // A zero value takes this positive branch, while zero-valued predecessors are
                    // counted only on the negative side, where they add nothing. Example: earlier
                    // values 20, -5 and 10 with this value 30 give 60. A value of -8 would give
                    // -13.
                    for (int j = 0; j < bindex; j++) {
                        DataPoint prevPoint = ((ChartOptions) peerBars.get(j)).getPoints().getPoint(pointIdx);
                        if (prevPoint != null) {
                            double prevVal = prevPoint.getValue();
                            if (prevVal > 0.0) {
                                genericStackedVal += prevVal;
                            }
                        }
                    }
                } else {
                    for (int k = 0; k < bindex; k++) {
                        DataPoint prevPoint = ((ChartOptions) peerBars.get(k)).getPoints().getPoint(pointIdx);
                        if (prevPoint != null) {
                            double prevVal = prevPoint.getValue();
                            if (prevVal <= 0.0) {
                                genericStackedVal += prevVal;
                            }
                        }
                    }
                }
                // barExtLen is this bar's own length and stackedExtLen the distance from the
                // baseline to the stack's far end, each as value / (max - min) of the plot width.
                // Example: value 30, stack 60, range 200 and width 400 give 60 and 120.
                float barExtLen = (float) (Math.abs(barLenVal) / (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth());
                float stackedExtLen = (float) (Math.abs(genericStackedVal) / (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth());
                boolean isZero = barExtLen == 0.0 ? true : false;
                DataLabelSet labelObj = options.getDataLabelSet();
                PointF2 labelPnt = new PointF2(baseline, barY + barW / 2.0F);
                double labelValHigh = 0.0;
                double labelValLow = 0.0;
                float leadingDist = 0.0F;
                float trailingDist = 0.0F;
                if (labelObj != null && labelObj.getType() != 2 && !dataPoint.isExcluded()) {
                    double[] stackMinOut = { 0.0 };
                    double[] stackMaxOut = { 0.0 };
                    // The point count of this series, not populatedCount, is passed to
                    // computeErrorAmounts here.
                    StackSumCalculator.computeErrorAmounts(axis2, labelObj, barLenVal, pointIdx, options.getPoints(), options.getPoints().getCount(), stackMinOut, stackMaxOut);
                    double stackMin = stackMinOut[0];
                    double stackMax = stackMaxOut[0];
                    // No log-scale branch exists here, so both distances are plain value ratios of
                    // the plot width.
                    leadingDist = (float) stackMin / (float) (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth();
                    trailingDist = (float) stackMax / (float) (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth();
                    // The label point moves to the stack's far end: right for positive values on a
                    // normal axis and left for zero or negative ones, mirrored on a reversed axis.
                    if (!axis2.isReversed()) {
                        if (barLenVal <= 0.0) {
                            labelPnt.setX(labelPnt.getX() - stackedExtLen);
                        } else {
                            labelPnt.setX(labelPnt.getX() + stackedExtLen);
                        }
                    } else {
                        if (barLenVal <= 0.0) {
                            labelPnt.setX(labelPnt.getX() + stackedExtLen);
                        } else {
                            labelPnt.setX(labelPnt.getX() - stackedExtLen);
                        }
                    }
                }
                labelObj.setPosition(labelPnt, leadingDist, trailingDist);
                float barXOut;
                // A positive segment ends at the stack's far end, so it starts at baseline +
                // stacked - own length. A negative segment starts at the far end and reaches back
                // toward the baseline. Example: baseline 300, stacked 120 and own 60 give x 360 on
                // a normal axis. A reversed axis gives x 180.
                if (!axis2.isReversed()) {
                    if (barLenVal >= 0.0) {
                        barXOut = baseline + stackedExtLen - barExtLen;
                    } else {
                        barXOut = baseline - stackedExtLen;
                    }
                } else {
                    if (barLenVal >= 0.0) {
                        barXOut = baseline - stackedExtLen;
                    } else {
                        barXOut = baseline + stackedExtLen - barExtLen;
                    }
                }
                RectangleF2 barRect = new RectangleF2(barXOut, barY, barExtLen, barW);
                RectangleF2 barOriginal = new RectangleF2(barRect.getX(), barRect.getY(), barRect.getWidth(), barRect.getHeight());
                if (barRect.getX() < plotArea.getX()) {
                    barRect.setWidth(barRect.getWidth() - (plotArea.getX() - barRect.getX()));
                    barRect.setX(plotArea.getX());
                }
                if (barRect.getRight() > plotArea.getRight() + 1) {
                    barRect.setWidth(barRect.getWidth() - (barRect.getRight() - plotArea.getRight()));
                }
                // The rest follows layoutClusteredBars: a bar wholly above or below the plot is
                // skipped, one vertical edge is trimmed, and a bar with under about a third of its
                // thickness left is dropped.
                if (barRect.getBottom() >= plotArea.getY() && barRect.getY() <= plotArea.getBottom()) {
                    if (barRect.getY() < plotArea.getY()) {
                        barRect.setHeight(barRect.getHeight() - (plotArea.getY() - barRect.getY()));
                        barRect.setY(plotArea.getY());
                    } else {
                        if (barRect.getBottom() > plotArea.getBottom()) {
                            barRect.setHeight(barRect.getHeight() - (barRect.getBottom() - plotArea.getBottom()));
                        }
                    }
                    if (barRect.getHeight() + 1.0F >= (barW - 1.0F) / 3.0F) {
                        if (!isZero) {
                            placeLabel(ctx, dataPoint, barRect, baseline, axis2, plotArea);
                        }
                        boolean labelPlacedPositively = true;
                        // The side test here uses the clipped rectangle's centre, not barOriginal.
                        if (barRect.getX() + barRect.getWidth() / 2.0F < baseline) {
                            labelPlacedPositively = false;
                        } else if (barLenVal != 0.0) {
                            labelPlacedPositively = true;
                        } else if (axis2.isReversed()) {
                            labelPlacedPositively = false;
                        }
                        // Empty points and bars rejected by isLabelVisible still get shape bounds
                        // and can still feed series lines, but they produce no label entry.
                        if (!dataPoint.isEmpty() && isLabelVisible(barOriginal, plotArea, dataPoint.getLabel(), isZero)) {
                            ListUtil.add(entries, (Object) new Object[] { bandIdx, pointIdx, barRect, labelPlacedPositively });
                        }
                        // Series-line data is stored as a flat pair: the rectangle, then the side
                        // flag.
                        if (options.hasSeriesLines()) {
                            ListUtil.add(barDataEntries, barRect);
                            ListUtil.add(barDataEntries, Boolean.valueOf(labelPlacedPositively));
                        }
                    }
                }
            }
            // The one-element array lets connectLeaders replace pendingConn. It runs for every
            // category, even one that recorded nothing.
            ArrayList[] rawPendingConn = new ArrayList[] { pendingConn };
            connectLeaders(ctx, options, rawPendingConn, barDataEntries);
            pendingConn = rawPendingConn[0];
        }
        return entries;
    }

    /**
     * Decides whether a stacked bar that survived clipping gets a label entry. The entry is forced
     * when the frame format is always shown or the label position is 2. Otherwise the unclipped
     * bar must reach past the plot's left edge, or sit exactly on it with zero length. Example: a
     * bar from x 20 to 45 with the plot starting at 50 gets no entry.
     */
    private static boolean isLabelVisible(RectangleF2 barOriginal, PlotArea plotArea, PointLabel pl, boolean isZero) {
        if (pl.getFrame().getFormat().isAlwaysShown()) {
            return true;
        }
        if (pl.getLabelPosition() == 2) {
            return true;
        }
        if (barOriginal.getRight() > plotArea.getLeft()) {
            return true;
        }
        if (barOriginal.getX() == plotArea.getLeft() && isZero) {
            return true;
        }
        return false;
    }

    /**
     * Draws one series line from the pending bar to the current one when both exist and the series
     * has series lines, then makes the current data pending. A category that recorded nothing
     * leaves the pending bar in place, so the next line bridges the gap.
     */
    private static void connectLeaders(RenderingContext ctx, ChartOptions options, ArrayList[] pendingConnectionsBox, ArrayList barDataEntries) {
        if (pendingConnectionsBox[0].size() > 0 && barDataEntries.size() > 0) {
            if (options.hasSeriesLines()) {
                RectangleF2 prevBarRect = (RectangleF2) pendingConnectionsBox[0].get(0);
                boolean prevBarPositive = ((Boolean) pendingConnectionsBox[0].get(1)).booleanValue();
                RectangleF2 currentBarRect = (RectangleF2) barDataEntries.get(0);
                boolean currBarPositive = ((Boolean) barDataEntries.get(1)).booleanValue();
                PointF2 startPoint;
                PointF2 endPoint;
                // When the previous bar sits above the current one, the line runs from its bottom
                // edge to the current bar's top. Otherwise it runs from its top to the current
                // bar's bottom. Each end uses the bar's right edge on the positive side and its
                // left edge on the negative side.
                if (prevBarRect.getY() < currentBarRect.getY()) {
                    if (prevBarPositive) {
                        startPoint = new PointF2(prevBarRect.getRight(), prevBarRect.getBottom());
                    } else {
                        startPoint = new PointF2(prevBarRect.getLeft(), prevBarRect.getBottom());
                    }
                    if (currBarPositive) {
                        endPoint = new PointF2(currentBarRect.getRight(), currentBarRect.getTop());
                    } else {
                        endPoint = new PointF2(currentBarRect.getLeft(), currentBarRect.getTop());
                    }
                } else {
                    if (prevBarPositive) {
                        startPoint = new PointF2(prevBarRect.getRight(), prevBarRect.getTop());
                    } else {
                        startPoint = new PointF2(prevBarRect.getLeft(), prevBarRect.getTop());
                    }
                    if (currBarPositive) {
                        endPoint = new PointF2(currentBarRect.getRight(), currentBarRect.getBottom());
                    } else {
                        endPoint = new PointF2(currentBarRect.getLeft(), currentBarRect.getBottom());
                    }
                }
                options.getSeriesLines().addLine(startPoint, endPoint);
            }
        }
        if (barDataEntries.size() > 0) {
            pendingConnectionsBox[0] = barDataEntries;
        }
    }

    /**
     * Stacked counterpart of layoutInsideLabels for a category axis of type 2. Slot positions come
     * from each category's value in catLayout. Stacking, label distances, series lines and entries
     * follow layoutStackedBars, using the baseline that method computed.
     */
    private static ArrayList layoutOutsideLabelsAt(RenderingContext ctx, Chart chart, ChartOptions options, PlotArea plotArea, float baseline) throws Exception {
        int chartType = options.getAxisGroup();
        int seriesTypeBar = 7;
        AxisContext2 ac = chart.getAxisContext();
        ac.getCount();
        ChartAxis dim;
        ChartAxis val;
        int barCount;
        IntList catLayout;
        if (chartType == 1) {
            dim = chart.getCategoryAxis();
            val = chart.getValueAxis();
            barCount = ac.countSeries(1, seriesTypeBar);
            catLayout = ScaleFactory.createIndexList(chart.getAxisContext().getPrimaryCategories(), chart.getDateSystem());
        } else {
            dim = chart.getSecondaryCategoryAxis();
            val = chart.getSecondaryValueAxis();
            barCount = ac.countSeries(2, seriesTypeBar);
            catLayout = ScaleFactory.createIndexList(chart.getAxisContext().getSecondaryCategories(), chart.getDateSystem());
        }
        val.getMinimum();
        val.getMaximum();
        float gap = options.getOverlap() / 100.0F;
        float overlap = options.getGapWidth() / 100.0F;
        ArrayList entries = new ArrayList();
        int ptCount = catLayout.size();
        int zeroOrigin = dim.getBaseUnit();
        int topIndex = (int) dim.getMinimum();
        int botIndex = (int) dim.getMaximum();
        int catCount = 0;
        if (!dim.isCrossBetween() && !chart.isCrossBetween()) {
            catCount = MathUtil.countUnits(zeroOrigin, botIndex, topIndex, chart.getDateSystem());
            catCount = catCount == 0 ? 1 : catCount;
        } else {
            catCount = MathUtil.countUnits(zeroOrigin, botIndex, topIndex, chart.getDateSystem()) + 1;
        }
        double slotWidth = (double) plotArea.getHeight() / catCount;
        ArrayList pendingConn = new ArrayList();
        for (int pi = 0; pi < ptCount; pi++) {
            DataPoint dp = options.getPoints().getPoint(pi);
            float barW = (float) (slotWidth / (barCount - gap * (barCount - 1) + overlap));
            float gapW = barW * gap;
            float totalOverlap = barW * overlap;
            float catPos = (float) (slotWidth * MathUtil.countUnits(zeroOrigin, MathUtil.toUnitIndex(zeroOrigin, catLayout.get(pi), chart.getDateSystem()), topIndex, chart.getDateSystem()));
            if (!dim.isCrossBetween() && !chart.isCrossBetween()) {
                catPos -= (float) (slotWidth / 2.0);
            }
            float barStart = 0.0F;
            float bandCenter;
            if (dim.isReversed()) {
                bandCenter = plotArea.getY() + catPos + totalOverlap / 2.0F;
            } else {
                bandCenter = plotArea.getY() + plotArea.getHeight() - barW - catPos - totalOverlap / 2.0F;
            }
            // peerBars and bindex are fetched for each category. The stacking loops below read the
            // first bindex entries of peerBars.
            List peerBars = ac.getSeriesOfType(chartType, seriesTypeBar);
            int bindex = ac.indexOf(options, chartType, seriesTypeBar);
            if (bindex == -1) {
                return new ArrayList();
            }
            int bandIdx = options.getIndex();
            float barTop;
            if (dim.isReversed()) {
                barTop = bandCenter + bindex * (barW - gapW);
            } else {
                barTop = bandCenter - bindex * (barW - gapW);
            }
            ArrayList barDataEntries = new ArrayList();
            if (dp != null) {
                double barLenVal = dp.getValue();
                double genericStackedVal = barLenVal;
                if (barLenVal >= 0.0) {
                    for (int j = 0; j < bindex; j++) {
                        DataPoint prevPoint = ((ChartOptions) peerBars.get(j)).getPoints().getPoint(pi);
                        if (prevPoint != null) {
                            double prevVal = prevPoint.getValue();
                            if (prevVal > 0.0) {
                                genericStackedVal += prevVal;
                            }
                        }
                    }
                } else {
                    for (int k = 0; k < bindex; k++) {
                        DataPoint prevPoint = ((ChartOptions) peerBars.get(k)).getPoints().getPoint(pi);
                        if (prevPoint != null) {
                            double prevVal = prevPoint.getValue();
                            if (prevVal <= 0.0) {
                                genericStackedVal += prevVal;
                            }
                        }
                    }
                }
                // Same length formulas as layoutStackedBars: own and stacked values as fractions
                // of the axis range times the plot width.
                float barExtLen = (float) (Math.abs(barLenVal) / (val.getMaximum() - val.getMinimum()) * plotArea.getWidth());
                float stackedExtLen = (float) (Math.abs(genericStackedVal) / (val.getMaximum() - val.getMinimum()) * plotArea.getWidth());
                boolean isZero = barExtLen == 0.0F;
                DataLabelSet labelObj = options.getDataLabelSet();
                PointF2 labelPnt = new PointF2(baseline, barTop + barW / 2.0F);
                double labelValHigh = 0.0;
                double labelValLow = 0.0;
                float leadingDist = 0.0F;
                float trailingDist = 0.0F;
                if (labelObj != null && labelObj.getType() != 2 && !dp.isExcluded()) {
                    double[] stackMinOut = { 0.0 };
                    double[] stackMaxOut = { 0.0 };
                    // The category count ptCount is the count handed to computeErrorAmounts here.
                    StackSumCalculator.computeErrorAmounts(val, labelObj, barLenVal, pi, options.getPoints(), ptCount, stackMinOut, stackMaxOut);
                    double stackMin = stackMinOut[0];
                    double stackMax = stackMaxOut[0];
                    leadingDist = (float) stackMin / (float) (val.getMaximum() - val.getMinimum()) * plotArea.getWidth();
                    trailingDist = (float) stackMax / (float) (val.getMaximum() - val.getMinimum()) * plotArea.getWidth();
                    if (!val.isReversed()) {
                        if (barLenVal <= 0.0) {
                            labelPnt.setX(labelPnt.getX() - stackedExtLen);
                        } else {
                            labelPnt.setX(labelPnt.getX() + stackedExtLen);
                        }
                    } else {
                        if (barLenVal <= 0.0) {
                            labelPnt.setX(labelPnt.getX() + stackedExtLen);
                        } else {
                            labelPnt.setX(labelPnt.getX() - stackedExtLen);
                        }
                    }
                }
                labelObj.setPosition(labelPnt, leadingDist, trailingDist);
                float barXOut;
                if (!val.isReversed()) {
                    if (barLenVal >= 0.0) {
                        barXOut = baseline + stackedExtLen - barExtLen;
                    } else {
                        barXOut = baseline - stackedExtLen;
                    }
                } else {
                    if (barLenVal >= 0.0) {
                        barXOut = baseline - stackedExtLen;
                    } else {
                        barXOut = baseline + stackedExtLen - barExtLen;
                    }
                }
                RectangleF2 barRect = new RectangleF2(barXOut, barTop, barExtLen, barW);
                RectangleF2 barOriginal = new RectangleF2(barRect.getX(), barRect.getY(), barRect.getWidth(), barRect.getHeight());
                // Vertical clipping comes first, with a one-unit tolerance at the bottom, followed
                // by a horizontal overlap test and a one-sided trim, as in layoutInsideLabels.
                if (barRect.getY() < plotArea.getY()) {
                    barRect.setHeight(barRect.getHeight() - (plotArea.getY() - barRect.getY()));
                    barRect.setY(plotArea.getY());
                }
                if (barRect.getBottom() > plotArea.getBottom() + 1) {
                    barRect.setHeight(barRect.getHeight() - (barRect.getBottom() - plotArea.getBottom()));
                }
                if (barRect.getRight() >= plotArea.getX() && barRect.getLeft() <= plotArea.getRight()) {
                    if (barRect.getX() < plotArea.getX()) {
                        barRect.setWidth(barRect.getWidth() - (plotArea.getX() - barRect.getX()));
                        barRect.setX(plotArea.getX());
                    } else if (barRect.getRight() > plotArea.getRight()) {
                        barRect.setWidth(barRect.getWidth() - (barRect.getRight() - plotArea.getRight()));
                    }
                    if (barRect.getHeight() + 1.0F >= (barW - 1.0F) / 3.0F) {
                        if (!isZero) {
                            placeLabel(ctx, dp, barRect, baseline, val, plotArea);
                        }
                        boolean labelPlacedPositively = true;
                        // Side flag and label filtering match layoutStackedBars, using the clipped
                        // rectangle's centre.
                        if (barRect.getX() + barRect.getWidth() / 2.0F < baseline) {
                            labelPlacedPositively = false;
                        } else if (barLenVal != 0.0) {
                            labelPlacedPositively = true;
                        } else if (val.isReversed()) {
                            labelPlacedPositively = false;
                        }
                        if (!dp.isEmpty() && isLabelVisible(barOriginal, plotArea, dp.getLabel(), isZero)) {
                            ListUtil.add(entries, (Object) new Object[] { bandIdx, pi, barRect, labelPlacedPositively });
                        }
                        if (options.hasSeriesLines()) {
                            ListUtil.add(barDataEntries, barRect);
                            ListUtil.add(barDataEntries, Boolean.valueOf(labelPlacedPositively));
                        }
                    }
                }
            }
            // Series lines are carried between categories through the same one-element array as in
            // layoutStackedBars.
            ArrayList[] rawPendingConn = new ArrayList[] { pendingConn };
            connectLeaders(ctx, options, rawPendingConn, barDataEntries);
            pendingConn = rawPendingConn[0];
        }
        return entries;
    }

    /**
     * Counterpart of layoutStackedBars for series type 8. The stacking is the same, but every
     * length is divided by the category total of absolute values across all type-8 series of the
     * group. Categories with a zero total are skipped entirely, including the series-line step. A
     * category axis of type 2 goes to layoutPieLabelsAt.
     */
    static ArrayList layoutPieLabels(RenderingContext ctx, Chart chart, ChartOptions options, PlotArea plotArea, int populatedCount) throws Exception {
        int chartType = options.getAxisGroup();
        int _seriesTypeBar = 8;
        AxisContext2 axisContext2 = chart.getAxisContext();
        axisContext2.getCount();
        ChartAxis axis1;
        ChartAxis axis2;
        int seriesTypeCount;
        if (chartType == 1) {
            axis1 = chart.getCategoryAxis();
            axis2 = chart.getValueAxis();
            seriesTypeCount = axisContext2.countSeries(1, _seriesTypeBar);
        } else {
            axis1 = chart.getSecondaryCategoryAxis();
            axis2 = chart.getSecondaryValueAxis();
            seriesTypeCount = axisContext2.countSeries(2, _seriesTypeBar);
        }
        float baseline = 0.0F;
        if (axis2.isReversed()) {
            baseline = plotArea.getX() + (float) axis2.getMaximum() / (float) (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth();
        } else {
            baseline = plotArea.getRight() - (float) axis2.getMaximum() / (float) (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth();
        }
        if (axis1.getAxisType() == 2) {
            return layoutPieLabelsAt(ctx, chart, options, plotArea, baseline);
        }
        axis2.getMinimum();
        axis2.getMaximum();
        float gap = options.getOverlap() / 100.0F;
        float overlap = options.getGapWidth() / 100.0F;
        ArrayList entries = new ArrayList();
        int seriesPos = 0;
        int seriesCount;
        if (!axis1.isCrossBetween() && !chart.isCrossBetween()) {
            seriesCount = populatedCount - 1;
            if (seriesCount == 0) {
                seriesCount = 1;
            }
        } else {
            seriesCount = populatedCount;
        }
        double categorySlotWidth = (double) plotArea.getHeight() / seriesCount;
        float categoryStart = 0.0F;
        // peerPie lists the type-8 series of the group. The first bindex of them stack beneath
        // this series, and all of them feed the category total.
        List peerPie = axisContext2.getSeriesOfType(chartType, _seriesTypeBar);
        int bindex = axisContext2.indexOf(options, chartType, _seriesTypeBar);
        if (bindex == -1) {
            return new ArrayList();
        }
        int bandIdx = options.getIndex();
        SeriesCollection series = options.getPoints();
        ArrayList pendingConn = new ArrayList();
        for (int pointIdx = 0; pointIdx < series.getCount(); pointIdx++) {
            DataPoint dataPoint = series.getPoint(pointIdx);
            float barW = (float) categorySlotWidth / (seriesTypeCount - gap * (seriesTypeCount - 1) + overlap);
            float bothSides = (float) categorySlotWidth * pointIdx + barW * overlap / 2.0F + bindex * (barW - barW * gap);
            if (!axis1.isCrossBetween() && !chart.isCrossBetween()) {
                bothSides -= (float) (categorySlotWidth / 2.0);
            }
            float barY;
            if (!axis1.isReversed()) {
                barY = plotArea.getY() + plotArea.getHeight() - bothSides - barW;
            } else {
                barY = plotArea.getY() + bothSides;
            }
            ArrayList barDataEntries = new ArrayList();
            if (dataPoint != null) {
                double barLenVal = dataPoint.getValue();
                double genericStackedVal = barLenVal;
                double seriesTotal = 0.0;
                if (barLenVal >= 0.0) {
                    for (int j = 0; j < bindex; j++) {
                        DataPoint prevPoint = ((ChartOptions) peerPie.get(j)).getPoints().getPoint(pointIdx);
                        if (prevPoint != null) {
                            double prevVal = prevPoint.getValue();
                            if (prevVal > 0.0) {
                                genericStackedVal += prevVal;
                            }
                        }
                    }
                } else {
                    for (int k = 0; k < bindex; k++) {
                        DataPoint prevPoint = ((ChartOptions) peerPie.get(k)).getPoints().getPoint(pointIdx);
                        if (prevPoint != null) {
                            double prevVal = prevPoint.getValue();
                            if (prevVal <= 0.0) {
                                genericStackedVal += prevVal;
                            }
                        }
                    }
                }
                // the category total of absolute values scales every bar to a share of 100 percent
                for (int j = 0; j < peerPie.size(); j++) {
                    // Example: peer values 30, -10 and 20 give a total of 60, so a value of 20
                    // covers a third of a unit range.
                    DataPoint peerPoint = ((ChartOptions) peerPie.get(j)).getPoints().getPoint(pointIdx);
                    if (peerPoint != null) {
                        seriesTotal += Math.abs(peerPoint.getValue());
                    }
                }
                // A zero total would divide by zero. This continue also skips connectLeaders, so
                // pendingConn keeps the earlier bar.
                if (seriesTotal == 0.0) {
                    continue;
                }
                // Example: value 20, stack 50, total 60, axis range 1 and width 300 give barExtLen
                // 100 and stackedExtLen 250.
                float barExtLen = (float) (Math.abs(barLenVal) / seriesTotal / (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth());
                float stackedExtLen = (float) (Math.abs(genericStackedVal) / seriesTotal / (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth());
                boolean isZero = barExtLen == 0.0 ? true : false;
                DataLabelSet labelObj = options.getDataLabelSet();
                PointF2 labelPnt = new PointF2(baseline, barY + barW / 2.0F);
                double labelValHigh = 0.0;
                double labelValLow = 0.0;
                float leadingDist = 0.0F;
                float trailingDist = 0.0F;
                if (labelObj != null && labelObj.getType() != 2 && !dataPoint.isExcluded()) {
                    double[] stackMinOut = { 0.0 };
                    double[] stackMaxOut = { 0.0 };
                    StackSumCalculator.computeErrorAmounts(axis2, labelObj, barLenVal, pointIdx, options.getPoints(), populatedCount, stackMinOut, stackMaxOut);
                    double stackMin = stackMinOut[0];
                    // Both error amounts are divided by the category total so they line up with
                    // the scaled bar lengths.
                    double stackMax = stackMaxOut[0] / seriesTotal;
                    leadingDist = (float) (stackMin / seriesTotal) / (float) (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth();
                    trailingDist = (float) stackMax / (float) (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth();
                    if (!axis2.isReversed()) {
                        if (barLenVal <= 0.0) {
                            labelPnt.setX(labelPnt.getX() - stackedExtLen);
                        } else {
                            labelPnt.setX(labelPnt.getX() + stackedExtLen);
                        }
                    } else {
                        if (barLenVal <= 0.0) {
                            labelPnt.setX(labelPnt.getX() + stackedExtLen);
                        } else {
                            labelPnt.setX(labelPnt.getX() - stackedExtLen);
                        }
                    }
                }
                labelObj.setPosition(labelPnt, leadingDist, trailingDist);
                // The edge placement is the same as in layoutStackedBars, now using the
                // total-scaled lengths.
                float barXOut;
                if (!axis2.isReversed()) {
                    if (barLenVal >= 0.0) {
                        barXOut = baseline + stackedExtLen - barExtLen;
                    } else {
                        barXOut = baseline - stackedExtLen;
                    }
                } else {
                    if (barLenVal >= 0.0) {
                        barXOut = baseline - stackedExtLen;
                    } else {
                        barXOut = baseline + stackedExtLen - barExtLen;
                    }
                }
                RectangleF2 barRect = new RectangleF2(barXOut, barY, barExtLen, barW);
                RectangleF2 barOriginal = new RectangleF2(barRect.getX(), barRect.getY(), barRect.getWidth(), barRect.getHeight());
                if (barRect.getX() < plotArea.getX()) {
                    barRect.setWidth(barRect.getWidth() - (plotArea.getX() - barRect.getX()));
                    barRect.setX(plotArea.getX());
                }
                if (barRect.getRight() > plotArea.getRight() + 1) {
                    barRect.setWidth(barRect.getWidth() - (barRect.getRight() - plotArea.getRight()));
                }
                if (barRect.getBottom() >= plotArea.getY() && barRect.getY() <= plotArea.getBottom()) {
                    if (barRect.getY() < plotArea.getY()) {
                        barRect.setHeight(barRect.getHeight() - (plotArea.getY() - barRect.getY()));
                        barRect.setY(plotArea.getY());
                    } else {
                        if (barRect.getBottom() > plotArea.getBottom()) {
                            barRect.setHeight(barRect.getHeight() - (barRect.getBottom() - plotArea.getBottom()));
                        }
                    }
                    if (barRect.getHeight() + 1.0F >= (barW - 1.0F) / 3.0F) {
                        if (!isZero) {
                            placeLabel(ctx, dataPoint, barRect, baseline, axis2, plotArea);
                        }
                        boolean labelPlacedPositively = true;
                        if (barRect.getX() + barRect.getWidth() / 2.0F < baseline) {
                            labelPlacedPositively = false;
                        } else if (barLenVal != 0.0) {
                            labelPlacedPositively = true;
                        } else if (axis2.isReversed()) {
                            labelPlacedPositively = false;
                        }
                        if (!dataPoint.isEmpty() && isLabelVisible(barOriginal, plotArea, dataPoint.getLabel(), isZero)) {
                            ListUtil.add(entries, (Object) new Object[] { bandIdx, pointIdx, barRect, labelPlacedPositively });
                        }
                        if (options.hasSeriesLines()) {
                            ListUtil.add(barDataEntries, barRect);
                            ListUtil.add(barDataEntries, Boolean.valueOf(labelPlacedPositively));
                        }
                    }
                }
            }
            ArrayList[] rawPendingConn = new ArrayList[] { pendingConn };
            connectLeaders(ctx, options, rawPendingConn, barDataEntries);
            pendingConn = rawPendingConn[0];
        }
        return entries;
    }

    /**
     * Counterpart of layoutPieLabels for a category axis of type 2. Slots and positions come from
     * each category's value as in layoutInsideLabels, and lengths are scaled by the category total
     * as in layoutPieLabels.
     */
    private static ArrayList layoutPieLabelsAt(RenderingContext ctx, Chart chart, ChartOptions options, PlotArea plotArea, float baseline) throws Exception {
        int chartType = options.getAxisGroup();
        int _seriesTypeBar = 8;
        AxisContext2 axisContext2 = chart.getAxisContext();
        axisContext2.getCount();
        ChartAxis axis1;
        ChartAxis axis2;
        int seriesTypeCount;
        IntList seriesLayout;
        if (chartType == 1) {
            axis1 = chart.getCategoryAxis();
            axis2 = chart.getValueAxis();
            seriesTypeCount = axisContext2.countSeries(1, _seriesTypeBar);
            seriesLayout = ScaleFactory.createIndexList(chart.getAxisContext().getPrimaryCategories(), chart.getDateSystem());
        } else {
            axis1 = chart.getSecondaryCategoryAxis();
            axis2 = chart.getSecondaryValueAxis();
            seriesTypeCount = axisContext2.countSeries(2, _seriesTypeBar);
            seriesLayout = ScaleFactory.createIndexList(chart.getAxisContext().getSecondaryCategories(), chart.getDateSystem());
        }
        axis2.getMinimum();
        axis2.getMaximum();
        float gap = options.getOverlap() / 100.0F;
        float overlap = options.getGapWidth() / 100.0F;
        ArrayList entries = new ArrayList();
        // seriesCount is the number of categories in seriesLayout and bounds the point loop.
        // seriesCount2 is the number of slots along the axis.
        int seriesCount = seriesLayout.size();
        int dim0Interval = axis1.getBaseUnit();
        int axisMinInterval = (int) axis1.getMinimum();
        int axisMaxInterval = (int) axis1.getMaximum();
        int seriesPos = 0;
        int seriesCount2;
        if (!axis1.isCrossBetween() && !chart.isCrossBetween()) {
            seriesCount2 = MathUtil.countUnits(dim0Interval, axisMaxInterval, axisMinInterval, chart.getDateSystem());
            seriesCount2 = seriesCount2 == 0 ? 1 : seriesCount2;
        } else {
            seriesCount2 = MathUtil.countUnits(dim0Interval, axisMaxInterval, axisMinInterval, chart.getDateSystem()) + 1;
        }
        double categorySlotWidth = (double) plotArea.getHeight() / seriesCount2;
        ArrayList pendingConn = new ArrayList();
        for (int pointIdx = 0; pointIdx < seriesCount; pointIdx++) {
            DataPoint dataPoint = options.getPoints().getPoint(pointIdx);
            float barW = (float) (categorySlotWidth / (seriesTypeCount - gap * (seriesTypeCount - 1) + overlap));
            float gapW = barW * gap;
            float totalOverlap = barW * overlap;
            // seriesOffset counts units from the axis minimum to this category's value, times the
            // slot size, as catPos does in layoutInsideLabels.
            float seriesOffset = (float) (categorySlotWidth * MathUtil.countUnits(dim0Interval, MathUtil.toUnitIndex(dim0Interval, seriesLayout.get(pointIdx), chart.getDateSystem()), axisMinInterval, chart.getDateSystem()));
            if (!axis1.isCrossBetween() && !chart.isCrossBetween()) {
                seriesOffset -= (float) (categorySlotWidth / 2.0);
            }
            float barStart = 0.0F;
            float seriesCenter;
            if (axis1.isReversed()) {
                seriesCenter = plotArea.getY() + seriesOffset + totalOverlap / 2.0F;
            } else {
                seriesCenter = plotArea.getY() + plotArea.getHeight() - barW - seriesOffset - totalOverlap / 2.0F;
            }
            List peerPie = axisContext2.getSeriesOfType(chartType, _seriesTypeBar);
            int bindex = axisContext2.indexOf(options, chartType, _seriesTypeBar);
            if (bindex == -1) {
                return new ArrayList();
            }
            int bandIdx = options.getIndex();
            float barY;
            // Later series step down the plot on a reversed category axis and up otherwise.
            if (axis1.isReversed()) {
                barY = seriesCenter + bindex * (barW - gapW);
            } else {
                barY = seriesCenter - bindex * (barW - gapW);
            }
            ArrayList barDataEntries = new ArrayList();
            if (dataPoint != null) {
                double barLenVal = dataPoint.getValue();
                double genericStackedVal = barLenVal;
                double seriesTotal = 0.0;
                if (barLenVal >= 0.0) {
                    for (int j = 0; j < bindex; j++) {
                        DataPoint prevPoint = ((ChartOptions) peerPie.get(j)).getPoints().getPoint(pointIdx);
                        if (prevPoint != null) {
                            double prevVal = prevPoint.getValue();
                            if (prevVal > 0.0) {
                                genericStackedVal += prevVal;
                            }
                        }
                    }
                } else {
                    for (int k = 0; k < bindex; k++) {
                        DataPoint prevPoint = ((ChartOptions) peerPie.get(k)).getPoints().getPoint(pointIdx);
                        if (prevPoint != null) {
                            double prevVal = prevPoint.getValue();
                            if (prevVal <= 0.0) {
                                genericStackedVal += prevVal;
                            }
                        }
                    }
                }
                for (int j = 0; j < peerPie.size(); j++) {
                    DataPoint peerPoint = ((ChartOptions) peerPie.get(j)).getPoints().getPoint(pointIdx);
                    if (peerPoint != null) {
                        seriesTotal += Math.abs(peerPoint.getValue());
                    }
                }
                // A zero category total skips the point along with its series-line step.
                if (seriesTotal == 0.0) {
                    continue;
                }
                float barExtLen = (float) (Math.abs(barLenVal) / seriesTotal / (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth());
                float stackedExtLen = (float) (Math.abs(genericStackedVal) / seriesTotal / (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth());
                boolean isZero = barExtLen == 0.0F;
                DataLabelSet labelObj = options.getDataLabelSet();
                PointF2 labelPnt = new PointF2(baseline, barY + barW / 2.0F);
                double labelValHigh = 0.0;
                double labelValLow = 0.0;
                float leadingDist = 0.0F;
                float trailingDist = 0.0F;
                if (labelObj != null && labelObj.getType() != 2 && !dataPoint.isExcluded()) {
                    double[] stackMinOut = { 0.0 };
                    double[] stackMaxOut = { 0.0 };
                    // seriesCount, the category count, is the count passed to computeErrorAmounts
                    // here.
                    StackSumCalculator.computeErrorAmounts(axis2, labelObj, barLenVal, pointIdx, options.getPoints(), seriesCount, stackMinOut, stackMaxOut);
                    double stackMin = stackMinOut[0];
                    double stackMax = stackMaxOut[0] / seriesTotal;
                    leadingDist = (float) (stackMin / seriesTotal) / (float) (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth();
                    trailingDist = (float) stackMax / (float) (axis2.getMaximum() - axis2.getMinimum()) * plotArea.getWidth();
                    if (!axis2.isReversed()) {
                        if (barLenVal <= 0.0) {
                            labelPnt.setX(labelPnt.getX() - stackedExtLen);
                        } else {
                            labelPnt.setX(labelPnt.getX() + stackedExtLen);
                        }
                    } else {
                        if (barLenVal <= 0.0) {
                            labelPnt.setX(labelPnt.getX() + stackedExtLen);
                        } else {
                            labelPnt.setX(labelPnt.getX() - stackedExtLen);
                        }
                    }
                }
                labelObj.setPosition(labelPnt, leadingDist, trailingDist);
                float barXOut;
                if (!axis2.isReversed()) {
                    if (barLenVal >= 0.0) {
                        barXOut = baseline + stackedExtLen - barExtLen;
                    } else {
                        barXOut = baseline - stackedExtLen;
                    }
                } else {
                    if (barLenVal >= 0.0) {
                        barXOut = baseline - stackedExtLen;
                    } else {
                        barXOut = baseline + stackedExtLen - barExtLen;
                    }
                }
                RectangleF2 barRect = new RectangleF2(barXOut, barY, barExtLen, barW);
                RectangleF2 barOriginal = new RectangleF2(barRect.getX(), barRect.getY(), barRect.getWidth(), barRect.getHeight());
                // Vertical clipping first with a one-unit bottom tolerance, then a horizontal
                // overlap test and a one-sided trim.
                if (barRect.getY() < plotArea.getY()) {
                    barRect.setHeight(barRect.getHeight() - (plotArea.getY() - barRect.getY()));
                    barRect.setY(plotArea.getY());
                }
                if (barRect.getBottom() > plotArea.getBottom() + 1) {
                    barRect.setHeight(barRect.getHeight() - (barRect.getBottom() - plotArea.getBottom()));
                }
                if (barRect.getRight() >= plotArea.getX() && barRect.getLeft() <= plotArea.getRight()) {
                    if (barRect.getX() < plotArea.getX()) {
                        barRect.setWidth(barRect.getWidth() - (plotArea.getX() - barRect.getX()));
                        barRect.setX(plotArea.getX());
                    } else if (barRect.getRight() > plotArea.getRight()) {
                        barRect.setWidth(barRect.getWidth() - (barRect.getRight() - plotArea.getRight()));
                    }
                    if (barRect.getHeight() + 1.0F >= (barW - 1.0F) / 3.0F) {
                        if (!isZero) {
                            placeLabel(ctx, dataPoint, barRect, baseline, axis2, plotArea);
                        }
                        boolean labelPlacedPositively = true;
                        if (barRect.getX() + barRect.getWidth() / 2.0F < baseline) {
                            labelPlacedPositively = false;
                        } else if (barLenVal != 0.0) {
                            labelPlacedPositively = true;
                        } else if (axis2.isReversed()) {
                            labelPlacedPositively = false;
                        }
                        if (!dataPoint.isEmpty() && isLabelVisible(barOriginal, plotArea, dataPoint.getLabel(), isZero)) {
                            ListUtil.add(entries, (Object) new Object[] { bandIdx, pointIdx, barRect, labelPlacedPositively });
                        }
                        if (options.hasSeriesLines()) {
                            ListUtil.add(barDataEntries, barRect);
                            ListUtil.add(barDataEntries, Boolean.valueOf(labelPlacedPositively));
                        }
                    }
                }
            }
            ArrayList[] rawPendingConn = new ArrayList[] { pendingConn };
            connectLeaders(ctx, options, rawPendingConn, barDataEntries);
            pendingConn = rawPendingConn[0];
        }
        return entries;
    }

    /**
     * Lays out every series of the chart as projected segments, one band per series within each
     * category slot. A band's radius is the padding's outer edge minus the slot offset, half the
     * gap depth, and one bar extent for each earlier layer. The value sets an extent measured from
     * baseline. Faces are built straight away through placeSegmentOnRadius, and the five-slot
     * entries go to applyLabelPositions. A type 2 axis from getCategoryAxis goes to
     * layoutRadialLabelsAt.
     */
    static ArrayList layoutRadialBars(RenderingContext ctx, Chart chart, float baseline, double clampedVal, int populatedCount) throws Exception {
        AxisContext2 ac = chart.getAxisContext();
        int total = ac.getCount();
        ChartAxis dim = chart.getValueAxis();
        ChartAxis val = chart.getCategoryAxis();
        if (val.getAxisType() == 2) {
            return layoutRadialLabelsAt(ctx, chart, baseline, clampedVal);
        }
        ArrayList entries = new ArrayList();
        // slotSize splits the padding's category extent into populatedCount slots. barExtent, from
        // getBarExtent, is the thickness of each series' band. labelCenter is the gap depth as a
        // percentage of barExtent.
        float slotSize = chart.getPadding().getCategoryExtent() / populatedCount;
        double chartTop = dim.isLogarithmic() ? dim.toLogScale(dim.getMaximum()) : dim.getMaximum();
        double chartBottom = dim.isLogarithmic() ? dim.toLogScale(dim.getMinimum()) : dim.getMinimum();
        double clampedAxismaxVal = dim.isLogarithmic() ? dim.toLogScale(clampedVal) : clampedVal;
        float barExtent = chart.getPadding().getBarExtent(true, populatedCount, total);
        float rimWidth = chart.getPadding().getDepth();
        float labelCenter = barExtent * chart.getGapDepth() / 100.0F;
        for (int slotIdx = 0; slotIdx < populatedCount; slotIdx++) {
            ArrayList layers = ac.getSeriesList();
            // On a reversed axis from getCategoryAxis the layer order is reversed and slots are
            // read from the last category backwards.
            if (val.isReversed()) {
                Collections.reverse(layers);
            }
            int li = 0;
            while (li < layers.size()) {
                ChartOptions lo = (ChartOptions) layers.get(li);
                int bIdx = lo.getIndex();
                // Example: outer edge 300, slotSize 60, slot 1, labelCenter 10, layer 2 and
                // barExtent 20 give iR = 300 - (60 + 5 + 40) = 195.
                float iR = chart.getPadding().getOuterEdge() - (slotSize * slotIdx + labelCenter / 2.0F + li * barExtent);
                SeriesCollection sc = lo.getPoints();
                int effSlot = slotIdx;
                if (val.isReversed()) {
                    effSlot = populatedCount - 1 - effSlot;
                }
                DataPoint dp = sc.getPoint(effSlot);
                // An empty point skips its layer, but the layer index still advances, so its band
                // stays empty.
                if (dp == null || dp.isEmpty()) {
                    ++li;
                    continue;
                }
                // The extent is the transformed value minus the value at the baseline, as a share
                // of the value range times the padding's value extent, and it is negated on a
                // reversed value axis. Example: value 40, clampedVal 0, range 100 and extent 200
                // give 80.
                float extentAngle = (float) ((dim.transformValue(dp.getValue()) - clampedAxismaxVal) / (chartTop - chartBottom) * chart.getPadding().getValueExtent());
                if (dim.isReversed()) {
                    extentAngle = -extentAngle;
                }
                // Double.NaN goes in as clampedVal, which only the stacked branches of the tapered
                // shapes read.
                placeSegmentOnRadius(ctx, dp, chart, iR, barExtent, rimWidth, baseline, extentAngle, Double.NaN);
                boolean posSide = true;
                // posSide is false only when LabelBuilder.compare reports a negative extent.
                // applyLabelPositions then puts the label to the left of its anchor.
                if (LabelBuilder.compare(extentAngle, 0.0) < 0.0) {
                    posSide = false;
                }
                // Both points are the projected middle of the band at the segment's far end.
                // applyLabelPositions places the label by the first and ends the leader line at
                // the second.
                PointF2 lpst = computeAnchor(chart, iR - barExtent / 2.0F, rimWidth, baseline + extentAngle);
                PointF2 lpe = computeAnchor(chart, iR - barExtent / 2.0F, rimWidth, baseline + extentAngle);
                ListUtil.add(entries, (Object) new Object[] { bIdx, effSlot, lpst, posSide, lpe });
                ++li;
            }
        }
        return entries;
    }

    /**
     * Counterpart of layoutRadialBars for a category axis of type 2. Slots are the axis unit count
     * plus one, and each category sits at the slot of its value. Only the point index is reversed
     * on a reversed axis, not the layer order.
     */
    private static ArrayList layoutRadialLabelsAt(RenderingContext ctx, Chart chart, float baseline, double clampedVal) throws Exception {
        AxisContext2 ac = chart.getAxisContext();
        ChartPadding chartPadding = chart.getPadding();
        int total = ac.getCount();
        ChartAxis dim = chart.getValueAxis();
        ChartAxis val = chart.getCategoryAxis();
        ArrayList entries = new ArrayList();
        int botIndex = (int) val.getMaximum();
        int topIndex = (int) val.getMinimum();
        int zeroOrigin = val.getBaseUnit();
        int catCount = MathUtil.countUnits(zeroOrigin, botIndex, topIndex, chart.getDateSystem()) + 1;
        float slotSize = chartPadding.getCategoryExtent() / catCount;
        double chartTop = dim.isLogarithmic() ? dim.toLogScale(dim.getMaximum()) : dim.getMaximum();
        double chartBottom = dim.isLogarithmic() ? dim.toLogScale(dim.getMinimum()) : dim.getMinimum();
        double clampedAxismaxVal = dim.isLogarithmic() ? dim.toLogScale(clampedVal) : clampedVal;
        float barExtent = chart.getPadding().getBarExtent(true, catCount, total);
        float rimWidth = chart.getPadding().getDepth();
        float labelCenter = barExtent * chart.getGapDepth() / 100.0F;
        IntList catLayout = ScaleFactory.createIndexList(chart.getAxisContext().getPrimaryCategories(), chart.getDateSystem());
        int ptCount = catLayout.size();
        for (int pi = 0; pi < ptCount; pi++) {
            float catPos = slotSize * MathUtil.countUnits(zeroOrigin, MathUtil.toUnitIndex(zeroOrigin, catLayout.get(pi), chart.getDateSystem()), (int) val.getMinimum(), chart.getDateSystem());
            float bandCenter = catPos + labelCenter / 2.0F;
            // iR starts one barExtent beyond the band and is decreased before each layer uses it,
            // so empty points still use up a step. Example: outer edge 300, bandCenter 65 and
            // barExtent 20 give 235, 215 and 195 for three layers.
            float iR = chart.getPadding().getOuterEdge() - bandCenter + barExtent;
            List layers = ac.getSeriesList();
            int li = 0;
            while (li < layers.size()) {
                ChartOptions lo = (ChartOptions) layers.get(li);
                int bIdx = lo.getIndex();
                iR -= barExtent;
                SeriesCollection sc = lo.getPoints();
                int effSlot = pi;
                if (val.isReversed()) {
                    effSlot = ptCount - 1 - effSlot;
                }
                DataPoint dp = sc.getPoint(effSlot);
                if (dp == null || dp.isEmpty()) {
                    ++li;
                    continue;
                }
                float extentAngle = (float) ((dim.transformValue(dp.getValue()) - clampedAxismaxVal) / (chartTop - chartBottom) * chart.getPadding().getValueExtent());
                if (dim.isReversed()) {
                    extentAngle = -extentAngle;
                }
                placeSegmentOnRadius(ctx, dp, chart, iR, barExtent, rimWidth, baseline, extentAngle, Double.NaN);
                boolean posSide = true;
                if (LabelBuilder.compare(extentAngle, 0.0) < 0.0) {
                    posSide = false;
                }
                PointF2 lpst = computeAnchor(chart, iR - barExtent / 2.0F, rimWidth, baseline + extentAngle);
                PointF2 lpe = computeAnchor(chart, iR - barExtent / 2.0F, rimWidth, baseline + extentAngle);
                ListUtil.add(entries, (Object) new Object[] { bIdx, effSlot, lpst, posSide, lpe });
                ++li;
            }
        }
        return entries;
    }

    /**
     * Lays out every series stacked inside one band per category. All layers share the band
     * radius, and each layer's start and width along the value direction come from
     * ValueRenderer.computeStackedRange. A category's segments are collected, ordered by end
     * position through insertSorted, and only then drawn, so drawing order follows position rather
     * than layer order. The entries carry a centre anchor and two leader points for
     * applyStackedLabelPositions.
     */
    static ArrayList layoutRadialStackedBars(RenderingContext ctx, Chart chart, double clampedVal, int populatedCount) throws Exception {
        AxisContext2 ac = chart.getAxisContext();
        ChartAxis dim = chart.getValueAxis();
        ChartAxis val = chart.getCategoryAxis();
        ArrayList catLayers = ac.getSeriesList();
        // The stack mode sets clampZero: mode 1 uses the value axis minimum, mode 2 its maximum,
        // and any other mode zero.
        int barCount = ScaleFactory.getStackMode(catLayers);
        double clampZero = 0.0;
        if (barCount == 1) {
            clampZero = dim.getMinimum();
        } else if (barCount == 2) {
            clampZero = dim.getMaximum();
        }
        float baseline = 0.0F;
        // The baseline is clampZero's position along the padding's value extent, measured from
        // getValueStart. Example: minimum -20, maximum 80, clampZero 0 and extent 200 on a normal
        // axis give valueStart + 40. Under mode 1 clampZero is the minimum, so the baseline is
        // valueStart.
        if (chart.getValueAxis().isReversed()) {
            baseline = chart.getPadding().getValueStart() + (float) Math.abs((dim.getMaximum() - clampZero) / (float) (dim.getMaximum() - dim.getMinimum())) * chart.getPadding().getValueExtent();
        } else {
            baseline = chart.getPadding().getValueStart() + (float) Math.abs((dim.getMinimum() - clampZero) / (float) (dim.getMaximum() - dim.getMinimum())) * chart.getPadding().getValueExtent();
        }
        if (val.getAxisType() == 2) {
            // barCount goes in the populatedCount slot, and the type 2 path reads it only for the
            // first-layer adjustment.
            return layoutAxisLabelsAt(ctx, chart, baseline, clampedVal, barCount, clampZero);
        }
        ArrayList entries = new ArrayList();
        float slotSize = chart.getPadding().getCategoryExtent() / populatedCount;
        double chartTop = dim.isLogarithmic() ? dim.toLogScale(dim.getMaximum()) : dim.getMaximum();
        double chartBottom = dim.isLogarithmic() ? dim.toLogScale(dim.getMinimum()) : dim.getMinimum();
        // getBarExtent receives 1 as the series count because every layer shares one band instead
        // of taking its own.
        float barExtent = chart.getPadding().getBarExtent(true, populatedCount, 1);
        float gapPadding = chart.getPadding().getDepth();
        float totalBarExtent = barExtent * chart.getGapDepth() / 100.0F;
        for (int ci = 0; ci < populatedCount; ci++) {
            ArrayList slotPts = new ArrayList();
            for (int li = 0; li < catLayers.size(); li++) {
                ChartOptions layerOpts = (ChartOptions) catLayers.get(li);
                int bIdx = layerOpts.getIndex();
                // barCenterY depends only on the category, so every layer of a category uses the
                // same band.
                float barCenterY = chart.getPadding().getOuterEdge() - (slotSize * ci + totalBarExtent / 2.0F);
                SeriesCollection sc = layerOpts.getPoints();
                int effSlot = ci;
                if (val.isReversed()) {
                    effSlot = populatedCount - 1 - effSlot;
                }
                DataPoint dp = sc.getPoint(effSlot);
                int layerIdx = li;
                if (dp != null && !dp.isEmpty()) {
                    double seriesSum = dp.getValue();
                    double stackBase = 0.0;
                    double[] stackMinOut = { seriesSum };
                    double[] stackMaxOut = { 0.0 };
                    // computeStackedRange starts from the point's value. It returns the segment
                    // value through stackMinOut and the stack end through stackMaxOut. A false
                    // result gives this layer no segment and no label entry.
                    boolean computed = ValueRenderer.computeStackedRange(stackMinOut, stackMaxOut, catLayers, layerIdx, effSlot, dim.getMaximum(), dim.getMinimum());
                    double segmentValue = stackMinOut[0];
                    double stackEnd = stackMaxOut[0];
                    if (computed) {
                        // For the first layer under stack mode 1 or 2, clampZero is taken off the
                        // segment value.
                        if (barCount == 1 && li == 0) {
                            segmentValue -= clampZero;
                        } else if (barCount == 2 && li == 0) {
                            segmentValue -= clampZero;
                        }
                        // framePos is the segment's length and frameWidth the distance from
                        // clampZero to the stack end, both in value extent units. The segment
                        // starts frameWidth - framePos from the baseline. Example: clampZero 0,
                        // segment 20, stack end 50, range 100 and extent 200 give 40 and 100, so
                        // the segment runs from baseline + 60 to baseline + 100.
                        float framePos = (float) (segmentValue / (chartTop - chartBottom) * chart.getPadding().getValueExtent());
                        float frameWidth = (float) ((stackEnd - clampZero) / (chartTop - chartBottom) * chart.getPadding().getValueExtent());
                        float barXOut = baseline;
                        // On a reversed value axis the start moves the other way and framePos is
                        // negated, so barWidth comes out negative.
                        if (!dim.isReversed()) {
                            barXOut += frameWidth - framePos;
                        } else {
                            barXOut -= frameWidth - framePos;
                            framePos = -framePos;
                        }
                        float barEnd = barXOut + framePos;
                        // Both ends are clamped to the value extent separately, so a segment lying
                        // wholly beyond it shrinks to zero width at the nearer edge.
                        if (barXOut < chart.getPadding().getValueStart()) {
                            barXOut = chart.getPadding().getValueStart();
                        }
                        if (barXOut > chart.getPadding().getValueStart() + chart.getPadding().getValueExtent()) {
                            barXOut = chart.getPadding().getValueStart() + chart.getPadding().getValueExtent();
                        }
                        if (barEnd < chart.getPadding().getValueStart()) {
                            barEnd = chart.getPadding().getValueStart();
                        }
                        if (barEnd > chart.getPadding().getValueStart() + chart.getPadding().getValueExtent()) {
                            barEnd = chart.getPadding().getValueStart() + chart.getPadding().getValueExtent();
                        }
                        float barWidth = barEnd - barXOut;
                        // The slot entry holds the point, band, start, width and stack end.
                        // insertSorted reads the start and width, and the drawing loop passes all
                        // five to placeSegmentOnRadius.
                        Object[] slotEntry = new Object[] { dp, barCenterY, barXOut, barWidth, stackEnd };
                        insertSorted(segmentValue, slotEntry, slotPts, dim);
                        // The anchor is the projected midpoint of the segment, half a band in from
                        // barCenterY. The two leader points sit at the segment's midpoint at radii
                        // barCenterY - barExtent and barCenterY, with depth 0 for flat layers.
                        PointF2 lpst = computeBarAnchor(chart, barCenterY, barExtent, gapPadding, barXOut, barWidth);
                        float anchorDepth = gapPadding;
                        if (layerOpts.isFlat()) {
                            anchorDepth = 0.0F;
                        }
                        PointF2 lpe0 = computeAnchor(chart, barCenterY - barExtent, anchorDepth, barXOut + barWidth / 2.0F);
                        PointF2 lpe1 = computeAnchor(chart, barCenterY, anchorDepth, barXOut + barWidth / 2.0F);
                        ListUtil.add(entries, (Object) new Object[] { bIdx, effSlot, lpst, lpe0, lpe1 });
                    }
                }
            }
            // segments are drawn in the order of their end positions
            for (int pi = 0; pi < slotPts.size(); pi++) {
                Object[] slotEntry = (Object[]) slotPts.get(pi);
                // barCenterY acts as the radius, the start as baseline, the width as extent, and
                // the stack end as clampedVal for the tapered shapes.
                placeSegmentOnRadius(ctx, (DataPoint) slotEntry[0], chart, ((Float) slotEntry[1]).floatValue(), barExtent, gapPadding, ((Float) slotEntry[2]).floatValue(), ((Float) slotEntry[3]).floatValue(), ((Double) slotEntry[4]).doubleValue());
            }
            slotPts.clear();
        }
        return entries;
    }

    /**
     * Counterpart of layoutRadialStackedBars for a category axis of type 2. populatedCount holds
     * the stack mode passed by the caller, and each category sits at the slot of its value.
     */
    private static ArrayList layoutAxisLabelsAt(RenderingContext ctx, Chart chart, float baseline, double clampedVal, int populatedCount, double clampZero) throws Exception {
        AxisContext2 ac = chart.getAxisContext();
        ChartAxis dim = chart.getValueAxis();
        ChartAxis val = chart.getCategoryAxis();
        ArrayList entries = new ArrayList();
        int botIndex = (int) val.getMaximum();
        int topIndex = (int) val.getMinimum();
        int zeroOrigin = val.getBaseUnit();
        int catCount = MathUtil.countUnits(zeroOrigin, botIndex, topIndex, chart.getDateSystem()) + 1;
        float slotSize = chart.getPadding().getCategoryExtent() / catCount;
        double chartTop = dim.isLogarithmic() ? dim.toLogScale(dim.getMaximum()) : dim.getMaximum();
        double chartBottom = dim.isLogarithmic() ? dim.toLogScale(dim.getMinimum()) : dim.getMinimum();
        float barExtent = chart.getPadding().getBarExtent(true, catCount, 1);
        float gapPadding = chart.getPadding().getDepth();
        float totalBarExtent = barExtent * chart.getGapDepth() / 100.0F;
        IntList catLayout = ScaleFactory.createIndexList(chart.getAxisContext().getPrimaryCategories(), chart.getDateSystem());
        int ptCount = catLayout.size();
        for (int pi = 0; pi < ptCount; pi++) {
            ArrayList slotPts = new ArrayList();
            float catPos = slotSize * MathUtil.countUnits(zeroOrigin, MathUtil.toUnitIndex(zeroOrigin, catLayout.get(pi), chart.getDateSystem()), (int) val.getMinimum(), chart.getDateSystem());
            float bandCenter = catPos + totalBarExtent / 2.0F;
            // barCenterY is shared by all layers of the category, as in layoutRadialStackedBars.
            float barCenterY = chart.getPadding().getOuterEdge() - bandCenter;
            List layers = ac.getSeriesList();
            for (int li = 0; li < layers.size(); li++) {
                ChartOptions layer = (ChartOptions) layers.get(li);
                int bIdx = layer.getIndex();
                SeriesCollection sc = layer.getPoints();
                int effSlot = pi;
                if (val.isReversed()) {
                    effSlot = ptCount - 1 - effSlot;
                }
                DataPoint dp = sc.getPoint(effSlot);
                int layerIdx = li;
                if (dp != null && !dp.isEmpty()) {
                    double sv = dp.getValue();
                    double stackBase = 0.0;
                    double[] stackMinOut2 = { sv };
                    double[] stackMaxOut2 = { 0.0 };
                    boolean computed = ValueRenderer.computeStackedRange(stackMinOut2, stackMaxOut2, layers, layerIdx, effSlot, dim.getMaximum(), dim.getMinimum());
                    double segmentValue = stackMinOut2[0];
                    double stackEnd = stackMaxOut2[0];
                    if (computed) {
                        // Only the first layer, and only under stack mode 1 or 2, has clampZero
                        // taken off its segment value.
                        if (populatedCount == 1 && li == 0) {
                            segmentValue -= clampZero;
                        } else if (populatedCount == 2 && li == 0) {
                            segmentValue -= clampZero;
                        }
                        float framePos = (float) (segmentValue / (chartTop - chartBottom) * chart.getPadding().getValueExtent());
                        float frameWidth = (float) ((stackEnd - clampZero) / (chartTop - chartBottom) * chart.getPadding().getValueExtent());
                        float barXOut;
                        if (!dim.isReversed()) {
                            barXOut = baseline + (frameWidth - framePos);
                        } else {
                            barXOut = baseline - (frameWidth - framePos);
                            framePos = -framePos;
                        }
                        float barEnd = barXOut + framePos;
                        if (barXOut < chart.getPadding().getValueStart()) {
                            barXOut = chart.getPadding().getValueStart();
                        }
                        if (barXOut > chart.getPadding().getValueStart() + chart.getPadding().getValueExtent()) {
                            barXOut = chart.getPadding().getValueStart() + chart.getPadding().getValueExtent();
                        }
                        if (barEnd < chart.getPadding().getValueStart()) {
                            barEnd = chart.getPadding().getValueStart();
                        }
                        if (barEnd > chart.getPadding().getValueStart() + chart.getPadding().getValueExtent()) {
                            barEnd = chart.getPadding().getValueStart() + chart.getPadding().getValueExtent();
                        }
                        float barWidth = barEnd - barXOut;
                        Object[] slotEntry = new Object[] { dp, barCenterY, barXOut, barWidth, stackEnd };
                        insertSorted(segmentValue, slotEntry, slotPts, dim);
                        PointF2 lpst = computeBarAnchor(chart, barCenterY, barExtent, gapPadding, barXOut, barWidth);
                        float anchorDepth = gapPadding;
                        if (layer.isFlat()) {
                            anchorDepth = 0.0F;
                        }
                        PointF2 lpe0 = computeAnchor(chart, barCenterY - barExtent, anchorDepth, barXOut + barWidth / 2.0F);
                        PointF2 lpe1 = computeAnchor(chart, barCenterY, anchorDepth, barXOut + barWidth / 2.0F);
                        ListUtil.add(entries, (Object) new Object[] { bIdx, effSlot, lpst, lpe0, lpe1 });
                    }
                }
            }
            // Segments are drawn in the order insertSorted left them in, by end position.
            for (int pi2 = 0; pi2 < slotPts.size(); pi2++) {
                Object[] slotEntry = (Object[]) slotPts.get(pi2);
                placeSegmentOnRadius(ctx, (DataPoint) slotEntry[0], chart, ((Float) slotEntry[1]).floatValue(), barExtent, gapPadding, ((Float) slotEntry[2]).floatValue(), ((Float) slotEntry[3]).floatValue(), ((Double) slotEntry[4]).doubleValue());
            }
            slotPts.clear();
        }
        return entries;
    }

    /**
     * Percent counterpart of layoutRadialStackedBars. Each layer's range comes from
     * ValueRenderer.computePercentRange, and every position is divided by the category total from
     * getCategoryTotal. A stack end equal to the total therefore spans extent / (max - min).
     * Layers of a category with a zero total draw nothing.
     */
    static ArrayList layoutRadialPercentBars(RenderingContext ctx, Chart chart, double clampedVal, int populatedCount) throws Exception {
        AxisContext2 ac = chart.getAxisContext();
        ChartAxis dim = chart.getValueAxis();
        ChartAxis val = chart.getCategoryAxis();
        float baseline = 0.0F;
        // The baseline sits max / (max - min) of the extent back from the far end on a normal
        // axis, or forward from the start on a reversed one. Example: minimum 0 and maximum 1 put
        // it at valueStart on a normal axis.
        if (chart.getValueAxis().isReversed()) {
            baseline = chart.getPadding().getValueStart() + (float) Math.abs(dim.getMaximum() / (float) (dim.getMaximum() - dim.getMinimum())) * chart.getPadding().getValueExtent();
        } else {
            baseline = chart.getPadding().getValueStart() + chart.getPadding().getValueExtent() - (float) Math.abs(dim.getMaximum() / (float) (dim.getMaximum() - dim.getMinimum())) * chart.getPadding().getValueExtent();
        }
        if (val.getAxisType() == 2) {
            return layoutRadialPercentBarsAt(ctx, chart, baseline, clampedVal);
        }
        ArrayList entries = new ArrayList();
        float slotSize = chart.getPadding().getCategoryExtent() / populatedCount;
        double chartTop = dim.isLogarithmic() ? dim.toLogScale(dim.getMaximum()) : dim.getMaximum();
        double chartBottom = dim.isLogarithmic() ? dim.toLogScale(dim.getMinimum()) : dim.getMinimum();
        float barExtent = chart.getPadding().getBarExtent(true, populatedCount, 1);
        float gapPadding = chart.getPadding().getDepth();
        float totalBarExtent = barExtent * chart.getGapDepth() / 100.0F;
        for (int i = 0; i < populatedCount; i++) {
            ArrayList slotPts = new ArrayList();
            List layers = ac.getSeriesList();
            for (int li = 0; li < layers.size(); li++) {
                ChartOptions layerOpts = (ChartOptions) layers.get(li);
                int bIdx = layerOpts.getIndex();
                float barCenterY = chart.getPadding().getOuterEdge() - (slotSize * i + totalBarExtent / 2.0F);
                SeriesCollection sc = layerOpts.getPoints();
                int effSlot = i;
                if (val.isReversed()) {
                    effSlot = populatedCount - 1 - effSlot;
                }
                DataPoint dp = sc.getPoint(effSlot);
                int layerIdx = li;
                if (dp == null || dp.isEmpty()) {
                    continue;
                }
                double sumVal = ValueRenderer.getCategoryTotal(layers, effSlot);
                // A zero total skips only this layer, and the loop moves on to the next layer of
                // the same category.
                if (sumVal == 0.0) {
                    continue;
                }
                double seriesSum = dp.getValue();
                double clampMin = seriesSum;
                double[] stackMinOut3 = { seriesSum };
                double[] stackMaxOut3 = { clampMin };
                boolean computed = ValueRenderer.computePercentRange(stackMinOut3, stackMaxOut3, layers, layerIdx, effSlot, dim, sumVal);
                double segmentValue = stackMinOut3[0];
                double stackEnd = stackMaxOut3[0];
                if (!computed) {
                    continue;
                }
                // Example: segment 30, stack end 50, total 100, range 1 and extent 200 give
                // framePos 60 and frameWidth 100, so the segment runs from baseline + 40 to
                // baseline + 100.
                float framePos = (float) (segmentValue / sumVal / (chartTop - chartBottom) * chart.getPadding().getValueExtent());
                float frameWidth = (float) (stackEnd / sumVal / (chartTop - chartBottom) * chart.getPadding().getValueExtent());
                float barXOut = 0.0F;
                // On a reversed value axis the start moves the other way and the width turns
                // negative, as in the stacked layout.
                if (!dim.isReversed()) {
                    barXOut = baseline + (frameWidth - framePos);
                } else {
                    barXOut = baseline - (frameWidth - framePos);
                    framePos = -framePos;
                }
                float barEnd = barXOut + framePos;
                if (barXOut < chart.getPadding().getValueStart()) {
                    barXOut = chart.getPadding().getValueStart();
                }
                if (barXOut > chart.getPadding().getValueStart() + chart.getPadding().getValueExtent()) {
                    barXOut = chart.getPadding().getValueStart() + chart.getPadding().getValueExtent();
                }
                if (barEnd < chart.getPadding().getValueStart()) {
                    barEnd = chart.getPadding().getValueStart();
                }
                if (barEnd > chart.getPadding().getValueStart() + chart.getPadding().getValueExtent()) {
                    barEnd = chart.getPadding().getValueStart() + chart.getPadding().getValueExtent();
                }
                float barWidth = barEnd - barXOut;
                Object[] slotEntry = new Object[] { dp, barCenterY, barXOut, barWidth, stackEnd };
                insertSorted(segmentValue, slotEntry, slotPts, dim);
                PointF2 lpst = computeBarAnchor(chart, barCenterY, barExtent, gapPadding, barXOut, barWidth);
                float anchorDepth = gapPadding;
                if (layerOpts.isFlat()) {
                    anchorDepth = 0.0F;
                }
                PointF2 lpe0 = computeAnchor(chart, barCenterY - barExtent, anchorDepth, barXOut + barWidth / 2.0F);
                PointF2 lpe1 = computeAnchor(chart, barCenterY, anchorDepth, barXOut + barWidth / 2.0F);
                ListUtil.add(entries, (Object) new Object[] { bIdx, effSlot, lpst, lpe0, lpe1 });
            }
            for (int pi = 0; pi < slotPts.size(); pi++) {
                Object[] slotEntry = (Object[]) slotPts.get(pi);
                placeSegmentOnRadius(ctx, (DataPoint) slotEntry[0], chart, ((Float) slotEntry[1]).floatValue(), barExtent, gapPadding, ((Float) slotEntry[2]).floatValue(), ((Float) slotEntry[3]).floatValue(), ((Double) slotEntry[4]).doubleValue());
            }
            slotPts.clear();
        }
        return entries;
    }

    /**
     * Counterpart of layoutRadialPercentBars for a category axis of type 2. Slots are the axis
     * unit count plus one, each category sits at the slot of its value, and positions are scaled
     * by the category total.
     */
    private static ArrayList layoutRadialPercentBarsAt(RenderingContext ctx, Chart chart, float baseline, double clampedVal) throws Exception {
        AxisContext2 ac = chart.getAxisContext();
        ChartAxis dim = chart.getValueAxis();
        ChartAxis val = chart.getCategoryAxis();
        ArrayList entries = new ArrayList();
        int botIndex = (int) val.getMaximum();
        int topIndex = (int) val.getMinimum();
        int zeroOrigin = val.getBaseUnit();
        int catCount = MathUtil.countUnits(zeroOrigin, botIndex, topIndex, chart.getDateSystem()) + 1;
        float slotSize = chart.getPadding().getCategoryExtent() / catCount;
        double chartTop = dim.isLogarithmic() ? dim.toLogScale(dim.getMaximum()) : dim.getMaximum();
        double chartBottom = dim.isLogarithmic() ? dim.toLogScale(dim.getMinimum()) : dim.getMinimum();
        double clampedAxismaxVal = dim.isLogarithmic() ? dim.toLogScale(clampedVal) : clampedVal;
        float barExtent = chart.getPadding().getBarExtent(true, catCount, 1);
        float rimWidth = chart.getPadding().getDepth();
        float labelCenter = barExtent * chart.getGapDepth() / 100.0F;
        IntList catLayout = ScaleFactory.createIndexList(chart.getAxisContext().getPrimaryCategories(), chart.getDateSystem());
        int ptCount = catLayout.size();
        for (int pi = 0; pi < ptCount; pi++) {
            ArrayList slotPts = new ArrayList();
            float catPos = slotSize * MathUtil.countUnits(zeroOrigin, MathUtil.toUnitIndex(zeroOrigin, catLayout.get(pi), chart.getDateSystem()), (int) val.getMinimum(), chart.getDateSystem());
            float bandCenter = catPos + labelCenter / 2.0F;
            float barCenterY = chart.getPadding().getOuterEdge() - bandCenter;
            List layers = ac.getSeriesList();
            for (int li = 0; li < layers.size(); li++) {
                ChartOptions layer = (ChartOptions) layers.get(li);
                int bIdx = layer.getIndex();
                SeriesCollection sc = layer.getPoints();
                int effSlot = pi;
                if (val.isReversed()) {
                    effSlot = ptCount - 1 - effSlot;
                }
                DataPoint dp = sc.getPoint(effSlot);
                int layerIdx = li;
                if (dp == null || dp.isEmpty()) {
                    continue;
                }
                double sumVal = ValueRenderer.getCategoryTotal(layers, effSlot);
                if (sumVal == 0.0) {
                    continue;
                }
                double clampMin = dp.getValue();
                double seriesSum = clampMin;
                double[] stackMinOut4 = { clampMin };
                double[] stackMaxOut4 = { seriesSum };
                boolean computed = ValueRenderer.computePercentRange(stackMinOut4, stackMaxOut4, layers, layerIdx, effSlot, dim, sumVal);
                double segmentValue = stackMinOut4[0];
                double stackEnd = stackMaxOut4[0];
                if (!computed) {
                    continue;
                }
                // Positions are total-scaled fractions of the value range times the padding's
                // value extent, as in layoutRadialPercentBars.
                float framePos = (float) (segmentValue / sumVal / (chartTop - chartBottom) * chart.getPadding().getValueExtent());
                float frameWidth = (float) (stackEnd / sumVal / (chartTop - chartBottom) * chart.getPadding().getValueExtent());
                float barXOut = 0.0F;
                if (!dim.isReversed()) {
                    barXOut = baseline + (frameWidth - framePos);
                } else {
                    barXOut = baseline - (frameWidth - framePos);
                    framePos = -framePos;
                }
                float barEnd = barXOut + framePos;
                if (barXOut < chart.getPadding().getValueStart()) {
                    barXOut = chart.getPadding().getValueStart();
                }
                if (barXOut > chart.getPadding().getValueStart() + chart.getPadding().getValueExtent()) {
                    barXOut = chart.getPadding().getValueStart() + chart.getPadding().getValueExtent();
                }
                if (barEnd < chart.getPadding().getValueStart()) {
                    barEnd = chart.getPadding().getValueStart();
                }
                if (barEnd > chart.getPadding().getValueStart() + chart.getPadding().getValueExtent()) {
                    barEnd = chart.getPadding().getValueStart() + chart.getPadding().getValueExtent();
                }
                float barWidth = barEnd - barXOut;
                Object[] slotEntry = new Object[] { dp, barCenterY, barXOut, barWidth, stackEnd };
                insertSorted(segmentValue, slotEntry, slotPts, dim);
                PointF2 lpst = computeBarAnchor(chart, barCenterY, barExtent, rimWidth, barXOut, barWidth);
                float anchorDepth = rimWidth;
                if (layer.isFlat()) {
                    anchorDepth = 0.0F;
                }
                PointF2 lpe0 = computeAnchor(chart, barCenterY - barExtent, anchorDepth, barXOut + barWidth / 2.0F);
                PointF2 lpe1 = computeAnchor(chart, barCenterY, anchorDepth, barXOut + barWidth / 2.0F);
                ListUtil.add(entries, (Object) new Object[] { bIdx, effSlot, lpst, lpe0, lpe1 });
            }
            for (int pi2 = 0; pi2 < slotPts.size(); pi2++) {
                Object[] slotEntry = (Object[]) slotPts.get(pi2);
                placeSegmentOnRadius(ctx, (DataPoint) slotEntry[0], chart, ((Float) slotEntry[1]).floatValue(), barExtent, rimWidth, ((Float) slotEntry[2]).floatValue(), ((Float) slotEntry[3]).floatValue(), ((Double) slotEntry[4]).doubleValue());
            }
            slotPts.clear();
        }
        return entries;
    }

    /**
     * Keeps slotPts ordered by end position, start plus width, from smallest to largest. A new
     * segment goes before the first one that ends later. On an equal end it goes just before or
     * just after that segment, depending on the value's sign and the axis direction. Otherwise it
     * is appended.
     */
    private static void insertSorted(double val, Object[] pt, ArrayList slotPts, ChartAxis dim) {
        dim.getSize();
        float cv = ((Float) pt[2]).floatValue() + ((Float) pt[3]).floatValue();
        if (slotPts.size() == 0) {
            ListUtil.add(slotPts, (Object) pt);
            return;
        }
        for (int idx = 0; idx < slotPts.size(); idx++) {
            Object[] sp = (Object[]) slotPts.get(idx);
            float existingEnd = ((Float) sp[2]).floatValue() + ((Float) sp[3]).floatValue();
            // Example: with ends 10 and 30 in the list, a new end of 20 goes in at index 1, and 40
            // is appended once the last index is reached.
            if (cv < existingEnd) {
                slotPts.add(idx, pt);
                return;
            }
            // equal ends: the sign of the value decides which segment goes first
            if (cv == existingEnd) {
                // On a normal axis a negative value goes before the segment with the equal end,
                // and a zero or positive one after it. A reversed axis puts positive values
                // before.
                if (dim.isReversed()) {
                    if (val > 0.0) {
                        slotPts.add(idx, pt);
                    } else {
                        slotPts.add(idx + 1, pt);
                    }
                } else if (val < 0.0) {
                    slotPts.add(idx, pt);
                } else {
                    slotPts.add(idx + 1, pt);
                }
                return;
            }
            if (idx == slotPts.size() - 1) {
                ListUtil.add(slotPts, (Object) pt);
                return;
            }
        }
    }

    /**
     * Projects a point at the given radius for a position along the value direction. The span is
     * twice the distance from the padding centre. The projection mode is 0 at or before the centre
     * and 1 past it. Example: centre 200 and position 150 give span 100 and mode 0.
     */
    private static PointF2 computeAnchor(Chart chart, float barCenterY, float topAdv, float barXOut) {
        float baseline = chart.getPadding().getCenter();
        if (barXOut <= baseline) {
            float span = 2.0F * (baseline - barXOut);
            return BarChartLayout.projectPoint(chart, barCenterY, span, topAdv, 0);
        }
        float span = 2.0F * (barXOut - baseline);
        return BarChartLayout.projectPoint(chart, barCenterY, span, topAdv, 1);
    }

    /**
     * Same projection, taken at the segment's midpoint, barStart + frameWidth / 2, and half of
     * topAdvLabelBox in from barCenterY.
     */
    private static PointF2 computeBarAnchor(Chart chart, float barCenterY, float topAdvLabelBox, float topAdv, float barStart, float frameWidth) {
        float barXOut = barStart + frameWidth / 2.0F;
        float baseline = chart.getPadding().getCenter();
        if (barXOut <= baseline) {
            float span = 2.0F * (baseline - barXOut);
            return BarChartLayout.projectPoint(chart, barCenterY - topAdvLabelBox / 2.0F, span, topAdv, 0);
        }
        float span = 2.0F * (barXOut - baseline);
        return BarChartLayout.projectPoint(chart, barCenterY - topAdvLabelBox / 2.0F, span, topAdv, 1);
    }

    /**
     * Label pass for layoutRadialBars and layoutRadialLabelsAt. Each five-slot entry gives series,
     * point, anchor, side flag and leader end. The label is centred vertically on the anchor, 4
     * units right of it on the positive side, or with its right edge 4 units left of it otherwise.
     * A 2007 manual layout then overrides or offsets that position as in positionLabel, and a
     * leader line may follow the drawing.
     */
    static void applyLabelPositions(RenderingContext ctx, Chart chart, ArrayList entries) throws Exception {
        AxisContext2 axisContext2 = chart.getAxisContext();
        int index = 0;
        while (index < entries.size()) {
            Object[] entry = (Object[]) entries.get(index);
            int seriesIdx = (int) entry[0];
            int pointIdx = (int) entry[1];
            PointF2 anchor = (PointF2) entry[2];
            boolean isPositive = ((Boolean) entry[3]).booleanValue();
            PointF2 leaderEnd = (PointF2) entry[4];
            ChartOptions options = axisContext2.getSeries(seriesIdx);
            PointLabel lbl = options.getPoints().getPoint(pointIdx).getLabel();
            LabelFormatter.prepareLabel(chart, seriesIdx, pointIdx);
            // The padding's value extent, truncated to int, is passed as the measuring argument.
            SizeF3 labelSize = LabelFormatter.measureLabel(ctx, chart.getCategoryAxis(), axisContext2, seriesIdx, pointIdx, (int) chart.getPadding().getValueExtent());
            float labelY = anchor.getY() - labelSize.getHeight() / 2.0F;
            float margin = 4.0F;
            float labelX;
            // Example: anchor x 120 and a label 30 wide give x 124 on the positive side and 86
            // otherwise.
            if (isPositive) {
                labelX = anchor.getX() + margin;
            } else {
                labelX = anchor.getX() - labelSize.getWidth() - margin;
            }
            // Absolute coordinates replace the computed ones. A relative x is signed by the side
            // flag, and a relative y is negated for category axis position 2, or 3 on a reversed
            // axis.
            if (lbl.getLayout() != null) {
                if (lbl.getLayout().getLayoutType() == 2007) {
                    if (lbl.getLayout().isXAbsolute()) {
                        labelX = lbl.getFrame().x();
                    } else {
                        labelX += (float) ((isPositive ? 1 : -1) * lbl.getFrame().x());
                    }
                    if (lbl.getLayout().isYAbsolute()) {
                        labelY = lbl.getFrame().y();
                    } else {
                        int vdir = 1;
                        if (chart.getCategoryAxis().position == 2) {
                            vdir = -1;
                        } else if (chart.getCategoryAxis().position == 3 && chart.getCategoryAxis().isReversed()) {
                            vdir = -1;
                        }
                        labelY += (float) (vdir * lbl.getFrame().y());
                    }
                }
            }
            // The rounded request goes into the frame, and the bounds after updateLayout are both
            // drawn and used as the start of the leader line.
            lbl.getFrame().requestedBounds = new PlotArea(LabelBuilder.toIntPosition((double) labelX), LabelBuilder.toIntPosition((double) labelY), LabelBuilder.toIntSize((double) labelSize.getWidth()), LabelBuilder.toIntSize((double) labelSize.getHeight()));
            lbl.getFrame().updateLayout();
            LabelFormatter.drawLabel(ctx, chart.getCategoryAxis(), axisContext2, seriesIdx, pointIdx, lbl.getFrame().bounds);
            boolean hidden = false;
            // A frame counts as hidden only when it is both suppressed and collapsed. Either one
            // alone still allows a leader line.
            if (lbl.getFrame().isSuppressed() && lbl.getFrame().isCollapsed())
                hidden = true;
            if (options.hasLeaderLines() && !hidden) {
                LabelFormatter.drawLeaderLine(ctx, options.getLeaderLines(), lbl.getFrame().bounds, leaderEnd, 4.0F);
            }
            index = index + 1;
        }
    }

    /**
     * Label pass for the stacked and percent projected layouts. Each label is centred on the
     * entry's anchor and drawn. When the series has leader lines and the frame is not hidden, a
     * leader line follows. Its start takes the x of entry slot 3, and the y of slot 4 when the
     * label's centre lies below the midpoint of the two points' y values, otherwise the y of slot
     * 3.
     */
    static void applyStackedLabelPositions(RenderingContext ctx, Chart chart, ArrayList entries) throws Exception {
        AxisContext2 axisContext2 = chart.getAxisContext();
        int ei = 0;
        while (ei < entries.size()) {
            Object[] entry = (Object[]) entries.get(ei);
            int seriesIdx = (int) entry[0];
            int pointIdx = (int) entry[1];
            PointF2 anchor = (PointF2) entry[2];
            PointF2 lpst = (PointF2) entry[3];
            PointF2 lpe = (PointF2) entry[4];
            ChartOptions options = axisContext2.getSeries(seriesIdx);
            PointLabel lbl = options.getPoints().getPoint(pointIdx).getLabel();
            LabelFormatter.prepareLabel(chart, seriesIdx, pointIdx);
            SizeF3 labelSize = LabelFormatter.measureLabel(ctx, chart.getCategoryAxis(), axisContext2, seriesIdx, pointIdx, (int) chart.getPadding().getValueExtent());
            // Example: anchor (200, 100) and a 40 by 12 label request a frame at (180, 94).
            lbl.getFrame().requestedBounds = new PlotArea(LabelBuilder.toIntPosition((double) (anchor.getX() - labelSize.getWidth() / 2.0F)), LabelBuilder.toIntPosition((double) (anchor.getY() - labelSize.getHeight() / 2.0F)), LabelBuilder.toIntSize((double) labelSize.getWidth()), LabelBuilder.toIntSize((double) labelSize.getHeight()));
            lbl.getFrame().updateLayout();
            LabelFormatter.drawLabel(ctx, chart.getCategoryAxis(), axisContext2, seriesIdx, pointIdx, lbl.getFrame().bounds);
            boolean hidden = false;
            if (lbl.getFrame().isSuppressed() && lbl.getFrame().isCollapsed())
                hidden = true;
            if (options.hasLeaderLines() && !hidden) {
                float lPanchor = lbl.getFrame().bounds.getY() + lbl.getFrame().bounds.getHeight() / 2.0F;
                float meanVert = (lpst.getY() + lpe.getY()) / 2.0F;
                PointF2 fromEnd = new PointF2(lpst.getX(), lpst.getY());
                if (lPanchor > meanVert) {
                    fromEnd.setY(lpe.getY());
                }
                LabelFormatter.drawLeaderLine(ctx, options.getLeaderLines(), lbl.getFrame().bounds, fromEnd, 4.0F);
            }
            ei = ei + 1;
        }
    }

    /**
     * Chooses the shape for one segment from the series' bar shape. Shapes 0 to 2 build a box
     * through drawBoxSegment, 3 to 5 an elliptical section through layoutLabelArcs, and any other
     * value draws nothing. The shapes differ only in how the start and end faces are scaled, each
     * face shrinking around the middle of its band.
     */
    private static void placeSegmentOnRadius(RenderingContext ctx, DataPoint point, Chart chart, float iR, float barExtent, float rimWidth, float baseline, float extentAngle, double clampedVal) throws Exception {
        ChartOptions options = point.getSeries().getOptions();
        double unitScale = 1.0;
        double baseScale = 1.0;
        switch (options.getBarShape()) {
            case 0:
                drawBoxSegment(ctx, point, chart, iR, barExtent, rimWidth, baseline, extentAngle, (float) unitScale, (float) baseScale);
                break;
            // Shape 1 keeps a full start face and sets the end face scale to zero for an unstacked
            // series. Stacked and percent-stacked series scale both faces by how much of the
            // same-sign total from getSeriesRange lies beyond each end. Example: positive total
            // 100, stack end 60 and value 20 give an end scale of 0.4 and a start scale of 0.6. A
            // zero total keeps 1.
            case 1: {
                double topScale;
                if (!options.isStacked() && !options.isPercentStacked()) {
                    topScale = 0.0;
                } else {
                    double seriesMax = 0.0;
                    double seriesMin = 0.0;
                    double[] positiveOut = { 0.0 };
                    double[] negativeOut = { 0.0 };
                    BarChartLayout.getSeriesRange(options.getStackGroup(), point.getCategoryIndex(), positiveOut, negativeOut);
                    double positiveTotal = positiveOut[0];
                    double negativeTotal = negativeOut[0];
                    if (point.getValue() > 0.0) {
                        topScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - clampedVal) / positiveTotal;
                        baseScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - (clampedVal - point.getValue())) / positiveTotal;
                    } else {
                        topScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - clampedVal) / negativeTotal;
                        baseScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - (clampedVal - point.getValue())) / negativeTotal;
                    }
                }
                drawBoxSegment(ctx, point, chart, iR, barExtent, rimWidth, baseline, extentAngle, (float) topScale, (float) baseScale);
                break;
            }
            case 2: {
                double topScale;
                double bottomScale;
                // Shape 2 takes the totals from getStackedRange for stacked series and from
                // getSeriesRange for percent-stacked ones, scaling the same way. An unstacked
                // series keeps a full start face and takes its end scale from getTaperRatio.
                if (options.isStacked()) {
                    double seriesMax = 0.0;
                    double seriesMin = 0.0;
                    double[] positiveOut = { 0.0 };
                    double[] negativeOut = { 0.0 };
                    BarChartLayout.getStackedRange(options.getStackGroup(), point.getCategoryIndex(), positiveOut, negativeOut);
                    double positiveTotal = positiveOut[0];
                    double negativeTotal = negativeOut[0];
                    if (point.getValue() > 0.0) {
                        topScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - clampedVal) / positiveTotal;
                        bottomScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - (clampedVal - point.getValue())) / positiveTotal;
                    } else {
                        topScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - clampedVal) / negativeTotal;
                        bottomScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - (clampedVal - point.getValue())) / negativeTotal;
                    }
                } else if (options.isPercentStacked()) {
                    double seriesMax = 0.0;
                    double seriesMin = 0.0;
                    double[] positiveOut = { 0.0 };
                    double[] negativeOut = { 0.0 };
                    BarChartLayout.getSeriesRange(options.getStackGroup(), point.getCategoryIndex(), positiveOut, negativeOut);
                    double positiveTotal = positiveOut[0];
                    double negativeTotal = negativeOut[0];
                    if (point.getValue() > 0.0) {
                        topScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - clampedVal) / positiveTotal;
                        bottomScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - (clampedVal - point.getValue())) / positiveTotal;
                    } else {
                        topScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - clampedVal) / negativeTotal;
                        bottomScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - (clampedVal - point.getValue())) / negativeTotal;
                    }
                } else {
                    topScale = (float) BarChartLayout.getTaperRatio(point);
                    bottomScale = 1.0;
                }
                drawBoxSegment(ctx, point, chart, iR, barExtent, rimWidth, baseline, extentAngle, (float) topScale, (float) bottomScale);
                break;
            }
            // Shapes 3 to 5 repeat the scaling of shapes 0 to 2 with the elliptical section in
            // place of the box.
            case 3:
                layoutLabelArcs(ctx, point, chart, iR, barExtent, rimWidth, baseline, extentAngle, (float) unitScale, (float) baseScale);
                break;
            case 4: {
                double topScale;
                if (!options.isStacked() && !options.isPercentStacked()) {
                    topScale = 0.0;
                } else {
                    double seriesMax = 0.0;
                    double seriesMin = 0.0;
                    double[] positiveOut = { 0.0 };
                    double[] negativeOut = { 0.0 };
                    BarChartLayout.getSeriesRange(options.getStackGroup(), point.getCategoryIndex(), positiveOut, negativeOut);
                    double positiveTotal = positiveOut[0];
                    double negativeTotal = negativeOut[0];
                    if (point.getValue() > 0.0) {
                        topScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - clampedVal) / positiveTotal;
                        baseScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - (clampedVal - point.getValue())) / positiveTotal;
                    } else {
                        topScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - clampedVal) / negativeTotal;
                        baseScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - (clampedVal - point.getValue())) / negativeTotal;
                    }
                }
                layoutLabelArcs(ctx, point, chart, iR, barExtent, rimWidth, baseline, extentAngle, (float) topScale, (float) baseScale);
                break;
            }
            case 5: {
                double topScale;
                double bottomScale;
                if (options.isStacked()) {
                    double seriesMax = 0.0;
                    double seriesMin = 0.0;
                    double[] positiveOut = { 0.0 };
                    double[] negativeOut = { 0.0 };
                    BarChartLayout.getStackedRange(options.getStackGroup(), point.getCategoryIndex(), positiveOut, negativeOut);
                    double positiveTotal = positiveOut[0];
                    double negativeTotal = negativeOut[0];
                    if (point.getValue() > 0.0) {
                        topScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - clampedVal) / positiveTotal;
                        bottomScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - (clampedVal - point.getValue())) / positiveTotal;
                    } else {
                        topScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - clampedVal) / negativeTotal;
                        bottomScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - (clampedVal - point.getValue())) / negativeTotal;
                    }
                } else if (options.isPercentStacked()) {
                    double seriesMax = 0.0;
                    double seriesMin = 0.0;
                    double[] positiveOut = { 0.0 };
                    double[] negativeOut = { 0.0 };
                    BarChartLayout.getSeriesRange(options.getStackGroup(), point.getCategoryIndex(), positiveOut, negativeOut);
                    double positiveTotal = positiveOut[0];
                    double negativeTotal = negativeOut[0];
                    if (point.getValue() > 0.0) {
                        topScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - clampedVal) / positiveTotal;
                        bottomScale = positiveTotal == 0.0 ? 1.0 : (positiveTotal - (clampedVal - point.getValue())) / positiveTotal;
                    } else {
                        topScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - clampedVal) / negativeTotal;
                        bottomScale = negativeTotal == 0.0 ? 1.0 : (negativeTotal - (clampedVal - point.getValue())) / negativeTotal;
                    }
                } else {
                    topScale = (float) BarChartLayout.getTaperRatio(point);
                    bottomScale = 1.0;
                }
                layoutLabelArcs(ctx, point, chart, iR, barExtent, rimWidth, baseline, extentAngle, (float) topScale, (float) bottomScale);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds an eight-corner box between baseline and baseline + extentAngle. Pass one fills
     * corners 0 and 3 at the start with the base scale, and pass two fills 1 and 2 at the end with
     * the top scale. Each corner has a twin four slots later, raised by the scaled band thickness.
     * The faces are filled with fixed shades and added to the border, and the corners are stored
     * on the point.
     */
    private static void drawBoxSegment(RenderingContext ctx, DataPoint point, Chart chart, float iR, float barExtent, float rimWidth, float baseline, float extentAngle, float topScale, float baseScale) throws Exception {
        ShapeFill colorer = point.getFill();
        LineSegment2 border = point.getBorder();
        PointF2[] corners = new PointF2[8];
        LabelBuilder.initPoints(corners);
        float center = chart.getPadding().getCenter();
        float edgePos = baseline;
        int sideOffset = 3;
        PointF2.empty();
        float depth = rimWidth * baseScale;
        float drop = barExtent * baseScale;
        // The face shrinks around the middle of its band. Example: iR 100, barExtent 20 and scale
        // 0.5 give radius 95, thickness 10 and half of rimWidth as depth.
        float radius = iR - barExtent * (1.0F - baseScale) / 2.0F;
        // first pass projects the start face, second pass the end face
        for (int side = 0; side < 2; side++) {
            // At or before the padding centre the corners use projection modes 0 and 3, and past
            // it modes 1 and 2. The span is twice the distance from the centre, as in
            // computeAnchor.
            if (edgePos <= center) {
                float span = 2.0F * (center - edgePos);
                corners[side] = BarChartLayout.projectPoint(chart, radius, span, depth, 0);
                corners[side + 4].setX(corners[side].getX());
                corners[side + 4].setY(corners[side].getY() - drop);
                corners[side + sideOffset] = BarChartLayout.projectPoint(chart, radius, span, depth, 3);
                corners[side + sideOffset + 4].setX(corners[side + sideOffset].getX());
                corners[side + sideOffset + 4].setY(corners[side + sideOffset].getY() - drop);
            } else {
                float span = 2.0F * (edgePos - center);
                corners[side] = BarChartLayout.projectPoint(chart, radius, span, depth, 1);
                corners[side + 4].setX(corners[side].getX());
                corners[side + 4].setY(corners[side].getY() - drop);
                corners[side + sideOffset] = BarChartLayout.projectPoint(chart, radius, span, depth, 2);
                corners[side + sideOffset + 4].setX(corners[side + sideOffset].getX());
                corners[side + sideOffset + 4].setY(corners[side + sideOffset].getY() - drop);
            }
            // After the first pass sideOffset becomes 1, so the end corners land in slots 1 and 2,
            // and the position, radius and sizes switch to the end face.
            sideOffset = 1;
            edgePos += extentAngle;
            radius = iR - barExtent * (1.0F - topScale) / 2.0F;
            depth = rimWidth * topScale;
            drop = barExtent * topScale;
        }
        // Corners 0 to 3 become the point's upper points and their raised twins 4 to 7 its lower
        // points.
        point.getUpperPoints().add(new PointF2(corners[0].getX(), corners[0].getY()));
        point.getUpperPoints().add(new PointF2(corners[1].getX(), corners[1].getY()));
        point.getUpperPoints().add(new PointF2(corners[2].getX(), corners[2].getY()));
        point.getUpperPoints().add(new PointF2(corners[3].getX(), corners[3].getY()));
        point.getLowerPoints().add(new PointF2(corners[4].getX(), corners[4].getY()));
        point.getLowerPoints().add(new PointF2(corners[5].getX(), corners[5].getY()));
        point.getLowerPoints().add(new PointF2(corners[6].getX(), corners[6].getY()));
        point.getLowerPoints().add(new PointF2(corners[7].getX(), corners[7].getY()));
        // A non-zero extent fills the long face 0, 1, 5, 4 with the plain fill and the raised face
        // 4, 5, 6, 7 at shade 2/3.
        if (extentAngle != 0.0F) {
            GraphicsPath2 pth1 = new GraphicsPath2();
            pth1.addPolygon(new PointF2[] { corners[0], corners[1], corners[5], corners[4] });
            colorer.fill(pth1);
            GraphicsPath2 pth1r = new GraphicsPath2();
            pth1r.addPolygon(new PointF2[] { corners[4], corners[5], corners[6], corners[7] });
            colorer.fillShaded(pth1r, 0.6666667F);
            border.addPath(pth1);
            border.addPath(pth1r);
        }
        // Only one end face is shaded. A positive extent shades the face at the end position at
        // 0.5, a negative extent the start face at 0, and a zero extent the start face at 0.5.
        if (extentAngle > 0.0F) {
            GraphicsPath2 pth2 = new GraphicsPath2();
            pth2.addPolygon(new PointF2[] { corners[1], corners[2], corners[6], corners[5] });
            colorer.fillShaded(pth2, 0.5F);
            border.addPath(pth2);
        } else if (extentAngle < 0.0F) {
            GraphicsPath2 pth2 = new GraphicsPath2();
            pth2.addPolygon(new PointF2[] { corners[0], corners[3], corners[7], corners[4] });
            colorer.fillShaded(pth2, 0.0F);
            border.addPath(pth2);
        } else {
            GraphicsPath2 pth2 = new GraphicsPath2();
            pth2.addPolygon(new PointF2[] { corners[0], corners[3], corners[7], corners[4] });
            colorer.fillShaded(pth2, 0.5F);
            border.addPath(pth2);
        }
    }

    /**
     * Builds an elliptical section between the start and end positions. Both cross-sections are
     * sampled at integer angle keys 0 to 360 and stored on the point as lower and upper point
     * lists. The side surface between them is filled slice by slice, with a shade that depends on
     * the angle and the chart rotation. Last come one end ellipse and the outline edges.
     */
    private static void layoutLabelArcs(RenderingContext ctx, DataPoint point, Chart chart, float iR, float barExtent, float rimWidth, float baseline, float extentAngle, float topScale, float baseScale) throws Exception {
        ShapeFill colorer = point.getFill();
        float startPos = baseline;
        float center = chart.getPadding().getCenter();
        HashMap basePoints = new HashMap();
        HashMap endPoints = new HashMap();
        float midRadius = iR - barExtent / 2.0F;
        // sample the start and end ellipses in one-degree steps, mirrored into all four quadrants
        for (int angle = 0; angle <= 90; angle++) {
            // At angle a, a cross-section point has depth rimWidth * scale * cos(a) and radius
            // midRadius minus or plus half the scaled thickness * sin(a). The near radius fills
            // keys a and 180 - a, and the far one keys 180 + a and 360 - a. Example: barExtent 20,
            // scale 1 and a = 90 give radii midRadius - 10 and + 10 at zero depth.
            double radians = angle * 3.141592653589793 / 180.0;
            float baseDepth = (float) (rimWidth * baseScale * Math.cos(radians));
            float baseNear = (float) (midRadius - barExtent * baseScale / 2.0F * Math.sin(radians));
            float baseFar = (float) (midRadius + barExtent * baseScale / 2.0F * Math.sin(radians));
            if (startPos <= center) {
                float span = 2.0F * (center - startPos);
                // containsKey keeps the first value for keys reached twice, such as 180 at angle 0
                // and 90 at angle 90.
                if (!basePoints.containsKey(180 - angle)) {
                    // Keys 90 to 270 use mode 0, or 1 past the centre, and the remaining keys use
                    // mode 3, or 2, the same pairing as drawBoxSegment.
                    basePoints.put(180 - angle, BarChartLayout.projectPoint(chart, baseNear, span, baseDepth, 0));
                }
                if (!basePoints.containsKey(180 + angle)) {
                    basePoints.put(180 + angle, BarChartLayout.projectPoint(chart, baseFar, span, baseDepth, 0));
                }
                if (!basePoints.containsKey(angle)) {
                    basePoints.put(angle, BarChartLayout.projectPoint(chart, baseNear, span, baseDepth, 3));
                }
                if (!basePoints.containsKey(360 - angle)) {
                    basePoints.put(360 - angle, BarChartLayout.projectPoint(chart, baseFar, span, baseDepth, 3));
                }
            } else {
                float span = 2.0F * (startPos - center);
                if (!basePoints.containsKey(180 - angle)) {
                    basePoints.put(180 - angle, BarChartLayout.projectPoint(chart, baseNear, span, baseDepth, 1));
                }
                if (!basePoints.containsKey(180 + angle)) {
                    basePoints.put(180 + angle, BarChartLayout.projectPoint(chart, baseFar, span, baseDepth, 1));
                }
                if (!basePoints.containsKey(angle)) {
                    basePoints.put(angle, BarChartLayout.projectPoint(chart, baseNear, span, baseDepth, 2));
                }
                if (!basePoints.containsKey(360 - angle)) {
                    basePoints.put(360 - angle, BarChartLayout.projectPoint(chart, baseFar, span, baseDepth, 2));
                }
            }
            // The end ellipse is sampled the same way at startPos + extentAngle, using the top
            // scale instead of the base scale.
            float endPos = startPos + extentAngle;
            float endDepth = (float) (rimWidth * topScale * Math.cos(radians));
            float endNear = (float) (midRadius - barExtent * topScale / 2.0F * Math.sin(radians));
            float endFar = (float) (midRadius + barExtent * topScale / 2.0F * Math.sin(radians));
            if (endPos <= center) {
                float span = 2.0F * (center - endPos);
                if (!endPoints.containsKey(180 - angle)) {
                    endPoints.put(180 - angle, BarChartLayout.projectPoint(chart, endNear, span, endDepth, 0));
                }
                if (!endPoints.containsKey(180 + angle)) {
                    endPoints.put(180 + angle, BarChartLayout.projectPoint(chart, endFar, span, endDepth, 0));
                }
                if (!endPoints.containsKey(angle)) {
                    endPoints.put(angle, BarChartLayout.projectPoint(chart, endNear, span, endDepth, 3));
                }
                if (!endPoints.containsKey(360 - angle)) {
                    endPoints.put(360 - angle, BarChartLayout.projectPoint(chart, endFar, span, endDepth, 3));
                }
            } else {
                float span = 2.0F * (endPos - center);
                if (!endPoints.containsKey(180 - angle)) {
                    endPoints.put(180 - angle, BarChartLayout.projectPoint(chart, endNear, span, endDepth, 1));
                }
                if (!endPoints.containsKey(180 + angle)) {
                    endPoints.put(180 + angle, BarChartLayout.projectPoint(chart, endFar, span, endDepth, 1));
                }
                if (!endPoints.containsKey(angle)) {
                    endPoints.put(angle, BarChartLayout.projectPoint(chart, endNear, span, endDepth, 2));
                }
                if (!endPoints.containsKey(360 - angle)) {
                    endPoints.put(360 - angle, BarChartLayout.projectPoint(chart, endFar, span, endDepth, 2));
                }
            }
        }
        // Keys 0 to 359 go into the point lists. Key 360 is used only by the outlines below.
        for (int angle = 0; angle < 360; angle++) {
            point.getLowerPoints().add(basePoints.get(Integer.valueOf(angle)));
            point.getUpperPoints().add(endPoints.get(Integer.valueOf(angle)));
        }
        PointF2[] baseHighestOut = new PointF2[] { null };
        PointF2[] baseLowestOut = new PointF2[] { null };
        int[] baseHighestKeyOut = new int[] { 0 };
        int[] baseLowestKeyOut = new int[] { 0 };
        // findExtremePoints returns the greatest-y point first and the smallest-y point second,
        // each with its key. These points bound the side slices and the outline edges.
        findExtremePoints(basePoints, baseHighestOut, baseLowestOut, baseHighestKeyOut, baseLowestKeyOut);
        PointF2 baseHighest = baseHighestOut[0];
        PointF2 baseLowest = baseLowestOut[0];
        int baseHighestKey = baseHighestKeyOut[0];
        int baseLowestKey = baseLowestKeyOut[0];
        PointF2[] endHighestOut = new PointF2[] { null };
        PointF2[] endLowestOut = new PointF2[] { null };
        int[] endHighestKeyOut = new int[] { 0 };
        int[] endLowestKeyOut = new int[] { 0 };
        findExtremePoints(endPoints, endHighestOut, endLowestOut, endHighestKeyOut, endLowestKeyOut);
        PointF2 endHighest = endHighestOut[0];
        PointF2 endLowest = endLowestOut[0];
        int endHighestKey = endHighestKeyOut[0];
        int endLowestKey = endLowestKeyOut[0];
        if (extentAngle != 0.0F) {
            int angle1 = 90;
            int angle2 = 270;
            float fillInSize = 0.5F;
            // Slices run from 90 - rotation to 270 - rotation and are normally 7.5 degrees wide. A
            // slice is doubled at offset 75, at offset 30 when rotation is 30 or less, and at
            // offset 120 otherwise. The first slice is cut to rotation mod 7.5 when that is not
            // zero.
            int baseOversizeVal = chart.getRotation();
            float segAngle = 7.5F;
            float localAngle;
            // the side surface is filled in slices, each shaded by its angle
            for (float x3 = angle1 - baseOversizeVal; x3 <= angle2 - baseOversizeVal; x3 = x3 + (localAngle - segAngle) + segAngle) {
                int d = (int) (x3 % 360.0F);
                PointF2 pst = (PointF2) basePoints.get(d);
                PointF2 pes = (PointF2) endPoints.get(d);
                // The first slice starts at baseLowest and endLowest instead of the sampled keys,
                // and the last slice ends at baseHighest and endHighest.
                if (x3 == angle1 - baseOversizeVal) {
                    pst = baseLowest;
                    pes = endLowest;
                }
                localAngle = segAngle;
                if (x3 - angle1 == 30.0F && baseOversizeVal <= 30 || x3 - angle1 == 75.0F || x3 - angle1 == 120.0F && baseOversizeVal > 30) {
                    localAngle = 2.0F * segAngle;
                }
                if (x3 == angle1 - baseOversizeVal && baseOversizeVal % segAngle != 0.0F) {
                    localAngle = baseOversizeVal % segAngle;
                }
                // d2 is the slice's end key, held at 270 - rotation for the last slice.
                int d2 = x3 + localAngle > angle2 - baseOversizeVal ? (angle2 - baseOversizeVal) % 360 : (int) ((x3 + localAngle) % 360.0F);
                PointF2 pst2 = (PointF2) basePoints.get(d2);
                PointF2 pes2 = (PointF2) endPoints.get(d2);
                if (x3 + localAngle >= angle2 - baseOversizeVal) {
                    pst2 = baseHighest;
                    pes2 = endHighest;
                }
                GraphicsPath2 planePath = new GraphicsPath2();
                PointF2[] baseArc = new PointF2[(int) localAngle + 1];
                LabelBuilder.initPoints(baseArc);
                int bl = 0;
                for (int x4 = (int) x3; x4 <= (int) x3 + (int) localAngle; x4++) {
                    baseArc[bl] = (PointF2) basePoints.get(x4 % 360);
                    bl++;
                }
                // The slice outline runs base start, base end, end-ellipse end, end-ellipse start,
                // and back to the base start.
                planePath.addLine(pst, pst2);
                planePath.addLine(pst2, pes2);
                PointF2[] endArc = new PointF2[(int) localAngle + 1];
                LabelBuilder.initPoints(endArc);
                int el = 0;
                for (int x4 = (int) x3 + (int) localAngle; x4 >= (int) x3; x4--) {
                    endArc[el] = (PointF2) endPoints.get(x4 % 360);
                    el++;
                }
                planePath.addLine(pes2, pes);
                planePath.addLine(pes, pst);
                float shade;
                // Shade changes by 1/360 per degree of offset from 90. It rises up to an offset of
                // 30 when rotation is between 0 and 30, or up to 120 for other rotations, and
                // falls after that. Example: rotation 20 and offset -20 give 0.9167 - 0.0556 =
                // 0.861.
                if (baseOversizeVal >= 0 && baseOversizeVal <= 30) {
                    if (x3 - angle1 <= 30.0F) {
                        shade = 0.9166667F + 0.5F * ((x3 - angle1) / 180.0F);
                    } else {
                        shade = 1.0833334F - 0.5F * ((x3 - angle1) / 180.0F);
                    }
                } else if (x3 - angle1 <= 120.0F) {
                    shade = 0.6666666F + 0.5F * ((x3 - angle1) / 180.0F);
                } else {
                    shade = 1.3333334F - 0.5F * ((x3 - angle1) / 180.0F);
                }
                // A shade of exactly 1 is lowered by 1/90.
                if (shade == 1.0F) {
                    shade -= 0.011111111F;
                }
                // Each slice's four edges are stroked with a pen built from the slice's shaded
                // brush, and the slice is then filled with the same shade.
                Pen2 pen = new Pen2(colorer.createShadedBrush(planePath, shade));
                ctx.drawLine(pen, pst, pes);
                ctx.drawLine(pen, pst2, pes2);
                ctx.drawLine(pen, pes2, pes);
                ctx.drawLine(pen, pst, pst2);
                colorer.fillShaded(planePath, shade);
            }
        }
        LineSegment2 border = point.getBorder();
        // The outline arrays take their size from the maps and are filled for keys 0 to 360. Keys
        // 0 and 360 share radius and depth at sin 0, so each ellipse ends where it began.
        PointF2[] baseOutline = new PointF2[basePoints.size()];
        PointF2[] endOutline = new PointF2[endPoints.size()];
        LabelBuilder.initPoints(baseOutline);
        LabelBuilder.initPoints(endOutline);
        for (int angle = 0; angle <= 360; angle++) {
            baseOutline[angle] = (PointF2) basePoints.get(angle);
            endOutline[angle] = (PointF2) endPoints.get(angle);
        }
        GraphicsPath2 pthInner = new GraphicsPath2();
        pthInner.addLines(baseOutline);
        GraphicsPath2 pthOuter = new GraphicsPath2();
        pthOuter.addLines(endOutline);
        // With a non-zero fill mode, a positive extent fills the end ellipse at 0.7 and a negative
        // one the base ellipse at 0. Each is followed by BarChartLayout.drawEdge using the base
        // extreme keys. A zero extent fills the base ellipse at 0.7. Fill mode 0 instead adds a
        // line across each ellipse between its two extreme points.
        if (chart.getFillMode() != 0) {
            if (extentAngle > 0.0F) {
                colorer.fillShaded(pthOuter, 0.7F);
                border.addPath(pthOuter);
                BarChartLayout.drawEdge(ctx, point, baseHighestKey, baseLowestKey, basePoints);
            } else if (extentAngle < 0.0F) {
                colorer.fillShaded(pthInner, 0.0F);
                border.addPath(pthInner);
                BarChartLayout.drawEdge(ctx, point, baseHighestKey, baseLowestKey, endPoints);
            } else {
                colorer.fillShaded(pthInner, 0.7F);
                border.addPath(pthInner);
            }
        } else {
            border.addLine(baseLowest.getX(), baseLowest.getY(), baseHighest.getX(), baseHighest.getY());
            border.addLine(endLowest.getX(), endLowest.getY(), endHighest.getX(), endHighest.getY());
        }
        // A non-zero extent also joins the two lowest points of the base and end ellipses, and
        // their two highest points.
        if (extentAngle != 0.0F) {
            border.addLine(baseLowest.getX(), baseLowest.getY(), endLowest.getX(), endLowest.getY());
            border.addLine(baseHighest.getX(), baseHighest.getY(), endHighest.getX(), endHighest.getY());
        }
    }

    /**
     * Scans every map entry once. The first output receives the point with the greatest y and the
     * third output its key. The second output receives the smallest y and the fourth its key.
     * Strict comparisons keep the earliest of equal candidates in iteration order. An empty map
     * leaves both points as PointF2.empty() and both keys 0.
     */
    private static void findExtremePoints(HashMap hmpst, PointF2[] lpst, PointF2[] lpe, int[] dupCnt1, int[] dupCnt2) {
        lpst[0] = PointF2.empty();
        lpe[0] = PointF2.empty();
        dupCnt1[0] = 0;
        dupCnt2[0] = 0;
        EntryIterator entryIt = MapEntries.iterate(hmpst);
        while (entryIt.hasNext()) {
            PointF2 xp = (PointF2) entryIt.getValue();
            // A point equal to PointF2.empty() counts as not yet set, so the first entry always
            // fills both outputs.
            if (PointF2.areEqual(lpst[0], PointF2.empty()) || xp.getY() > lpst[0].getY()) {
                lpst[0] = xp;
                dupCnt1[0] = (Integer) entryIt.getKey();
            }
            if (PointF2.areEqual(lpe[0], PointF2.empty()) || xp.getY() < lpe[0].getY()) {
                lpe[0] = xp;
                dupCnt2[0] = (Integer) entryIt.getKey();
            }
        }
    }
}
