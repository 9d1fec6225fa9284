package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.platform.runtime.AngleConverter;
import com.belvovio.signature.internal.cells.engine.core.platform.runtime.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.cells.engine.core.platform.runtime.drawing.geometry.GraphicsPath2;
import java.util.ArrayList;
import java.util.List;

/**
 * Computes radial-chart label positions.
 */
final class RadialLabelLayout {

    /**
     * Lays out the radial labels.
     *
     * @param ctx             the rendering context
     * @param os              the chart options
     * @param pa              the plot area
     * @param seriesCnt       the number of points around the circle
     * @return the label data to render
     * @throws Exception the exception
     */
    static ArrayList layoutRadialLabels(RenderingContext ctx, ChartOptions os,
                                        PlotArea pa, int seriesCnt) throws Exception {
        // Radius is half the plot width, so each point's distance scales to the plot area's width.
        ChartModel cm = os.getChartModel();
        int chartType = os.getChartType();
        int[] labelModes = new int[]{57, 58, 59};

        //find a radial axis
        Axis radAxis = chartType == 1 ? cm.getValueAxis() : cm.getCategoryAxis();
        // Chart type 1 reads value positions from the series axis; every other type reads them
        // from the depth axis.
        Axis ordAxis = chartType == 1 ? cm.getSeriesAxis() : cm.getDepthAxis();

        double xLbl;
        double yLbl;
        ShapeCollection4 ser = cm.getSeriesCollection();
        ser.getCount();

        //collect line points
        ArrayList<Object> tmp = new ArrayList<Object>();

        //store the list of measured labels
        ArrayList<Object> labels4 = new ArrayList<Object>();

        //start angle for the first point - top center
        double ang = Math.PI * 0.5;

        double xcenter = pa.getX() + pa.getWidth() / 2.0;
        double ycenter = pa.getY() + pa.getHeight() / 2.0;
        double radius = pa.getWidth() / 2.0;
        // Points are spaced evenly around the circle; with 6 points each step is 60 degrees.
        double angStep = 2.0 * Math.PI / (double) seriesCnt;

        int serInd = os.getSeriesIndex();

        //point indexes matching the line points
        CategoryIndexes indexes = new CategoryIndexes();

        //points of the leader polyline
        ArrayList<Object> lineAxisPoints = new ArrayList<Object>();

        //data points of the series
        SeriesCollection2 seriesCollection1 = os.getDataPoints();

        // LABELS POSITION - point-by-point
        for (int pointIdx = 0; pointIdx < seriesCnt; pointIdx++) {
            DataPoint point = seriesCollection1.getPointAt(pointIdx);
            if (point != null && !point.isBlank()) {
                // Distance runs from the minimum, or from the maximum when the axis is reversed.
                // With min 0, max 100, value 25 and radius 200 it is 50.
                double dist = radius * (ordAxis.isReversed() ? Math.abs(ordAxis.getMaximum() - point.getValue()) :
                    Math.abs(point.getValue() - ordAxis.getMinimum())) / (ordAxis.getMaximum() - ordAxis.getMinimum());
                xLbl = xcenter + dist * Math.cos(ang);
                // Y is subtracted so that a growing angle turns counterclockwise on screen, where
                // y grows downward.
                yLbl = ycenter - dist * Math.sin(ang);
                final PointF2 pt = new PointF2((float) xLbl, (float) yLbl);
                ListUtil.add(tmp, pt);
                // The indexes stay parallel to tmp: one entry per tmp element, including null
                // breaks and the closing point.
                indexes.add(pointIdx);
                // lineAxisPoints holds exactly one entry per point, so its positions match the
                // data point indexes in drawLeaderPolyline.
                ListUtil.add(lineAxisPoints, pt);
                point.getMarker().setPosition((float) xLbl, (float) yLbl);
                point.invalidate();


                //get label size to center it correctly
                SizeF3 labelSize = LabelFormatter.measureLabel(ctx, radAxis, ser, serInd, pointIdx, (int) radius);
                //offset to label center
                dist = dist + labelSize.getWidth() / 2.0F + labelSize.getHeight() / 2.0F;

                //align center to label middle
                xLbl = xcenter + dist * Math.cos(ang);
                // The label centre moves further out along the same ray by half its width plus
                // half its height. A 40 by 20 label moves 30 further out.
                yLbl = ycenter - dist * Math.sin(ang);

                //add only labels inside the chart area
                if (xLbl > 0.0 && yLbl > 0.0 && xLbl < cm.getWidth() &&
                    yLbl < cm.getHeight()) {
                    // Entry layout is series index, point index, position, axis, radius;
                    // renderRadialLabels reads the fields back in this order.
                    ListUtil.add(labels4, (Object) new Object[]{serInd, pointIdx,
                        new PointF2((float) xLbl, (float) yLbl), radAxis, radius});
                }
            } else {
                //add null to line to break it
                ListUtil.add(tmp, (Object) null);
                //keep series/point indexing
                indexes.add(pointIdx);
                //keep indexing but store the center
                ListUtil.add(lineAxisPoints, new PointF2((float) xcenter, (float) ycenter));
            }

            //loop to start - add the first point again
            if (pointIdx == (seriesCnt - 1)) {
                // After the last point the first one is appended again so the line closes the
                // ring. A blank first point appends a null instead.
                point = seriesCollection1.getPointAt(0);
                if (point != null && !point.isBlank()) {
                    double dist = radius * (ordAxis.isReversed() ? Math.abs(ordAxis.getMaximum() - point.getValue()) :
                        Math.abs(point.getValue() - ordAxis.getMinimum())) / (ordAxis.getMaximum() - ordAxis.getMinimum());
                    // The start angle is used directly, because ang has already moved past the
                    // first point.
                    xLbl = xcenter + dist * Math.cos(Math.PI * 0.5);
                    yLbl = ycenter - dist * Math.sin(Math.PI * 0.5);
                    ListUtil.add(tmp, new PointF2((float) xLbl, (float) yLbl));
                    indexes.add(0);
                } else {
                    ListUtil.add(tmp, (Object) null);
                    indexes.add(0);
                }
            }

            //increment angle
            if (radAxis.isReversed()) {
                // A reversed radial axis walks counterclockwise; otherwise points go clockwise
                // from the top.
                ang += angStep;
            } else {
                ang -= angStep;
            }
        }

        //set line collection to the axis OR
        //draw the polyline through the points
        if (os.getLabelMode() != 59) {
            // Label mode 59 draws a polyline through the points; every other mode passes the
            // broken line to the label group layout.
            BarChartLayout.layoutLabelGroups(ctx, os, tmp, indexes, pa);
        } else {
            drawLeaderPolyline(ctx, lineAxisPoints, os);
        }

        return labels4;
    }

