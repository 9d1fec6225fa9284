/*
 * Turns series point values into horizontal bar geometry and paints it. The flat collect methods
 * split the plot height into category slots and measure each value horizontally from a baseline
 * pixel. They clip the bar, paint it through drawDataLabel and return {series index, point index,
 * unclipped bounds, isPositive} tuples, which drawDataLabels later turns into labels. The
 * clustered and percent variants stack a bar after the same-sign values of earlier series and can
 * join consecutive bars through connectSeriesPoints. The drawSeriesMarkers, drawAreaSeries and
 * drawRangeSeries family works in PlotSettings space: drawDataLabelAt paints box or elliptical
 * solids, and drawPoints places the labels last. Each entry point hands category type 2 to an
 * offset twin.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.shapes4.runtime.base.SeriesIndexMapper;
import com.belvovio.signature.internal.shapes4.runtime.base.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.runtime.base.collections.EntryIterator;
import com.belvovio.signature.internal.shapes4.runtime.base.collections.IteratorFactory;
import com.belvovio.signature.internal.shapes4.runtime.base.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes4.runtime.base.drawing.paths.GraphicsPath2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lays out individual series shapes on a chart canvas: computes point geometry,
 * clips them to the plot area, and delegates drawing to the render context.
 */
final class SeriesLayoutHelper {

    /**
     * Lays out one series of a type-6 group. Each point becomes a rectangle whose height is a
     * share of a category slot and whose width comes from the point value measured against dataMax
     * on the value axis, anchored at the pixel x chartMin. Each kept rectangle is painted at once
     * by drawDataLabel and recorded as a tuple for drawDataLabels. With a non-reversed value axis,
     * dataMax 0, an axis of 0..100 and plot width 400, a value of 50 yields a bar from chartMin to
     * chartMin + 200.
     */
    static ArrayList collectSeriesPoints(RenderContext3 renderContext, Chart chart, ChartSeries series,
                                         PlotArea plotArea, float chartMin, double dataMax, int groupSize) throws Exception {
        // Axis group 1 selects the primary axes and counts type-6 series on group 1; any other
        // group value falls to the secondary axes and group 2, and that count is the number of
        // bars sharing one slot.
        int axisGroup = series.getAxisGroup();
        int seriesType = 6;
        ChartGroupCollection groupCollection = chart.getGroups();
        groupCollection.getCount();
        Axis2 categoryAxis;
        Axis2 valueAxis;
        int seriesCount;
        if (axisGroup == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
            seriesCount = groupCollection.countOf(1, 6);
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            seriesCount = groupCollection.countOf(2, 6);
        }
        // Category type 2 is handed to collectSeriesPointsByValue, which places bars by the
        // category values of an ordered series list instead of by point index.
        if (categoryAxis.getCategoryType() == 2)
        {
            return SeriesLayoutHelper.collectSeriesPointsByValue(renderContext, chart, series, plotArea, chartMin, dataMax);
        }
        // On a logarithmic value axis the maximum, minimum, major unit and dataMax all pass
        // through LabelBuilder.logValue, so the width formula below subtracts and divides values
        // that live in one space; each point value is converted the same way where it is used.
        double axisMax;
        if (valueAxis.isLogarithmic())
        {
            axisMax = LabelBuilder.logValue(valueAxis.getMaximum());
        }
        else
        {
            axisMax = valueAxis.getMaximum();
        }
        double axisMin;
        if (valueAxis.isLogarithmic())
        {
            axisMin = LabelBuilder.logValue(valueAxis.getMinimum());
        }
        else
        {
            axisMin = valueAxis.getMinimum();
        }
        double axisThreshold;
        if (valueAxis.isLogarithmic())
        {
            axisThreshold = LabelBuilder.logValue(valueAxis.getMajorUnit());
        }
        else
        {
            axisThreshold = valueAxis.getMajorUnit();
        }
        double axisRange;
        if (valueAxis.isLogarithmic())
        {
            axisRange = LabelBuilder.logValue(dataMax);
        }
        else
        {
            axisRange = dataMax;
        }
        // Overlap and gap width arrive as percentages: an overlap of 50 becomes 0.5 and a gap of
        // 150 becomes 1.5 bar thicknesses.
        float overlapFraction = series.getOverlap() / 100.0F;
        float gapWidth = series.getGapWidth() / 100.0F;
        ArrayList cachedShapes = new ArrayList();
        int width;
        // When neither the axis nor the chart centers categories, groupSize points span groupSize
        // − 1 slots and the half-slot shift further down moves point 0 onto the plot edge. A
        // single point would give zero slots, so the count is raised to 1 to keep the division
        // below defined. Example: groupSize 5 gives 4 slots uncentered and 5 centered.
        if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
        {
            width = groupSize - 1;
            if (width == 0)
                width = 1;
        }
        else
        {
            width = groupSize;
        }
        // Slots divide the plot height because categories run vertically here and values
        // horizontally; a height of 300 with 4 slots gives 75-pixel slots.
        double barSlotWidth = (double)plotArea.getHeight() / width;
        float totalCellWidth = 0.0F;
        // Position of this series among the series of its type on its axis group; each step moves
        // the bar by one thickness less the overlapped part.
        int seriesOffset = groupCollection.positionOf(series, axisGroup, seriesType);
        int stackIndex = series.getSeriesIndex();
        ItemCollection points = series.getPoints();
        // The loop index doubles as the category slot, so a skipped point still uses its slot and
        // later bars keep their places.
        for (int i = 0; i < points.getCount(); i++)
        {
            DrawingShape shapePoint = points.getItem(i);
            // A slot holds seriesCount bars that overlap by overlapFraction of a thickness, plus
            // one gap of gapWidth thicknesses, hence this divisor. With a 75-pixel slot, 2 series,
            // no overlap and a gap of 1.5: 75 / (2 − 0 + 1.5) = 21.43 thickness and a 32.14 gap.
            float barTotal = (float)barSlotWidth / (seriesCount - overlapFraction * (seriesCount - 1) + gapWidth);
            float barGap = barTotal * gapWidth;
            float barCellWidth = (float)barSlotWidth * i;
            // Bar start measured from the slot origin: half the gap, then one shifted thickness
            // per earlier series. Continuing the example, series offset 1 at point 0 starts at
            // 16.07 + 21.43 = 37.5.
            float barStart = barCellWidth + barGap / 2.0F + seriesOffset * (barTotal - barTotal * overlapFraction);
            if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
            {
                // Uncentered categories are drawn half a slot earlier, so bars of point 0 can
                // cross the plot edge and are trimmed or dropped by the vertical clip below; the
                // example start of 37.5 becomes 0.
                barStart -= (float)(barSlotWidth / 2.0);
            }
            float y1;
            // A reversed category axis counts down from the plot top; otherwise bars go up from
            // the bottom, so the top edge is bottom − start − thickness. With y 0, height 300,
            // start 37.5 and thickness 21.43, y1 is 241.07.
            if (categoryAxis.isReversed())
            {
                y1 = plotArea.getY() + barStart;
            }
            else
            {
                y1 = plotArea.getY() + plotArea.getHeight() - barStart - barTotal;
            }
            // Null and blank points produce no painting, no trend point and no tuple.
            if (shapePoint != null && !shapePoint.isBlank())
            {
                double barWidthD = shapePoint.getValue();
                // Signed width in pixels: (dataMax − value) over the axis span, times the plot
                // width. The sign decides which side of chartMin the bar grows toward in the
                // orientation step below.
                float barWidth = (float) ((axisRange - (valueAxis.isLogarithmic() ? LabelBuilder.logValue(barWidthD) : barWidthD)) / (axisMax - axisMin) * plotArea.getWidth());
                // Bars narrower than one pixel are widened to one pixel so they remain visible,
                // unless the value is negligible against the major unit (ratio above 1E08 on the
                // negative side, 1E07 on the positive side), in which case the width becomes zero.
                // Example: −0.5 becomes −1 for a value of 5 and a major unit of 10.
                if (barWidth < 0.0F && barWidth > -1.0F)
                {
                    if (Math.abs(barWidth) < 0.1 && axisThreshold / Math.abs(barWidthD) > 1E08)
                        barWidth = 0.0F;
                    else
                        barWidth = -1.0F;
                }
                if (barWidth > 0.0F && barWidth < 1.0F)
                {
                    if (Math.abs(barWidth) < 0.1 && axisThreshold / Math.abs(barWidthD) > 1E07)
                        barWidth = 0.0F;
                    else
                        barWidth = 1.0F;
                }
                // A zero-width bar is not painted but still yields a tuple, so its label can be
                // placed.
                boolean zeroWidth = false;
                if (barWidth == 0.0F)
                {
                    zeroWidth = true;
                }
                // The series' trend context gets one point per bar, centered on the bar's
                // thickness. Mode 0 reads per-point x and y magnitudes from its lists, using 0
                // past their end; mode 1 uses the line width for both; mode 2 takes the line width
                // as a percentage of the value, so 5 with a value of 80 gives 4.
                ShapeContext tl = series.getTrend();
                PointF2 trendPoint = new PointF2(chartMin, y1 + barTotal / 2.0F);
                double vX = 0.0;
                double vY = 0.0;
                float tx = 0.0F;
                float ty = 0.0F;
                if (tl != null)
                {
                    switch (tl.getMode())
                    {
                        case 0:
                            if (tl.getXValues().size() > i)
                            {
                                vX = tl.toDouble(tl.getXValues().get(i));
                            }
                            else
                            {
                                vX = 0.0;
                            }
                            if (tl.getYValues().size() > i)
                            {
                                vY = tl.toDouble(tl.getYValues().get(i));
                            }
                            else
                            {
                                vY = 0.0;
                            }
                            break;
                        case 1:
                            vX = tl.getLineWidth();
                            vY = vX;
                            break;
                        case 2:
                            vX = tl.getLineWidth() * barWidthD / 100.0;
                            vY = vX;
                            break;
                        default:
                            break;
                    }
                    // Same pixels-per-unit factor as the bar width: a magnitude of 10 on a 0..100
                    // axis over a 400-pixel plot becomes 40 pixels.
                    tx = (float)vX / (float)(axisMax - axisMin) * plotArea.getWidth();
                    ty = (float)vY / (float)(axisMax - axisMin) * plotArea.getWidth();
                    // The trend point moves from chartMin by the signed bar width, landing on the
                    // bar's far end: on a non-reversed axis a width of −200 moves it 200 pixels
                    // right, matching a bar drawn from chartMin to chartMin + 200.
                    if (valueAxis.isReversed())
                    {
                        trendPoint.setX(trendPoint.getX() + barWidth);
                    }
                    else
                    {
                        trendPoint.setX(trendPoint.getX() - barWidth);
                    }
                }
                tl.addPoint(trendPoint, tx, ty);
                // Turns the signed width into a left edge and a positive width. On a non-reversed
                // axis a negative width grows right from chartMin and a positive one grows left;
                // on a reversed axis a negative width grows left and a positive one right. Width
                // −200 on a non-reversed axis gives x1 = chartMin and w = 200.
                float x1 = chartMin;
                float w = barWidth;
                if (valueAxis.isReversed())
                {
                    if (w < 0.0F)
                    {
                        w = -w;
                        x1 -= w;
                    }
                }
                else if (w < 0.0F)
                {
                    w = -w;
                }
                else
                {
                    x1 -= w;
                }
                RectangleF2 shapeBounds = new RectangleF2(x1, y1, w, barTotal);
                // Copy taken before clipping; the tuple stores this unclipped rectangle so label
                // placement and the sign test see the bar's full extent.
                RectangleF2 originalBounds = new RectangleF2(shapeBounds.getX(), shapeBounds.getY(), shapeBounds.getWidth(), shapeBounds.getHeight());
                // Horizontal clip to the plot; the right side allows one pixel of overshoot before
                // trimming, so a bar from 390 to 420 on a plot ending at 400 shrinks to width 10.
                if (shapeBounds.getX() < plotArea.getX())
                {
                    shapeBounds.setWidth(shapeBounds.getWidth() - (plotArea.getX() - shapeBounds.getX()));
                    shapeBounds.setX(plotArea.getX());
                }
                if (shapeBounds.getRight() > plotArea.getRight() + 1)
                {
                    shapeBounds.setWidth(shapeBounds.getWidth() - (shapeBounds.getRight() - plotArea.getRight()));
                }
                // Only bars that overlap the plot vertically go on, and at most one vertical side
                // is trimmed per bar.
                if (shapeBounds.getBottom() >= plotArea.getY() && shapeBounds.getY() <= plotArea.getBottom())
                {
                    if (shapeBounds.getY() < plotArea.getY())
                    {
                        shapeBounds.setHeight(shapeBounds.getHeight() - (plotArea.getY() - shapeBounds.getY()));
                        shapeBounds.setY(plotArea.getY());
                    }
                    else if (shapeBounds.getBottom() > plotArea.getBottom())
                    {
                        shapeBounds.setHeight(shapeBounds.getHeight() - (shapeBounds.getBottom() - plotArea.getBottom()));
                    }
                    // A bar is kept only if about a third of its thickness survives clipping: with
                    // a thickness of 21.43 the clipped height plus 1 must reach 6.81.
                    if (shapeBounds.getHeight() + 1.0F >= (barTotal - 1.0F) / 3.0F)
                    {
                        if (!zeroWidth)
                        {
                            Color seriesColor = chart.getPalette(series.getAxisIndex()).colorAt(stackIndex);
                            // Painting may snap and trim shapeBounds in place, which is why the
                            // tuple below is built from originalBounds.
                            drawDataLabel(renderContext, shapePoint, shapeBounds, seriesColor, chartMin, valueAxis);
                        }
                        // isPositive tells drawSeriesLabel which end the label hugs: false when
                        // the unclipped bar starts left of chartMin, true for any other nonzero
                        // value, and for a zero value true unless the value axis is reversed.
                        boolean isPositive;
                        if (originalBounds.getX() < chartMin)
                        {
                            isPositive = false;
                        }
                        else if (barWidthD != 0.0)
                        {
                            isPositive = true;
                        }
                        else if (!valueAxis.isReversed())
                        {
                            isPositive = true;
                        }
                        else
                        {
                            isPositive = false;
                        }
                        // Positional tuple read back by drawDataLabels as indices 0 to 3; changing
                        // the order or the boxed types breaks the casts there.
                        Object[] shapeData = {stackIndex, i, originalBounds, isPositive};
                        ListUtil.add(cachedShapes, (Object)shapeData);
                    }
                }
            }
        }
        return cachedShapes;
    }

    /**
     * Paints one flat bar: fills it, strokes its border and, for outlined shapes, adds a 2-pixel
     * black line just below the bottom edge and right of the right edge. barBounds is changed in
     * place: y is truncated to an integer for bars under 10 pixels tall, and width and height
     * shrink by half the outline width when the outline is wider than 2.
     */
    private static void drawDataLabel(RenderContext3 renderContext, DrawingShape barShape,
                                       RectangleF2 barBounds, Color barColor,
                                       float chartMin, Axis2 valueAxis) throws Exception {
        // The shape keeps a copy taken before the adjustments below, so it stores the clipped but
        // unsnapped rectangle, and only when it has a fill or a visible line.
        if (barShape.getFillStyle().getType() != 0 || barShape.getLineStyle().isVisible())
            barShape.setBounds(new RectangleF2(barBounds.getX(), barBounds.getY(), barBounds.getWidth(), barBounds.getHeight()));
        // Example: y 103.7 becomes 103.0 for a bar 8 pixels tall.
        if (barBounds.getHeight() < 10.0F)
            barBounds.setY((int)barBounds.getY());
        // The explicit-style flag comes from the owning series unless the fill's explicit field is
        // false, in which case the fill's own isExplicit() result decides.
        boolean explicitSeriesStyle = barShape.getFrame().getSeries().getOwner().isEnabled();
        if (!barShape.getFillStyle().explicit)
        {
            explicitSeriesStyle = barShape.getFillStyle().isExplicit();
        }
        // inner is set for an explicitly styled bar that reaches more than 2 pixels past chartMin
        // on the far side: its left edge left of chartMin on a normal value axis, or its right
        // edge right of chartMin on a reversed one. FillFactory receives the flag with the fill.
        boolean inner = false;
        if (barBounds.getX() + 2.0F < chartMin && explicitSeriesStyle && !valueAxis.isReversed() || barBounds.getRight() - 2.0F > chartMin && explicitSeriesStyle && valueAxis.isReversed())
            inner = true;
        // Fill type 0 paints no fill; the brush is disposed in finally even if filling throws.
        if (barShape.getFillStyle().getType() != 0)
        {
            Brush2 fillBrush = FillFactory.createFillOrOutline(barShape.getFillStyle(), barBounds, inner);
            try
            {
                renderContext.fillTextAt(fillBrush, barBounds);
            }
            finally
            {
                if (fillBrush != null)
                    fillBrush.dispose();
            }
        }
        // Outlines wider than 2 pixels take half their width off the width and height before
        // stroking, each only when that side is larger than the half. Example: an outline of 4 on
        // a 50×20 bar leaves 48×18.
        if (barShape.getLineStyle().getOutline().getWidth() > 2.0)
        {
            if (barBounds.getWidth() > barShape.getLineStyle().getOutline().getWidth() / 2.0)
                barBounds.setWidth(barBounds.getWidth() - (float)barShape.getLineStyle().getOutline().getWidth() / 2.0F);
            if (barBounds.getHeight() > barShape.getLineStyle().getOutline().getWidth() / 2.0)
                barBounds.setHeight(barBounds.getHeight() - (float)barShape.getLineStyle().getOutline().getWidth() / 2.0F);
        }
        // The border is stroked on the trimmed rectangle; the clustered and percent callers later
        // hand this same rectangle to connector lines.
        BorderDrawer.strokeBorder(renderContext, barBounds, barShape.getLineStyle());
        // When the bar's right edge minus 2 falls left of chartMin, only the bottom line is drawn
        // and the right-hand one is left out.
        boolean outsideBounds = false;
        if (barBounds.getRight() - 2.0F < chartMin)
            outsideBounds = true;
        // The extra line needs an outline plus either a fill or a nonzero dash type; it starts 2
        // pixels in from the left edge and runs one pixel below the bottom.
        if (barShape.hasOutline() && (barShape.getFillStyle().getType() != 0 || barShape.getLineStyle().getDashType() != 0))
        {
            Pen2 labelPen = new Pen2(Color.getBlack(), 2.0F);
            try
            {
                int delta = 2;
                int offset = 1;
                GraphicsPath2 labelPath = new GraphicsPath2();
                labelPath.addLine(barBounds.getX() + delta, barBounds.getBottom() + offset, barBounds.getRight() + offset, barBounds.getBottom() + offset);
                if (!outsideBounds)
                    labelPath.addLine(barBounds.getRight() + offset, barBounds.getBottom() + offset, barBounds.getRight() + offset, barBounds.getY() + delta);
                renderContext.drawPath(labelPen, labelPath);
            }
            finally
            {
                if (labelPen != null)
                    labelPen.dispose();
            }
        }
    }

