/*
 * Lays out a bar-of-pie chart. It splits one series' points between a pie and a stacked bar,
 * builds the slice and segment geometry, draws leader lines from the pie to the bar, and records a
 * bounding rectangle for each label that is not hidden. layoutSlices runs its steps in a fixed
 * order: classify the points by split mode, and put an aggregate lead slice worth the bar total at
 * pie index 0. It then builds fill paths and then border paths for the slices, stacks the bar
 * segments, draws the leader lines, and places the pie labels and then the bar labels. Each pie
 * pass restarts its angles from the same centered start, so all passes walk the slices in the same
 * order. The context's state entry is captured before drawing and re-added before the labels are
 * placed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.rendering.core.charts.drawing.common.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.rendering.core.charts.drawing.common.geometry.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.rendering.core.charts.drawing.common.geometry.drawing2d.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import java.util.ArrayList;

/**
 * Internal CHART support class.
 */
final class PieChartLayout
{
    /**
     * Package-private, so other classes in this package can read or change it; the code here does
     * not use it.
     */
    static int padding = 2;

    private static float gapRatio = 0.05F;

    private static float scaleRatio = 0.6F;

    /**
     * Fraction of the radius by which inside labels sit inward (1 - 0.048) and outside labels sit
     * outward (1 + 0.048) from the slice edge.
     */
    private static float labelOffsetRatio = 0.048F;

    /**
     * Smaller fraction used for label anchors: pie anchors sit at 1.024 times the radius, and bar
     * anchors sit 0.024 times the bar width beside the bar.
     */
    private static float labelMinRatio = 0.024F;

    // Returns the index of the segment whose angular range holds the given angle, or 0 if none does.
    private static int findSegmentIndex(double[] startAngles, double[] sweepAngles, double angle)
    {
        for (int i = 0; i < startAngles.length; i++)
        {
            if (angle > startAngles[i] % 360.0 && angle <= startAngles[i] + sweepAngles[i] % 360.0)
            {
                return i;
            }
        }

        // The first pass tests the angle as given; the second pass tries it one full turn higher,
        // so a range whose upper bound passes 360 can still match a small angle. For example,
        // start 300 and sweep 90 give the range (300, 390]: angle 10 fails the first pass, but 370
        // matches in the second.
        double shiftedAngle = angle + 360.0;

        for (int i = 0; i < startAngles.length; i++)
        {
            if (shiftedAngle > startAngles[i] % 360.0 && shiftedAngle <= startAngles[i] + sweepAngles[i] % 360.0)
            {
                return i;
            }
        }

        return 0;
    }

