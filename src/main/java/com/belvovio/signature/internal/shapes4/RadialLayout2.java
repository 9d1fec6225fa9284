/*
 * Lays out one chart series as a radar: each point sits on a ray from the plot-area centre at an
 * angle stepped evenly around the circle, its distance set by its value on the series' value axis.
 * layoutRadial draws bullets and then curves or a filled polyline, and returns label entries that
 * renderPoints later unpacks to draw labels. Empty or hidden points keep their slot as a null
 * curve point and a polyline vertex at the centre.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.render.Pen;
import com.belvovio.signature.internal.shapes4.system.Convert;
import com.belvovio.signature.internal.shapes4.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.shapes4.system.drawing.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import java.util.ArrayList;
import java.util.List;

final class RadialLayout2
{
    static ArrayList layoutRadial(RenderingContext renderingcontext, ChartSeries series, PlotArea plotarea, int pointCount) throws Exception
    {
        Chart chart = series.getChart();
        int axisGroup = series.getAxisGroup();
        int[] positions = new int[] { 57, 58, 59 };
        Axis axis = null;
        Axis valueAxis = null;
        // Axis group 1 uses the primary axes; any other value uses the secondary ones.
        if(axisGroup == 1)
        {
            axis = chart.getPrimaryAxis();
            valueAxis = chart.getPrimaryValueAxis();
        } else
        {
            axis = chart.getSecondaryAxis();
            valueAxis = chart.getSecondaryValueAxis();
        }
        // On a logarithmic axis the bounds, like the point values below, go through MathUtils2.log
        // before scaling.
        double min = valueAxis.isLogarithmic() ? MathUtils2.log(valueAxis.getMinimum()) : valueAxis.getMinimum();
        double max = valueAxis.isLogarithmic() ? MathUtils2.log(valueAxis.getMaximum()) : valueAxis.getMaximum();
        ChartGroupCollection chartGroups = chart.getChartGroups();
        chartGroups.getCount();
        ArrayList labels = new ArrayList();
        double centerX = (double)plotarea.getX() + (double)plotarea.getWidth() / 2D;
        double centerY = (double)plotarea.getY() + (double)plotarea.getHeight() / 2D;
        // The radius is half the plot-area width; the height is not used.
        double radius = (double)plotarea.getWidth() / 2D;
        ChartPointCollection points = series.getItems();
        int seriesIndex = series.getSeriesIndex();
        // Starts at pi/2, straight up from the centre since y is subtracted, and moves by
        // 2*pi/pointCount per point; 4 points give a step of pi/2.
        double angle = 1.5707963267948966D;
        double step = 6.2831853071795862D / (double)pointCount;
        ArrayList curvePoints = new ArrayList();
        IntList indices = new IntList();
        ArrayList polylinePoints = new ArrayList();
        for(int i = 0; i < pointCount; i++)
        {
            ChartPoint chartPoint = points.getItem(i);
            if(chartPoint == null || chartPoint.isEmpty() || chartPoint.isHidden2())
            {
                ListUtil.add(curvePoints, (Object) null);
                indices.add(i);
                ListUtil.add(polylinePoints, new PointF2((float)centerX, (float)centerY));
            } else
            {
                // Distance is radius * |value - max| / (min - max); with min 0, max 10, radius 100
                // and value 4 this is 100 * 6 / -10 = -60.
                double distance = radius * (double)Math.abs((valueAxis.isLogarithmic() ? MathUtils2.log(chartPoint.getValue()) : chartPoint.getValue()) - max) / (min - max);
                double pointX = centerX + distance * Math.cos(angle);
                double pointY = centerY - distance * Math.sin(angle);
                PointF2 point = new PointF2((float)pointX, (float)pointY);
                ListUtil.add(curvePoints, point);
                indices.add(i);
                ListUtil.add(polylinePoints, point);
                LabelLayoutUtils.drawBulletShape(renderingcontext, (float)pointX, (float)pointY, series.getBulletFormat(), series.getBulletFormat().getBulletSize(), false);
                chartPoint.getShadowEffect();
                SizeF3 labelSize = LabelLayout3.measure(renderingcontext, axis, chartGroups, seriesIndex, i, (int)radius);
                // Labels move inward from the point by half the label's width plus half its
                // height.
                double labelDistance = distance - (double)(labelSize.getWidth() / 2.0F) - (double)(labelSize.getHeight() / 2.0F);
                double labelX = centerX + labelDistance * Math.cos(angle);
                double labelY = centerY - labelDistance * Math.sin(angle);
                // Entry layout {series index, point index, label position, axis, radius} must
                // match the unpacking in renderPoints.
                ListUtil.add(labels, (Object) new Object[] {
                    Integer.valueOf(seriesIndex), Integer.valueOf(i), new PointF2((float)labelX, (float)labelY), axis, Double.valueOf(radius)
                });
            }
            // On the last point the curve is closed by repeating the first point at the starting
            // angle, and index i is recorded a second time for that extra point.
            if(i == pointCount - 1)
            {
                ChartPoint firstPoint = points.getItem(0);
                if(firstPoint != null && !firstPoint.isEmpty())
                {
                    double distance = radius * (double)Math.abs((valueAxis.isLogarithmic() ? MathUtils2.log(firstPoint.getValue()) : firstPoint.getValue()) - max) / (min - max);
                    double pointX = centerX + distance * Math.cos(1.5707963267948966D);
                    double pointY = centerY - distance * Math.sin(1.5707963267948966D);
                    ListUtil.add(curvePoints, new PointF2((float)pointX, (float)pointY));
                } else
                {
                    ListUtil.add(curvePoints, (Object) null);
                }
                indices.add(i);
            }
            // Clockwise axes increase the angle each step; others decrease it.
            if(axis.isClockwise())
                angle += step;
            else
                angle -= step;
        }

        // Label position 59 selects the filled polyline; any other value draws curves with a
        // border pen that is disposed afterwards.
        if(series.getLabelPosition() != 59)
        {
            Pen pen = BorderDrawer.createBorderPen(series.getBorderStyle());
            BarChartLayout2.drawCurves(renderingcontext, series, curvePoints, indices, pen, plotarea);
            pen.dispose();
        } else
        {
            renderPolyline(renderingcontext, polylinePoints, series);
        }
        return labels;
    }

    static void renderPoints(RenderingContext renderingcontext, Chart chart, ArrayList arraylist) throws Exception {
        for(int i = 0; i < arraylist.size(); i++)
        {
            // Unpacks an entry built by layoutRadial; the radius, stored as a Double, is converted
            // with Convert.toInt32 and prepare runs before drawLabel.
            Object entry[] = (Object[])(Object[])arraylist.get(i);
            int seriesIndex = ((Integer)entry[0]).intValue();
            int pointIndex = ((Integer)entry[1]).intValue();
            PointF2 point = (PointF2)entry[2];
            Axis axis = (Axis)entry[3];
            int radius = Convert.toInt32(entry[4]);
            LabelLayout3.prepare(chart, seriesIndex, pointIndex);
            BarChartLayout2.drawLabel(renderingcontext, axis, seriesIndex, pointIndex, point, radius);
        }

    }

    private static void renderPolyline(RenderingContext renderingcontext, List list, ChartSeries series) throws Exception {
        // One vertex per point, including centre vertices for empty or hidden points.
        PointF2[] points = new PointF2[list.size()];
        MathUtils2.clearArray(points);
        for(int i = 0; i < list.size(); i++)
        {
            PointF2 point = (PointF2)list.get(i);
            points[i] = point;
            ChartPoint chartPoint = series.getItems().getItem(i);
            // Each chart point gets a zero-size bounds rectangle at its vertex.
            if(chartPoint != null)
                chartPoint.setBounds(new RectangleF2(point.getX(), point.getY(), 0.0F, 0.0F));
        }

        // The fill brush spans the bounding box of all vertices and is disposed in finally even if
        // drawing throws.
        RectangleF2 rectanglef2 = BoundsCalculator.fromPoints(points);
        Brush2 brush = FillFactory.createFill(series.getFillSpec(), rectanglef2);
        try
        {
            renderingcontext.drawBrushedPolyline(brush, points);
        }
        finally
        {
            if(brush != null)
                brush.dispose();
        }
        // The outline is stroked over the fill with a pen from the series border style.
        renderingcontext.strokePolygon(BorderDrawer.createBorderPen(series.getBorderStyle()), points);
    }
}
