/*
 * Lays out the line segments of a 3D chart's series and the anchor points for their data labels.
 * layoutBars derives a category step from the wall cell width, and a per-series depth slice from
 * the wall depth and the depth and gap percentages. It then walks every series and each pair of
 * neighbouring points, turning each pair into a path bound to a pen and laid into the first point.
 * calcXCoord and calcSeriesOffset give a point's two plane coordinates, and createBarPoint with
 * createBarCorner turn each drawn point into a label position. The collected positions go to
 * DataLabelLayout7 only after every series is done.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.paths.OperationHelper;

/**
 * Helper to make DRY the bar layout
 */
class BarLayoutHelper
{
    /**
     * Lays out the segments between neighbouring data points of every series, then their data labels.
     */
    static void layoutBars(float startPoint, double zero, int numCat, ChartContext chart)
    {
        AxisContext valueAxis = chart.getPrimaryValueAxis();
        AxisContext categoryAxis = chart.getPrimaryCategoryAxis();
        boolean axisBetween = valueAxis.isCrossBetween() || chart.getChart().hasDataTable();
        // With cross-between or a data table each category gets its own cell; otherwise numCat
        // points span numCat - 1 steps, so numCat 4 gives 3 steps.
        int numOfCategories = axisBetween ? numCat : numCat - 1;

        // A single category without cross-between would give 0 steps and a division by zero in
        // barWidth, so the step count is raised to 1.
        numOfCategories = !axisBetween && numOfCategories == 0 ? 1 : numOfCategories;

        IRotation3D rotation3D = chart.getChart().getRotation3D();
        float barWidth = chart.getWall().getCellWidth() / numOfCategories;
        // Masking with 0xffff reads the percentage as an unsigned 16-bit value; e.g. cell depth 40
        // at 150 percent gives depth 60.
        float depth = chart.getWall().getCellDepth() * ((0xffff & rotation3D.getDepthPercents()) / 100.0f);
        // The gap percentage comes from the parent group of the first series only and applies to
        // the whole depth.
        float gapBetween = depth * ((0xffff & chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth()) / 100.0f);
        double max = categoryAxis.getMaximum(), min = categoryAxis.getMinimum();
        double zero2 = zero;

        // On a logarithmic category axis the zero baseline is converted with toLogValue before
        // calcXCoord subtracts point positions from it.
        if (categoryAxis.getScale().isLogarithmic())
        {
            zero2 = categoryAxis.toLogValue(zero);
        }
        List series = chart.getAllSeries();
        float sliceDepth = depth / series.size();
        float gapDepth = gapBetween / series.size();
        List<TextLineInfo> points = new List<TextLineInfo>();
        float y1, y2;

        for (int c = 0; c < series.size(); c++)
        {
            // Series are visited from last to first unless the series axis is plot-order reversed,
            // while c still counts from 0, so depth slots follow visiting order.
            int realC = series.size() - 1 - c;

            if (chart.getSeriesAxis2().getScale().isPlotOrderReversed())
            {
                realC = c;
            }

            ChartSeriesWrapper serie = (ChartSeriesWrapper)series.get_Item(realC);

            // Only numCat - 1 neighbour pairs exist; on a reversed value axis val runs down from
            // numCat - 1 and next is val - 1.
            for (int category = 0; category < numCat - 1; category++)
            {
                int val = valueAxis.getScale().isPlotOrderReversed() ? numCat - 1 - category : category;
                DataPoint2 dp1 = (DataPoint2)serie.getPoints().get_Item(val);
                int next = valueAxis.getScale().isPlotOrderReversed() ? val - 1 : val + 1;
                DataPoint2 dp2 = (DataPoint2)serie.getPoints().get_Item(next);

                // A pair is drawn only when the first point exists and is not empty and the second
                // exists; the second may itself be empty.
                if (dp1 != null && dp1.isEmpty() == false && dp2 != null)
                {
                    float px1 = calcXCoord(categoryAxis, zero2, dp1, chart.getWall().getHeight(), max, min);
                    float xPos = startPoint + px1;
                    y1 = calcSeriesOffset(chart, barWidth, category, axisBetween);

                    float px2 = calcXCoord(categoryAxis, zero2, dp2, chart.getWall().getHeight(), max, min);
                    float xPos2 = startPoint + px2;
                    y2 = calcSeriesOffset(chart, barWidth, category + 1, axisBetween);

                    float strkThickness = 1;
                    GraphicsPath2 path = new GraphicsPath2();
                    // The segment joins two category offsets, with both value coordinates shifted
                    // by twice the 1-unit stroke width.
                    path.addLine(y1, xPos + 2 * strkThickness, y2, xPos2 + 2 * strkThickness);
                    Pen2 p = new Pen2(ColorValue.getBlack(), strkThickness);
                    // The pen is disposed in finally even when bind throws.
                    try
                    {
                        OperationHelper.bind(path, p);
                    }
                    finally
                    {
                        if (p != null)
                            p.dispose();
                    }
                    float z1;

                    // Each depth slot is sliceDepth + gapDepth wide; e.g. depth 60, gap 90 and 3
                    // series give 20 and 30, so c 0 gets 50 - 15 = 35 with right-angle axes, or 35
                    // - 150 = -115 otherwise.
                    if (rotation3D.getRightAngleAxes())
                    {
                        z1 = (sliceDepth + gapDepth) * (c + 1) - gapDepth / 2;
                    }
                    else
                    {
                        z1 = (sliceDepth + gapDepth) * (c + 1) - (depth + gapBetween) - gapDepth / 2;
                    }
                    dp1.layoutInto(path, sliceDepth, z1, null);
                    float back = z1 - sliceDepth / 2;
                    points.addItem(createBarPoint(y1, startPoint, px1, val, serie.getSeriesIndex(), back));
                    // Every drawn pair adds a label point for its first point; the last pair also
                    // adds its second, so the final category is labelled too.
                    if (numCat - 2 == category)
                    {
                        points.addItem(createBarPoint(y2, startPoint, px2, next, serie.getSeriesIndex(), back));
                    }
                }
            }
        }
        DataLabelLayout7.layoutDataLabels(points, chart);
    }