    /**
     * Second pass over the tuples from the collect methods: each entry's series index and point
     * index find the data point again, and the series' axis group picks the primary or secondary
     * category axis used for measuring. Nothing is drawn when LabelBuilder reports the plot area
     * as empty.
     */
    static void drawDataLabels(RenderContext3 renderContext, Chart chart, PlotArea plotArea, ArrayList cachedShapes) throws Exception {
        if (LabelBuilder.isEmptyArea(plotArea))
            return;
        ChartGroupCollection groups = chart.getGroups();
        for (int i = 0; i < cachedShapes.size(); i++)
        {
            Object[] shapeTuple = (Object[])cachedShapes.get(i);
            int ch = (Integer)shapeTuple[0];
            int grp = (Integer)shapeTuple[1];
            RectangleF2 labelBounds = (RectangleF2)shapeTuple[2];
            boolean labelOnEnd = (Boolean)shapeTuple[3];
            Axis2 categoryAx;
            // The tuple's first element is the value getSeriesIndex returned during layout, and
            // here it is looked up with groups.getSeries.
            if (groups.getSeries(ch).getAxisGroup() == 1)
                categoryAx = chart.getPrimaryCategoryAxis();
            else
                categoryAx = chart.getSecondaryCategoryAxis();
            drawSeriesLabel(renderContext, categoryAx, groups, ch, grp, labelBounds, labelOnEnd, plotArea.getWidth());
        }
    }

    /**
     * Places and draws the label of one bar. The label is centered vertically on the bar, its x
     * comes from the alignment code, and labelOnEnd (the tuple's isPositive) picks the end it
     * hugs. The result goes into the label layout's targetBounds, the layout is updated, and the
     * label is drawn from the updated bounds unless its bottom-right corner falls outside the
     * chart.
     */
    private static void drawSeriesLabel(RenderContext3 renderContext, Axis2 categoryAxis,
                                         ChartGroupCollection groups, int seriesIndex,
                                         int pointIndex, RectangleF2 barBounds,
                                         boolean labelOnEnd, int plotWidth) throws Exception {
        DrawingShape point = groups.getSeries(seriesIndex).getPoints().getItem(pointIndex);
        DataLabelFormat dataLabel = point.getShadowEffect();
        // Measured against plotWidth, the plot width passed in by drawDataLabels.
        SizeF3 labelSize = LabelLayout3.measure(renderContext, categoryAxis, groups, seriesIndex, pointIndex, plotWidth);
        float xPos = 0.0F;
        // Vertical centering: a 20-pixel bar at y 100 with a 12-pixel label puts the label at 104.
        float y = barBounds.getY() + (barBounds.getHeight() - labelSize.getHeight()) / 2.0F;
        int alignment = dataLabel.getAlignment();
        // Alignment 9 is replaced by the code LabelLayout3.mapCode gives for the group's type; the
        // unreplaced value is checked again in the narrow-bar case below.
        if (alignment == 9)
        {
            alignment = LabelLayout3.mapCode(groups.getGroup(seriesIndex).getType());
        }
        boolean outside = false;
        // Codes 3, 2 and 1 keep the label within the bar's span and other codes put it beside the
        // bar. For a bar at x 50, width 100 and a 30-wide label: code 3 gives 119 on end or 56
        // otherwise, code 2 gives 55 or 120, code 1 gives 85, and the default gives 155 or 15.
        switch (alignment)
        {
            case 3:
                if (labelOnEnd)
                    xPos = barBounds.getX() + barBounds.getWidth() - labelSize.getWidth() + -1;
                else
                    xPos = barBounds.getX() + 6;
                break;
            case 2:
                if (labelOnEnd)
                    xPos = barBounds.getX() + 5;
                else
                    xPos = barBounds.getX() + barBounds.getWidth() - labelSize.getWidth();
                break;
            case 1:
                xPos = barBounds.getX() + barBounds.getWidth() / 2.0F - labelSize.getWidth() / 2.0F;
                break;
            default:
                // outside is set for values above the cross axis minimum and up to its maximum;
                // labels marked this way skip the off-chart test before drawing.
                if (point.getValue() <= categoryAxis.getCrossAxis().getMaximum() && point.getValue() > categoryAxis.getCrossAxis().getMinimum())
                    outside = true;
                if (labelOnEnd)
                    xPos = barBounds.getX() + barBounds.getWidth() + 5;
                else
                    xPos = barBounds.getX() - labelSize.getWidth() + -5;
                break;
        }
        // With series flag 6 the label is pushed back so it keeps LabelLayout3.margin from the
        // bar's left edge (labelOnEnd) or right edge (otherwise). With margin 2, a bar at x 50 and
        // xPos 45, the label moves to 52. An alignment-9 label on a bar at most 3 pixels wide goes
        // to the right edge instead.
        if (groups.getSeries(seriesIndex).hasFlag(6))
        {
            if (labelOnEnd)
            {
                if (xPos - LabelLayout3.margin < barBounds.getX())
                {
                    xPos += barBounds.getX() - (xPos - LabelLayout3.margin);
                }
            }
            else
            {
                if (xPos + LabelLayout3.margin + labelSize.getWidth() > barBounds.getRight())
                {
                    xPos -= xPos + LabelLayout3.margin + labelSize.getWidth() - barBounds.getRight();
                }
                if (dataLabel.getAlignment() == 9 && barBounds.getWidth() <= 3.0F)
                    xPos = barBounds.getRight();
            }
        }
        // Position is rounded and size rounded up before update(); drawing below uses the layout's
        // bounds after update, not xPos and y directly.
        dataLabel.getLayout().targetBounds = new PlotArea(LabelBuilder.roundedInt(xPos), LabelBuilder.roundedInt(y), LabelBuilder.ceilInt(labelSize.getWidth()), LabelBuilder.ceilInt(labelSize.getHeight()));
        dataLabel.getLayout().update();
        boolean leaf = true;
        // The bottom-right corner of the updated bounds is tested against the chart's width and
        // height. A label ending off the chart is not drawn unless outside was set, and
        // resetPosition runs either way.
        PointF2 lPoint = new PointF2(dataLabel.getLayout().bounds.getX() + dataLabel.getLayout().bounds.getWidth(), dataLabel.getLayout().bounds.getY() + dataLabel.getLayout().bounds.getHeight());
        if (!outside && (lPoint.getX() < 0.0F || lPoint.getX() > categoryAxis.getChart().getWidth() || lPoint.getY() < 0.0F || lPoint.getY() > categoryAxis.getChart().getHeight()))
            leaf = false;
        LabelLayout3.resetPosition(categoryAxis.getChart(), seriesIndex, pointIndex);
        if (leaf)
        {
            LabelLayout3.drawLabel(renderContext, categoryAxis, groups, seriesIndex, pointIndex, dataLabel.getLayout().bounds);
        }
    }

    /**
     * Category-type-2 counterpart of collectSeriesPoints. Points are visited by position in an
     * ordered series list built by SeriesListFactory for the axis group. Each bar's slot comes
     * from AxisLabelLayout.countLabels between the category axis minimum and that entry's category
     * value, so categories can leave empty slots between them. Value mapping, trend points,
     * painting and tuples match collectSeriesPoints, but the vertical trim is applied before the
     * horizontal overlap test.
     */
    private static ArrayList collectSeriesPointsByValue(RenderContext3 renderContext, Chart chart,
                                                         ChartSeries series, PlotArea plotArea,
                                                         float chartMin, double dataMax) throws Exception {
        int axisGroup = series.getAxisGroup();
        int seriesType = 6;
        chart.getGroups().getCount();
        ChartGroupCollection groupCollection = chart.getGroups();
        Axis2 categoryAxis;
        Axis2 valueAxis;
        int seriesCount;
        ArrayList orderedSeries;
        if (axisGroup == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
            seriesCount = groupCollection.countOf(1, 6);
            orderedSeries = SeriesListFactory.create(chart.getGroups().getPrimaryList(), chart.getSettingsRange());
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            seriesCount = groupCollection.countOf(2, 6);
            orderedSeries = SeriesListFactory.create(chart.getGroups().getSecondaryList(), chart.getSettingsRange());
        }
        double axisMax;
        if (valueAxis.isLogarithmic())
        {
            axisMax = LabelBuilder.logValue(valueAxis.getMaximum());
        }
        else
        {
            axisMax = valueAxis.getMaximum();
        }
        double axisMin;
        if (valueAxis.isLogarithmic())
        {
            axisMin = LabelBuilder.logValue(valueAxis.getMinimum());
        }
        else
        {
            axisMin = valueAxis.getMinimum();
        }
        double axisThreshold;
        if (valueAxis.isLogarithmic())
        {
            axisThreshold = LabelBuilder.logValue(valueAxis.getMajorUnit());
        }
        else
        {
            axisThreshold = valueAxis.getMajorUnit();
        }
        double axisRange;
        if (valueAxis.isLogarithmic())
        {
            axisRange = LabelBuilder.logValue(dataMax);
        }
        else
        {
            axisRange = dataMax;
        }
        float overlapFraction = series.getOverlap() / 100.0F;
        float gapWidth = series.getGapWidth() / 100.0F;
        ArrayList cachedShapes = new ArrayList();
        // The loop runs over the ordered list length, not the point count; point i of the series
        // is paired with list entry i.
        int width = orderedSeries.size();
        int step = categoryAxis.getBaseUnit();
        int axisMin_ = (int)categoryAxis.getMinimum();
        int axisMax_ = (int)categoryAxis.getMaximum();
        int iterIndex;
        // Slot count is the label count across the category range, raised to 1 when uncentered and
        // increased by one when centered. If countLabels returns 6, a centered 280-pixel plot gets
        // 7 slots of 40 pixels.
        if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
        {
            iterIndex = AxisLabelLayout.countLabels(step, axisMax_, axisMin_, chart.getSettingsRange());
            if (iterIndex == 0)
                iterIndex = 1;
        }
        else
        {
            iterIndex = AxisLabelLayout.countLabels(step, axisMax_, axisMin_, chart.getSettingsRange()) + 1;
        }
        double barSlotWidth = (double)plotArea.getHeight() / iterIndex;
        for (int i = 0; i < width; i++)
        {
            DrawingShape shapePoint = series.getPoints().getItem(i);
            float barTotal = (float)(barSlotWidth / (seriesCount - overlapFraction * (seriesCount - 1) + gapWidth));
            float barSpacing = barTotal * overlapFraction;
            float barGap = barTotal * gapWidth;
            // Slot offset of this entry: slot size times the label count from the axis minimum to
            // the entry's category value, so a count of 3 with 40-pixel slots puts the slot at
            // 120.
            float value = (float)(barSlotWidth * AxisLabelLayout.countLabels(step,
                AxisLabelLayout.toCategoryValue(step, SeriesIndexMapper.toIndex(StringBuilderUtil.fromObject(orderedSeries.get(i))), chart.getSettingsRange()),
                axisMin_, chart.getSettingsRange()));
            if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
            {
                value -= (float)(barSlotWidth / 2.0);
            }
            float y1;
            // Half the gap is folded into y1 here; the series position is added afterward in
            // rowIndex steps rather than inside the start value.
            if (categoryAxis.isReversed())
            {
                y1 = plotArea.getY() + value + barGap / 2.0F;
            }
            else
            {
                y1 = plotArea.getY() + plotArea.getHeight() - barTotal - value - barGap / 2.0F;
            }
            int rowIndex = groupCollection.positionOf(series, axisGroup, seriesType);
            int stackIndex = series.getSeriesIndex();
            float y;
            // Each earlier series moves the bar by one thickness less the overlap: down the plot
            // on a reversed category axis and up on a normal one.
            if (categoryAxis.isReversed())
            {
                y = y1 + rowIndex * (barTotal - barSpacing);
            }
            else
            {
                y = y1 - rowIndex * (barTotal - barSpacing);
            }
            if (shapePoint != null && !shapePoint.isBlank())
            {
                double barWidthD = shapePoint.getValue();
                // Same signed width, one-pixel minimum and negligible-value rules as
                // collectSeriesPoints.
                float barWidth = (float) ((axisRange - (valueAxis.isLogarithmic() ? LabelBuilder.logValue(barWidthD) : barWidthD)) / (axisMax - axisMin) * plotArea.getWidth());
                if (barWidth < 0.0F && barWidth > -1.0F)
                {
                    if (Math.abs(barWidth) < 0.1 && axisThreshold / Math.abs(barWidthD) > 1E08)
                        barWidth = 0.0F;
                    else
                        barWidth = -1.0F;
                }
                if (barWidth > 0.0F && barWidth < 1.0F)
                {
                    if (Math.abs(barWidth) < 0.1 && axisThreshold / Math.abs(barWidthD) > 1E07)
                        barWidth = 0.0F;
                    else
                        barWidth = 1.0F;
                }
                boolean zero = false;
                if (barWidth == 0.0F)
                {
                    zero = true;
                }
                float x1 = chartMin;
                ShapeContext trendLine = series.getTrend();
                // Trend point centered on the bar after the row shift, so it follows y rather than
                // y1.
                PointF2 trendPoint = new PointF2(chartMin, y + barTotal / 2.0F);
                double vX = 0.0;
                double vY = 0.0;
                float tx = 0.0F;
                float ty = 0.0F;
                if (trendLine != null)
                {
                    switch (trendLine.getMode())
                    {
                        case 0:
                            if (trendLine.getXValues().size() > i)
                            {
                                vX = trendLine.toDouble(trendLine.getXValues().get(i));
                            }
                            else
                            {
                                vX = 0.0;
                            }
                            if (trendLine.getYValues().size() > i)
                            {
                                vY = trendLine.toDouble(trendLine.getYValues().get(i));
                            }
                            else
                            {
                                vY = 0.0;
                            }
                            break;
                        case 1:
                            vX = trendLine.getLineWidth();
                            vY = vX;
                            break;
                        case 2:
                            vX = trendLine.getLineWidth() * barWidthD / 100.0;
                            vY = vX;
                            break;
                        default:
                            break;
                    }
                    tx = (float)vX / (float)(axisMax - axisMin) * plotArea.getWidth();
                    ty = (float)vY / (float)(axisMax - axisMin) * plotArea.getWidth();
                    if (valueAxis.isReversed())
                    {
                        trendPoint.setX(trendPoint.getX() + barWidth);
                    }
                    else
                    {
                        trendPoint.setX(trendPoint.getX() - barWidth);
                    }
                }
                trendLine.addPoint(trendPoint, tx, ty);
                // Orientation rules match collectSeriesPoints: non-reversed negative widths grow
                // right, positive ones left, and the reversed axis mirrors them.
                float w = barWidth;
                if (!valueAxis.isReversed())
                {
                    if (w < 0.0F)
                        w = -w;
                    else
                        x1 -= w;
                }
                else if (w < 0.0F)
                {
                    w = -w;
                    x1 -= w;
                }
                RectangleF2 shapeBounds = new RectangleF2(x1, y, w, barTotal);
                RectangleF2 originalBounds = new RectangleF2(shapeBounds.getX(), shapeBounds.getY(), shapeBounds.getWidth(), shapeBounds.getHeight());
                // Vertical trim comes first, with one pixel of tolerance at the bottom; the
                // horizontal overlap test and trim follow.
                if (shapeBounds.getY() < plotArea.getY())
                {
                    shapeBounds.setHeight(shapeBounds.getHeight() - (plotArea.getY() - shapeBounds.getY()));
                    shapeBounds.setY(plotArea.getY());
                }
                if (shapeBounds.getBottom() > plotArea.getBottom() + 1)
                {
                    shapeBounds.setHeight(shapeBounds.getHeight() - (shapeBounds.getBottom() - plotArea.getBottom()));
                }
                // Bars lying wholly left or right of the plot are dropped here; otherwise only one
                // horizontal side is trimmed.
                if (shapeBounds.getRight() >= plotArea.getX() && shapeBounds.getLeft() <= plotArea.getRight())
                {
                    if (shapeBounds.getX() < plotArea.getX())
                    {
                        shapeBounds.setWidth(shapeBounds.getWidth() - (plotArea.getX() - shapeBounds.getX()));
                        shapeBounds.setX(plotArea.getX());
                    }
                    else if (shapeBounds.getRight() > plotArea.getRight())
                    {
                        shapeBounds.setWidth(shapeBounds.getWidth() - (shapeBounds.getRight() - plotArea.getRight()));
                    }
                    // Same one-third survival rule as collectSeriesPoints, measured on the
                    // vertically trimmed height.
                    if (shapeBounds.getHeight() + 1.0F >= (barTotal - 1.0F) / 3.0F)
                    {
                        if (!zero)
                        {
                            Color seriesColor = chart.getPalette(series.getAxisIndex()).colorAt(stackIndex);
                            drawDataLabel(renderContext, shapePoint, shapeBounds, seriesColor, chartMin, valueAxis);
                        }
                        boolean isPositive;
                        if (originalBounds.getX() < chartMin)
                        {
                            isPositive = false;
                        }
                        else if (barWidthD != 0.0)
                        {
                            isPositive = true;
                        }
                        else if (!valueAxis.isReversed())
                        {
                            isPositive = true;
                        }
                        else
                        {
                            isPositive = false;
                        }
                        // Tuple layout is the same as in collectSeriesPoints, so drawDataLabels
                        // serves both.
                        Object[] shapeData = {stackIndex, i, originalBounds, isPositive};
                        ListUtil.add(cachedShapes, (Object)shapeData);
                    }
                }
            }
        }
        return cachedShapes;
    }