    /**
     * Render radial labels.
     *
     * @param ctx    the rendering context
     * @param cm     the chart model
     * @param labels the radial labels array
     * @throws Exception the exception
     */
    static void renderRadialLabels(RenderingContext ctx, ChartModel cm,
                                   ArrayList labels) throws Exception {
        for (int i = 0; i < labels.size(); i++) {
            Object[] labelData = (Object[]) labels.get(i);
            int serInd = (Integer) labelData[0];
            int ptInd = (Integer) labelData[1];
            PointF2 pt = (PointF2) labelData[2];
            Axis axis = (Axis) labelData[3];
            // Slot 4 holds the radius as a double; it is truncated here and passed on as the label
            // height.
            int height = AngleConverter.toInt(labelData[4]);
            //prepare the label of the point
            LabelFormatter.prepareLabel(cm, serInd, ptInd);
            BarChartLayout.layoutDataLabel(ctx, axis, serInd, ptInd, pt, height);
        }
    }

    /**
     * Draw leader polyline.
     *
     * @param ctx     the rendering context
     * @param paths   the line points
     * @param options the chart options
     * @throws Exception the exception
     */
    private static void drawLeaderPolyline(RenderingContext ctx, List paths,
                                           ChartOptions options) throws Exception {
        // A single point or none gives no line to draw.
        if (paths.size() <= 1)
            return;

        PointF2[] points = new PointF2[paths.size()];
        MathUtils2.initialize(points);
        for (int i = 0; i < paths.size(); i++) {
            PointF2 pt = (PointF2) paths.get(i);
            points[i] = pt;

            //set as bounds
            DataPoint point = options.getDataPoints().getPointAt(i);
            // Index i is also the data point index, because lineAxisPoints holds one entry per
            // point with blanks at the centre.
            if (point != null) {
                point.setBounds(new RectangleF2(pt.getX(), pt.getY(), 0.0F, 0.0F));
            }
        }

        GraphicsPath2 path = new GraphicsPath2();
        path.addLines(points);

        // The same path object serves both as the outline and as the hit region.
        options.getOutlines().add(path);
        options.getHitRegions().add(path);
    }
}
