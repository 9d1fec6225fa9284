/*
 * Draws pie-type chart series. drawSeries acts only when the point source reports visibility 0,
 * then branches on the series' chart type code: it either lays out labels or normalizes the point
 * percentages, lets drawPieSeries adjust the plot bounds, outlines the chart frame on those bounds
 * and draws the slices. shrinkBounds adjusts such bounds in place for framed series that have a
 * layout. drawPie makes three passes over the same points in a fixed order: it fills each slice
 * and records its geometry on the item, strokes the slice outlines, then anchors data labels and
 * leader lines using the slice paths gathered in the first pass.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.office.engine.charts.system.runtime.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.office.engine.charts.system.runtime.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.office.engine.charts.system.runtime.drawing.drawing2d.GraphicsState;

import java.util.ArrayList;
import java.util.List;

final class PieSeriesRenderer {
    /**
     * Fraction of the pie radius used as the gap handed to routeConnector; a radius of 80 gives a
     * gap of 4.
     */
    private static float gapRatio = 0.05F;
    private static float labelRadiusRatio = 0.6F;

    /**
     * Type codes 44 and 47 share the same preparation and differ only in the final drawing call.
     * Codes that match no case draw nothing, and any visibility other than 0 skips the series
     * entirely.
     */
    static void drawSeries(RenderingContext renderingContext, PlotArea plotArea, ChartSeries chartSeries) throws Exception {
        Chart chart = chartSeries.getChart();
        List labels = chart.getPointSource().getLabels(chartSeries.getSeriesIndex(), chartSeries.getChartType());
        if (chart.getPointSource().getVisibility(chartSeries, chartSeries.getSeriesIndex(), chartSeries.getChartType()) == 0) {
            switch (chartSeries.getChartType()) {
                case 35:
                    layoutPieLabels(renderingContext, chart, plotArea, labels);
                    return;
                case 36:
                    layoutExplodedLabels(renderingContext, chart, plotArea, labels);
                    return;
                case 44: {
                    normalizePercentages(chartSeries.getPoints());
                    // The one-element array lets drawPieSeries replace the bounds, so the value is
                    // read back from boundsRef[0] afterwards rather than from plotArea.
                    PlotArea[] boundsRef = {plotArea};
                    drawPieSeries(renderingContext, chart, boundsRef, chartSeries);
                    PlotArea bounds = boundsRef[0];
                    // The frame gets its own PlotArea copy, so the frame and the slices drawn next
                    // never share one bounds object.
                    PlotArea frameBounds = new PlotArea(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                    chart.getFrame().bounds = frameBounds;
                    CategoryLabelFactory.drawShapeOutline(renderingContext, chart.getFrame());
                    drawPie(renderingContext, chart, bounds, chartSeries);
                    return;
                }
                case 46:
                    drawPieSeries2(renderingContext, chart, plotArea, chartSeries);
                    return;
                case 47: {
                    normalizePercentages(chartSeries.getPoints());
                    PlotArea[] boundsRef = {plotArea};
                    drawPieSeries(renderingContext, chart, boundsRef, chartSeries);
                    PlotArea bounds = boundsRef[0];
                    PlotArea frameBounds = new PlotArea(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                    chart.getFrame().bounds = frameBounds;
                    CategoryLabelFactory.drawShapeOutline(renderingContext, chart.getFrame());
                    drawExplodedPie(renderingContext, chart, bounds, chartSeries);
                    return;
                }
                case 49:
                    drawSlices(renderingContext, chart, plotArea, chartSeries);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Mutates the PlotArea in boundsRef[0] in place, so the caller's object changes too. It does
     * nothing for empty or negative sizes, for series without a layout, or when the frame is
     * hidden.
     */
    static void shrinkBounds(Chart chart, PlotArea[] boundsRef, ChartSeries chartSeries) {
        if (boundsRef[0].getWidth() <= 0 || boundsRef[0].getHeight() <= 0 || !chartSeries.hasLayout()) {
            return;
        }
        if (chart.getFrame().isVisible()) {
            // A fixed 9 units come off each side, so width and height each shrink by 18 before the
            // size-dependent inset is applied.
            int i = 9;
            boundsRef[0].setX(boundsRef[0].getX() + i);
            boundsRef[0].setY(boundsRef[0].getY() + i);
            boundsRef[0].setWidth(boundsRef[0].getWidth() - 2 * i);
            boundsRef[0].setHeight(boundsRef[0].getHeight() - 2 * i);
            // Only the smaller side decides the inset, so wide and tall areas are treated alike.
            int width = boundsRef[0].getWidth();
            if (boundsRef[0].getWidth() > boundsRef[0].getHeight()) {
                width = boundsRef[0].getHeight();
            }
            // Inset grows with the size of the smaller side; small areas get a negative inset
            int inset;
            // Worked cases: a side of 180 gives (100 / 100) * 7 = 7, so the area shrinks by 14; a
            // side of 40 gives -(40 / 100 * 6) = -2.4 before MathUtils2.toIntUp, so the area grows
            // instead.
            if (width < 80) {
                inset = -MathUtils2.toIntUp((double) ((80 - width) / 100.0F * 6.0F));
            } else if (width < 200) {
                inset = MathUtils2.toIntDown((double) ((width - 80) / 100.0F * 7.0F));
            } else {
                inset = MathUtils2.toIntUp((double) ((width - 80) / 100.0F * 7.0F));
            }
            boundsRef[0].setX(boundsRef[0].getX() + inset);
            boundsRef[0].setY(boundsRef[0].getY() + inset);
            boundsRef[0].setWidth(boundsRef[0].getWidth() - 2 * inset);
            boundsRef[0].setHeight(boundsRef[0].getHeight() - 2 * inset);
            // Whatever the insets did, including very small areas, both sides end up at least 10.
            int minSize = 10;
            if (boundsRef[0].getWidth() < minSize) {
                boundsRef[0].setWidth(minSize);
            }
            if (boundsRef[0].getHeight() < minSize) {
                boundsRef[0].setHeight(minSize);
            }
        }
    }

    private static void drawPie(RenderingContext renderingContext, Chart chart, PlotArea plotArea, ChartSeries chartSeries)
            throws Exception {
        // Only used to place labels through drawLabel in the last pass.
        int firstSliceAngle = chartSeries.getFirstSliceAngle();
        double total = 0.0;
        ItemCollection points = chartSeries.getPoints();
        for (int i = 0; i < points.getCount(); i++) {
            // Absolute values are summed, so negative points still get a positive share of the
            // circle.
            total += Math.abs(points.getItemAt(i).getValue());
        }
        // startAngle is the edge angle used by addPie and renderShape, while polarAngle is the
        // same edge measured the opposite way for the trigonometric helpers. One grows and the
        // other shrinks by each slice's angle, so they stay in step; a start angle of 0 gives -90
        // and 90.
        double startAngle = chartSeries.getStartAngle() - 90.0F;
        double polarAngle = 90 - chartSeries.getStartAngle();
        GraphicsPath2 piePath = new GraphicsPath2();
        ArrayList slicePaths = new ArrayList<>();
        // The radius leaves room for the series explosion and depends on the width only; width 200
        // with explosion 25 gives 100 / 1.25 = 80.
        double radius = plotArea.getWidth() / 2.0 / (1.0F + chartSeries.getExplosion() / 100.0F);
        double centerX = plotArea.getX() + plotArea.getWidth() / 2.0;
        double centerY = plotArea.getY() + plotArea.getHeight() / 2.0;
        RectangleF2 pieBounds = new RectangleF2((float) (centerX
                - radius), (float) (centerY - radius), (float) (2.0 * radius), (float) (2.0 * radius));
        // Fill the slices; exploded slices are moved out and drawn in their own graphics state
        for (int i = 0; i < points.getCount(); i++) {
            DrawingShape item = points.getItem(i);
            double angle = percentToAngle(points.getItemAt(i).getValue(), total);
            GraphicsPath2 slicePath = new GraphicsPath2();
            // A zero-valued slice is given a 0.01 degree sweep here and in renderShape and
            // findFreePosition, instead of 0.
            slicePath.addPie(pieBounds.getX(), pieBounds.getY(), pieBounds.getWidth(), pieBounds.getHeight(), (float) startAngle, (float) (angle == 0.0 ? 0.01 : angle));
            RectangleF2 fillBounds = renderShape(pieBounds, (float) startAngle, (float) (angle == 0.0 ? 0.01 : angle));
            Brush2 brush = FillFactory.createFill(item.getFillStyle(), fillBounds);
            try {
                // For exploded slices, the state taken before findFreePosition is handed back to
                // addEntry after drawing, so the move applies only to that slice.
                GraphicsState state = renderingContext.getEntry();
                PointF2 position = new PointF2((float) centerX,
                        (float) centerY);
                if (item.getExplosion() > 0.0F) {
                    position = findFreePosition(item, pieBounds, startAngle, (float) (angle == 0.0 ? 0.01 : angle), polarAngle);
                    renderingContext.drawTextPath(brush, slicePath);
                    // Each slice path goes into piePath and slicePaths whether or not it is
                    // exploded; the label pass later uses both.
                    piePath.addPath(slicePath, false);
                    ListUtil.add(slicePaths, slicePath);
                    renderingContext.addEntry(state);
                } else {
                    renderingContext.drawTextPath(brush, slicePath);
                    piePath.addPath(slicePath, false);
                    ListUtil.add(slicePaths, slicePath);
                }
                // The recorded bounds use the slice position as origin and the radius, not the
                // diameter, as size. The position is the pie centre unless findFreePosition moved
                // the slice.
                item.setBounds(new RectangleF2(position.getX(), position.getY(), (float) radius, (float) radius));
                item.setStartAngle((float) startAngle);
                item.setEndAngle((float) (startAngle + angle));
            } finally {
                if (brush != null) {
                    brush.dispose();
                }
            }
            startAngle += angle;
            polarAngle -= angle;
        }
        // Outline the slices
        double edgeStartAngle = chartSeries.getStartAngle() - 90.0F;
        PointF2 previousEdge = PointF2.zero();
        PointF2.zero();
        PointF2 center = new PointF2((float) centerX,
                (float) centerY);
        double edgePolarAngle = 90 - chartSeries.getStartAngle();
        boolean flag = false;
        // Edge points are chained: the first start edge is computed once, and each slice's end
        // edge becomes the next slice's start edge.
        for (int i = 0; i < points.getCount(); i++) {
            DrawingShape item = points.getItem(i);
            GraphicsState state = null;
            Pen2 pen = BorderDrawer.createBorderPen(item.getLineStyle());
            double angle;
            PointF2 nextEdge;
            try {
                angle = percentToAngle(points.getItemAt(i).getValue(), total);
                if (i == 0) {
                    previousEdge = pointAtAngle(centerX, centerY, edgePolarAngle, radius);
                }
                nextEdge = pointAtAngle(centerX, centerY, edgePolarAngle - angle, radius);
                // findFreePosition is called with the same angles as in the fill pass, so the
                // outline lands where the exploded fill was drawn; the state is handed back after
                // the centre dot.
                if (item.getExplosion() > 0.0F) {
                    state = renderingContext.getEntry();
                    findFreePosition(item, pieBounds, edgeStartAngle, (float) (angle == 0.0 ? 0.01 : angle), edgePolarAngle);
                }
                // A zero-angle slice gets no path; the centre and its edge point are passed to
                // fillRect with the border pen instead.
                if (angle == 0.0 && item.getLineStyle().isVisible()) {
                    renderingContext.fillRect(pen, center.getX(), center.getY(), nextEdge.getX(), nextEdge.getY());
                } else if (item.getLineStyle().isVisible()) {
                    GraphicsPath2 outlinePath = new GraphicsPath2();
                    // A single slice covering the whole circle gets only the arc, with no radial
                    // lines.
                    if (angle == 360.0) {
                        outlinePath.addPie(pieBounds, (float) edgeStartAngle, (float) angle);
                    } else {
                        outlinePath.addLine(center, previousEdge);
                        outlinePath.addPie(pieBounds, (float) edgeStartAngle, (float) angle);
                        outlinePath.addLine(nextEdge, center);
                    }
                    renderingContext.drawPath(pen, outlinePath);
                }
            } finally {
                if (pen != null) {
                    pen.dispose();
                }
            }
            // Mark the centre point once, for the first slice that is not exploded
            if (!flag && item.getLineStyle().hasFill() && item.getExplosion() <= 0.0F) {
                renderingContext.drawTextArc(new SolidBrush2(item.getLineStyle().getColor()), center.getX() - 0.5F, center.getY() - 0.5F,
                        1.0F, 1.0F, 0.0F, 360.0F);
                flag = true;
            }
            // state is non-null only on this path, because it is set only for exploded slices.
            if (item.getExplosion() > 0.0F) {
                renderingContext.addEntry(state);
            }
            edgeStartAngle += angle;
            edgePolarAngle -= angle;
            previousEdge = nextEdge;
        }
        // Place the data labels and their leader lines
        double labelPolarAngle = 90.0F - chartSeries.getStartAngle();
        MathUtils2.reset(new PointF2[points.getCount()]);
        float connectorGap = (float) (radius * PieSeriesRenderer.gapRatio);
        RectangleF2 plotBounds = BoundsFactory.boundsOf(piePath);
        for (int i = 0; i < points.getCount(); i++) {
            DrawingShape item = points.getItem(i);
            DataLabelFormat labelFormat = item.getShadowEffect();
            if (labelFormat.hasContent()) {
                // Share is forced to 0 when every value is zero, which avoids dividing by zero.
                double share = total == 0.0 ? 0.0 : Math.abs(points.getItemAt(i).getValue()) / total;
                double angle = percentToAngle(points.getItemAt(i).getValue(), total);
                // The mid-angle is converted to radians modulo 2π. Example: start angle 0 and a
                // first slice of 90 degrees give 45 degrees, so the anchor lies up and to the
                // right of the centre.
                double midAngle = (labelPolarAngle - angle / 2.0) * 3.141592653589793 / 180.0 % 6.283185307179586;
                double explosion = item.getExplosion() / 100.0F;
                // The anchor sits on the slice's own exploded radius; an explosion of 20 puts it
                // at 1.2 times the radius.
                double dx = (1.0 + explosion) * radius * Math.cos(midAngle);
                double dy = (1.0 + explosion) * radius * Math.sin(midAngle);
                // dy is subtracted because screen y grows downward while the angle is measured
                // with y pointing up.
                labelFormat.innerMargin = new PointF2((float) (centerX + dx), (float) (centerY - dy));
                RectangleF2 labelBounds = labelFormat.fill;
                drawLabel(renderingContext, chart, firstSliceAngle, i, share, labelBounds, 0.0);
                // Leader lines are drawn only when the series has data labels and both label
                // margins are non-empty. routeConnector receives the slice paths and the overall
                // pie bounds from the fill pass.
                if (chartSeries.hasDataLabels() && !labelFormat.outerMargin.isEmpty() && !labelFormat.offsetMargin.isEmpty()) {
                    routeConnector(renderingContext, plotBounds, slicePaths, chartSeries.getLeaderLinePen(), labelBounds, labelFormat.innerMargin, connectorGap);
                }
                labelPolarAngle -= angle;
            }
        }
    }
}