    /**
     * Lays out one series of a type-7 group as stacked bars: a point's bar begins where the
     * same-sign values of the series listed before it end, measured from the pixel x of value
     * zero. Painting and tuples work as in collectSeriesPoints, except that blank points are still
     * laid out and painted and only their tuple is dropped. When the series connects lines, each
     * kept bar is linked to the previous kept bar.
     */
    static ArrayList collectClusteredPoints(RenderContext3 renderContext, Chart chart,
                                            ChartSeries series, PlotArea plotArea, int groupSize) throws Exception {
        int axisGroup = series.getAxisGroup();
        int seriesType = 7;
        ChartGroupCollection groupCollection = chart.getGroups();
        groupCollection.getCount();
        Axis2 categoryAxis;
        Axis2 valueAxis;
        int seriesCount;
        if (axisGroup == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
            seriesCount = groupCollection.countOf(1, seriesType);
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            seriesCount = groupCollection.countOf(2, seriesType);
        }
        // y holds the horizontal pixel where value zero falls. On a non-reversed axis with minimum
        // −50, maximum 150, plot x 0 and width 400 it is 400 − 150/200 · 400 = 100; on a reversed
        // one it is 0 + 300 = 300.
        float y;
        if (valueAxis.isReversed())
        {
            y = plotArea.getX() + (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
        }
        else
        {
            y = plotArea.getRight() - (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
        }
        // Category type 2 goes to collectClusteredPointsOffset with this baseline already
        // computed.
        if (categoryAxis.getCategoryType() == 2)
        {
            return SeriesLayoutHelper.collectClusteredPointsOffset(renderContext, chart, series, plotArea, y);
        }
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        float overlapFraction = series.getOverlap() / 100.0F;
        float gapWidth = series.getGapWidth() / 100.0F;
        ArrayList cachedShapes = new ArrayList();
        int width;
        if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
        {
            width = groupSize - 1;
            if (width == 0)
                width = 1;
        }
        else
        {
            width = groupSize;
        }
        double barSlotWidth = (double)plotArea.getHeight() / width;
        float totalCellWidth = 0.0F;
        // seriesList and rowIndex come from the same axis group and type, so the first rowIndex
        // entries of seriesList are the series whose values are stacked before this one.
        List seriesList = groupCollection.getSeriesList(axisGroup, seriesType);
        int rowIndex = groupCollection.positionOf(series, axisGroup, seriesType);
        // A series missing from its type list (position −1) yields no bars and an empty result.
        if (rowIndex == -1)
            return cachedShapes;
        int stackIndex = series.getSeriesIndex();
        ItemCollection points = series.getPoints();
        // Shapes of the previous point, kept for drawing connector lines.
        ArrayList lastShapes = new ArrayList();
        for (int i = 0; i < points.getCount(); i++)
        {
            DrawingShape shapePoint = points.getItem(i);
            // Thickness per slot uses the same divisor as collectSeriesPoints.
            float barTotal = (float)barSlotWidth / (seriesCount - overlapFraction * (seriesCount - 1) + gapWidth);
            float barGap = barTotal * gapWidth;
            float barCellWidth = (float)barSlotWidth * i;
            // Start inside the slot: half the gap plus one shifted thickness per earlier series of
            // the stack.
            float barStart = barCellWidth + barGap / 2.0F + rowIndex * (barTotal - barTotal * overlapFraction);
            if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
            {
                barStart -= (float)(barSlotWidth / 2.0);
            }
            float barTop;
            if (!categoryAxis.isReversed())
            {
                // Non-reversed categories run up from the plot bottom; a reversed axis measures
                // barStart from the top.
                barTop = plotArea.getY() + plotArea.getHeight() - barStart - barTotal;
            }
            else
            {
                barTop = plotArea.getY() + barStart;
            }
            // Receives [clipped bounds, isPositive] for this point only when a bar is kept and the
            // series connects lines; left empty, it tells connectSeriesPoints to keep the previous
            // bar.
            ArrayList cachedListShapes = new ArrayList();
            if (shapePoint != null)
            {
                double barValue = shapePoint.getValue();
                double barValueSum = barValue;
                // Stack offset: a non-negative value adds the strictly positive values of earlier
                // series at this index, and a negative value adds their zero-or-negative values.
                // Example: earlier values 10, −5 and 20 with an own value of 15 give 45; an own
                // value of −8 gives −13.
                if (barValue >= 0.0)
                {
                    for (int j = 0; j < rowIndex; j++)
                    {
                        DrawingShape similarPoint = ((ChartSeries) seriesList.get(j)).getPoints().getItem(i);
                        if (similarPoint != null)
                        {
                            double similarValue = similarPoint.getValue();
                            if (similarValue > 0.0)
                                barValueSum += similarValue;
                        }
                    }
                }
                else
                {
                    for (int j = 0; j < rowIndex; j++)
                    {
                        DrawingShape similarPoint = ((ChartSeries) seriesList.get(j)).getPoints().getItem(i);
                        if (similarPoint != null)
                        {
                            double similarValue = similarPoint.getValue();
                            if (similarValue <= 0.0)
                                barValueSum += similarValue;
                        }
                    }
                }
                // startPos is the bar's own length in pixels and startPosSum the length to the end
                // of the stack; on a 200-unit axis over 400 pixels, value 15 and sum 45 give 30
                // and 90.
                float startPos = (float)(Math.abs(barValue) / (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth());
                float startPosSum = (float)(Math.abs(barValueSum) / (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth());
                boolean zero = false;
                if (startPos == 0.0F)
                {
                    zero = true;
                }
                ShapeContext trendLine = series.getTrend();
                PointF2 trendPoint = new PointF2(y, barTop + barTotal / 2.0F);
                double vX = 0.0;
                double vY = 0.0;
                float tx = 0.0F;
                float ty = 0.0F;
                if (trendLine != null)
                {
                    switch (trendLine.getMode())
                    {
                        case 0:
                            if (trendLine.getXValues().size() > i)
                            {
                                vX = trendLine.toDouble(trendLine.getXValues().get(i));
                            }
                            else
                            {
                                vX = 0.0;
                            }
                            if (trendLine.getYValues().size() > i)
                            {
                                vY = trendLine.toDouble(trendLine.getYValues().get(i));
                            }
                            else
                            {
                                vY = 0.0;
                            }
                            break;
                        case 1:
                            vX = trendLine.getLineWidth();
                            vY = vX;
                            break;
                        case 2:
                            vX = trendLine.getLineWidth() * barValue / 100.0;
                            vY = vX;
                            break;
                        default:
                            break;
                    }
                    tx = (float)vX / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
                    ty = (float)vY / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
                    // The trend point sits at the far end of the stack, startPosSum from the
                    // baseline, on the side given by the value's sign and the axis direction; here
                    // a zero value moves it the same way as a negative one.
                    if (!valueAxis.isReversed())
                    {
                        if (barValue <= 0.0)
                            trendPoint.setX(trendPoint.getX() - startPosSum);
                        else
                            trendPoint.setX(trendPoint.getX() + startPosSum);
                    }
                    else if (barValue <= 0.0)
                    {
                        trendPoint.setX(trendPoint.getX() + startPosSum);
                    }
                    else
                    {
                        trendPoint.setX(trendPoint.getX() - startPosSum);
                    }
                }
                trendLine.addPoint(trendPoint, tx, ty);
                // The bar occupies the last startPos pixels of its stack. On a non-reversed axis a
                // positive bar starts at baseline + startPosSum − startPos, so with baseline 100
                // the example spans 160 to 190; a negative bar starts at baseline − startPosSum. A
                // reversed axis mirrors both cases.
                float x1;
                if (!valueAxis.isReversed())
                {
                    if (barValue >= 0.0)
                        x1 = y + startPosSum - startPos;
                    else
                        x1 = y - startPosSum;
                }
                else if (barValue >= 0.0)
                {
                    x1 = y - startPosSum;
                }
                else
                {
                    x1 = y + startPosSum - startPos;
                }
                // Height is the bar thickness and width the own-value length; the clip and keep
                // rules below match collectSeriesPoints.
                RectangleF2 shapeBounds = new RectangleF2(x1, barTop, startPos, barTotal);
                RectangleF2 originalBounds = new RectangleF2(shapeBounds.getX(), shapeBounds.getY(), shapeBounds.getWidth(), shapeBounds.getHeight());
                if (shapeBounds.getX() < plotArea.getX())
                {
                    shapeBounds.setWidth(shapeBounds.getWidth() - (plotArea.getX() - shapeBounds.getX()));
                    shapeBounds.setX(plotArea.getX());
                }
                if (shapeBounds.getRight() > plotArea.getRight() + 1)
                {
                    shapeBounds.setWidth(shapeBounds.getWidth() - (shapeBounds.getRight() - plotArea.getRight()));
                }
                if (shapeBounds.getBottom() >= plotArea.getY() && shapeBounds.getY() <= plotArea.getBottom())
                {
                    if (shapeBounds.getY() < plotArea.getY())
                    {
                        shapeBounds.setHeight(shapeBounds.getHeight() - (plotArea.getY() - shapeBounds.getY()));
                        shapeBounds.setY(plotArea.getY());
                    }
                    else if (shapeBounds.getBottom() > plotArea.getBottom())
                    {
                        shapeBounds.setHeight(shapeBounds.getHeight() - (shapeBounds.getBottom() - plotArea.getBottom()));
                    }
                    if (shapeBounds.getHeight() + 1.0F >= (barTotal - 1.0F) / 3.0F)
                    {
                        if (!zero)
                        {
                            Color seriesColor = chart.getPalette(series.getAxisIndex()).colorAt(stackIndex);
                            drawDataLabel(renderContext, shapePoint, shapeBounds, seriesColor, y, valueAxis);
                        }
                        boolean isPositive;
                        // Sign test by the bar center against the baseline, so a bar whose center
                        // lies left of zero is not positive.
                        if (originalBounds.getX() + originalBounds.getWidth() / 2.0F < y)
                        {
                            isPositive = false;
                        }
                        else if (barValue != 0.0)
                        {
                            isPositive = true;
                        }
                        else if (!valueAxis.isReversed())
                        {
                            isPositive = true;
                        }
                        else
                        {
                            isPositive = false;
                        }
                        Object[] shapeData = {stackIndex, i, originalBounds, isPositive};
                        // Blank points are painted and can be connected but get no label tuple.
                        if (!shapePoint.isBlank())
                            ListUtil.add(cachedShapes, (Object)shapeData);
                        // The rectangle stored here is the one drawDataLabel may have snapped and
                        // trimmed, so connectors attach to the painted outline.
                        if (series.isConnectLines())
                        {
                            ListUtil.add(cachedListShapes, shapeBounds);
                            ListUtil.add(cachedListShapes, Boolean.valueOf(isPositive));
                        }
                    }
                }
            }
            // One-element array used as an in/out slot: connectSeriesPoints may replace the
            // previous-bar list, and the new value is read back after the call.
            ArrayList[] linesBox = {lastShapes};
            connectSeriesPoints(renderContext, series, linesBox, cachedListShapes);
            lastShapes = linesBox[0];
        }
        return cachedShapes;
    }

    /**
     * Draws a connector from the previous kept bar to the current one when both exist and the
     * series connects lines. If the previous bar is higher on screen (smaller y), its bottom edge
     * joins the current bar's top edge; otherwise its top joins the current bottom. Each end uses
     * the right edge for a positive bar and the left edge otherwise. A non-empty current list
     * becomes the new previous bar, so a point without a kept bar is bridged from the last one
     * that had.
     */
    private static void connectSeriesPoints(RenderContext3 renderContext, ChartSeries series,
                                             ArrayList[] lastShapes, ArrayList cachedListShapes) {
        if (lastShapes[0].size() > 0 && cachedListShapes.size() > 0 && series.isConnectLines())
        {
            RectangleF2 lastShapeBounds = (RectangleF2)lastShapes[0].get(0);
            boolean lastShapePositive = (Boolean)lastShapes[0].get(1);
            RectangleF2 currentShapeBounds = (RectangleF2)cachedListShapes.get(0);
            boolean currentShapePositive = (Boolean)cachedListShapes.get(1);
            PointF2 lastPoint;
            PointF2 currentPoint;
            if (lastShapeBounds.getY() < currentShapeBounds.getY())
            {
                if (lastShapePositive)
                    lastPoint = new PointF2(lastShapeBounds.getRight(), lastShapeBounds.getBottom());
                else
                    lastPoint = new PointF2(lastShapeBounds.getLeft(), lastShapeBounds.getBottom());
                if (currentShapePositive)
                    currentPoint = new PointF2(currentShapeBounds.getRight(), currentShapeBounds.getTop());
                else
                    currentPoint = new PointF2(currentShapeBounds.getLeft(), currentShapeBounds.getTop());
            }
            else
            {
                if (lastShapePositive)
                    lastPoint = new PointF2(lastShapeBounds.getRight(), lastShapeBounds.getTop());
                else
                    lastPoint = new PointF2(lastShapeBounds.getLeft(), lastShapeBounds.getTop());
                if (currentShapePositive)
                    currentPoint = new PointF2(currentShapeBounds.getRight(), currentShapeBounds.getBottom());
                else
                    currentPoint = new PointF2(currentShapeBounds.getLeft(), currentShapeBounds.getBottom());
            }
            BorderDrawer.drawConnector(renderContext, lastPoint, currentPoint, series.getConnectorStyle());
        }
        if (cachedListShapes.size() > 0)
            lastShapes[0] = cachedListShapes;
    }

    /**
     * Category-type-2 counterpart of collectClusteredPoints. Bars are placed by the ordered series
     * list and label counts as in collectSeriesPointsByValue, while stacking, connectors, blank
     * handling and tuples follow collectClusteredPoints. y is the baseline pixel computed by the
     * caller.
     */
    private static ArrayList collectClusteredPointsOffset(RenderContext3 renderContext, Chart chart,
                                                           ChartSeries series, PlotArea plotArea, float y) throws Exception {
        int axisGroup = series.getAxisGroup();
        int seriesType = 7;
        ChartGroupCollection groupCollection = chart.getGroups();
        groupCollection.getCount();
        Axis2 categoryAxis;
        Axis2 valueAxis;
        int seriesCount;
        ArrayList orderedSeries;
        if (axisGroup == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
            seriesCount = groupCollection.countOf(1, seriesType);
            orderedSeries = SeriesListFactory.create(chart.getGroups().getPrimaryList(), chart.getSettingsRange());
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            seriesCount = groupCollection.countOf(2, seriesType);
            orderedSeries = SeriesListFactory.create(chart.getGroups().getSecondaryList(), chart.getSettingsRange());
        }
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        float overlapFraction = series.getOverlap() / 100.0F;
        float gapWidth = series.getGapWidth() / 100.0F;
        ArrayList cachedShapes = new ArrayList();
        int width = orderedSeries.size();
        int step = categoryAxis.getBaseUnit();
        int axisMin_ = (int)categoryAxis.getMinimum();
        int axisMax_ = (int)categoryAxis.getMaximum();
        int iterIndex;
        if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
        {
            iterIndex = AxisLabelLayout.countLabels(step, axisMax_, axisMin_, chart.getSettingsRange());
            if (iterIndex == 0)
                iterIndex = 1;
        }
        else
        {
            iterIndex = AxisLabelLayout.countLabels(step, axisMax_, axisMin_, chart.getSettingsRange()) + 1;
        }
        // Slot height is the plot height over the label-based slot count, as in
        // collectSeriesPointsByValue.
        double barSlotWidth = (double)plotArea.getHeight() / iterIndex;
        ArrayList lastShapes = new ArrayList();
        for (int i = 0; i < width; i++)
        {
            DrawingShape shapePoint = series.getPoints().getItem(i);
            float barTotal = (float)(barSlotWidth / (seriesCount - overlapFraction * (seriesCount - 1) + gapWidth));
            float barSpacing = barTotal * overlapFraction;
            float barGap = barTotal * gapWidth;
            // Slot offset from the label count between the axis minimum and this entry's category
            // value; with 40-pixel slots, a count of 2 gives 80 before any half-slot shift.
            float value = (float)(barSlotWidth * AxisLabelLayout.countLabels(step,
                AxisLabelLayout.toCategoryValue(step, SeriesIndexMapper.toIndex(StringBuilderUtil.fromObject(orderedSeries.get(i))), chart.getSettingsRange()),
                axisMin_, chart.getSettingsRange()));
            if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
            {
                value -= (float)(barSlotWidth / 2.0);
            }
            float y1;
            if (categoryAxis.isReversed())
            {
                y1 = plotArea.getY() + value + barGap / 2.0F;
            }
            else
            {
                y1 = plotArea.getY() + plotArea.getHeight() - barTotal - value - barGap / 2.0F;
            }
            // The list and position are the same on every pass; a −1 position ends the method at
            // the first point, before anything is painted.
            List seriesList = groupCollection.getSeriesList(axisGroup, seriesType);
            int rowIndex = groupCollection.positionOf(series, axisGroup, seriesType);
            if (rowIndex == -1)
                return cachedShapes;
            int stackIndex = series.getSeriesIndex();
            float rowStart;
            if (categoryAxis.isReversed())
            {
                rowStart = y1 + rowIndex * (barTotal - barSpacing);
            }
            else
            {
                rowStart = y1 - rowIndex * (barTotal - barSpacing);
            }
            ArrayList cachedListShapes = new ArrayList();
            if (shapePoint != null)
            {
                double barValue = shapePoint.getValue();
                // Same-sign stacking over the earlier series, as in collectClusteredPoints.
                double barValueSum = barValue;
                if (barValue >= 0.0)
                {
                    for (int j = 0; j < rowIndex; j++)
                    {
                        DrawingShape itPoint = ((ChartSeries) seriesList.get(j)).getPoints().getItem(i);
                        if (itPoint != null)
                        {
                            double itValue = itPoint.getValue();
                            if (itValue > 0.0)
                                barValueSum += itValue;
                        }
                    }
                }
                else
                {
                    for (int j = 0; j < rowIndex; j++)
                    {
                        DrawingShape itPoint = ((ChartSeries) seriesList.get(j)).getPoints().getItem(i);
                        if (itPoint != null)
                        {
                            double itValue = itPoint.getValue();
                            if (itValue <= 0.0)
                                barValueSum += itValue;
                        }
                    }
                }
                float startPos = (float)(Math.abs(barValue) / (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth());
                float startPosSum = (float)(Math.abs(barValueSum) / (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth());
                boolean zero = false;
                if (startPos == 0.0F)
                {
                    zero = true;
                }
                ShapeContext trendLine = series.getTrend();
                PointF2 trendPoint = new PointF2(y, rowStart + barTotal / 2.0F);
                double vX = 0.0;
                double vY = 0.0;
                float tx = 0.0F;
                float ty = 0.0F;
                if (trendLine != null)
                {
                    switch (trendLine.getMode())
                    {
                        case 0:
                            if (trendLine.getXValues().size() > i)
                            {
                                vX = trendLine.toDouble(trendLine.getXValues().get(i));
                            }
                            else
                            {
                                vX = 0.0;
                            }
                            if (trendLine.getYValues().size() > i)
                            {
                                vY = trendLine.toDouble(trendLine.getYValues().get(i));
                            }
                            else
                            {
                                vY = 0.0;
                            }
                            break;
                        case 1:
                            vX = trendLine.getLineWidth();
                            vY = vX;
                            break;
                        case 2:
                            vX = trendLine.getLineWidth() * barValue / 100.0;
                            vY = vX;
                            break;
                        default:
                            break;
                    }
                    tx = (float)vX / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
                    ty = (float)vY / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
                    if (!valueAxis.isReversed())
                    {
                        if (barValue <= 0.0)
                            trendPoint.setX(trendPoint.getX() - startPosSum);
                        else
                            trendPoint.setX(trendPoint.getX() + startPosSum);
                    }
                    else if (barValue <= 0.0)
                    {
                        trendPoint.setX(trendPoint.getX() + startPosSum);
                    }
                    else
                    {
                        trendPoint.setX(trendPoint.getX() - startPosSum);
                    }
                }
                trendLine.addPoint(trendPoint, tx, ty);
                float x1;
                if (!valueAxis.isReversed())
                {
                    if (barValue >= 0.0)
                        x1 = y + startPosSum - startPos;
                    else
                        x1 = y - startPosSum;
                }
                else if (barValue >= 0.0)
                {
                    x1 = y - startPosSum;
                }
                else
                {
                    x1 = y + startPosSum - startPos;
                }
                // Vertical trim precedes the horizontal overlap test, matching the other offset
                // variants.
                RectangleF2 shapeBounds = new RectangleF2(x1, rowStart, startPos, barTotal);
                RectangleF2 originalBounds = new RectangleF2(shapeBounds.getX(), shapeBounds.getY(), shapeBounds.getWidth(), shapeBounds.getHeight());
                if (shapeBounds.getY() < plotArea.getY())
                {
                    shapeBounds.setHeight(shapeBounds.getHeight() - (plotArea.getY() - shapeBounds.getY()));
                    shapeBounds.setY(plotArea.getY());
                }
                if (shapeBounds.getBottom() > plotArea.getBottom() + 1)
                {
                    shapeBounds.setHeight(shapeBounds.getHeight() - (shapeBounds.getBottom() - plotArea.getBottom()));
                }
                if (shapeBounds.getRight() >= plotArea.getX() && shapeBounds.getLeft() <= plotArea.getRight())
                {
                    if (shapeBounds.getX() < plotArea.getX())
                    {
                        shapeBounds.setWidth(shapeBounds.getWidth() - (plotArea.getX() - shapeBounds.getX()));
                        shapeBounds.setX(plotArea.getX());
                    }
                    else if (shapeBounds.getRight() > plotArea.getRight())
                    {
                        shapeBounds.setWidth(shapeBounds.getWidth() - (shapeBounds.getRight() - plotArea.getRight()));
                    }
                    if (shapeBounds.getHeight() + 1.0F >= (barTotal - 1.0F) / 3.0F)
                    {
                        if (!zero)
                        {
                            Color seriesColor = chart.getPalette(series.getAxisIndex()).colorAt(stackIndex);
                            drawDataLabel(renderContext, shapePoint, shapeBounds, seriesColor, y, valueAxis);
                        }
                        boolean isPositive;
                        // Sign by bar center against the baseline, as in collectClusteredPoints.
                        if (originalBounds.getX() + originalBounds.getWidth() / 2.0F < y)
                        {
                            isPositive = false;
                        }
                        else if (barValue != 0.0)
                        {
                            isPositive = true;
                        }
                        else if (!valueAxis.isReversed())
                        {
                            isPositive = true;
                        }
                        else
                        {
                            isPositive = false;
                        }
                        Object[] shapeData = {stackIndex, i, originalBounds, isPositive};
                        // Blank points still take part in painting and connectors but add no
                        // tuple.
                        if (!shapePoint.isBlank())
                            ListUtil.add(cachedShapes, (Object)shapeData);
                        if (series.isConnectLines())
                        {
                            ListUtil.add(cachedListShapes, shapeBounds);
                            ListUtil.add(cachedListShapes, Boolean.valueOf(isPositive));
                        }
                    }
                }
            }
            // Passes the previous-bar list in and reads back whichever list connectSeriesPoints
            // left there.
            ArrayList[] linesBox = {lastShapes};
            connectSeriesPoints(renderContext, series, linesBox, cachedListShapes);
            lastShapes = linesBox[0];
        }
        return cachedShapes;
    }

    /**
     * Lays out one series of a type-8 group as percentage-stacked bars. Each value and its
     * same-sign stack sum are divided by the sum of absolute values of all listed series at that
     * point and scaled to 100 before the usual value-axis scaling. Stacking order, baseline,
     * clipping, painting, connectors and tuples follow collectClusteredPoints.
     */
    static ArrayList collectPercentPoints(RenderContext3 renderContext, Chart chart,
                                          ChartSeries series, PlotArea plotArea, int groupSize) throws Exception {
        int axisGroup = series.getAxisGroup();
        int seriesType = 8;
        ChartGroupCollection groupCollection = chart.getGroups();
        groupCollection.getCount();
        Axis2 categoryAxis;
        Axis2 valueAxis;
        int seriesCount;
        if (axisGroup == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
            seriesCount = groupCollection.countOf(1, seriesType);
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            seriesCount = groupCollection.countOf(2, seriesType);
        }
        // Baseline pixel of value zero, computed as in collectClusteredPoints.
        float y;
        if (valueAxis.isReversed())
        {
            y = plotArea.getX() + (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
        }
        else
        {
            y = plotArea.getRight() - (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
        }
        if (categoryAxis.getCategoryType() == 2)
        {
            return SeriesLayoutHelper.collectPercentPointsOffset(renderContext, chart, series, plotArea, y);
        }
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        float overlapFraction = series.getOverlap() / 100.0F;
        float gapWidth = series.getGapWidth() / 100.0F;
        ArrayList cachedShapes = new ArrayList();
        int width;
        if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
        {
            width = groupSize - 1;
            if (width == 0)
                width = 1;
        }
        else
        {
            width = groupSize;
        }
        double barSlotWidth = (double)plotArea.getHeight() / width;
        float totalCellWidth = 0.0F;
        List seriesList = groupCollection.getSeriesList(axisGroup, seriesType);
        // A series missing from its type list ends the method with an empty result.
        int rowIndex = groupCollection.positionOf(series, axisGroup, seriesType);
        if (rowIndex == -1)
            return cachedShapes;
        int stackIndex = series.getSeriesIndex();
        ArrayList lastShapes = new ArrayList();
        ItemCollection points = series.getPoints();
        for (int i = 0; i < points.getCount(); i++)
        {
            DrawingShape shapePoint = points.getItem(i);
            // Thickness and start inside the slot follow collectClusteredPoints.
            float barTotal = (float)barSlotWidth / (seriesCount - overlapFraction * (seriesCount - 1) + gapWidth);
            float barGap = barTotal * gapWidth;
            float barCellWidth = (float)barSlotWidth * i;
            // Start inside the slot: half the gap plus one shifted thickness per earlier series of
            // the stack.
            float barStart = barCellWidth + barGap / 2.0F + rowIndex * (barTotal - barTotal * overlapFraction);
            if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
            {
                barStart -= (float)(barSlotWidth / 2.0);
            }
            float barTop;
            if (!categoryAxis.isReversed())
            {
                barTop = plotArea.getY() + plotArea.getHeight() - barStart - barTotal;
            }
            else
            {
                barTop = plotArea.getY() + barStart;
            }
            ArrayList cachedListShapes = new ArrayList();
            if (shapePoint != null)
            {
                // The stack sum uses only earlier series, while the total below covers every
                // listed series.
                double barValue = shapePoint.getValue();
                double barValueSum = barValue;
                double totalAbs = 0.0;
                if (barValue >= 0.0)
                {
                    for (int j = 0; j < rowIndex; j++)
                    {
                        DrawingShape seShape = ((ChartSeries) seriesList.get(j)).getPoints().getItem(i);
                        if (seShape != null)
                        {
                            double seValue = seShape.getValue();
                            if (seValue > 0.0)
                                barValueSum += seValue;
                        }
                    }
                }
                else
                {
                    for (int j = 0; j < rowIndex; j++)
                    {
                        DrawingShape seShape = ((ChartSeries) seriesList.get(j)).getPoints().getItem(i);
                        if (seShape != null)
                        {
                            double seValue = seShape.getValue();
                            if (seValue <= 0.0)
                                barValueSum += seValue;
                        }
                    }
                }
                // Total of absolute values over every listed series, including this one and values
                // of either sign: 30, −10 and 60 give 100.
                for (int j = 0; j < seriesList.size(); j++)
                {
                    DrawingShape vShape = ((ChartSeries) seriesList.get(j)).getPoints().getItem(i);
                    if (vShape != null)
                    {
                        totalAbs += Math.abs(vShape.getValue());
                    }
                }
                float startPos = 0.0F;
                float startPosSum = 0.0F;
                // With a zero total both lengths stay 0 and the point becomes a zero bar: laid out
                // and not painted, but still given a tuple if it survives the clip and is not
                // blank.
                if (totalAbs != 0.0)
                {
                    // Example: values 30, 10 and 60 on a 0..100 axis over 400 pixels; the third
                    // series (stack sum 100) gets startPos 240 and startPosSum 400, filling the
                    // plot.
                    startPos = (float)(Math.abs(barValue) * 100.0 / totalAbs / (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth());
                    startPosSum = (float)(Math.abs(barValueSum) * 100.0 / totalAbs / (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth());
                }
                boolean zero = false;
                if (startPos == 0.0F)
                {
                    zero = true;
                }
                ShapeContext trendLine = series.getTrend();
                PointF2 trendPoint = new PointF2(y, barTop + barTotal / 2.0F);
                double vX = 0.0;
                double vY = 0.0;
                float tx = 0.0F;
                float ty = 0.0F;
                if (trendLine != null)
                {
                    switch (trendLine.getMode())
                    {
                        case 0:
                            if (trendLine.getXValues().size() > i)
                            {
                                vX = trendLine.toDouble(trendLine.getXValues().get(i));
                            }
                            else
                            {
                                vX = 0.0;
                            }
                            if (trendLine.getYValues().size() > i)
                            {
                                vY = trendLine.toDouble(trendLine.getYValues().get(i));
                            }
                            else
                            {
                                vY = 0.0;
                            }
                            break;
                        case 1:
                            vX = trendLine.getLineWidth();
                            vY = vX;
                            break;
                        case 2:
                            vX = trendLine.getLineWidth() * barValue / 100.0;
                            vY = vX;
                            break;
                        default:
                            break;
                    }
                    // Trend magnitudes become percentages of the same total before scaling, so
                    // they share the bar scale: 5 of a total of 100 on a 0..100 axis over 400
                    // pixels becomes 20 pixels.
                    double vYPercent = vY * 100.0 / totalAbs;
                    tx = (float)(vX * 100.0 / totalAbs) / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
                    ty = (float)vYPercent / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
                    if (!valueAxis.isReversed())
                    {
                        if (barValue <= 0.0)
                            trendPoint.setX(trendPoint.getX() - startPosSum);
                        else
                            trendPoint.setX(trendPoint.getX() + startPosSum);
                    }
                    else if (barValue <= 0.0)
                    {
                        trendPoint.setX(trendPoint.getX() + startPosSum);
                    }
                    else
                    {
                        trendPoint.setX(trendPoint.getX() - startPosSum);
                    }
                }
                trendLine.addPoint(trendPoint, tx, ty);
                float x1;
                if (!valueAxis.isReversed())
                {
                    if (barValue >= 0.0)
                        x1 = y + startPosSum - startPos;
                    else
                        x1 = y - startPosSum;
                }
                else if (barValue >= 0.0)
                {
                    x1 = y - startPosSum;
                }
                else
                {
                    x1 = y + startPosSum - startPos;
                }
                // The bar covers the last startPos pixels of its percentage stack, using the same
                // side rules as collectClusteredPoints.
                RectangleF2 shapeBounds = new RectangleF2(x1, barTop, startPos, barTotal);
                RectangleF2 originalBounds = new RectangleF2(shapeBounds.getX(), shapeBounds.getY(), shapeBounds.getWidth(), shapeBounds.getHeight());
                if (shapeBounds.getX() < plotArea.getX())
                {
                    shapeBounds.setWidth(shapeBounds.getWidth() - (plotArea.getX() - shapeBounds.getX()));
                    shapeBounds.setX(plotArea.getX());
                }
                if (shapeBounds.getRight() > plotArea.getRight() + 1)
                {
                    shapeBounds.setWidth(shapeBounds.getWidth() - (shapeBounds.getRight() - plotArea.getRight()));
                }
                if (shapeBounds.getBottom() >= plotArea.getY() && shapeBounds.getY() <= plotArea.getBottom())
                {
                    if (shapeBounds.getY() < plotArea.getY())
                    {
                        shapeBounds.setHeight(shapeBounds.getHeight() - (plotArea.getY() - shapeBounds.getY()));
                        shapeBounds.setY(plotArea.getY());
                    }
                    else if (shapeBounds.getBottom() > plotArea.getBottom())
                    {
                        shapeBounds.setHeight(shapeBounds.getHeight() - (shapeBounds.getBottom() - plotArea.getBottom()));
                    }
                    if (shapeBounds.getHeight() + 1.0F >= (barTotal - 1.0F) / 3.0F)
                    {
                        if (!zero)
                        {
                            Color seriesColor = chart.getPalette(series.getAxisIndex()).colorAt(stackIndex);
                            drawDataLabel(renderContext, shapePoint, shapeBounds, seriesColor, y, valueAxis);
                        }
                        boolean isPositive;
                        // Sign by bar center against the baseline, as in collectClusteredPoints.
                        if (originalBounds.getX() + originalBounds.getWidth() / 2.0F < y)
                        {
                            isPositive = false;
                        }
                        else if (barValue != 0.0)
                        {
                            isPositive = true;
                        }
                        else if (!valueAxis.isReversed())
                        {
                            isPositive = true;
                        }
                        else
                        {
                            isPositive = false;
                        }
                        Object[] shapeData = {stackIndex, i, originalBounds, isPositive};
                        // Blank points are painted and can be connected but add no label tuple.
                        if (!shapePoint.isBlank())
                            ListUtil.add(cachedShapes, (Object)shapeData);
                        if (series.isConnectLines())
                        {
                            ListUtil.add(cachedListShapes, shapeBounds);
                            ListUtil.add(cachedListShapes, Boolean.valueOf(isPositive));
                        }
                    }
                }
            }
            // Same in/out hand-off of the previous bar as in collectClusteredPoints.
            ArrayList[] linesBox = {lastShapes};
            connectSeriesPoints(renderContext, series, linesBox, cachedListShapes);
            lastShapes = linesBox[0];
        }
        return cachedShapes;
    }

    /**
     * Category-type-2 counterpart of collectPercentPoints: slot placement follows the ordered
     * series list as in collectClusteredPointsOffset, and lengths are percentages of the per-point
     * absolute total.
     */
    private static ArrayList collectPercentPointsOffset(RenderContext3 renderContext, Chart chart,
                                                         ChartSeries series, PlotArea plotArea, float y) throws Exception {
        int axisGroup = series.getAxisGroup();
        int seriesType = 8;
        ChartGroupCollection groupCollection = chart.getGroups();
        groupCollection.getCount();
        Axis2 categoryAxis;
        Axis2 valueAxis;
        int seriesCount;
        ArrayList orderedSeries;
        if (axisGroup == 1)
        {
            categoryAxis = chart.getPrimaryCategoryAxis();
            valueAxis = chart.getPrimaryValueAxis();
            seriesCount = groupCollection.countOf(1, seriesType);
            orderedSeries = SeriesListFactory.create(chart.getGroups().getPrimaryList(), chart.getSettingsRange());
        }
        else
        {
            categoryAxis = chart.getSecondaryCategoryAxis();
            valueAxis = chart.getSecondaryValueAxis();
            seriesCount = groupCollection.countOf(2, seriesType);
            orderedSeries = SeriesListFactory.create(chart.getGroups().getSecondaryList(), chart.getSettingsRange());
        }
        valueAxis.getMinimum();
        valueAxis.getMaximum();
        float overlapFraction = series.getOverlap() / 100.0F;
        float gapWidth = series.getGapWidth() / 100.0F;
        ArrayList cachedShapes = new ArrayList();
        int width = orderedSeries.size();
        int step = categoryAxis.getBaseUnit();
        int axisMin_ = (int)categoryAxis.getMinimum();
        int axisMax_ = (int)categoryAxis.getMaximum();
        int iterIndex;
        if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
        {
            iterIndex = AxisLabelLayout.countLabels(step, axisMax_, axisMin_, chart.getSettingsRange());
            if (iterIndex == 0)
                iterIndex = 1;
        }
        else
        {
            iterIndex = AxisLabelLayout.countLabels(step, axisMax_, axisMin_, chart.getSettingsRange()) + 1;
        }
        // Slot height from the label-based slot count, at least one slot.
        double barSlotWidth = (double)plotArea.getHeight() / iterIndex;
        ArrayList lastShapes = new ArrayList();
        for (int i = 0; i < width; i++)
        {
            DrawingShape shapePoint = series.getPoints().getItem(i);
            float barTotal = (float)(barSlotWidth / (seriesCount - overlapFraction * (seriesCount - 1) + gapWidth));
            float barSpacing = barTotal * overlapFraction;
            float barGap = barTotal * gapWidth;
            // Slot offset from the label count up to this entry's category value, minus half a
            // slot when categories are uncentered.
            float value = (float)(barSlotWidth * AxisLabelLayout.countLabels(step,
                AxisLabelLayout.toCategoryValue(step, SeriesIndexMapper.toIndex(StringBuilderUtil.fromObject(orderedSeries.get(i))), chart.getSettingsRange()),
                axisMin_, chart.getSettingsRange()));
            if (!categoryAxis.isCategoryCentered() && !chart.isCategoryCentered())
            {
                value -= (float)(barSlotWidth / 2.0);
            }
            float y1;
            if (categoryAxis.isReversed())
            {
                y1 = plotArea.getY() + value + barGap / 2.0F;
            }
            else
            {
                y1 = plotArea.getY() + plotArea.getHeight() - barTotal - value - barGap / 2.0F;
            }
            List seriesList = groupCollection.getSeriesList(axisGroup, seriesType);
            int rowIndex = groupCollection.positionOf(series, axisGroup, seriesType);
            // A −1 position ends the method before any point is painted.
            if (rowIndex == -1)
                return cachedShapes;
            int stackIndex = series.getSeriesIndex();
            float rowStart;
            if (categoryAxis.isReversed())
            {
                rowStart = y1 + rowIndex * (barTotal - barSpacing);
            }
            else
            {
                rowStart = y1 - rowIndex * (barTotal - barSpacing);
            }
            ArrayList cachedListShapes = new ArrayList();
            if (shapePoint != null)
            {
                double barValue = shapePoint.getValue();
                double barValueSum = barValue;
                double totalAbs = 0.0;
                if (barValue >= 0.0)
                {
                    for (int j = 0; j < rowIndex; j++)
                    {
                        DrawingShape jShape = ((ChartSeries) seriesList.get(j)).getPoints().getItem(i);
                        if (jShape != null)
                        {
                            double jValue = jShape.getValue();
                            if (jValue > 0.0)
                                barValueSum += jValue;
                        }
                    }
                }
                else
                {
                    for (int j = 0; j < rowIndex; j++)
                    {
                        DrawingShape jShape = ((ChartSeries) seriesList.get(j)).getPoints().getItem(i);
                        if (jShape != null)
                        {
                            double jValue = jShape.getValue();
                            if (jValue <= 0.0)
                                barValueSum += jValue;
                        }
                    }
                }
                // Absolute total over all listed series at this point; it divides both lengths and
                // the trend magnitudes.
                for (int j = 0; j < seriesList.size(); j++)
                {
                    DrawingShape jShape = ((ChartSeries) seriesList.get(j)).getPoints().getItem(i);
                    if (jShape != null)
                    {
                        totalAbs += Math.abs(jShape.getValue());
                    }
                }
                float startPos = 0.0F;
                float startPosSum = 0.0F;
                // A zero total leaves both lengths at 0, so the point is handled as a zero bar and
                // not painted.
                if (totalAbs != 0.0)
                {
                    startPos = (float)(Math.abs(barValue) * 100.0 / totalAbs / (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth());
                    startPosSum = (float)(Math.abs(barValueSum) * 100.0 / totalAbs / (valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth());
                }
                boolean zero = false;
                if (startPos == 0.0F)
                {
                    zero = true;
                }
                ShapeContext trendLine = series.getTrend();
                PointF2 trendPoint = new PointF2(y, rowStart + barTotal / 2.0F);
                double vX = 0.0;
                double vY = 0.0;
                float tx = 0.0F;
                float ty = 0.0F;
                if (trendLine != null)
                {
                    switch (trendLine.getMode())
                    {
                        case 0:
                            if (trendLine.getXValues().size() > i)
                            {
                                vX = trendLine.toDouble(trendLine.getXValues().get(i));
                            }
                            else
                            {
                                vX = 0.0;
                            }
                            if (trendLine.getYValues().size() > i)
                            {
                                vY = trendLine.toDouble(trendLine.getYValues().get(i));
                            }
                            else
                            {
                                vY = 0.0;
                            }
                            break;
                        case 1:
                            vX = trendLine.getLineWidth();
                            vY = vX;
                            break;
                        case 2:
                            vX = trendLine.getLineWidth() * barValue / 100.0;
                            vY = vX;
                            break;
                        default:
                            break;
                    }
                    // Trend magnitudes are turned into percentages of the total before scaling to
                    // pixels.
                    double vYPercent = vY * 100.0 / totalAbs;
                    tx = (float)(vX * 100.0 / totalAbs) / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
                    ty = (float)vYPercent / (float)(valueAxis.getMaximum() - valueAxis.getMinimum()) * plotArea.getWidth();
                    if (!valueAxis.isReversed())
                    {
                        if (barValue <= 0.0)
                            trendPoint.setX(trendPoint.getX() - startPosSum);
                        else
                            trendPoint.setX(trendPoint.getX() + startPosSum);
                    }
                    else if (barValue <= 0.0)
                    {
                        trendPoint.setX(trendPoint.getX() + startPosSum);
                    }
                    else
                    {
                        trendPoint.setX(trendPoint.getX() - startPosSum);
                    }
                }
                trendLine.addPoint(trendPoint, tx, ty);
                float x1;
                if (!valueAxis.isReversed())
                {
                    if (barValue >= 0.0)
                        x1 = y + startPosSum - startPos;
                    else
                        x1 = y - startPosSum;
                }
                else if (barValue >= 0.0)
                {
                    x1 = y - startPosSum;
                }
                else
                {
                    x1 = y + startPosSum - startPos;
                }
                // Vertical trim first, then the horizontal overlap test and trim, as in the other
                // offset variants.
                RectangleF2 shapeBounds = new RectangleF2(x1, rowStart, startPos, barTotal);
                RectangleF2 originalBounds = new RectangleF2(shapeBounds.getX(), shapeBounds.getY(), shapeBounds.getWidth(), shapeBounds.getHeight());
                if (shapeBounds.getY() < plotArea.getY())
                {
                    shapeBounds.setHeight(shapeBounds.getHeight() - (plotArea.getY() - shapeBounds.getY()));
                    shapeBounds.setY(plotArea.getY());
                }
                if (shapeBounds.getBottom() > plotArea.getBottom() + 1)
                {
                    shapeBounds.setHeight(shapeBounds.getHeight() - (shapeBounds.getBottom() - plotArea.getBottom()));
                }
                if (shapeBounds.getRight() >= plotArea.getX() && shapeBounds.getLeft() <= plotArea.getRight())
                {
                    if (shapeBounds.getX() < plotArea.getX())
                    {
                        shapeBounds.setWidth(shapeBounds.getWidth() - (plotArea.getX() - shapeBounds.getX()));
                        shapeBounds.setX(plotArea.getX());
                    }
                    else if (shapeBounds.getRight() > plotArea.getRight())
                    {
                        shapeBounds.setWidth(shapeBounds.getWidth() - (shapeBounds.getRight() - plotArea.getRight()));
                    }
                    if (shapeBounds.getHeight() + 1.0F >= (barTotal - 1.0F) / 3.0F)
                    {
                        if (!zero)
                        {
                            Color seriesColor = chart.getPalette(series.getAxisIndex()).colorAt(stackIndex);
                            drawDataLabel(renderContext, shapePoint, shapeBounds, seriesColor, y, valueAxis);
                        }
                        boolean isPositive;
                        // Sign by bar center against the baseline.
                        if (originalBounds.getX() + originalBounds.getWidth() / 2.0F < y)
                        {
                            isPositive = false;
                        }
                        else if (barValue != 0.0)
                        {
                            isPositive = true;
                        }
                        else if (!valueAxis.isReversed())
                        {
                            isPositive = true;
                        }
                        else
                        {
                            isPositive = false;
                        }
                        Object[] shapeData = {stackIndex, i, originalBounds, isPositive};
                        // Blank points add no tuple but still reach the connector list.
                        if (!shapePoint.isBlank())
                            ListUtil.add(cachedShapes, (Object)shapeData);
                        if (series.isConnectLines())
                        {
                            ListUtil.add(cachedListShapes, shapeBounds);
                            ListUtil.add(cachedListShapes, Boolean.valueOf(isPositive));
                        }
                    }
                }
            }
            // Same in/out hand-off of the previous bar as in collectClusteredPoints.
            ArrayList[] linesBox = {lastShapes};
            connectSeriesPoints(renderContext, series, linesBox, cachedListShapes);
            lastShapes = linesBox[0];
        }
        return cachedShapes;
    }

    /**
     * Paints one solid per visible point across all series in the group collection, working in the
     * chart's PlotSettings space with primary axes only. Categories are visited in order and each
     * series gets its own strip of catWidth inside a category band; the solid starts at chartMin
     * and runs for the scaled value. Label anchors are collected during the loops and drawn
     * together by drawPoints after every solid, so labels paint over the shapes.
     */
    static void drawSeriesMarkers(RenderContext3 renderContext, Chart chart, float chartMin, double dataMax, int groupSize) throws Exception {
        ChartGroupCollection groups_ = chart.getGroups();
        int count = groups_.getCount();
        Axis2 secAx = chart.getPrimaryValueAxis();
        Axis2 catAx = chart.getPrimaryCategoryAxis();
        // Category type 2 is drawn by drawSeriesMarkersOffset.
        if (catAx.getCategoryType() == 2)
        {
            drawSeriesMarkersOffset(renderContext, chart, chartMin, dataMax);
            return;
        }
        ArrayList markerShapesStore = new ArrayList();
        // Band height along the settings width: groupSize 4 on a width of 400 gives 100.
        float groupWidth = chart.getSettings().getWidth() / groupSize;
        double maxValue;
        // Log axes convert maximum, minimum and dataMax so the span and offset below are in one
        // space.
        if (secAx.isLogarithmic())
        {
            maxValue = LabelBuilder.logValue(secAx.getMaximum());
        }
        else
        {
            maxValue = secAx.getMaximum();
        }
        double minValue;
        if (secAx.isLogarithmic())
        {
            minValue = LabelBuilder.logValue(secAx.getMinimum());
        }
        else
        {
            minValue = secAx.getMinimum();
        }
        double dataMaxLog;
        if (secAx.isLogarithmic())
        {
            dataMaxLog = LabelBuilder.logValue(dataMax);
        }
        else
        {
            dataMaxLog = dataMax;
        }
        // Strip size from the settings for groupSize categories and count series; min is the
        // gap-offset percentage of one strip, and half of it pads the start of each band.
        float catWidth = chart.getSettings().getItemWidth(true, groupSize, count);
        float groupingWidth = chart.getSettings().getDepth();
        float min = chart.getGapOffset() * catWidth / 100.0F;
        for (int j = 0; j < groupSize; j++)
        {
            ArrayList listSerie = groups_.getSeriesCollection();
            for (int i = 0; i < listSerie.size(); i++)
            {
                ChartSeries series = (ChartSeries) listSerie.get(i);
                int seriesIndex = series.getSeriesIndex();
                // Strip position counted back from the settings bottom. With bottom 400, band 100,
                // strip 30 and gap offset 50 (min 15), category 1 and series 2 sit at 400 − (100 +
                // 7.5 + 60) = 232.5. Because i advances for every series, a skipped series leaves
                // its strip empty.
                float width1 = chart.getSettings().getBottom() - (groupWidth * j + min / 2.0F + i * catWidth);
                ItemCollection values = series.getPoints();
                int position = j;
                // A reversed category axis reads points from the far end, so band j shows point
                // groupSize − 1 − j.
                if (catAx.isReversed())
                {
                    position = groupSize - 1 - position;
                }
                DrawingShape shapePoint = values.getItem(position);
                // Null, blank and hidden points get neither a solid nor a label.
                if (shapePoint == null || shapePoint.isBlank() || shapePoint.isHidden())
                    continue;
                // Signed length along the settings length: the axis value minus dataMax, over the
                // axis span. With dataMax 0, an axis of 0..100 and length 500, value 40 gives 200;
                // a reversed axis flips the sign.
                float scaledValue = (float) ((secAx.toAxisValue(shapePoint.getValue()) - dataMaxLog) / (maxValue - minValue) * chart.getSettings().getLength());
                if (secAx.isReversed())
                    scaledValue = -scaledValue;
                // Double.NaN is passed as the stack end; drawDataLabelAt reads it only in its
                // stacked and percent-stacked branches.
                drawDataLabelAt(renderContext, shapePoint, chart, width1, catWidth, groupingWidth, chartMin, scaledValue, Double.NaN);
                PointF2 anchorPoint = computeAnchorPoint(chart, width1, catWidth, groupingWidth, chartMin, scaledValue);
                // Marker tuple {series index, point position, anchor} read by drawPoints by
                // position.
                Object[] elements = {seriesIndex, position, anchorPoint};
                ListUtil.add(markerShapesStore, (Object)elements);
            }
        }
        drawPoints(renderContext, chart, markerShapesStore);
    }

    /**
     * Category-type-2 form of drawSeriesMarkers. Categories come from the ordered primary series
     * list, each band starts at the label count from the axis minimum to that entry's category
     * value, and the band count is the label count across the axis plus one.
     */
    private static void drawSeriesMarkersOffset(RenderContext3 renderContext, Chart chart,
                                                 float chartMin, double dataMax) throws Exception {
        ChartGroupCollection groups_ = chart.getGroups();
        PlotSettings settings = chart.getSettings();
        int count = groups_.getCount();
        Axis2 secAx = chart.getPrimaryValueAxis();
        Axis2 catAx = chart.getPrimaryCategoryAxis();
        ArrayList markerShapesStore = new ArrayList();
        int num5 = (int)catAx.getMaximum();
        int num6 = (int)catAx.getMinimum();
        int step = catAx.getBaseUnit();
        // One more band than the label count, so a count of 4 on a settings width of 500 gives 5
        // bands of 100.
        int groupNumber = AxisLabelLayout.countLabels(step, num5, num6, chart.getSettingsRange()) + 1;
        float groupWidth = settings.getWidth() / groupNumber;
        double maxValue;
        if (secAx.isLogarithmic())
        {
            maxValue = LabelBuilder.logValue(secAx.getMaximum());
        }
        else
        {
            maxValue = secAx.getMaximum();
        }
        double minValue;
        if (secAx.isLogarithmic())
        {
            minValue = LabelBuilder.logValue(secAx.getMinimum());
        }
        else
        {
            minValue = secAx.getMinimum();
        }
        double dataMaxLog;
        if (secAx.isLogarithmic())
        {
            dataMaxLog = LabelBuilder.logValue(dataMax);
        }
        else
        {
            dataMaxLog = dataMax;
        }
        float catWidth = chart.getSettings().getItemWidth(true, groupNumber, count);
        float groupingWidth = chart.getSettings().getDepth();
        float min = chart.getGapOffset() * catWidth / 100.0F;
        ArrayList listSe = SeriesListFactory.create(chart.getGroups().getPrimaryList(), chart.getSettingsRange());
        int numSe = listSe.size();
        for (int j = 0; j < numSe; j++)
        {
            // Band offset is the band height times the label count up to this entry's category
            // value, plus half the gap padding.
            float offset = groupWidth * AxisLabelLayout.countLabels(step,
                AxisLabelLayout.toCategoryValue(step, SeriesIndexMapper.toIndex(StringBuilderUtil.fromObject(listSe.get(j))), chart.getSettingsRange()),
                (int)catAx.getMinimum(), chart.getSettingsRange()) + min / 2.0F;
            // Starts one strip below the band origin and steps back by catWidth before each
            // series, so the first series lands on bottom − offset and a skipped series still uses
            // up a strip.
            float width1 = chart.getSettings().getBottom() - offset + catWidth;
            List listSerie = groups_.getSeriesCollection();
            for (int i = 0; i < listSerie.size(); i++)
            {
                ChartSeries series = (ChartSeries) listSerie.get(i);
                int seriesIndex = series.getSeriesIndex();
                width1 -= catWidth;
                ItemCollection values = series.getPoints();
                int position = j;
                if (catAx.isReversed())
                {
                    // The reversed mirror uses the ordered list length, pairing entry j with point
                    // numSe − 1 − j.
                    position = numSe - 1 - position;
                }
                DrawingShape shapePoint = values.getItem(position);
                if (shapePoint == null || shapePoint.isBlank() || shapePoint.isHidden())
                    continue;
                // Same signed length as in drawSeriesMarkers, flipped on a reversed axis.
                float scaledValue = (float) ((secAx.toAxisValue(shapePoint.getValue()) - dataMaxLog) / (maxValue - minValue) * chart.getSettings().getLength());
                if (secAx.isReversed())
                    scaledValue = -scaledValue;
                drawDataLabelAt(renderContext, shapePoint, chart, width1, catWidth, groupingWidth, chartMin, scaledValue, Double.NaN);
                PointF2 anchorPoint = computeAnchorPoint(chart, width1, catWidth, groupingWidth, chartMin, scaledValue);
                Object[] elements = {seriesIndex, position, anchorPoint};
                ListUtil.add(markerShapesStore, (Object)elements);
            }
        }
        drawPoints(renderContext, chart, markerShapesStore);
    }

    /**
     * Paints stacked solids. All series in a category share one strip, and
     * ValueRenderer.allocateFlow supplies for each point a length u and an end y that place its
     * segment relative to chartMin. Segments are clamped to the settings range, sorted per
     * category by end position and painted in that order. Labels are collected and drawn at the
     * end through drawPoints.
     */
    static void drawAreaSeries(RenderContext3 renderContext, Chart chart, double dataMax, int groupSize) throws Exception {
        ChartGroupCollection groups = chart.getGroups();
        Axis2 secAx = chart.getPrimaryValueAxis();
        Axis2 catAx = chart.getPrimaryCategoryAxis();
        float chartMin;
        // chartMin is left plus |minimum / span| of the length, or |maximum / span| of it on a
        // reversed axis. With left 50, an axis of −20..80 and length 500 it is 150.
        if (chart.getPrimaryValueAxis().isReversed())
        {
            chartMin = chart.getSettings().getLeft() + (float)Math.abs(secAx.getMaximum() / (float)(secAx.getMaximum() - secAx.getMinimum())) * chart.getSettings().getLength();
        }
        else
        {
            chartMin = chart.getSettings().getLeft() + (float)Math.abs(secAx.getMinimum() / (float)(secAx.getMaximum() - secAx.getMinimum())) * chart.getSettings().getLength();
        }
        if (catAx.getCategoryType() == 2)
        {
            drawRangeSeriesOffset(renderContext, chart, chartMin, dataMax);
            return;
        }
        ArrayList markerShapesStore = new ArrayList();
        float groupWidth = chart.getSettings().getWidth() / groupSize;
        double maxValue;
        if (secAx.isLogarithmic())
        {
            maxValue = LabelBuilder.logValue(secAx.getMaximum());
        }
        else
        {
            maxValue = secAx.getMaximum();
        }
        double minValue;
        if (secAx.isLogarithmic())
        {
            minValue = LabelBuilder.logValue(secAx.getMinimum());
        }
        else
        {
            minValue = secAx.getMinimum();
        }
        double dataMaxLog;
        if (secAx.isLogarithmic())
        {
            dataMaxLog = LabelBuilder.logValue(dataMax);
        }
        else
        {
            dataMaxLog = dataMax;
        }
        // Strip size computed for one series per category, since series share the strip here.
        float catWidth = chart.getSettings().getItemWidth(true, groupSize, 1);
        float groupingWidth = chart.getSettings().getDepth();
        float min = chart.getGapOffset() * catWidth / 100.0F;
        for (int j = 0; j < groupSize; j++)
        {
            ArrayList barShapesStore = new ArrayList();
            List listSerie = groups.getSeriesCollection();
            for (int i = 0; i < listSerie.size(); i++)
            {
                ChartSeries series = (ChartSeries) listSerie.get(i);
                int index = series.getSeriesIndex();
                // Unlike drawSeriesMarkers, the strip position ignores the series index, so every
                // series of a category stacks in the same strip.
                float width1 = chart.getSettings().getBottom() - (groupWidth * j + min / 2.0F);
                ItemCollection values = series.getPoints();
                int position = j;
                if (catAx.isReversed())
                {
                    position = groupSize - 1 - position;
                }
                DrawingShape shapePoint = values.getItem(position);
                int iRig = i;
                if (shapePoint == null || shapePoint.isBlank() || shapePoint.isHidden())
                    continue;
                double u = shapePoint.getValue();
                double[] uBox = {u};
                double[] yBox = {0.0};
                // allocateFlow writes its results through one-element arrays: uBox may be
                // replaced, yBox receives y, and a false result skips the point.
                boolean res = ValueRenderer.allocateFlow(uBox, yBox, listSerie, iRig, position, secAx.getMaximum(), secAx.getMinimum());
                u = uBox[0];
                double y = yBox[0];
                if (!res)
                    continue;
                // Lengths in settings pixels: the segment starts at chartMin + (y − u) and ends u
                // further on. With chartMin 150, span 100, length 500, u 20 and y 50, the start is
                // 300, the end 400 and the size 100. On a reversed axis the segment starts at
                // chartMin − (y − u) and runs leftward.
                float scaledValue_prec = (float) (u / (maxValue - minValue) * chart.getSettings().getLength());
                float scaledValue = (float) (y / (maxValue - minValue) * chart.getSettings().getLength());
                float start;
                if (secAx.isReversed())
                {
                    start = chartMin - (scaledValue - scaledValue_prec);
                    scaledValue_prec = -scaledValue_prec;
                }
                else
                {
                    start = chartMin + (scaledValue - scaledValue_prec);
                }
                // End position taken before clamping, so the clamps below can shorten the segment
                // independently at each end.
                float startReal = start + scaledValue_prec;
                // Both ends are clamped to [left, left + length] separately, so a partly outside
                // segment is shortened and a wholly outside one collapses to size 0.
                if (start < chart.getSettings().getLeft())
                {
                    start = chart.getSettings().getLeft();
                }
                if (start > chart.getSettings().getLeft() + chart.getSettings().getLength())
                {
                    start = chart.getSettings().getLeft() + chart.getSettings().getLength();
                }
                if (startReal < chart.getSettings().getLeft())
                {
                    startReal = chart.getSettings().getLeft();
                }
                if (startReal > chart.getSettings().getLeft() + chart.getSettings().getLength())
                {
                    startReal = chart.getSettings().getLeft() + chart.getSettings().getLength();
                }
                float size = startReal - start;
                // Entry {shape, strip position, start, size, y}; drawDataLabelAt receives y as the
                // stack end for tapered solids.
                Object[] elements = {shapePoint, width1, start, size, y};
                // Keeps this category's entries ordered by end position, so the painting loop
                // below draws them in that order.
                insertSortedPoint(u, elements, barShapesStore, secAx);
                // The label anchor is the middle of the clamped segment.
                PointF2 anchorPoint = computeLabelAnchor(chart, width1, catWidth, groupingWidth, start, size);
                Object[] markerElements = {index, position, anchorPoint};
                ListUtil.add(markerShapesStore, (Object)markerElements);
            }
            // Solids are painted per category once all its series are sorted, before the next
            // category starts.
            for (int i = 0; i < barShapesStore.size(); i++)
            {
                Object[] elements = (Object[])barShapesStore.get(i);
                drawDataLabelAt(renderContext, (DrawingShape)elements[0], chart, ((Float)elements[1]).floatValue(), catWidth, groupingWidth, ((Float)elements[2]).floatValue(), ((Float)elements[3]).floatValue(), ((Double)elements[4]).doubleValue());
            }
            barShapesStore.clear();
        }
        drawPoints(renderContext, chart, markerShapesStore);
    }

    /**
     * Category-type-2 form of drawAreaSeries: categories follow the ordered primary series list
     * and bands start at label counts from the axis minimum, while allocation, clamping, sorting
     * and painting are the same.
     */
    private static void drawRangeSeriesOffset(RenderContext3 renderContext, Chart chart, float chartMin,
                                               double dataMax) throws Exception {
        ChartGroupCollection groups = chart.getGroups();
        groups.getCount();
        Axis2 secAx = chart.getPrimaryValueAxis();
        Axis2 catAx = chart.getPrimaryCategoryAxis();
        ArrayList markerShapesStore = new ArrayList();
        int num5 = (int)catAx.getMaximum();
        int num6 = (int)catAx.getMinimum();
        int step = catAx.getBaseUnit();
        // Band count is the label count across the category axis plus one.
        int groupNumber = AxisLabelLayout.countLabels(step, num5, num6, chart.getSettingsRange()) + 1;
        float groupWidth = chart.getSettings().getWidth() / groupNumber;
        double maxValue;
        if (secAx.isLogarithmic())
        {
            maxValue = LabelBuilder.logValue(secAx.getMaximum());
        }
        else
        {
            maxValue = secAx.getMaximum();
        }
        double minValue;
        if (secAx.isLogarithmic())
        {
            minValue = LabelBuilder.logValue(secAx.getMinimum());
        }
        else
        {
            minValue = secAx.getMinimum();
        }
        double dataMaxLog;
        if (secAx.isLogarithmic())
        {
            dataMaxLog = LabelBuilder.logValue(dataMax);
        }
        else
        {
            dataMaxLog = dataMax;
        }
        float catWidth = chart.getSettings().getItemWidth(true, groupNumber, 1);
        float groupingWidth = chart.getSettings().getDepth();
        float min = chart.getGapOffset() * catWidth / 100.0F;
        ArrayList listSe = SeriesListFactory.create(chart.getGroups().getPrimaryList(), chart.getSettingsRange());
        int numSe = listSe.size();
        for (int j = 0; j < numSe; j++)
        {
            ArrayList barShapesStore = new ArrayList();
            // Band offset from the label count up to this entry's category value, plus half the
            // gap padding.
            float offset = groupWidth * AxisLabelLayout.countLabels(step,
                AxisLabelLayout.toCategoryValue(step, SeriesIndexMapper.toIndex(StringBuilderUtil.fromObject(listSe.get(j))), chart.getSettingsRange()),
                (int)catAx.getMinimum(), chart.getSettingsRange()) + min / 2.0F;
            // All series of the category share this strip position.
            float width1 = chart.getSettings().getBottom() - offset;
            List listSerie = groups.getSeriesCollection();
            for (int k = 0; k < listSerie.size(); k++)
            {
                ChartSeries series = (ChartSeries) listSerie.get(k);
                int index = series.getSeriesIndex();
                ItemCollection values = series.getPoints();
                int position = j;
                if (catAx.isReversed())
                {
                    position = numSe - 1 - position;
                }
                DrawingShape shapePoint = values.getItem(position);
                int kDave = k;
                if (shapePoint == null || shapePoint.isBlank() || shapePoint.isHidden())
                    continue;
                double u = shapePoint.getValue();
                double[] uBox = {u};
                double[] yBox = {0.0};
                // Same array-based allocation as drawAreaSeries; a false result skips the point.
                boolean res = ValueRenderer.allocateFlow(uBox, yBox, listSerie, kDave, position, secAx.getMaximum(), secAx.getMinimum());
                u = uBox[0];
                double y = yBox[0];
                if (!res)
                    continue;
                float scaledValue_prec = (float) (u / (maxValue - minValue) * chart.getSettings().getLength());
                float scaledValue = (float) (y / (maxValue - minValue) * chart.getSettings().getLength());
                float start;
                if (secAx.isReversed())
                {
                    start = chartMin - (scaledValue - scaledValue_prec);
                    scaledValue_prec = -scaledValue_prec;
                }
                else
                {
                    start = chartMin + (scaledValue - scaledValue_prec);
                }
                float startReal = start + scaledValue_prec;
                if (start < chart.getSettings().getLeft())
                {
                    start = chart.getSettings().getLeft();
                }
                if (start > chart.getSettings().getLeft() + chart.getSettings().getLength())
                {
                    start = chart.getSettings().getLeft() + chart.getSettings().getLength();
                }
                if (startReal < chart.getSettings().getLeft())
                {
                    startReal = chart.getSettings().getLeft();
                }
                if (startReal > chart.getSettings().getLeft() + chart.getSettings().getLength())
                {
                    startReal = chart.getSettings().getLeft() + chart.getSettings().getLength();
                }
                // Size after clamping; it can be negative on a reversed axis, which selects the
                // start-face cap when the solid is painted.
                float size = startReal - start;
                Object[] elements = {shapePoint, width1, start, size, y};
                insertSortedPoint(u, elements, barShapesStore, secAx);
                PointF2 anchorPoint = computeLabelAnchor(chart, width1, catWidth, groupingWidth, start, size);
                Object[] markerElements = {index, position, anchorPoint};
                ListUtil.add(markerShapesStore, (Object)markerElements);
            }
            // Painting in end-position order once the category's entries are all sorted.
            for (int k = 0; k < barShapesStore.size(); k++)
            {
                Object[] elements = (Object[])barShapesStore.get(k);
                drawDataLabelAt(renderContext, (DrawingShape)elements[0], chart, ((Float)elements[1]).floatValue(), catWidth, groupingWidth, ((Float)elements[2]).floatValue(), ((Float)elements[3]).floatValue(), ((Double)elements[4]).doubleValue());
            }
            barShapesStore.clear();
        }
        drawPoints(renderContext, chart, markerShapesStore);
    }

    /**
     * Paints percentage-stacked solids. It works like drawAreaSeries, but ValueRenderer.valueAt
     * supplies a per-category total and points with a zero total are skipped. allocateScaledFlow
     * supplies u and y, and both lengths are scaled by 100 over that total. Sorting, painting and
     * label placement follow drawAreaSeries.
     */
    static void drawRangeSeries(RenderContext3 renderContext, Chart chart, double dataMax, int groupSize) throws Exception {
        ChartGroupCollection groups = chart.getGroups();
        Axis2 secAx = chart.getPrimaryValueAxis();
        Axis2 catAx = chart.getPrimaryCategoryAxis();
        float chartMin;
        // chartMin is left plus |maximum / span| of the length on a reversed axis, and left +
        // length minus |maximum / span| of it otherwise; an axis of 0..100 puts it at left either
        // way.
        if (chart.getPrimaryValueAxis().isReversed())
        {
            chartMin = chart.getSettings().getLeft() + (float)Math.abs(secAx.getMaximum() / (float)(secAx.getMaximum() - secAx.getMinimum())) * chart.getSettings().getLength();
        }
        else
        {
            chartMin = chart.getSettings().getLeft() + chart.getSettings().getLength() - (float)Math.abs(secAx.getMaximum() / (float)(secAx.getMaximum() - secAx.getMinimum())) * chart.getSettings().getLength();
        }
        if (catAx.getCategoryType() == 2)
        {
            drawStackedSeries(renderContext, chart, chartMin, dataMax);
            return;
        }
        ArrayList markerShapesStore = new ArrayList();
        float groupWidth = chart.getSettings().getWidth() / groupSize;
        double maxValue;
        if (secAx.isLogarithmic())
        {
            maxValue = LabelBuilder.logValue(secAx.getMaximum());
        }
        else
        {
            maxValue = secAx.getMaximum();
        }
        double minValue;
        if (secAx.isLogarithmic())
        {
            minValue = LabelBuilder.logValue(secAx.getMinimum());
        }
        else
        {
            minValue = secAx.getMinimum();
        }
        double dataMaxLog;
        if (secAx.isLogarithmic())
        {
            dataMaxLog = LabelBuilder.logValue(dataMax);
        }
        else
        {
            dataMaxLog = dataMax;
        }
        float catWidth = chart.getSettings().getItemWidth(true, groupSize, 1);
        float groupingWidth = chart.getSettings().getDepth();
        float min = chart.getGapOffset() * catWidth / 100.0F;
        for (int j = 0; j < groupSize; j++)
        {
            ArrayList barShapesStore = new ArrayList();
            List listSerie = groups.getSeriesCollection();
            for (int i = 0; i < listSerie.size(); i++)
            {
                ChartSeries series = (ChartSeries) listSerie.get(i);
                int index = series.getSeriesIndex();
                float width1 = chart.getSettings().getBottom() - (groupWidth * j + min / 2.0F);
                ItemCollection values = series.getPoints();
                int position = j;
                if (catAx.isReversed())
                {
                    position = groupSize - 1 - position;
                }
                DrawingShape shapePoint = values.getItem(position);
                int iRig = i;
                if (shapePoint == null || shapePoint.isBlank() || shapePoint.isHidden())
                    continue;
                // Per-category total used to turn values into percentages; a zero total would make
                // the scaling below undefined, so such points are skipped.
                double valueRig = ValueRenderer.valueAt(listSerie, position);
                if (valueRig == 0.0)
                    continue;
                double u = shapePoint.getValue();
                double y = u;
                double[] uBox = {u};
                double[] yBox = {y};
                // Starts u and y from the point value and lets allocateScaledFlow replace them
                // through the arrays; a false result skips the point.
                boolean res = ValueRenderer.allocateScaledFlow(uBox, yBox, listSerie, iRig, position, secAx, valueRig);
                u = uBox[0];
                y = yBox[0];
                if (!res)
                    continue;
                // Example: total 200, u 50, y 120, axis 0..100 and length 500 give lengths 125 and
                // 300, so the segment starts 175 past chartMin and is 125 long.
                float scaledValue_prec = (float) (u * 100.0 / valueRig / (maxValue - minValue) * chart.getSettings().getLength());
                float scaledValue = (float) (y * 100.0 / valueRig / (maxValue - minValue) * chart.getSettings().getLength());
                float start;
                if (secAx.isReversed())
                {
                    start = chartMin - (scaledValue - scaledValue_prec);
                    scaledValue_prec = -scaledValue_prec;
                }
                else
                {
                    start = chartMin + (scaledValue - scaledValue_prec);
                }
                float startReal = start + scaledValue_prec;
                if (start < chart.getSettings().getLeft())
                {
                    start = chart.getSettings().getLeft();
                }
                if (start > chart.getSettings().getLeft() + chart.getSettings().getLength())
                {
                    start = chart.getSettings().getLeft() + chart.getSettings().getLength();
                }
                if (startReal < chart.getSettings().getLeft())
                {
                    startReal = chart.getSettings().getLeft();
                }
                if (startReal > chart.getSettings().getLeft() + chart.getSettings().getLength())
                {
                    startReal = chart.getSettings().getLeft() + chart.getSettings().getLength();
                }
                float size = startReal - start;
                Object[] elements = {shapePoint, width1, start, size, y};
                insertSortedPoint(u, elements, barShapesStore, secAx);
                PointF2 anchorPoint = computeLabelAnchor(chart, width1, catWidth, groupingWidth, start, size);
                Object[] markerElements = {index, position, anchorPoint};
                ListUtil.add(markerShapesStore, (Object)markerElements);
            }
            for (int i = 0; i < barShapesStore.size(); i++)
            {
                Object[] elements = (Object[])barShapesStore.get(i);
                drawDataLabelAt(renderContext, (DrawingShape)elements[0], chart, ((Float)elements[1]).floatValue(), catWidth, groupingWidth, ((Float)elements[2]).floatValue(), ((Float)elements[3]).floatValue(), ((Double)elements[4]).doubleValue());
            }
            barShapesStore.clear();
        }
        drawPoints(renderContext, chart, markerShapesStore);
    }

    /**
     * Category-type-2 form of drawRangeSeries: per-category totals, percentage scaling, clamping
     * and sorted painting follow that method, with bands placed from the ordered primary series
     * list.
     */
    private static void drawStackedSeries(RenderContext3 renderContext, Chart chart, float chartMin,
                                           double dataMax) throws Exception {
        ChartGroupCollection groups = chart.getGroups();
        Axis2 secAx = chart.getPrimaryValueAxis();
        Axis2 catAx = chart.getPrimaryCategoryAxis();
        ArrayList markerShapesStore = new ArrayList();
        int num5 = (int)catAx.getMaximum();
        int num6 = (int)catAx.getMinimum();
        int step = catAx.getBaseUnit();
        // Band count is the label count across the category axis plus one.
        int groupNumber = AxisLabelLayout.countLabels(step, num5, num6, chart.getSettingsRange()) + 1;
        float groupWidth = chart.getSettings().getWidth() / groupNumber;
        double maxValue;
        if (secAx.isLogarithmic())
        {
            maxValue = LabelBuilder.logValue(secAx.getMaximum());
        }
        else
        {
            maxValue = secAx.getMaximum();
        }
        double minValue;
        if (secAx.isLogarithmic())
        {
            minValue = LabelBuilder.logValue(secAx.getMinimum());
        }
        else
        {
            minValue = secAx.getMinimum();
        }
        double dataMaxLog;
        if (secAx.isLogarithmic())
        {
            dataMaxLog = LabelBuilder.logValue(dataMax);
        }
        else
        {
            dataMaxLog = dataMax;
        }
        float catWidth = chart.getSettings().getItemWidth(true, groupNumber, 1);
        float groupingWidth = chart.getSettings().getDepth();
        float min = chart.getGapOffset() * catWidth / 100.0F;
        ArrayList listSe = SeriesListFactory.create(chart.getGroups().getPrimaryList(), chart.getSettingsRange());
        int numSe = listSe.size();
        for (int j = 0; j < numSe; j++)
        {
            ArrayList barShapesStore = new ArrayList();
            // Band offset from the label count up to this entry's category value, plus half the
            // gap padding.
            float offset = groupWidth * AxisLabelLayout.countLabels(step,
                AxisLabelLayout.toCategoryValue(step, SeriesIndexMapper.toIndex(StringBuilderUtil.fromObject(listSe.get(j))), chart.getSettingsRange()),
                (int)catAx.getMinimum(), chart.getSettingsRange()) + min / 2.0F;
            float width1 = chart.getSettings().getBottom() - offset;
            List listSerie = groups.getSeriesCollection();
            for (int i = 0; i < listSerie.size(); i++)
            {
                ChartSeries series = (ChartSeries) listSerie.get(i);
                int index = series.getSeriesIndex();
                ItemCollection values = series.getPoints();
                int position = j;
                if (catAx.isReversed())
                {
                    position = numSe - 1 - position;
                }
                DrawingShape shapePoint = values.getItem(position);
                int iRig = i;
                if (shapePoint == null || shapePoint.isBlank() || shapePoint.isHidden())
                    continue;
                // Zero per-category totals skip the point, as in drawRangeSeries.
                double valueRig = ValueRenderer.valueAt(listSerie, position);
                if (valueRig == 0.0)
                    continue;
                double u = shapePoint.getValue();
                double y = u;
                double[] uBox = {u};
                double[] yBox = {y};
                // Array-based out-parameters for u and y; a false result skips the point.
                boolean res = ValueRenderer.allocateScaledFlow(uBox, yBox, listSerie, iRig, position, secAx, valueRig);
                u = uBox[0];
                y = yBox[0];
                if (!res)
                    continue;
                float scaledValue_prec = (float) (u * 100.0 / valueRig / (maxValue - minValue) * chart.getSettings().getLength());
                float scaledValue = (float) (y * 100.0 / valueRig / (maxValue - minValue) * chart.getSettings().getLength());
                float start;
                if (secAx.isReversed())
                {
                    start = chartMin - (scaledValue - scaledValue_prec);
                    scaledValue_prec = -scaledValue_prec;
                }
                else
                {
                    start = chartMin + (scaledValue - scaledValue_prec);
                }
                float startReal = start + scaledValue_prec;
                if (start < chart.getSettings().getLeft())
                {
                    start = chart.getSettings().getLeft();
                }
                if (start > chart.getSettings().getLeft() + chart.getSettings().getLength())
                {
                    start = chart.getSettings().getLeft() + chart.getSettings().getLength();
                }
                if (startReal < chart.getSettings().getLeft())
                {
                    startReal = chart.getSettings().getLeft();
                }
                if (startReal > chart.getSettings().getLeft() + chart.getSettings().getLength())
                {
                    startReal = chart.getSettings().getLeft() + chart.getSettings().getLength();
                }
                float size = startReal - start;
                Object[] elements = {shapePoint, width1, start, size, y};
                // Sorted by end position so the category's solids are painted in that order.
                insertSortedPoint(u, elements, barShapesStore, secAx);
                PointF2 anchorPoint = computeLabelAnchor(chart, width1, catWidth, groupingWidth, start, size);
                Object[] markerElements = {index, position, anchorPoint};
                ListUtil.add(markerShapesStore, (Object)markerElements);
            }
            for (int i = 0; i < barShapesStore.size(); i++)
            {
                Object[] elements = (Object[])barShapesStore.get(i);
                drawDataLabelAt(renderContext, (DrawingShape)elements[0], chart, ((Float)elements[1]).floatValue(), catWidth, groupingWidth, ((Float)elements[2]).floatValue(), ((Float)elements[3]).floatValue(), ((Double)elements[4]).doubleValue());
            }
            barShapesStore.clear();
        }
        drawPoints(renderContext, chart, markerShapesStore);
    }

    // Inserts the entry so that the list stays ordered by the end position of the bars.
    private static void insertSortedPoint(double value, Object[] elements, ArrayList barShapesStore,
                                          Axis2 valueAxis) {
        valueAxis.getChart();
        // Sort key is start + size. A smaller key goes before the first larger entry; on a tie a
        // negative value goes before the equal entry and others after it on a normal axis, the
        // opposite on a reversed one. Example: with keys 100 and 250, adding 200 inserts at index
        // 1 and adding 300 appends.
        float sizeAdd = ((Float)elements[2]) + ((Float)elements[3]);
        if (barShapesStore.size() == 0)
        {
            ListUtil.add(barShapesStore, (Object)elements);
            return;
        }
        for (int j = 0; j < barShapesStore.size(); j++)
        {
            Object[] elementsRif = (Object[])barShapesStore.get(j);
            float sizeRif = ((Float)elementsRif[2]) + ((Float)elementsRif[3]);
            if (sizeAdd < sizeRif)
            {
                barShapesStore.add(j, elements);
                return;
            }
            else if (sizeAdd == sizeRif)
            {
                // Tie case: on a reversed axis a non-negative value goes before the equal entry
                // and a negative one after it.
                if (valueAxis.isReversed())
                {
                    if (value >= 0.0)
                        barShapesStore.add(j, elements);
                    else
                        barShapesStore.add(j + 1, elements);
                }
                else if (value < 0.0)
                    barShapesStore.add(j, elements);
                else
                    barShapesStore.add(j + 1, elements);
                return;
            }
            else if (j == barShapesStore.size() - 1)
            {
                ListUtil.add(barShapesStore, (Object)elements);
                return;
            }
        }
    }

    /**
     * Label anchor for a marker solid that starts at chartMin and has length scaledValue. x comes
     * from the segment point at the solid's end and y from a reference point in the same strip,
     * raised by half of catWidth plus the depth's vertical share at the chart angle. The length
     * passed to computeSegmentPoint is twice the distance from the settings center; modes 0 and 3
     * apply left of center, 1 and 2 right of it, chosen by whether the end lies before chartMin.
     */
    private static PointF2 computeAnchorPoint(Chart chart, float width, float catWidth, float groupingWidth,
                                               float chartMin, float scaledValue) {
        PointF2 pStart;
        PointF2 pEnd;
        float start = chartMin + scaledValue;
        float zeroAxis = chart.getSettings().getCenter();
        if (start <= zeroAxis)
        {
            float len = 2.0F * (zeroAxis - start);
            if (chartMin > start)
                pStart = BarChartLayout2.computeSegmentPoint(chart, width, len, groupingWidth, 0);
            else
                pStart = BarChartLayout2.computeSegmentPoint(chart, width, len, groupingWidth, 3);
        }
        else
        {
            if (chartMin > start)
                pStart = BarChartLayout2.computeSegmentPoint(chart, width, 2.0F * (start - zeroAxis), groupingWidth, 1);
            else
                pStart = BarChartLayout2.computeSegmentPoint(chart, width, 2.0F * (start - zeroAxis), groupingWidth, 2);
        }
        pEnd = BarChartLayout2.computeSegmentPoint(chart, width, 1.0F, groupingWidth, 0);
        // Example: depth 20 at 30 degrees adds 10, so with catWidth 30 the anchor sits 20 pixels
        // above the reference point.
        float divGroup = groupingWidth * (float)Math.sin(chart.getAngle() * Math.PI / 180.0);
        return new PointF2(pStart.getX(), pEnd.getY() - (catWidth + divGroup) / 2.0F);
    }

    /**
     * Anchor at the middle of a stacked segment (start plus half its size), moved back half a
     * strip to the strip center; mode 0 applies left of the settings center and 1 right of it.
     * Example: start 300 and size 100 give 350.
     */
    private static PointF2 computeLabelAnchor(Chart chart, float width, float catWidth, float groupingWidth,
                                               float chartMin, float scaledValue) {
        float start = chartMin + scaledValue / 2.0F;
        float zeroAxis = chart.getSettings().getCenter();
        if (start <= zeroAxis)
        {
            return BarChartLayout2.computeSegmentPoint(chart, width - catWidth / 2.0F, 2.0F * (zeroAxis - start), groupingWidth, 0);
        }
        return BarChartLayout2.computeSegmentPoint(chart, width - catWidth / 2.0F, 2.0F * (start - zeroAxis), groupingWidth, 1);
    }

    /**
     * Draws the collected labels. Each tuple locates the series and point, the label is measured
     * against the settings length and centered on the anchor, and its layout targetBounds is set
     * with rounded position and size rounded up, then updated. The position is reset, and the
     * label is drawn in the unrounded rectangle. The label format here comes from the series'
     * getDataLabels.
     */
    private static void drawPoints(RenderContext3 renderContext, Chart chart, ArrayList markerShapesStore) throws Exception {
        ChartGroupCollection groups = chart.getGroups();
        for (int i = 0; i < markerShapesStore.size(); i++)
        {
            Object[] elements = (Object[])markerShapesStore.get(i);
            int index = (Integer)elements[0];
            int position = (Integer)elements[1];
            PointF2 p = (PointF2)elements[2];
            DataLabelFormat dataLabel = groups.getSeries(index).getDataLabels();
            SizeF3 labelSize = LabelLayout3.measure(renderContext, chart.getPrimaryCategoryAxis(), groups, index, position, (int)chart.getSettings().getLength());
            // Centering: an anchor at (200, 120) with a 40×16 label gives the rectangle (180, 112,
            // 40, 16).
            RectangleF2 rectangle = new RectangleF2(p.getX() - labelSize.getWidth() / 2.0F, p.getY() - labelSize.getHeight() / 2.0F, labelSize.getWidth(), labelSize.getHeight());
            dataLabel.getLayout().targetBounds = new PlotArea(LabelBuilder.roundedInt(rectangle.getX()), LabelBuilder.roundedInt(rectangle.getY()), LabelBuilder.ceilInt(rectangle.getWidth()), LabelBuilder.ceilInt(rectangle.getHeight()));
            dataLabel.getLayout().update();
            LabelLayout3.resetPosition(chart, index, position);
            LabelLayout3.drawLabel(renderContext, chart.getPrimaryCategoryAxis(), groups, index, position, rectangle);
        }
    }

    /**
     * Chooses the solid for a segment from the series chart type. Types 0 and 3 draw a box
     * (drawShapeSegments) or an elliptical solid (drawRadialShape) with uniform cross-section.
     * Types 1 and 4 taper them when the series is stacked or percent stacked. Types 2 and 5 also
     * taper when stacked or percent stacked, and otherwise start from getBaseValue. Other types
     * draw nothing.
     */
    private static void drawDataLabelAt(RenderContext3 renderContext, DrawingShape shapePoint,
                                         Chart chart, float x, float catWidth, float groupingWidth,
                                         float start, float size, double y) throws Exception {
        ChartSeries series = shapePoint.getFrame().getSeries();
        double delta1 = 1.0;
        double delta2 = 1.0;
        switch (series.getChartType())
        {
            case 0:
                drawShapeSegments(renderContext, shapePoint, chart, x, catWidth, groupingWidth, start, size, (float)delta1, (float)delta2);
                break;
            case 3:
                drawRadialShape(renderContext, shapePoint, chart, x, catWidth, groupingWidth, start, size, (float)delta1, (float)delta2);
                break;
            case 4:
                {
                    double deltaStart;
                    if (!series.isStacked() && !series.isPercentStacked())
                    {
                        deltaStart = 0.0;
                    }
                    else
                    {
                        // BarChartLayout2.computeRange fills rangeb, used for positive values, and
                        // rangez, used for the rest, through one-element arrays. The scale at
                        // stack value c is (range − c) / range: with range 100, y 60 and value 20
                        // the face at the segment start gets 0.6 and the far face 0.4. A zero
                        // range keeps full size 1.
                        double[] rangebBox = {0.0};
                        double[] rangezBox = {0.0};
                        BarChartLayout2.computeRange(series.getStackIndex(), shapePoint.getIndex(), rangebBox, rangezBox);
                        double rangeb = rangebBox[0];
                        double rangez = rangezBox[0];
                        if (shapePoint.getValue() > 0.0)
                        {
                            deltaStart = rangeb == 0.0 ? 1.0 : (rangeb - y) / rangeb;
                            delta2 = rangeb == 0.0 ? 1.0 : (rangeb - (y - shapePoint.getValue())) / rangeb;
                        }
                        else
                        {
                            deltaStart = rangez == 0.0 ? 1.0 : (rangez - y) / rangez;
                            delta2 = rangez == 0.0 ? 1.0 : (rangez - (y - shapePoint.getValue())) / rangez;
                        }
                    }
                    drawRadialShape(renderContext, shapePoint, chart, x, catWidth, groupingWidth, start, size, (float)deltaStart, (float)delta2);
                    break;
                }
            case 1:
                {
                    double deltab;
                    if (!series.isStacked() && !series.isPercentStacked())
                    {
                        deltab = 0.0;
                    }
                    else
                    {
                        double[] rangebBox = {0.0};
                        double[] rangezBox = {0.0};
                        BarChartLayout2.computeRange(series.getStackIndex(), shapePoint.getIndex(), rangebBox, rangezBox);
                        double rangeb = rangebBox[0];
                        double rangez = rangezBox[0];
                        if (shapePoint.getValue() > 0.0)
                        {
                            deltab = rangeb == 0.0 ? 1.0 : (rangeb - y) / rangeb;
                            delta2 = rangeb == 0.0 ? 1.0 : (rangeb - (y - shapePoint.getValue())) / rangeb;
                        }
                        else
                        {
                            deltab = rangez == 0.0 ? 1.0 : (rangez - y) / rangez;
                            delta2 = rangez == 0.0 ? 1.0 : (rangez - (y - shapePoint.getValue())) / rangez;
                        }
                    }
                    drawShapeSegments(renderContext, shapePoint, chart, x, catWidth, groupingWidth, start, size, (float)deltab, (float)delta2);
                    break;
                }
            case 2:
                {
                    double deltaStart;
                    double deltaEnd;
                    if (series.isStacked())
                    {
                        double[] rangebBox = {0.0};
                        double[] rangezBox = {0.0};
                        // Stacked series use computeRangeAlt and percent-stacked ones
                        // computeRange; the scale formulas are the same.
                        BarChartLayout2.computeRangeAlt(series.getStackIndex(), shapePoint.getIndex(), rangebBox, rangezBox);
                        double rangeb = rangebBox[0];
                        double rangez = rangezBox[0];
                        if (shapePoint.getValue() > 0.0)
                        {
                            deltaStart = rangeb == 0.0 ? 1.0 : (rangeb - y) / rangeb;
                            deltaEnd = rangeb == 0.0 ? 1.0 : (rangeb - (y - shapePoint.getValue())) / rangeb;
                        }
                        else
                        {
                            deltaStart = rangez == 0.0 ? 1.0 : (rangez - y) / rangez;
                            deltaEnd = rangez == 0.0 ? 1.0 : (rangez - (y - shapePoint.getValue())) / rangez;
                        }
                    }
                    else if (series.isPercentStacked())
                    {
                        double[] rangebBox = {0.0};
                        double[] rangezBox = {0.0};
                        BarChartLayout2.computeRange(series.getStackIndex(), shapePoint.getIndex(), rangebBox, rangezBox);
                        double rangeb = rangebBox[0];
                        double rangez = rangezBox[0];
                        if (shapePoint.getValue() > 0.0)
                        {
                            deltaStart = rangeb == 0.0 ? 1.0 : (rangeb - y) / rangeb;
                            deltaEnd = rangeb == 0.0 ? 1.0 : (rangeb - (y - shapePoint.getValue())) / rangeb;
                        }
                        else
                        {
                            deltaStart = rangez == 0.0 ? 1.0 : (rangez - y) / rangez;
                            deltaEnd = rangez == 0.0 ? 1.0 : (rangez - (y - shapePoint.getValue())) / rangez;
                        }
                    }
                    else
                    {
                        // Without stacking, the start scale comes from
                        // BarChartLayout2.getBaseValue and the end keeps full size. The pair is
                        // passed as (deltab, deltaz), so the base value scales the face at start +
                        // size.
                        deltaStart = (float)BarChartLayout2.getBaseValue(shapePoint);
                        deltaEnd = 1.0;
                    }
                    drawShapeSegments(renderContext, shapePoint, chart, x, catWidth, groupingWidth, start, size, (float)deltaStart, (float)deltaEnd);
                    break;
                }
            case 5:
                {
                    double deltaStart;
                    double deltaEnd;
                    if (series.isStacked())
                    {
                        double[] rangebBox = {0.0};
                        double[] rangezBox = {0.0};
                        BarChartLayout2.computeRangeAlt(series.getStackIndex(), shapePoint.getIndex(), rangebBox, rangezBox);
                        double rangeb = rangebBox[0];
                        double rangez = rangezBox[0];
                        if (shapePoint.getValue() > 0.0)
                        {
                            deltaStart = rangeb == 0.0 ? 1.0 : (rangeb - y) / rangeb;
                            deltaEnd = rangeb == 0.0 ? 1.0 : (rangeb - (y - shapePoint.getValue())) / rangeb;
                        }
                        else
                        {
                            deltaStart = rangez == 0.0 ? 1.0 : (rangez - y) / rangez;
                            deltaEnd = rangez == 0.0 ? 1.0 : (rangez - (y - shapePoint.getValue())) / rangez;
                        }
                    }
                    else if (series.isPercentStacked())
                    {
                        double[] rangebBox = {0.0};
                        double[] rangezBox = {0.0};
                        BarChartLayout2.computeRange(series.getStackIndex(), shapePoint.getIndex(), rangebBox, rangezBox);
                        double rangeb = rangebBox[0];
                        double rangez = rangezBox[0];
                        if (shapePoint.getValue() > 0.0)
                        {
                            deltaStart = rangeb == 0.0 ? 1.0 : (rangeb - y) / rangeb;
                            deltaEnd = rangeb == 0.0 ? 1.0 : (rangeb - (y - shapePoint.getValue())) / rangeb;
                        }
                        else
                        {
                            deltaStart = rangez == 0.0 ? 1.0 : (rangez - y) / rangez;
                            deltaEnd = rangez == 0.0 ? 1.0 : (rangez - (y - shapePoint.getValue())) / rangez;
                        }
                    }
                    else
                    {
                        deltaStart = (float)BarChartLayout2.getBaseValue(shapePoint);
                        deltaEnd = 1.0;
                    }
                    drawRadialShape(renderContext, shapePoint, chart, x, catWidth, groupingWidth, start, size, (float)deltaStart, (float)deltaEnd);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Builds an eight-corner box between positions start and start + size and fills its visible
     * faces. Corners 0 and 3 lie at start and 1 and 2 at start + size; corners 4 to 7 repeat them
     * raised by the cross-section width. The start face is scaled by deltaz and the far face by
     * deltab, both centered on x − catWidth/2. Copies of corners 0 to 3 go to frontPoints and 4 to
     * 7 to backPoints.
     */
    private static void drawShapeSegments(RenderContext3 renderContext, DrawingShape shapePoint, Chart chart,
                                          float x, float catWidth, float groupingWidth,
                                          float start, float size, float deltab, float deltaz) throws Exception {
        PrimaryStore fillFormat = shapePoint.getFillStyle();
        PointF2[] points = new PointF2[8];
        LabelBuilder.clearArray(points);
        float zeroAxis = chart.getSettings().getCenter();
        float position = start;
        int first = 3;
        PointF2.zero();
        float thick = groupingWidth * deltaz;
        float width = catWidth * deltaz;
        float left = x - catWidth * (1.0F - deltaz) / 2.0F;
        // First pass builds the near face, second pass the far face.
        for (int j = 0; j < 2; j++)
        {
            if (position <= zeroAxis)
            {
                // The distance from the settings center is doubled for computeSegmentPoint, as
                // elsewhere in this class. Modes 0 and 3 serve positions left of center and 1 and
                // 2 positions right of it, giving the two corners of this face.
                float len = 2.0F * (zeroAxis - position);
                points[j] = BarChartLayout2.computeSegmentPoint(chart, left, len, thick, 0);
                // Corners j + 4 are updated in place, so they are the objects
                // LabelBuilder.clearArray left in the array; corners j and j + first are replaced
                // by new points.
                points[j + 4].setX(points[j].getX());
                points[j + 4].setY(points[j].getY() - width);
                points[j + first] = BarChartLayout2.computeSegmentPoint(chart, left, len, thick, 3);
                points[j + first + 4].setX(points[j + first].getX());
                points[j + first + 4].setY(points[j + first].getY() - width);
            }
            else
            {
                float len = 2.0F * (position - zeroAxis);
                points[j] = BarChartLayout2.computeSegmentPoint(chart, left, len, thick, 1);
                points[j + 4].setX(points[j].getX());
                points[j + 4].setY(points[j].getY() - width);
                points[j + first] = BarChartLayout2.computeSegmentPoint(chart, left, len, thick, 2);
                points[j + first + 4].setX(points[j + first].getX());
                points[j + first + 4].setY(points[j + first].getY() - width);
            }
            // After the start face, the corner indices switch to 1 and 2, the position moves to
            // the far end, and the scale switches to deltab.
            first = 1;
            position += size;
            left = x - catWidth * (1.0F - deltab) / 2.0F;
            thick = groupingWidth * deltab;
            width = catWidth * deltab;
        }
        ListUtil.add(shapePoint.frontPoints, new PointF2(points[0].getX(), points[0].getY()));
        ListUtil.add(shapePoint.frontPoints, new PointF2(points[1].getX(), points[1].getY()));
        ListUtil.add(shapePoint.frontPoints, new PointF2(points[2].getX(), points[2].getY()));
        ListUtil.add(shapePoint.frontPoints, new PointF2(points[3].getX(), points[3].getY()));
        ListUtil.add(shapePoint.backPoints, new PointF2(points[4].getX(), points[4].getY()));
        ListUtil.add(shapePoint.backPoints, new PointF2(points[5].getX(), points[5].getY()));
        ListUtil.add(shapePoint.backPoints, new PointF2(points[6].getX(), points[6].getY()));
        ListUtil.add(shapePoint.backPoints, new PointF2(points[7].getX(), points[7].getY()));
        Pen2 pen = BorderDrawer.createPen(shapePoint.getLineStyle());
        try
        {
            // A nonzero size fills the side 0-1-5-4 with the plain fill and the top 4-5-6-7 with
            // tint 0.6666667, outlining both with the line-style pen.
            if (size != 0.0F)
            {
                GraphicsPath2 border = new GraphicsPath2();
                border.addPolygon(new PointF2[] { points[0], points[1], points[5], points[4] });
                Brush2 fillBrushLeft = FillFactory.createFill(fillFormat, BoundsFactory.fromPath(border));
                try
                {
                    renderContext.fillPath(fillBrushLeft, border);
                }
                finally
                {
                    if (fillBrushLeft != null)
                        fillBrushLeft.dispose();
                }
                GraphicsPath2 top = new GraphicsPath2();
                top.addPolygon(new PointF2[] { points[4], points[5], points[6], points[7] });
                Brush2 fillBrush = FillFactory.createTintedFill(fillFormat, BoundsFactory.fromPath(top), 0.6666667F);
                try
                {
                    renderContext.fillPath(fillBrush, top);
                }
                finally
                {
                    if (fillBrush != null)
                        fillBrush.dispose();
                }
                renderContext.drawPath(pen, border);
                renderContext.drawPath(pen, top);
            }
            // End cap: a positive size paints the far face 1-2-6-5 with tint 0.5, a negative size
            // paints the start face 0-3-7-4 with tint 0, and a zero size paints only that start
            // face with tint 0.5. Each brush is disposed in its own finally block and the pen in
            // the outer one.
            if (size > 0.0F)
            {
                GraphicsPath2 border = new GraphicsPath2();
                border.addPolygon(new PointF2[] { points[1], points[2], points[6], points[5] });
                Brush2 fillBrush = FillFactory.createTintedFill(fillFormat, BoundsFactory.fromPath(border), 0.5F);
                try
                {
                    renderContext.fillPath(fillBrush, border);
                }
                finally
                {
                    if (fillBrush != null)
                        fillBrush.dispose();
                }
                renderContext.drawPath(pen, border);
            }
            else if (size < 0.0F)
            {
                GraphicsPath2 border = new GraphicsPath2();
                border.addPolygon(new PointF2[] { points[0], points[3], points[7], points[4] });
                Brush2 fillBrush = FillFactory.createTintedFill(fillFormat, BoundsFactory.fromPath(border), 0.0F);
                try
                {
                    renderContext.fillPath(fillBrush, border);
                }
                finally
                {
                    if (fillBrush != null)
                        fillBrush.dispose();
                }
                renderContext.drawPath(pen, border);
            }
            else
            {
                GraphicsPath2 border = new GraphicsPath2();
                border.addPolygon(new PointF2[] { points[0], points[3], points[7], points[4] });
                Brush2 fillBrush = FillFactory.createTintedFill(fillFormat, BoundsFactory.fromPath(border), 0.5F);
                try
                {
                    renderContext.fillPath(fillBrush, border);
                }
                finally
                {
                    if (fillBrush != null)
                        fillBrush.dispose();
                }
                renderContext.drawPath(pen, border);
            }
        }
        finally
        {
            if (pen != null)
                pen.dispose();
        }
    }

    /**
     * Draws an elliptical solid between start and start + size. An ellipse of degree-keyed points
     * is sampled at each end, scaled by deltaz at start and deltab at the far end. The side is
     * filled in shaded slices when size is nonzero, then the end ellipse and the outline are
     * drawn. backPoints receives the start ellipse and frontPoints the far ellipse, degrees 0 to
     * 359.
     */
    private static void drawRadialShape(RenderContext3 renderContext, DrawingShape shapePoint, Chart chart,
                                        float x, float catWidth, float groupingWidth,
                                        float start, float size, float deltab, float deltaz) throws Exception {
        PrimaryStore fillFormat = shapePoint.getFillStyle();
        float position = start;
        float zeroAxis = chart.getSettings().getCenter();
        HashMap hashPoints = new HashMap();
        HashMap hashPoints2 = new HashMap();
        float center = x - catWidth / 2.0F;
        // Samples both ellipses of the shape, one point per degree.
        for (int i = 0; i <= 90; i++)
        {
            // Quarter-angle samples are mirrored to four keys (180 − i, 180 + i, i, 360 − i), so i
            // from 0 to 90 covers keys 0 to 360. The containsKey checks keep the first point for
            // keys reached twice, such as 180 at i = 0 and 90 and 270 at i = 90.
            double alpha = i * 3.141592653589793 / 180.0;
            // Depth shrinks with cos and half-width grows with sin around the strip center x −
            // catWidth/2, so angle 0 lies on the center line at full depth and 90 at the strip
            // edges with zero depth.
            float catWeight = (float)(groupingWidth * deltaz * Math.cos(alpha));
            float width1 = (float)(center - catWidth * deltaz / 2.0F * Math.sin(alpha));
            float width2 = (float)(center + catWidth * deltaz / 2.0F * Math.sin(alpha));
            if (position <= zeroAxis)
            {
                float len = 2.0F * (zeroAxis - position);
                if (!hashPoints.containsKey(180 - i))
                    hashPoints.put(180 - i, BarChartLayout2.computeSegmentPoint(chart, width1, len, catWeight, 0));
                if (!hashPoints.containsKey(180 + i))
                    hashPoints.put(180 + i, BarChartLayout2.computeSegmentPoint(chart, width2, len, catWeight, 0));
                if (!hashPoints.containsKey(i))
                    hashPoints.put(i, BarChartLayout2.computeSegmentPoint(chart, width1, len, catWeight, 3));
                if (!hashPoints.containsKey(360 - i))
                    hashPoints.put(360 - i, BarChartLayout2.computeSegmentPoint(chart, width2, len, catWeight, 3));
            }
            else
            {
                float len = 2.0F * (position - zeroAxis);
                if (!hashPoints.containsKey(180 - i))
                    hashPoints.put(180 - i, BarChartLayout2.computeSegmentPoint(chart, width1, len, catWeight, 1));
                if (!hashPoints.containsKey(180 + i))
                    hashPoints.put(180 + i, BarChartLayout2.computeSegmentPoint(chart, width2, len, catWeight, 1));
                if (!hashPoints.containsKey(i))
                    hashPoints.put(i, BarChartLayout2.computeSegmentPoint(chart, width1, len, catWeight, 2));
                if (!hashPoints.containsKey(360 - i))
                    hashPoints.put(360 - i, BarChartLayout2.computeSegmentPoint(chart, width2, len, catWeight, 2));
            }
            // Same sampling for the far end at position + size, scaled by deltab.
            float start2 = position + size;
            float catWeight2 = (float)(groupingWidth * deltab * Math.cos(alpha));
            float width21 = (float)(center - catWidth * deltab / 2.0F * Math.sin(alpha));
            float width22 = (float)(center + catWidth * deltab / 2.0F * Math.sin(alpha));
            if (start2 <= zeroAxis)
            {
                float len = 2.0F * (zeroAxis - start2);
                if (!hashPoints2.containsKey(180 - i))
                    hashPoints2.put(180 - i, BarChartLayout2.computeSegmentPoint(chart, width21, len, catWeight2, 0));
                if (!hashPoints2.containsKey(180 + i))
                    hashPoints2.put(180 + i, BarChartLayout2.computeSegmentPoint(chart, width22, len, catWeight2, 0));
                if (!hashPoints2.containsKey(i))
                    hashPoints2.put(i, BarChartLayout2.computeSegmentPoint(chart, width21, len, catWeight2, 3));
                if (!hashPoints2.containsKey(360 - i))
                    hashPoints2.put(360 - i, BarChartLayout2.computeSegmentPoint(chart, width22, len, catWeight2, 3));
            }
            else
            {
                float len = 2.0F * (start2 - zeroAxis);
                if (!hashPoints2.containsKey(180 - i))
                    hashPoints2.put(180 - i, BarChartLayout2.computeSegmentPoint(chart, width21, len, catWeight2, 1));
                if (!hashPoints2.containsKey(180 + i))
                    hashPoints2.put(180 + i, BarChartLayout2.computeSegmentPoint(chart, width22, len, catWeight2, 1));
                if (!hashPoints2.containsKey(i))
                    hashPoints2.put(i, BarChartLayout2.computeSegmentPoint(chart, width21, len, catWeight2, 2));
                if (!hashPoints2.containsKey(360 - i))
                    hashPoints2.put(360 - i, BarChartLayout2.computeSegmentPoint(chart, width22, len, catWeight2, 2));
            }
        }
        // Key 360 is left out of the stored lists; the closed curves below use it.
        for (int i = 0; i < 360; i++)
        {
            ListUtil.add(shapePoint.backPoints, hashPoints.get(Integer.valueOf(i)));
            ListUtil.add(shapePoint.frontPoints, hashPoints2.get(Integer.valueOf(i)));
        }
        PointF2[] maxPointBox = {null};
        PointF2[] minPointBox = {null};
        int[] maxIndexBox = {0};
        int[] minIndexBox = {0};
        // Points with the largest and smallest y mark the ends of each ellipse's outline; their
        // keys bound the outline range drawn later.
        findExtremePoints(hashPoints, maxPointBox, minPointBox, maxIndexBox, minIndexBox);
        PointF2 backMax = maxPointBox[0];
        PointF2 backMin = minPointBox[0];
        int backMaxIndex = maxIndexBox[0];
        int backMinIndex = minIndexBox[0];
        PointF2[] maxPointBox2 = {null};
        PointF2[] minPointBox2 = {null};
        int[] maxIndexBox2 = {0};
        int[] minIndexBox2 = {0};
        findExtremePoints(hashPoints2, maxPointBox2, minPointBox2, maxIndexBox2, minIndexBox2);
        PointF2 frontMax = maxPointBox2[0];
        PointF2 frontMin = minPointBox2[0];
        if (size != 0.0F)
        {
            // Slices run from 90 to 270 degrees, turned back by the chart angle, in 7.5-degree
            // steps. A step doubles where j − 90 is 75, or 30 for angles up to 30, or 120 for
            // larger ones. The first step is the angle mod 7.5 when that is nonzero. With angle 20
            // the loop starts at 70 with a 5-degree step, then goes to 75, 82.5 and so on.
            int startAngle = 90;
            int endAngle = 270;
            int delta_rot = chart.getAngle();
            float baseStep = 7.5F;
            float step;
            // Fills the visible side in slices so each slice gets its own shade.
            for (float j = startAngle - delta_rot; j <= endAngle - delta_rot; j = j + (step - baseStep) + baseStep)
            {
                int nj = (int)(j % 360.0F);
                PointF2 p11 = (PointF2)hashPoints.get(nj);
                PointF2 p22 = (PointF2)hashPoints2.get(nj);
                // The first slice starts at the minimum-y points and the last ends at the
                // maximum-y points, so the shaded side starts and ends at the extreme points found
                // above.
                if (j == startAngle - delta_rot)
                {
                    p11 = backMin;
                    p22 = frontMin;
                }
                step = baseStep;
                if (j - startAngle == 30.0F && delta_rot <= 30 || j - startAngle == 75.0F || j - startAngle == 120.0F && delta_rot > 30)
                {
                    step = 2.0F * baseStep;
                }
                if (j == startAngle - delta_rot && delta_rot % baseStep != 0.0F)
                {
                    step = delta_rot % baseStep;
                }
                int nj2 = j + step > endAngle - delta_rot ? (endAngle - delta_rot) % 360 : (int)((j + step) % 360.0F);
                PointF2 p12 = (PointF2)hashPoints.get(nj2);
                PointF2 p21 = (PointF2)hashPoints2.get(nj2);
                if (j + step >= endAngle - delta_rot)
                {
                    p12 = backMax;
                    p21 = frontMax;
                }
                // Each slice is the quadrilateral p11 → p12 on the start ellipse, then p21 → p22
                // on the far one.
                GraphicsPath2 border = new GraphicsPath2();
                PointF2[] points1 = new PointF2[(int)step + 1];
                LabelBuilder.clearArray(points1);
                int index = 0;
                for (int k = (int)j; k <= (int)j + (int)step; k++)
                {
                    points1[index] = (PointF2)hashPoints.get(k % 360);
                    index++;
                }
                border.addSegment(p11, p12);
                border.addSegment(p12, p21);
                PointF2[] points11 = new PointF2[(int)step + 1];
                LabelBuilder.clearArray(points11);
                index = 0;
                for (int k = (int)j + (int)step; k >= (int)j; k--)
                {
                    points11[index] = (PointF2)hashPoints2.get(k % 360);
                    index++;
                }
                border.addSegment(p21, p22);
                border.addSegment(p22, p11);
                float changecolor;
                // The shade factor is piecewise linear in j − 90 and reaches exactly 1.0 at 30 for
                // angles 0 to 30, or at 120 otherwise. With angle 20 and j 70 it is 0.9166667 −
                // 0.0555556 = 0.8611111. An exact 1.0 is lowered to about 0.9889 before use.
                if (delta_rot >= 0 && delta_rot <= 30)
                {
                    if (j - startAngle <= 30.0F)
                    {
                        changecolor = 0.9166667F + 0.5F * ((j - startAngle) / 180.0F);
                    }
                    else
                    {
                        changecolor = 1.0833334F - 0.5F * ((j - startAngle) / 180.0F);
                    }
                }
                else if (j - startAngle <= 120.0F)
                {
                    changecolor = 0.6666666F + 0.5F * ((j - startAngle) / 180.0F);
                }
                else
                {
                    changecolor = 1.3333334F - 0.5F * ((j - startAngle) / 180.0F);
                }
                if (changecolor == 1.0F)
                {
                    changecolor -= 0.011111111F;
                }
                Brush2 fillBrush = FillFactory.createTintedFill(fillFormat, BoundsFactory.fromPath(border), changecolor);
                // The slice edges are stroked with a pen built from the slice's own brush before
                // the slice is filled.
                Pen2 slicePen = new Pen2(fillBrush);
                renderContext.drawSegment(slicePen, p11, p22);
                renderContext.drawSegment(slicePen, p12, p21);
                renderContext.drawSegment(slicePen, p21, p22);
                renderContext.drawSegment(slicePen, p11, p12);
                renderContext.fillPath(fillBrush, border);
                if (fillBrush != null)
                    fillBrush.release();
            }
        }
        Pen2 pen = BorderDrawer.createPen(shapePoint.getLineStyle());
        try
        {
            // The arrays take the maps' sizes (361 entries) and are filled for keys 0 to 360; keys
            // 0 and 360 come from the same sample, so each curve ends where it began.
            PointF2[] points1 = new PointF2[hashPoints.size()];
            PointF2[] points11 = new PointF2[hashPoints2.size()];
            LabelBuilder.clearArray(points1);
            LabelBuilder.clearArray(points11);
            for (int i = 0; i <= 360; i++)
            {
                points1[i] = (PointF2)hashPoints.get(i);
                points11[i] = (PointF2)hashPoints2.get(i);
            }
            GraphicsPath2 border = new GraphicsPath2();
            border.addCurve(points1);
            GraphicsPath2 border2 = new GraphicsPath2();
            border2.addCurve(points11);
            // With depth, a positive size fills the far ellipse with tint 0.7, outlines it and
            // draws the start ellipse's outline between its extreme keys. A negative size fills
            // and outlines the start ellipse with tint 0 and draws the far ellipse's range. A zero
            // size fills the start ellipse with tint 0.7. Brush bounds come from the far ellipse
            // in all three cases.
            if (chart.getDepth() != 0)
            {
                if (size > 0.0F)
                {
                    Brush2 fillBrushLeft = FillFactory.createTintedFill(fillFormat, BoundsFactory.fromPath(border2), 0.7F);
                    try
                    {
                        renderContext.fillPath(fillBrushLeft, border2);
                    }
                    finally
                    {
                        if (fillBrushLeft != null)
                            fillBrushLeft.dispose();
                    }
                    renderContext.drawPath(pen, border2);
                    BarChartLayout2.drawSegmentRange(renderContext, backMaxIndex, backMinIndex, hashPoints, pen);
                }
                else if (size < 0.0F)
                {
                    Brush2 fillBrush = FillFactory.createTintedFill(fillFormat, BoundsFactory.fromPath(border2), 0.0F);
                    try
                    {
                        renderContext.fillPath(fillBrush, border);
                    }
                    finally
                    {
                        if (fillBrush != null)
                            fillBrush.dispose();
                    }
                    renderContext.drawPath(pen, border);
                    BarChartLayout2.drawSegmentRange(renderContext, backMaxIndex, backMinIndex, hashPoints2, pen);
                }
                else
                {
                    Brush2 fillBrush = FillFactory.createTintedFill(fillFormat, BoundsFactory.fromPath(border2), 0.7F);
                    try
                    {
                        renderContext.fillPath(fillBrush, border);
                    }
                    finally
                    {
                        if (fillBrush != null)
                            fillBrush.dispose();
                    }
                    renderContext.drawPath(pen, border);
                }
            }
            else
            {
                // Without depth each ellipse reduces to a straight line between its extreme
                // points.
                renderContext.drawLine(pen, backMin.getX(), backMin.getY(), backMax.getX(), backMax.getY());
                renderContext.drawLine(pen, frontMin.getX(), frontMin.getY(), frontMax.getX(), frontMax.getY());
            }
            // A nonzero size joins the two ellipses' matching extreme points with side lines.
            if (size != 0.0F)
            {
                renderContext.drawLine(pen, backMin.getX(), backMin.getY(), frontMin.getX(), frontMin.getY());
                renderContext.drawLine(pen, backMax.getX(), backMax.getY(), frontMax.getX(), frontMax.getY());
            }
        }
        finally
        {
            if (pen != null)
                pen.dispose();
        }
    }

    /**
     * Scans the degree-keyed map once and reports, through one-element arrays, the point with the
     * largest y and the one with the smallest y, with their keys. The origin serves as the
     * not-yet-set marker, so the first point visited replaces it; on ties the point met earlier in
     * iteration order stays.
     */
    private static void findExtremePoints(HashMap hashPoints, PointF2[] headP1,
                                          PointF2[] headP2, int[] headIndex1,
                                          int[] headIndex2) {
        headP1[0] = PointF2.zero();
        headP2[0] = PointF2.zero();
        headIndex1[0] = 0;
        headIndex2[0] = 0;
        EntryIterator it = IteratorFactory.of(hashPoints);
        while (it.hasNext())
        {
            PointF2 point = (PointF2)it.next();
            if (PointF2.sameLocation(headP1[0], PointF2.zero()) || point.getY() > headP1[0].getY())
            {
                headP1[0] = point;
                headIndex1[0] = (Integer)it.key();
            }
            if (PointF2.sameLocation(headP2[0], PointF2.zero()) || point.getY() < headP2[0].getY())
            {
                headP2[0] = point;
                headIndex2[0] = (Integer)it.key();
            }
        }
    }
}