    /**
     * Helper method to calculate x coordinate of point.
     */
    private static float calcXCoord(AxisContext axis, double zero, DataPoint2 dp, float height, double max, double min)
    {
        // The offset scales the point's distance from zero from the axis span to the wall height;
        // e.g. zero 0, position 5, max 10, min 0 and height 200 give -100, or 100 on a reversed
        // axis.
        float val = (float)(zero - axis.valueToPosition(dp.getValue())) / (float)(max - min) * height;

        if (axis.getScale().isPlotOrderReversed())
        {
            val = -val;
        }
        return val;
    }

    /**
     * Helper method to calculate y coordinate of point.
     */
    private static float calcSeriesOffset(ChartContext chart, float barWidth, int counter, boolean axisBetween)
    {
        // e.g. base offset 20 and barWidth 100 put counter 2 at 220, or at the cell centre 270
        // with cross-between.
        float y = chart.getWall().getBaseOffset() + barWidth * counter;

        if (axisBetween)
        {
            y += barWidth / 2;
        }

        return y;
    }

    /**
     * Helper method to create bar point info.
     */
    private static TextLineInfo createBarPoint(float y, float startPoint, float px1, int val, int serieIndex, float back)
    {
        // A zero offset also counts as negative, since the test is less than or equal.
        boolean negative = NumericHelper.subtractPrecise(px1, 0.0) <= 0;
        PointF2 pt = createBarCorner(y, startPoint, px1, negative).toPoint();
        
        return new TextLineInfo(serieIndex, val, pt.toPoint(), negative, back);
    }

    /**
     * Helper method to create corners of bars.
     */
    private static PointF2 createBarCorner(float y, float startPoint, float px1, boolean negative)
    {
        float delta = 8;
        // The corner moves 8 units along the category direction and 8 units toward zero along the
        // value direction; e.g. y 150, startPoint 10 and px1 -40 give (158, -22).
        float x = y + delta;
        float xPos;

        if (negative)
        {
            xPos = px1 + delta;
        }
        else
        {
            xPos = px1 - delta;
        }
        return new PointF2(x, startPoint + xPos);
    }
}
