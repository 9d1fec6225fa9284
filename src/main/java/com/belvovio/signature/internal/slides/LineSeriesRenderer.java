/*
 * Draws one line chart series as straight or smoothed segments between the locations of its data
 * points. collectDescendants picks the smooth path only when the series is marked smooth and the
 * run has more than two points. Both drawing methods add segments to a path and flush it to the
 * chart when the run ends or when the next point's line format differs. As a result, each
 * consecutive stretch with one format is drawn in one call. A point without its own line format
 * uses the series line format.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.ms.System.ConverterBase;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;

class LineSeriesRenderer extends ChartSeriesBase {
    LineSeriesRenderer(ChartRenderContext chart, ChartSeriesWrapper series) {
        super(chart, series);
    }

    protected final void collectDescendants(List<DataPoint> datapoints) {
        // Check if the smooth line has to be drawn
        if (getChart4().getSeries().getSmooth() && (datapoints.size() > 2))
            drawSmoothLine(datapoints);
        else
            drawStraightLine(datapoints);
    }

    private void drawSmoothLine(List<DataPoint> datapoints) // smooth
    {
        // Whether this run starts at the first or ends at the last point of the series
        boolean addedFirstNonCatchedPoint = datapoints.get_Item(0) == this.points.get_Item(0);
        boolean addedLastNonCatchedPoint = datapoints.get_Item(datapoints.size() - 1) == this.points.get_Item(this.points.size() - 1);

        PointF2 firstNonCatchedPoint = new PointF2();
        PointF2 lastNonCatchedPoint = new PointF2();
        // Counts how many series endpoints are padded onto this run, 0 to 2, which widens the
        // point array so the end windows get a repeated control point.
        byte indexAdjustment = 0;
        if (addedFirstNonCatchedPoint) {
            float x = this.points.get_Item(0).getLocation().getX();
            float y = this.points.get_Item(0).getLocation().getY();
            firstNonCatchedPoint = new PointF2(x, y);
            indexAdjustment = (byte)((indexAdjustment & 0xff) + 1);
        }

        if (addedLastNonCatchedPoint) {
            float x = this.points.get_Item(this.points.size() - 1).getLocation().getX();
            float y = this.points.get_Item(this.points.size() - 1).getLocation().getY();
            lastNonCatchedPoint = new PointF2(x, y);
            indexAdjustment = (byte)((indexAdjustment & 0xff) + 1);
        }

        // Building set of points
        GraphicsPath2 gp = new GraphicsPath2();
        GraphicsPath2 curveGP = new GraphicsPath2();

        PointF2[] basePoints = datapoints.convertAll(new ConverterBase<DataPoint, PointF2>() {
            @Override
            public PointF2 convert(DataPoint dataPoint) {
                return dataPoint.getLocation();
            }
        }).toArray(new PointF2[0]);

        // For a run that covers all four points of a series, the array becomes p0, p0, p1, p2, p3,
        // p3: the first and last slots hold copies of the endpoints, and the base points are
        // copied in after them, shifted by one only when the first point was padded. An end slot
        // that was not padded is overwritten by that copy.
        PointF2[] pointsCopy = (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), basePoints.length + (indexAdjustment&0xff)));
        firstNonCatchedPoint.cloneTo(pointsCopy[0]);
        lastNonCatchedPoint.cloneTo(pointsCopy[(pointsCopy.length)-1]);

        SystemArray.wrap((Object) basePoints).copyTo(SystemArray.wrap((Object) pointsCopy), addedFirstNonCatchedPoint ? 1 : 0);

        for (int i = 1; i < datapoints.size(); i++) {
            gp.addLine(pointsCopy[i - 1].deepClone(), pointsCopy[i].deepClone());
            if (pointsCopy.length > 2) {
                // Maps the segment to the start of its window in the padded array; in the
                // four-point example, i = 1 to 3 gives windows (p0,p0,p1,p2), (p0,p1,p2,p3) and
                // (p1,p2,p3,p3), each passed to ShapeGeometry.splitCubicBezier.
                int index = addedFirstNonCatchedPoint ? i : i - 1;
                // Creating set of curves
                if ((addedFirstNonCatchedPoint && (index == 1)) || (index == 0))
                    curveGP.addCurve(ShapeGeometry.splitCubicBezier(pointsCopy[index].deepClone(), pointsCopy[index].deepClone(), pointsCopy[index + 1].deepClone(), pointsCopy[index + 2].deepClone()));
                else if (index == pointsCopy.length - 2)
                    curveGP.addCurve(ShapeGeometry.splitCubicBezier(pointsCopy[index - 1].deepClone(), pointsCopy[index].deepClone(), pointsCopy[index + 1].deepClone(), pointsCopy[index + 1].deepClone()));
                else {
                    // Interior windows use one neighbour on each side; a runtime failure while
                    // splitting is rethrown as the library's Exception type.
                    PointF2[] points1;
                    try {
                        points1 = ShapeGeometry.splitCubicBezier(pointsCopy[index - 1].deepClone(), pointsCopy[index].deepClone(), pointsCopy[index + 1].deepClone(), pointsCopy[index + 2].deepClone());
                    } catch (RuntimeException e) {
                        throw new Exception();
                    }
                    curveGP.addCurve(points1);
                }
            }

            // Short-circuit evaluation keeps the i + 1 lookup in range on the last point. On a
            // flush, the accumulated path is drawn with the current point's format, and its
            // subpath is closed so that later segments start a new figure.
            if (i == datapoints.size() - 1
                    || isLineFormatChanged(datapoints.get_Item(i), datapoints.get_Item(i + 1))) {
                getChart4().drawLine(datapoints.get_Item(i).getPointData().getSeriesData().getTarget(),
                        pointsCopy.length > 2 ? curveGP : gp,
                        getPointLineFormat(datapoints.get_Item(i)), ShapeLineRenderer.forChart(this.getChart4().getSeries().getChart()));
                gp.closeSubpath();
                curveGP.closeSubpath();
            }
        }
    }

    /**
     * Uses the point's own line format only when the point has a format whose line is defined;
     * otherwise the series line format applies, so points without overrides share one object and
     * compare equal.
     */
    private LineFormat getPointLineFormat(DataPoint datapoint) {
        LineFormat lineFormat;

        if (!(datapoint.getPointData().getChartDataPoint().getFormatOrNull() != null && !datapoint.getPointData().getChartDataPoint().getFormatOrNull().getLine().isFormatNotDefined()))
            lineFormat = (LineFormat) this.getChart4().getSeries().getFormat().getLine();
        else
        {
            lineFormat = (LineFormat) datapoint.getPointData().getChartDataPoint().getFormat().getLine();
        }

        return lineFormat;
    }

    /**
     * Reports whether two neighbouring points would be drawn with different line formats, which is
     * what splits a run into separate drawLine calls.
     */
    private boolean isLineFormatChanged(DataPoint currentDataPoint, DataPoint nextDataPoint) {
        LineFormat pointlineFormat = getPointLineFormat(currentDataPoint);
        LineFormat nextPointlineFormat = getPointLineFormat(nextDataPoint);
        return !pointlineFormat.equals(nextPointlineFormat);
    }

    private void drawStraightLine(List<DataPoint> datapoints) {
        GraphicsPath2 gp = new GraphicsPath2();

        getChart4().getRenderer().getGraphics().getState().getScale().set(10.0F, 10.0F);

        for (int i = 1; i < datapoints.size(); i++) {
            PointF2 p1 = datapoints.get_Item(i - 1).getLocation().deepClone();
            PointF2 p2 = datapoints.get_Item(i).getLocation().deepClone();

            // Clamps both ends to plus or minus 1,000,000 on Y, so a point at y = -5e8 is drawn at
            // y = -1e6 while its X is kept.
            if (p1.getY() < -1000000.0F)
                p1.setY(-1000000.0F);
            if (p2.getY() < -1000000.0F) {
                p2.setY(-1000000.0F);
            }
            if (p1.getY() > 1000000.0F)
                p1.setY(1000000.0F);
            if (p2.getY() > 1000000.0F) {
                p2.setY(1000000.0F);
            }

            gp.addLine(p1.deepClone(), p2.deepClone());

            if (i == datapoints.size() - 1
                    || isLineFormatChanged(datapoints.get_Item(i), datapoints.get_Item(i + 1))) {
                // Line effects are drawn from the same path and format before the line itself, and
                // then the subpath is closed.
                getChart4().drawLineEffects(datapoints.get_Item(i).getPointData().getSeriesData().getTarget(),
                        gp, getPointLineFormat(datapoints.get_Item(i)), ShapeLineRenderer.forChart(this.getChart4().getSeries().getChart()));

                getChart4().drawLine(datapoints.get_Item(i).getPointData().getSeriesData().getTarget(),
                        gp, getPointLineFormat(datapoints.get_Item(i)), ShapeLineRenderer.forChart(this.getChart4().getSeries().getChart()));

                gp.closeSubpath();
            }
        }
    }

    /**
     * Takes the category width from the chart group's label layout when it matches one of the two
     * checked layout types; otherwise divides the axis length evenly among the series points, so
     * an axis of 400 with 8 points gives 50.
     */
    protected final float getSortedDescendants() {
        if (TypeHelper.is(getChartGroup().labelLayout, TickScale.class))
            return TypeHelper.as(getChartGroup().labelLayout, AxisLabelLayout.class).getCategoryWidth();
        if (TypeHelper.is(getChartGroup().labelLayout, CategoryAxisLabelLayout.class))
            return TypeHelper.as(getChartGroup().labelLayout, CategoryAxisLabelLayout.class).getCategoryWidth();
        return getAxisLength() / points.size();
    }
}
