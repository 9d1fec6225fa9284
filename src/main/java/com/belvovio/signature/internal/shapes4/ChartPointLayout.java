/*
 * Computes screen positions for a chart's data points inside a plot area and collects the points
 * whose labels should be drawn. computePoints picks the horizontal and vertical axes by bar
 * direction and hands horizontal axes of type 2 to BarChartLayout.layoutBars. Otherwise it maps
 * each point's value along x and its secondary value along y, and feeds label offsets to the
 * primary and secondary DataLabelSet. The positioned points, with null kept at skipped indexes, go
 * to BarChartLayout.layoutLabelGroups and then to adjustPointBounds, which moves decorators onto
 * points inside the plot area. In measure-only mode only the label path points are recorded and
 * null is returned.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import java.util.ArrayList;
import java.util.List;

final class ChartPointLayout
{
  static ArrayList computePoints(RenderingContext paramRenderingContext, ChartOptions paramChartOptions, PlotArea paramPlotArea, float baseY, double crossValue, int pointCount, boolean measureOnly)
    throws Exception
  {
    Chart localChart = paramChartOptions.getChartModel();
    Object xAxis;
    Object yAxis;
    // Bar direction 1 uses the value and series axes; any other value uses the category and depth
    // axes.
    if (paramChartOptions.getBarDirection() == 1)
    {
      xAxis = localChart.getValueAxis();
      yAxis = localChart.getSeriesAxis();
    }
    else
    {
      xAxis = localChart.getCategoryAxis();
      yAxis = localChart.getDepthAxis();
    }
    if (((Axis)xAxis).getType() == 2) {
      return BarChartLayout.layoutBars(paramRenderingContext, paramChartOptions, paramPlotArea, baseY, crossValue, measureOnly);
    }
    // Bounds and the crossing value are converted to log scale where the axis uses it, so later
    // distances are in scaled units.
    double d1 = ((Axis)yAxis).isLogScale() ? ((Axis)yAxis).toLogScale(((Axis)yAxis).getMinimum()) : ((Axis)yAxis).getMinimum();
    double d2 = ((Axis)yAxis).isLogScale() ? ((Axis)yAxis).toLogScale(((Axis)yAxis).getMaximum()) : ((Axis)yAxis).getMaximum();
    double d3 = ((Axis)yAxis).isLogScale() ? ((Axis)yAxis).toLogScale(crossValue) : crossValue;
    double d4 = ((Axis)xAxis).isLogScale() ? ((Axis)xAxis).toLogScale(((Axis)xAxis).getMinimum()) : ((Axis)xAxis).getMinimum();
    double d5 = ((Axis)xAxis).isLogScale() ? ((Axis)xAxis).toLogScale(((Axis)xAxis).getMaximum()) : ((Axis)xAxis).getMaximum();
    // On an inverted chart with a clamped x axis, the x range is narrowed to lie inside the y
    // range.
    if ((localChart.getChart().isInverted()) && (((Axis)xAxis).clamped))
    {
      if (d4 < d1) {
        d4 = d1;
      }
      if (d5 > d2) {
        d5 = d2;
      }
    }
    // Cached stacks, labels, axes and points are cleared before this pass adds new ones.
    paramChartOptions.resetCache();
    paramChartOptions.resetStacks();
    paramChartOptions.resetLabels();
    paramChartOptions.resetAxes();
    paramChartOptions.resetPoints();
    ArrayList localArrayList1 = new ArrayList();
    // On discrete, non-continuous axes a category axis gets one extra slot and a padded
    // non-category axis half a slot. For example, categories 1 to 4 give a span of 4 instead of 3.
    double d6 = d5 - d4;
    if ((((Axis)xAxis).discrete) && (!((Axis)xAxis).continuous))
    {
      if (((Axis)xAxis).isCategory()) {
        d6 = d5 - d4 + 1.0D;
      }
      if ((((Axis)xAxis).padded) && (!((Axis)xAxis).isCategory())) {
        d6 += 0.5D;
      }
    }
    // Pixels per axis unit; with width 400 and span 4 this is 100.
    double d7 = paramPlotArea.getWidth() / d6;
    ArrayList localArrayList2 = new ArrayList();
    CategoryIndexes localCategoryIndexes = new CategoryIndexes();
    SeriesCollection2 localSeriesCollection2 = paramChartOptions.getSeries();
    for (int i = 0; i < pointCount; i++)
    {
      DataPoint localDataPoint = localSeriesCollection2.getPointAt(i);
      // Null, empty or hidden points still take their index with a null placeholder, so list
      // positions keep matching series indexes.
      if ((localDataPoint == null) || (localDataPoint.isEmpty()) || (localDataPoint.isHidden()))
      {
        ListUtil.add(localArrayList2, (Object)null);
        localCategoryIndexes.add(i);
      }
      else
      {
        double d8 = localDataPoint.getValue();
        DataLabelSet localDataLabelSet = paramChartOptions.getPrimaryLabels();
        if (((Axis)xAxis).getType() == 2) {
          d8 = MathUtil.startOfPeriod(((Axis)xAxis).getUnit(), (int)d8, localChart.isHidden());
        }
        // Example: value 3 on that 1-to-4 category axis gives 100 * (3 - 1) = 200, plus 50 to
        // centre it in its slot. That puts x at 250 from the left edge, or at 150 when the axis is
        // reversed.
        double d9 = (float)d7 * (d8 - d4);
        if (((Axis)xAxis).isCategory()) {
          d9 += (float)d7 / 2.0F;
        }
        double d10;
        if (((Axis)xAxis).isReversed()) {
          d10 = paramPlotArea.getX() + paramPlotArea.getWidth() - d9;
        } else {
          d10 = paramPlotArea.getX() + d9;
        }
        if ((localDataLabelSet.getMode() == 1) || (localDataLabelSet.getMode() == 0)) {}
        double d11 = baseY;
        double d12 = localDataPoint.getSecondaryValue();
        // Vertical offset from the crossing value, scaled to the plot height. For example, min 0,
        // max 100, cross 0, value 50 and height 200 give 100.
        double d13 = (d12 - d3) / (d2 - d1) * paramPlotArea.getHeight();
        // Kept within ten plot heights above or below.
        d13 = Math.max(-paramPlotArea.getHeight() * 10, Math.min(d13, paramPlotArea.getHeight() * 10));
        PointF2 localPointF2 = new PointF2((float)d10, baseY);
        double d14 = 0.0D;
        double d15 = 0.0D;
        float f1 = 0.0F;
        float f2 = 0.0F;
        if (localDataLabelSet != null) {
          // Type 0 reads per-point left and right values, using 0 when a list is shorter than the
          // index. Type 1 uses one constant for both sides, and type 2 takes that constant as a
          // percentage of the point's value.
          switch (localDataLabelSet.getType())
          {
          case 0: 
            d14 = localDataLabelSet.getLeftValues().size() > i ? localDataLabelSet.toDouble(localDataLabelSet.getLeftValues().get(i)) : 0.0D;
            d15 = localDataLabelSet.getRightValues().size() > i ? localDataLabelSet.toDouble(localDataLabelSet.getRightValues().get(i)) : 0.0D;
            break;
          case 1: 
            d14 = localDataLabelSet.getConstantValue();
            d15 = d14;
            break;
          case 2: 
            d14 = localDataLabelSet.getConstantValue() * localDataPoint.getValue() / 100.0D;
            d15 = d14;
            break;
          }
          double d16 = paramPlotArea.getWidth();
          // Mode 3 removes one slot width from the width used to convert these values to pixels.
          if (localDataLabelSet.getMode() == 3) {
            d16 -= d7;
          }
          // Converts axis units to pixels over the x span; for example, 2 units on a span of 10
          // with width 400 give 80.
          f1 = (float)(d14 / (d5 - d4) * d16);
          f2 = (float)(d15 / (d5 - d4) * d16);
          if (!((Axis)yAxis).isReversed()) {
            localPointF2.setY(localPointF2.getY() - (float)d13);
          } else {
            localPointF2.setY(localPointF2.getY() + (float)d13);
          }
        }
        localDataLabelSet.addPathPoint(localPointF2, f1, f2);
        localDataLabelSet = paramChartOptions.getSecondaryLabels();
        double d17 = 0.0D;
        double d18 = 0.0D;
        float f3 = 0.0F;
        float f4 = 0.0F;
        if ((localDataLabelSet != null) && (localDataLabelSet.getMode() != 2) && (!localDataPoint.isInvalid()))
        {
          // Single-element arrays receive the lower and upper stack sums from computeStackSums.
          double[] lowerSum = { 0.0D };
          double[] upperSum = { 0.0D };
          CornerCalculator.computeStackSums((Axis)yAxis, localDataLabelSet, d12, i, paramChartOptions.getSeries(), pointCount, lowerSum, upperSum);
          double d19 = lowerSum[0];
          double d20 = upperSum[0];
          // On a linear axis the sums scale directly to pixels; on a log axis they are measured
          // relative to the point's own scaled height.
          if (!((Axis)yAxis).isLogScale())
          {
            f3 = (float)d19 / (float)(d2 - d1) * paramPlotArea.getHeight();
            f4 = (float)d20 / (float)(d2 - d1) * paramPlotArea.getHeight();
          }
          else
          {
            float f5 = (float)d12 / (float)(d2 - d1) * paramPlotArea.getHeight();
            f3 = f5 - (float)d19 / (float)(d2 - d1) * paramPlotArea.getHeight();
            f4 = (float)d20 / (float)(d2 - d1) * paramPlotArea.getHeight() - f5;
          }
        }
        localDataLabelSet.addPathPoint(localPointF2, f3, f4);
        // Measure-only passes stop after the label path points, so no positions or label entries
        // are built.
        if (!measureOnly)
        {
          if (!((Axis)yAxis).isReversed()) {
            // The point moves up the screen unless the y axis is reversed.
            d11 -= d13;
          } else {
            d11 += d13;
          }
          PointF2 localPointF3 = new PointF2((float)d10, (float)d11);
          ListUtil.add(localArrayList2, localPointF3);
          localCategoryIndexes.add(i);
          ChartDataLabelText localChartDataLabelText = localDataPoint.getLabel();
          int j = 0;
          // A rounding precision is taken only on log axes; on linear axes the raw values are
          // compared directly.
          if ((localDataPoint.getCategoryValue() instanceof Double)) {
            j = ((Axis)xAxis).isLogScale() ? LabelBuilder.getPrecision(((Double)localDataPoint.getCategoryValue()).doubleValue()) : 0;
          }
          int k = 0;
          if ((localDataPoint.getSecondaryRaw() instanceof Double)) {
            k = ((Axis)yAxis).isLogScale() ? LabelBuilder.getPrecision(((Double)localDataPoint.getSecondaryRaw()).doubleValue()) : 0;
          }
          // m and n stay 1 while the point lies outside the x or y axis range
          int m = 1;
          int n = 1;
          // Discrete x axes accept values up to half a unit beyond either bound.
          if (((Axis)xAxis).discrete)
          {
            if ((((Axis)xAxis).isLogScale()) && (LabelBuilder.roundTo(((Axis)xAxis).toDisplay(localDataPoint.getValue()), j) <= LabelBuilder.roundTo(((Axis)xAxis).toDisplay(d5 + 0.5D), j)) && (LabelBuilder.roundTo(((Axis)xAxis).toDisplay(localDataPoint.getValue()), j) >= LabelBuilder.roundTo(((Axis)xAxis).toDisplay(d4 - 0.5D), j))) {
              m = 0;
            } else if ((!((Axis)xAxis).isLogScale()) && (localDataPoint.getValue() <= d5 + 0.5D) && (localDataPoint.getValue() >= d4 - 0.5D)) {
              m = 0;
            }
          }
          else if ((((Axis)xAxis).isLogScale()) && (LabelBuilder.roundTo(((Axis)xAxis).toDisplay(localDataPoint.getValue()), j) <= LabelBuilder.roundTo(((Axis)xAxis).toDisplay(d5), j)) && (LabelBuilder.roundTo(((Axis)xAxis).toDisplay(localDataPoint.getValue()), j) >= LabelBuilder.roundTo(((Axis)xAxis).toDisplay(d4), j))) {
            m = 0;
          } else if ((!((Axis)xAxis).isLogScale()) && (localDataPoint.getValue() <= d5) && (localDataPoint.getValue() >= d4)) {
            m = 0;
          }
          if ((((Axis)yAxis).isLogScale()) && (LabelBuilder.roundTo(((Axis)yAxis).toDisplay(localDataPoint.getSecondaryValue()), k) <= LabelBuilder.roundTo(((Axis)yAxis).toDisplay(d2), k)) && (LabelBuilder.roundTo(((Axis)yAxis).toDisplay(localDataPoint.getSecondaryValue()), k) >= LabelBuilder.roundTo(((Axis)yAxis).toDisplay(d1), k))) {
            n = 0;
          } else if ((!((Axis)yAxis).isLogScale()) && (localDataPoint.getSecondaryValue() <= d2) && (localDataPoint.getSecondaryValue() >= d1)) {
            n = 0;
          }
          // Each label entry holds the source, point index, position and x axis. When printing,
          // labels are kept even for points outside the axis ranges.
          if ((localChartDataLabelText.isVisible()) && ((localChart.isPrinting()) || ((m == 0) && (n == 0)))) {
            ListUtil.add(localArrayList1, (Object)new Object[] { paramChartOptions.getSource(), Integer.valueOf(i), localPointF3, xAxis });
          }
        }
      }
    }
    if (measureOnly) {
      return null;
    }
    // Group layout runs before the bounds adjustment, on the same list, where index i matches
    // series point i.
    BarChartLayout.layoutLabelGroups(paramRenderingContext, paramChartOptions, localArrayList2, localCategoryIndexes, paramPlotArea);
    adjustPointBounds(paramRenderingContext, paramChartOptions, localArrayList2, paramPlotArea);
    return localArrayList1;
  }
  
  static void adjustPointBounds(RenderingContext paramRenderingContext, ChartOptions paramChartOptions, List paramList, PlotArea paramPlotArea)
    throws Exception
  {
    // A copy, so inflating it leaves the caller's plot area unchanged.
    PlotArea localPlotArea = new PlotArea(paramPlotArea.getX(), paramPlotArea.getY(), paramPlotArea.getWidth(), paramPlotArea.getHeight());
    localPlotArea.inflate(1, 1);
    for (int i = 0; i < paramList.size(); i++)
    {
      Object item = paramList.get(i);
      if (item != null)
      {
        DataPoint localDataPoint = paramChartOptions.getSeries().getPointAt(i);
        // Skipped, locked and outlier points keep their decorator position.
        if ((localDataPoint == null) || ((!localDataPoint.isSkipped()) && (!localDataPoint.isLocked()) && (!localDataPoint.isOutlier())))
        {
          PointF2 localPointF2 = (PointF2)item;
          // A decorator moves only when its point lies within the grown area and the decorator is
          // active.
          if ((!(localPointF2.getX() < localPlotArea.getX())) && (!(localPointF2.getY() < localPlotArea.getY())) && (!(localPointF2.getX() > localPlotArea.getRight())) && (!(localPointF2.getY() > localPlotArea.getBottom())) && (localDataPoint.getDecorator().isActive())) {
            localDataPoint.getDecorator().setPosition(localPointF2.getX(), localPointF2.getY());
          }
        }
      }
    }
  }
}