    /// <summary>
    /// Lays out the pie and bar sections of a bar-of-pie chart and collects the label bounds.
    /// </summary>
    /// <param name="context">The rendering context.</param>
    /// <param name="chart">The chart.</param>
    /// <param name="area">The area in which the chart is drawn.</param>
    /// <param name="options">The chart options.</param>
    /// <param name="dataPoints">Receives a tuple of series index, point index, value, label bounds and first pie value per label.</param>
    private static void layoutSlices(
        RenderingContext context,
        Chart chart,
        PlotArea area,
        ChartOptions options,
        ArrayList dataPoints,
        ArrayList leaderLines)
            throws Exception
    {
        // These three chart values set the geometry: offset pads the pie on the left, outerExtra
        // is the bar's width and half its height, and labelBand is space reserved in the width.
        int offset = chart.getRowIndex();
        int outerExtra = chart.getColumnIndex();
        int labelBand = chart.getSheetIndex();
        DataPoint leadPoint = options.getLeadPoint();

        // The pie diameter is whatever width remains. For example, width 400, offset 20, labelBand
        // 60 and outerExtra 80 give a diameter of 220, cx = left + 130 and barX = right - 190.
        int diameter = area.getWidth() - (2 * offset + labelBand + outerExtra);
        int cx = area.getLeft() + diameter / 2 + offset;
        int cy = area.getTop() + area.getHeight() / 2;
        int barX = area.getRight() - diameter / 2 - outerExtra;

        chart.getSeriesCollection();
        int si = options.getSeriesIndex();
        SeriesCollection series = options.getSeriesCollection();
        int count = series.getCount();

        DoubleList pieValues = new DoubleList(16);
        DoubleList barValues = new DoubleList(16);

        ArrayList pieItems = new ArrayList();
        ArrayList barItems = new ArrayList();

        double pieTotal = 0;
        double barTotal = 0;
        double total = 0;

        // Sum of absolute values of all points; labels later report each value as a fraction of
        // this sum.
        for (int i = 0; i < count; i++)
        {
            total += Math.abs(series.getItemAt(i).getValue());
        }

        // Split mode 4 sends to the bar every point whose index appears in the excluded-index
        // array. Each point is also flagged as selected, and the rest go to the pie.
        if (options.getSplitMode() == 4)
        {
            for (int i = 0; i < count; i++)
            {
                int j = 0;
                // The break on a match leaves j below the array length, so the test after the loop
                // fails and the point is not also added to the pie. A duplicate index is matched
                // only once.
                while (options.getExcludedIndices() != null && j < options.getExcludedIndices().length)
                {
                    if (i == options.getExcludedIndices()[j]) //if the point is selected
                    {
                        series.getPointAt(i).selected = true;
                        ListUtil.addItem(barItems, series.getItemAt(i));
                        barValues.add(Math.abs(series.getItemAt(i).getValue()));
                        barTotal += Math.abs(series.getItemAt(i).getValue());
                        break;
                    }

                    j++;
                }

                // With a null or empty array, j stays 0 and every point goes to the pie.
                if ((options.getExcludedIndices() == null) || (options.getExcludedIndices().length == 0) || (j == options.getExcludedIndices().length))
                {
                    ListUtil.addItem(pieItems, series.getItemAt(i));
                    pieValues.add(Math.abs(series.getItemAt(i).getValue()));
                    pieTotal += Math.abs(series.getItemAt(i).getValue());
                }
            }
        }
        else if (options.getSplitMode() == 3)
        {
            for (int i = 0; i < count; i++)
            {
                // Split mode 3 compares each point's signed value as a percent of the absolute
                // total. For example, with total 200 and a threshold of 10, a value of 10 is 5
                // percent and goes to the bar.
                if (series.getItemAt(i).getValue() / total * 100D >= options.getSplitThreshold())
                {
                    ListUtil.addItem(pieItems, series.getItemAt(i));
                    pieValues.add(Math.abs(series.getItemAt(i).getValue()));
                    pieTotal += Math.abs(series.getItemAt(i).getValue());
                }
                else
                {
                    series.getPointAt(i).selected = true;
                    ListUtil.addItem(barItems, series.getItemAt(i));
                    barValues.add(Math.abs(series.getItemAt(i).getValue()));
                    barTotal += Math.abs(series.getItemAt(i).getValue());
                }
            }
        }
        else if (options.getSplitMode() == 2)
        {
            for (int i = 0; i < count; i++)
            {
                // Split mode 2 compares the raw signed value with the threshold directly.
                if (series.getItemAt(i).getValue() >= options.getSplitThreshold())
                {
                    ListUtil.addItem(pieItems, series.getItemAt(i));
                    pieValues.add(Math.abs(series.getItemAt(i).getValue()));
                    pieTotal += Math.abs(series.getItemAt(i).getValue());
                }
                else
                {
                    series.getPointAt(i).selected = true;
                    ListUtil.addItem(barItems, series.getItemAt(i));
                    barValues.add(Math.abs(series.getItemAt(i).getValue()));
                    barTotal += Math.abs(series.getItemAt(i).getValue());
                }
            }
        }
        else
        {
            int j = 0;

            if (options.getSplitMode() == 1)
            {
                // Split mode 1 treats the threshold as the number of trailing points to move to
                // the bar, capped at the point count. With count 7 and threshold 10, j becomes 7
                // and every point goes to the bar.
                j = (int)options.getSplitThreshold();

                if (j > count)
                {
                    j = count;
                }
            }
            else
            {
                // Any other mode moves the last third of the points (count / 3 through
                // LabelBuilder.toInt) to the bar.
                j = LabelBuilder.toInt((double)(count / 3.0F));
            }

            for (int i = 0; i < count; i++)
            {
                // Points before index count - j stay in the pie. A negative j keeps every point in
                // the pie.
                if (i < count - j)
                {
                    ListUtil.addItem(pieItems, series.getItemAt(i));
                    pieValues.add(Math.abs(series.getItemAt(i).getValue()));
                    pieTotal += Math.abs(series.getItemAt(i).getValue());
                }
                else
                {
                    series.getPointAt(i).selected = true;
                    ListUtil.addItem(barItems, series.getItemAt(i));
                    barValues.add(Math.abs(series.getItemAt(i).getValue()));
                    barTotal += Math.abs(series.getItemAt(i).getValue());
                }
            }
        }

        // Index 0 of both pie lists always holds the lead point, which keeps pieValues and
        // pieItems aligned by index. Its value is the bar total, or 0 when nothing went to the
        // bar, and the bar total is folded into pieTotal.
        if (barValues.size() == 0)
        {
            pieValues.insert(0, 0D);
            pieItems.add(0, leadPoint);
        }
        else
        {
            pieValues.insert(0, barTotal);
            pieTotal += barTotal;
            pieItems.add(0, leadPoint);
        }

        // Captured here and re-added after the leader lines, before label placement starts.
        GraphicsState initState = context.getEntry();

        context.setVisible(4, true);

        // Centers the lead slice on angle 0, so it faces the bar on the right. For example,
        // barTotal 30 and pieTotal 120 give a 90 degree slice starting at -45 and ending at 45.
        double startAngle = (pieTotal == 0) ? 0 : -Math.abs(pieValues.get(0)) / pieTotal * 360D / 2D;

        if (pieValues.size() == 1)
        {
            startAngle = 0D;
        }

        double slice = 0;

        // Pie radius: the offset shrunk by the explosion percent. For example, offset 100 and 25
        // percent give 80. pieRect is the square of side 2 * explosion centered on (cx, cy).
        double explosion = (double)offset / (1F + options.getExplosionPercent() / 100F);
        RectangleF2 pieRect = new RectangleF2(
            (float)(cx - explosion),
            (float)(cy - explosion),
            (float)(2D * explosion),
            (float)(2D * explosion));

        // Runs opposite to startAngle and is passed to placeLabel alongside it.
        double labelAngle = -startAngle;
        double sliceValue;

        // First slice pass: builds each slice's fill path and records its bounds and angles.
        // Zero-valued slices get neither a path nor bounds.
        for (int i = 0; i < pieValues.size(); i++)
        {
            int itemIdx = i;
            sliceValue = pieValues.get(itemIdx);

            if (sliceValue != 0)
            {
                if (i == 0 && leadPoint != null)
                {
                    // Asks the palette for count + 1 colors and takes the last one, so the lead
                    // slice gets a color past the one-per-point range.
                    Color seriesColor = chart.getDataSource().getPalette().getColors(chart.getPaletteName(), count + 1)[count];
                    leadPoint.getFillFormat().setColor(seriesColor);

                    if (chart.isFullLayout())
                    {
                        // In full layout, a fill that is neither automatic nor varied is switched
                        // to automatic; otherwise it uses fill index count. Both cases get a black
                        // border of weight 1.
                        if (!leadPoint.getFillFormat().isAutomatic() && !leadPoint.getFillFormat().hasVaryColors())
                        {
                            leadPoint.getFillFormat().useAutomatic();
                            leadPoint.getBorderFormat().setWeight(1);
                            leadPoint.getBorderFormat().setColor(Color.getBlack());
                        }
                        else
                        {
                            leadPoint.getFillFormat().setFillIndex(count);
                            leadPoint.getBorderFormat().setWeight(1);
                            leadPoint.getBorderFormat().setColor(Color.getBlack());
                        }
                    }
                }

                DataPoint point = (DataPoint)pieItems.get(itemIdx);
                double sweep = computeAngle(pieValues.get(i), pieTotal);

                // Keeps addPie from receiving a zero sweep when computeAngle returns 0.
                if (sweep == 0)
                {
                    sweep = 0.001D;
                }

                PointF2 startPoint = new PointF2(cx, cy);
                GraphicsState state1 = null;

                // For a slice with a positive offset percent, placeLabel supplies the slice
                // origin, and the context entry taken before that call is re-added once the path
                // is built.
                if (point.getOffsetPercent() > 0)
                {
                    state1 = context.getEntry();
                    startPoint = PieChartLayout.placeLabel(point, pieRect, startAngle, (float)(sweep == 0 ? 0.01D : sweep), labelAngle);
                }

                GraphicsPath2 path = new GraphicsPath2();
                path.addPie(
                    pieRect.getX(),
                    pieRect.getY(),
                    pieRect.getWidth(),
                    pieRect.getHeight(),
                    (float)startAngle,
                    (float)sweep);

                point.getFillFormat().setPath(path);

                if (point.getOffsetPercent() > 0 && state1 != null)
                {
                    context.addEntry(state1);
                }

                // Origin is the pie center, or the placed point for an offset slice; the size is
                // the radius in each direction.
                point.setBounds(new RectangleF2(startPoint.getX(), startPoint.getY(), pieRect.getWidth() / 2, pieRect.getHeight() / 2));
                point.setStartAngle((float)startAngle);
                point.setEndAngle((float)(startAngle + sweep));
                // The two angles advance in opposite directions, one sweep per drawn slice.
                startAngle += sweep;
                labelAngle -= sweep;
            }
        }

        // Restarts from the same centered angle, because the first pass advanced startAngle past
        // the last slice.
        startAngle = (pieTotal == 0) ? 0 : -Math.abs(pieValues.get(0)) / pieTotal * 360D / 2D;

        if (pieValues.size() == 1)
        {
            startAngle = 0D;
        }

        labelAngle = -startAngle;
        DataPoint point1;

        // Second slice pass: repeats the same angle walk to give each slice a border path matching
        // its fill path.
        for (int i = 0; i < pieValues.size(); i++)
        {
            sliceValue = pieValues.get(i);

            if (sliceValue != 0)
            {
                point1 = (DataPoint)pieItems.get(i);
                double sweep = computeAngle(pieValues.get(i), pieTotal);

                if (sweep == 0)
                {
                    sweep = 0.001D;
                }

                GraphicsState state1 = null;

                if (point1.getOffsetPercent() > 0)
                {
                    state1 = context.getEntry();
                    PieChartLayout.placeLabel(point1, pieRect, startAngle, (float)(sweep == 0 ? 0.01D : sweep), labelAngle);
                }

                GraphicsPath2 path;
                path = new GraphicsPath2();

                // A sweep of exactly 360 occurs when a single nonzero slice holds the whole total;
                // it uses the rectangle overload of addPie.
                if (sweep == 360)
                {
                    path.addPie(pieRect, (float)startAngle, (float)sweep);
                }
                else
                {
                    path.addPie(pieRect.getX(), pieRect.getY(), pieRect.getWidth(), pieRect.getHeight(), (float)startAngle, (float)sweep);
                }

                point1.getBorderFormat().setPath(path);

                if (point1.getOffsetPercent() > 0)
                {
                    context.addEntry(state1);
                }

                startAngle += sweep;
                labelAngle -= sweep;
            }
        }

        // Segments stack downward from cy - outerExtra, and each takes its share of the height 2 *
        // outerExtra. For example, with outerExtra 80 and bar values 10 and 30, the heights are 40
        // and 120, with tops at cy - 80 and cy - 40.
        double top = cy - outerExtra;
        RectangleF2 rect;
        DataPoint point;

        for (int i = 0; i < barValues.size(); i++)
        {
            if (barValues.get(i) != 0)
            {
                point = (DataPoint)barItems.get(i);
                double height = Math.abs(barValues.get(i)) / barTotal * 2D * outerExtra;
                rect = new RectangleF2(barX, (float)top, outerExtra, (float)height);
                point.getFillFormat().setBounds(rect);
                point.getBorderFormat().setBounds(rect);
                point.setBounds(new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
                top += height;
            }
        }

        if (barValues.size() == 0)
        {
            // With no bar points, the bar slot is still painted: a dark gray rectangle of full bar
            // size with a 3 pixel black outline.
            rect = new RectangleF2(barX, (float)top, outerExtra, 2f * outerExtra);
            SolidBrush2 solid = new SolidBrush2(Color.fromArgb(64, 64, 64));
            context.fillRect(solid, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
            Pen2 pen = new Pen2(Color.fromArgb(0, 0, 0), 3F);
            context.strokeRect(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }

        //Draw leader lines
        if (options.hasLeaderLines() && pieTotal != 0 && barValues.size() > 0)
        {
            // The bar's upper-left and lower-left corners, where the two leader lines end.
            PointF2 barTop = new PointF2(barX, cy - outerExtra);
            PointF2 barBottom = new PointF2(barX, cy + outerExtra);

            // This branch is taken when the lead slice covers more than half the circle, that is,
            // more than pi radians.
            if (Math.abs(pieValues.get(0)) / pieTotal * 2D * Math.PI > Math.PI)
            {
                if (pieTotal == 0.0)
                {
                    startAngle = 0.0D;
                }
                else
                {
                    startAngle = Math.abs(pieValues.get(0)) / pieTotal * Math.PI;
                }

                if (pieValues.size() == 1)
                {
                    startAngle = 0.0D;
                }

                // Horizontal distance from the pie center to the bar's left edge.
                double len = Math.sqrt(Math.pow(cy - cy, 2D) + Math.pow(barX - cx, 2D));
                // The line starts are placed on the circle at plus and minus this angle in
                // radians, which uses both the radius and the bar's half height against that
                // distance.
                double startAngle2 = Math.acos(explosion / len) + Math.asin(outerExtra / len);

                //Draw lines on both side of circle
                PointF2 lineStart = new PointF2((float)(cx + explosion * Math.cos(startAngle2)), (float)(cy - explosion * Math.sin(startAngle2)));
                // The mirror start below the horizontal axis. Y is subtracted from cy because
                // screen y grows downward.
                PointF2 lineStart2 = new PointF2((float)(cx + explosion * Math.cos(-startAngle2)), (float)(cy - explosion * Math.sin(-startAngle2)));

                if (leadPoint.getOffsetPercent() > 0)
                {
                    // An offset lead slice is drawn shifted right, so both line starts move right
                    // by the same share of the radius.
                    float delta = (float)(explosion * leadPoint.getOffsetPercent() / 100D);
                    lineStart.setX(lineStart.getX() + delta);
                    lineStart2.setX(lineStart2.getX() + delta);
                }

                options.getLeaderLines().drawSegment(lineStart, barTop);
                options.getLeaderLines().drawSegment(lineStart2, barBottom);
            }
            else
            {
                // Half the lead slice's angle in radians, so the lines leave from its two edges.
                // For example, a 90 degree lead slice gives pi/4, which puts the starts 45 degrees
                // above and below the horizontal.
                startAngle = Math.abs(pieValues.get(0)) / pieTotal * Math.PI;
                //Draw lines on both side of circle
                PointF2 lineStart = new PointF2((float)(cx + explosion * Math.cos(startAngle)), (float)(cy - explosion * Math.sin(startAngle)));
                PointF2 lineStart2 = new PointF2((float)(cx + explosion * Math.cos(-startAngle)), (float)(cy - explosion * Math.sin(-startAngle)));

                if (leadPoint.getOffsetPercent() > 0)
                {
                    float delta = (float)(explosion * leadPoint.getOffsetPercent() / 100D);
                    lineStart.setX(lineStart.getX() + delta);
                    lineStart2.setX(lineStart2.getX() + delta);
                }

                options.getLeaderLines().drawSegment(lineStart, barTop);
                options.getLeaderLines().drawSegment(lineStart2, barBottom);
            }
        }

        context.addEntry(initState);

        PointLabel label = options.getDefaultLabel();
        SizeF3 size = new SizeF3(0F, 0F);
        double labelLeft;
        double labelTop;
        labelLeft = 0;
        labelTop = 0;
        double totalAngle = 0;
        // Label angles start at half the lead slice in degrees. Each label's mid-angle is
        // totalAngle minus half its sweep.
        totalAngle = pieTotal == 0 ? 0 : Math.abs(pieValues.get(0)) / pieTotal * 180D;
        labelAngle = -totalAngle;

        if (pieValues.size() == 1)
        {
            totalAngle = 0D;
        }

        double labelSliceAngle = 0D;
        int pointIndex;
        float scale = chart.getLabelPadding();
        float fontScaleFactor;

        for (int i = 0; i < pieValues.size(); i++)
        {
            // The lead slice's label is placed even when its value is zero.
            if (pieValues.get(i) != 0 || i == 0)
            {
                point = (DataPoint)pieItems.get(i);
                // Computed directly here, not by computeAngle, so zero sweeps stay zero.
                double sweep = pieTotal == 0 ? 0 : pieValues.get(i) / pieTotal * 360D;

                // Hidden labels still advance both angles, so the labels that follow stay on their
                // own slices.
                if (isHiddenLabel(point))
                {
                    totalAngle -= sweep;
                    labelAngle += sweep;
                    continue;
                }

                pointIndex = point.getPointIndex();

                if (i == 0)
                {
                    // The lead slice is reported with point index -1, since it is not a real point
                    // of the series.
                    pointIndex = -1;
                }

                double offsetRatio = 0;

                if (point != null)
                {
                    label = point.getLabel();
                    offsetRatio = point.getOffsetPercent() / 100f;
                }

                // Get text bounds
                if (label.getText().getFont().isBold())
                {
                    // Bold labels use a smaller factor of the chart scale (0.175) than regular
                    // labels (0.2).
                    fontScaleFactor = chart.getScale() * 0.175F;
                }
                else
                {
                    fontScaleFactor = chart.getScale() * 0.2F;
                }

                // The label value is this slice's fraction of the absolute total; for the lead
                // slice it is barTotal / total.
                double value = total == 0 ? 0 : pieValues.get(i) / total;
                size = PieChartLayout.measureLabel(context, chart.getSeriesCollection(), si, pointIndex, value, fontScaleFactor, scale, pieValues.get(0));

                // An exploded slice pushes its label outward by offset times its offset fraction.
                double shift = offset * offsetRatio;

                // Mid-angle of the slice in degrees, counterclockwise. Java's % keeps the sign, so
                // it can be negative. For example, with a 90 degree lead slice, totalAngle 45 and
                // sweep 90 give 0, which points at the bar. A following 60 degree slice then gets
                // -45 - 30 = -75.
                double endAngle = (totalAngle - sweep / 2D) % 360;
                double X;
                double Y;
                double endAngleRad = endAngle * Math.PI / 180D;
                boolean full = false;
                int placementType = label.getPlacementType();

                // Label coordinates in this loop are relative to the pie center with y pointing
                // up. The loop repeats only when the default case falls back to placement 4, and
                // that case always ends it.
                while (!full)
                {
                    switch (placementType)
                    {
                        case 1:
                            // Placement 1 centers the label at half the radius. Half the height is
                            // added because y is flipped later.
                            X = shift + explosion * 0.5;
                            Y = X * Math.sin(endAngleRad);
                            X = X * Math.cos(endAngleRad);
                            labelLeft = X - size.getWidth() / 2F;
                            labelTop = Y + size.getHeight() / 2F;
                            full = true;
                            break;

                        case 3:
                            // Placement 3 puts the label just inside the edge, and adjustLabelSide
                            // adjusts the position by which side of the pie the mid-angle falls
                            // on.
                            X = shift + explosion * (1F - labelOffsetRatio);
                            Y = X * Math.sin(endAngleRad);

                            double[] X1 = { X * Math.cos(endAngleRad) };
                            double[] Y1 = { Y };
                            PieChartLayout.adjustLabelSide(X1, Y1, endAngle, size);
                            labelLeft = X1[0];
                            labelTop = Y1[0];
                            full = true;
                            break;

                        case 9:
                        case 4:
                            // Placements 4 and 9 put the label just outside the edge, and
                            // adjustLabelCorner positions the box by its corner.
                            X = shift + explosion * (1F + labelOffsetRatio);
                            Y = X * Math.sin(endAngleRad);
                            X = X * Math.cos(endAngleRad);

                            double[] X2 = { X };
                            double[] Y2 = { Y };
                            PieChartLayout.adjustLabelCorner(X2, Y2, endAngle, size);
                            labelLeft = X2[0];
                            labelTop = Y2[0];
                            full = true;
                            break;

                        default:
                            // The default first tries the inside-edge position. If
                            // overlapsOtherLabels returns true, that position is kept. Otherwise
                            // findFreePosition is tried, and an empty point switches to placement
                            // 4 for the next iteration.
                            X = shift + explosion * (1F - labelOffsetRatio);
                            Y = X * Math.sin(endAngleRad);

                            double[] x = { X * Math.cos(endAngleRad) };
                            double[] y = { Y };
                            PieChartLayout.adjustLabelSide(x, y, endAngle, size);
                            labelLeft = x[0];
                            labelTop = y[0];

                            if (PieChartLayout.overlapsOtherLabels(context, (float)labelAngle, (float)totalAngle,
                                        (float)sweep, offset, (float)shift, new RectangleF2((float)labelLeft, (float)labelTop, size.getWidth(), size.getHeight()), label))
                            {
                                full = true;
                            }
                            else
                            {
                                PointF2 point2 = PieChartLayout.findFreePosition(context, (float)labelAngle, (float)totalAngle, (float)sweep, offset, (float)shift, size, label);

                                if (point2.isEmpty())
                                {
                                    full = false;
                                    placementType = 4;
                                }
                                else
                                {
                                    labelLeft = point2.getX();
                                    labelTop = point2.getY();
                                    full = true;
                                }
                            }

                            break;
                    }
                }

                // Converts to screen coordinates: x is offset by cx, and y is flipped around cy.
                labelLeft += cx;
                labelTop = cy - labelTop;

                // The anchor sits just outside the slice edge (radius times 1.024, plus the
                // explosion shift) along the mid-angle.
                X = shift + explosion * (1F + labelMinRatio);
                Y = X * Math.sin(endAngleRad);
                X = X * Math.cos(endAngleRad);

                label.anchor = new PointF2((float)(cx + X), (float)(cy - Y));

                // For placement 9 the text object lays itself out in the computed area, and its
                // own rectangle replaces the computed position.
                if (label.getPlacementType() == 9)
                {
                    label.getText().textArea = new PlotArea(
                        LabelBuilder.toInt(labelLeft),
                        LabelBuilder.toInt(labelTop),
                        LabelBuilder.toInt((double)size.getWidth()),
                        LabelBuilder.toInt((double)size.getHeight()));
                    label.getText().arrange();
                    labelLeft = label.getText().textRect.getLeft();
                    labelTop = label.getText().textRect.getTop();
                }

                RectangleF2 labelRect = new RectangleF2((float)labelLeft, (float)labelTop, size.getWidth(), size.getHeight());
                Object[] labBndItem = { si, pointIndex, value, labelRect, pieValues.get(0) };
                ListUtil.addItem(dataPoints, (Object)labBndItem);

                // Advances clockwise on screen to the next slice's range.
                totalAngle -= sweep;
                labelAngle += sweep;
            }
        }

        //
        //Arrange labels for bar of pie
        //
        top = cy - outerExtra;
        // Bar labels restart from the top of the bar and reuse the segment heights from the layout
        // above, so each label lines up with its segment.
        scale = chart.getLabelPadding();
        label = options.getDefaultLabel();

        for (int i = 0; i < barValues.size(); i++)
        {
            if (barValues.get(i) != 0)
            {
                point = (DataPoint)barItems.get(i);
                double height = Math.abs(barValues.get(i)) / barTotal * 2D * outerExtra;

                // Hidden labels still advance top, so the following labels stay on their own
                // segments.
                if (isHiddenLabel(point))
                {
                    top += height;
                    continue;
                }

                pointIndex = point.getPointIndex();

                if (point != null)
                {
                    label = point.getLabel();
                }

                // Get text bounds
                if (label.getText().getFont().isBold())
                {
                    fontScaleFactor = chart.getScale() * 0.175F;
                }
                else
                {
                    fontScaleFactor = chart.getScale() * 0.2F;
                }

                double x = barX;
                double y = top;
                top += height;
                // The fraction is taken against the absolute total of all points, not the bar
                // total.
                double value = total == 0 ? 0 : barValues.get(i) / total;
                size = PieChartLayout.measureLabel(context, chart.getSeriesCollection(), si, pointIndex, value, fontScaleFactor, scale, pieValues.get(0));

                // Placement 1 centers the label in its segment, and placement 3 centers it
                // horizontally at the segment's top; both put the anchor just left of the bar.
                // Every other placement puts the label one pixel right of the bar, vertically
                // centered, with the anchor just to the right.
                switch (label.getPlacementType())
                {
                    case 1:
                        label.anchor = new PointF2((float)(x - outerExtra * labelMinRatio), (float)(y + (height - size.getHeight()) / 2));
                        labelLeft = x + (outerExtra - size.getWidth()) / 2f;
                        labelTop = y + (height - size.getHeight()) / 2f;
                        break;
                    case 3:
                        label.anchor = new PointF2((float)(x - outerExtra * labelMinRatio), (float)(y + (height - size.getHeight()) / 2));
                        labelLeft = x + (outerExtra - size.getWidth()) / 2f;
                        labelTop = y;
                        break;
                    case 9:
                    case 4:
                    default:
                        label.anchor = new PointF2((float)(x + outerExtra * (1 + labelMinRatio)), (float)(y + (height - size.getHeight()) / 2));
                        labelLeft = barX + outerExtra + (double)1;
                        labelTop = y + (height - size.getHeight()) / 2f;
                }

                // As with the pie, placement 9 lets the text arrange itself and takes its
                // rectangle's position.
                if (label.getPlacementType() == 9)
                {
                    label.getText().textArea = new PlotArea(
                        LabelBuilder.toInt(labelLeft),
                        LabelBuilder.toInt(labelTop),
                        LabelBuilder.toInt((double)size.getWidth()),
                        LabelBuilder.toInt((double)size.getHeight()));
                    label.getText().arrange();
                    labelLeft = label.getText().textRect.getLeft();
                    labelTop = label.getText().textRect.getTop();
                }

                RectangleF2 labelRect = new RectangleF2((float)labelLeft, (float)labelTop, size.getWidth(), size.getHeight());
                Object[] labBndItem = { si, pointIndex, value, labelRect, pieValues.get(0) };
                ListUtil.addItem(dataPoints, (Object)labBndItem);
            }
        }
    }

}
