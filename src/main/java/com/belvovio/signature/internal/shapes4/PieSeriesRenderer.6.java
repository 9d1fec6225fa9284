/*
 * Draws pie and doughnut series as concentric rings of slice paths and then places a data label
 * for each slice. Each of the two layout methods makes two passes over the series list. The first
 * pass fills and outlines every slice through the render context and stores its centre, radii and
 * angles on the item. The second pass measures each label and centres it on the middle radius of
 * its ring before handing it to layoutLabels. drawPieSeries runs the slice layout several times,
 * may shrink the caller's first plot area to make room for labels, and then moves overlapping
 * labels for up to ten passes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.charts.render.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.engine.charts.render.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.engine.charts.render.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import java.util.ArrayList;
import java.util.List;

/**
 * Only static routines; results are written into the series items and into the plot area passed in
 * rather than kept on the class.
 */
final class PieSeriesRenderer
{
    private static float gapRatio = 0.05F;
    private static float labelRadiusRatio = 0.6F;

    /**
     * Builds ring geometry from the plot width. The list must hold at least one series, and the
     * first one supplies the start angle and hole size for every ring.
     */
    private static void layoutPieLabels(RenderContext3 renderContext, Chart chart, PlotArea plotArea, List seriesList)
        throws Exception
    {
        // An empty list fails here with an index exception before anything is drawn.
        ChartSeries series = (ChartSeries)seriesList.get(0);
        int startAngle = series.getStartAngle();
        int holeSize = series.getHoleSize();
        // Radius comes from the width alone. Example: width 200 and hole size 50 give radius 100
        // and inner radius 50.
        double radius = plotArea.getWidth() / 2.0D;
        double innerRadius = radius * holeSize / 100.0D;
        // Every series gets the same ring thickness. Example: radius 100, inner radius 50 and two
        // series give ringStep 25, so the rings span 50–75 and 75–100.
        double ringStep = (radius - innerRadius) / seriesList.size();
        double originX = plotArea.getX() + plotArea.getWidth() / 2.0D;
        double originY = plotArea.getY() + plotArea.getHeight() / 2.0D;

        RectangleF2 layoutBounds = new RectangleF2(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight());
        // Insetting each side by radius − innerRadius turns a square plot area into the bounding
        // box of the inner circle. Example: 200×200 at (0,0) shrinks by 50 to 100×100 at (50,50).
        layoutBounds.setX(layoutBounds.getX() + (float)(radius - innerRadius));
        layoutBounds.setY(layoutBounds.getY() + (float)(radius - innerRadius));
        layoutBounds.setWidth(layoutBounds.getWidth() - 2.0F * (float)(radius - innerRadius));
        layoutBounds.setHeight(layoutBounds.getHeight() - 2.0F * (float)(radius - innerRadius));

        // Inner edge of the ring being drawn; it grows by ringStep after each series, so series 0
        // is innermost.
        double currentRadius = innerRadius;
        for (int index = 0; index < seriesList.size(); index++) {
            ChartSeries nextSeries = (ChartSeries)seriesList.get(index);
            // The series is prepared before its items are read.
            nextSeries.prepare();

            // Magnitudes are summed, so negative values still take space. Example: values 3 and −1
            // give a total of 4.
            double totalValue = 0.0D;
            ItemCollection seriesItems = nextSeries.getItems();
            for (int valueIndex = 0; valueIndex < seriesItems.getCount(); valueIndex++) {
                totalValue += Math.abs(seriesItems.getDataPoint(valueIndex).getValue());
            }

            // Angles run clockwise in screen space with y pointing down. Subtracting 90 makes a
            // start angle of 0 begin straight up: −90 maps to 450°, whose sine of 1 is subtracted
            // from originY.
            double angle = startAngle - 90.0F;
            double total = 0.0D;
            for (int itemIndex = 0; itemIndex < seriesItems.getCount(); itemIndex++) {
                DrawingShape item = seriesItems.getItem(itemIndex);
                // Zero values get no path, bounds or stored angles, and they do not advance the
                // angle.
                if (seriesItems.getDataPoint(itemIndex).getValue() == 0.0D) {
                    continue;
                }

                double sweep = percentToAngle(seriesItems.getDataPoint(itemIndex).getValue(), totalValue);
                // A tiny non-zero sweep replaces zero so the arc and its edge points stay
                // distinct.
                if (sweep == 0.0D) {
                    sweep = 0.001D;
                }

                // The outermost ring follows the exploded slice centre
                if (index == seriesList.size() - 1) {
                    // Mid-slice direction in counter-clockwise radians. The explosion percent of
                    // the radius gives the shift. Example: radius 100 and explosion 10 move the
                    // slice 10 units outward. On the last ring the box is rebuilt around this
                    // shifted origin for each slice.
                    double rad = (360.0D - angle - sweep / 2.0D) * 3.141592653589793D / 180.0D;
                    double distance = radius * item.getExplosion() / 100.0D;
                    double deltaX = distance * Math.cos(rad);
                    double deltaY = distance * Math.sin(rad);
                    originX = plotArea.getX() + plotArea.getWidth() / 2.0D + deltaX;
                    originY = plotArea.getY() + plotArea.getHeight() / 2.0D - deltaY;
                    layoutBounds.setX((float)(originX - currentRadius));
                    layoutBounds.setY((float)(originY - currentRadius));
                    layoutBounds.setWidth((float)(2.0D * currentRadius));
                    layoutBounds.setHeight((float)(2.0D * currentRadius));
                }

                // Outline order: inner arc forward, a radial line out along the end edge, the
                // outer arc backward, a radial line in along the start edge, then close.
                GraphicsPath2 path = new GraphicsPath2();
                RectangleF2 bounds = LabelBuilder.copy(layoutBounds);
                path.addArc(bounds, (float)angle, (float)sweep);
                // End-edge direction. 360 − angle converts a clockwise angle to the
                // counter-clockwise one that cos and sin expect.
                double rad = (360.0D - angle - sweep) * 3.141592653589793D / 180.0D;
                double deltaX = currentRadius * Math.cos(rad);
                double deltaY = currentRadius * Math.sin(rad);
                PointF2 start = new PointF2((float)(originX + deltaX), (float)(originY - deltaY));
                deltaX = (currentRadius + ringStep) * Math.cos(rad);
                deltaY = (currentRadius + ringStep) * Math.sin(rad);
                path.addLine(start, new PointF2((float)(originX + deltaX), (float)(originY - deltaY)));
                // Growing the copy by ringStep on each side gives the outer circle's box, with
                // radius currentRadius + ringStep.
                RectangleF2 outerBounds = LabelBuilder.copy(layoutBounds);
                outerBounds.setX(outerBounds.getX() - (float)ringStep);
                outerBounds.setY(outerBounds.getY() - (float)ringStep);
                outerBounds.setWidth(outerBounds.getWidth() + 2.0F * (float)ringStep);
                outerBounds.setHeight(outerBounds.getHeight() + 2.0F * (float)ringStep);
                // The negative sweep traces the outer arc from the end edge back to the start
                // edge, so the path stays continuous.
                path.addArc(outerBounds, (float)(angle + sweep), -(float)sweep);
                rad = (360.0D - angle) * 3.141592653589793D / 180.0D;
                deltaX = currentRadius * Math.cos(rad);
                deltaY = currentRadius * Math.sin(rad);
                PointF2 end = new PointF2((float)(originX + deltaX), (float)(originY - deltaY));
                deltaX = (currentRadius + ringStep) * Math.cos(rad);
                deltaY = (currentRadius + ringStep) * Math.sin(rad);
                path.addLine(new PointF2((float)(originX + deltaX), (float)(originY - deltaY)), end);
                path.close();

                // The brush is sized to the slice's own bounds. The finally block disposes it even
                // if drawing throws.
                RectangleF2 fillBounds = BoundsFactory.boundsOf(path);
                Brush2 brush = FillFactory.createFill(item.getFillStyle(), fillBounds);
                try {
                    renderContext.drawTextPath(brush, path);
                } finally {
                    if (brush != null) {
                        brush.dispose();
                    }
                }

                // Same pattern for the border pen: it is created from the line style and disposed
                // in finally.
                Pen2 pen = BorderDrawer.createBorderPen(item.getLineStyle());
                try {
                    renderContext.drawPath(pen, path);
                } finally {
                    if (pen != null) {
                        pen.dispose();
                    }
                }

                // This is not a corner rectangle. x and y hold the slice centre and width and
                // height hold the outer radii. Example: outer box (0,0,200,200) is stored as
                // (100,100,100,100).
                item.setBounds(new RectangleF2(outerBounds.getX() + outerBounds.getWidth() / 2.0F,
                    outerBounds.getY() + outerBounds.getHeight() / 2.0F,
                    outerBounds.getWidth() / 2.0F,
                    outerBounds.getHeight() / 2.0F));
                // Half the inner box width, which is the ring's inner radius.
                item.setLabelWidth(bounds.getWidth() / 2.0F);
                // Start and end angles are kept on the item for the later label steps.
                item.setStartAngle((float)angle);
                item.setEndAngle((float)(angle + sweep));
                angle += sweep;
            }

            // Moves outward one ring and grows the box to match. The next series starts where this
            // ring's outer edge ended.
            currentRadius += ringStep;
            layoutBounds.setX(layoutBounds.getX() - (float)ringStep);
            layoutBounds.setY(layoutBounds.getY() - (float)ringStep);
            layoutBounds.setWidth(layoutBounds.getWidth() + 2.0F * (float)ringStep);
            layoutBounds.setHeight(layoutBounds.getHeight() + 2.0F * (float)ringStep);
        }

        // The last ring moved the origin per slice, so the label pass starts again from the plot
        // centre.
        originX = plotArea.getX() + plotArea.getWidth() / 2.0D;
        originY = plotArea.getY() + plotArea.getHeight() / 2.0D;
        float maxLabelWidth;
        // Exploded charts let a label span the full diameter. Otherwise the limit is a fifth of
        // the chart margin.
        if (chart.getSettings().isExploded()) {
            maxLabelWidth = (float)(2.0D * radius);
        } else {
            maxLabelWidth = 0.2F * chart.getMargin();
        }

        // Chart padding is passed to measureLabel as the gap around each label.
        float labelGap = chart.getPadding();
        for (int index = 0; index < seriesList.size(); index++) {
            ChartSeries nextSeries = (ChartSeries)seriesList.get(index);
            // The value returned by prepare is used as this series' index for measuring and laying
            // out labels.
            int seriesIndex = nextSeries.prepare();
            ItemCollection seriesItems = nextSeries.getItems();
            double angle = startAngle - 90.0F;
            double previousOffset = 0.0D;

            double totalValue = 0.0D;
            for (int valueIndex = 0; valueIndex < seriesItems.getCount(); valueIndex++) {
                totalValue += Math.abs(seriesItems.getDataPoint(valueIndex).getValue());
            }

            for (int itemIndex = 0; itemIndex < seriesItems.getCount(); itemIndex++) {
                DrawingShape item = seriesItems.getItem(itemIndex);
                DataLabelFormat labelFormat = item.getShadowEffect();
                // Fraction of the series total, forced to 0 when the total is 0 to avoid dividing
                // by zero. Example: 3 of a total of 4 gives 0.75.
                double percent = (totalValue == 0.0D) ? 0.0D : Math.abs(item.getValue()) / totalValue;

                // The label is measured before placement so its box can be centred on the anchor
                // point.
                SizeF3 labelSize = measureLabel(renderContext, chart.getLabelOptions(), seriesIndex, itemIndex, percent, maxLabelWidth, labelGap, 0.0D);

                // Unlike the drawing pass, zero values are neither skipped nor given a minimum
                // sweep here.
                double sweep = percentToAngle(seriesItems.getDataPoint(itemIndex).getValue(), totalValue);
                // Only the outermost ring follows each slice's explosion shift; inner rings keep
                // the plot centre as origin.
                if (index == seriesList.size() - 1) {
                    double rad = (360.0D - angle - sweep / 2.0D) * 3.141592653589793D / 180.0D;
                    double distance = radius * seriesItems.getDataPoint(itemIndex).getExplosion() / 100.0D;
                    double deltaX = distance * Math.cos(rad);
                    double deltaY = distance * Math.sin(rad);
                    originX = plotArea.getX() + plotArea.getWidth() / 2.0D + deltaX;
                    originY = plotArea.getY() + plotArea.getHeight() / 2.0D - deltaY;
                }

                double rad = (360.0D - angle - sweep / 2.0D) * 3.141592653589793D / 180.0D;
                // Middle radius of this series' ring. Example: inner radius 50, ringStep 25 and
                // index 1 give 50 + 25 + 12.5 = 87.5.
                double distance = innerRadius + index * ringStep + ringStep / 2.0D;
                double offsetX = distance * Math.cos(rad);
                double offsetY = distance * Math.sin(rad);
                // Manually laid out labels apply their own rotation and offset
                if (labelFormat.getLabelType() == 9) {
                    if (!labelFormat.getLayout().isAutoRotate()) {
                        // The manual rotation, in degrees, is subtracted from the direction, and
                        // the remainder keeps the magnitude under a full turn.
                        rad = (rad - labelFormat.getLayout().getRotation() * 3.141592653589793D / 180.0D) % 6.283185307179586D;
                    }
                    if (!labelFormat.getLayout().isAutoPosition()) {
                        // The offset percent is scaled by 1/500. Example: 100 pushes the label out
                        // by 20% of its distance.
                        distance += distance * labelFormat.getLayout().getOffsetPercent() / 500.0D;
                    }
                    offsetX = distance * Math.cos(rad);
                    offsetY = distance * Math.sin(rad);
                }

                double centerX = originX + offsetX;
                double centerY = originY - offsetY;
                // The label box is centred on the anchor point by removing half its size.
                double left = centerX - labelSize.getWidth() / 2.0F;
                double top = centerY - labelSize.getHeight() / 2.0F;

                RectangleF2 labelBounds = new RectangleF2((float)left, (float)top, labelSize.getWidth(), labelSize.getHeight());
                // The centred box goes to layoutLabels, which does the final placement for this
                // item.
                layoutLabels(renderContext, chart, seriesIndex, itemIndex, percent, labelBounds, 0.0D);

                // The next label starts at this item's end angle.
                angle += sweep;
            }
        }
    }

    /**
     * Same two passes as layoutPieLabels, but the radius leaves room for depth and the ring box is
     * built directly around the plot centre.
     */
    private static void layoutExplodedLabels(RenderContext3 renderContext, Chart chart, PlotArea plotArea, List seriesList)
        throws Exception
    {
        ChartSeries series = (ChartSeries)seriesList.get(0);
        int startAngle = series.getStartAngle();
        int holeSize = series.getHoleSize();
        // Depth shrinks the radius. Example: width 300 and depth 50 give 150 / 1.5 = 100.
        double radius = plotArea.getWidth() / 2.0D / (1.0F + series.getDepth() / 100.0F);
        double innerRadius = radius * holeSize / 100.0D;
        double ringStep = (radius - innerRadius) / seriesList.size();
        double originX = plotArea.getX() + plotArea.getWidth() / 2.0D;
        double originY = plotArea.getY() + plotArea.getHeight() / 2.0D;

        double currentRadius = innerRadius;
        // The box starts as the inner circle's square around the centre, so it does not depend on
        // the plot height.
        RectangleF2 layoutBounds = RectangleF2.empty();
        layoutBounds.setX((float)(originX - currentRadius));
        layoutBounds.setY((float)(originY - currentRadius));
        layoutBounds.setWidth((float)(2.0D * currentRadius));
        layoutBounds.setHeight((float)(2.0D * currentRadius));

        for (int index = 0; index < seriesList.size(); index++) {
            ChartSeries nextSeries = (ChartSeries)seriesList.get(index);
            // Prepared before the items are read, as in the other pass.
            nextSeries.prepare();

            double totalValue = 0.0D;
            ItemCollection seriesItems = nextSeries.getItems();
            for (int valueIndex = 0; valueIndex < seriesItems.getCount(); valueIndex++) {
                totalValue += Math.abs(seriesItems.getDataPoint(valueIndex).getValue());
            }

            // The same clockwise convention applies: −90 degrees points straight up.
            double angle = startAngle - 90.0F;
            double total = 0.0D;
            for (int itemIndex = 0; itemIndex < seriesItems.getCount(); itemIndex++) {
                DrawingShape item = seriesItems.getItem(itemIndex);
                // Zero-valued points produce no slice and do not advance the angle.
                if (seriesItems.getDataPoint(itemIndex).getValue() == 0.0D) {
                    continue;
                }

                double sweep = percentToAngle(seriesItems.getDataPoint(itemIndex).getValue(), totalValue);
                // A minimum sweep keeps near-empty slices drawable.
                if (sweep == 0.0D) {
                    sweep = 0.001D;
                }

                // The outermost ring follows the exploded slice centre
                if (index == seriesList.size() - 1) {
                    // On the outermost ring each slice's box is recentred by its explosion shift
                    // along the mid-slice direction.
                    double rad = (360.0D - angle - sweep / 2.0D) * 3.141592653589793D / 180.0D;
                    double distance = radius * item.getExplosion() / 100.0D;
                    double deltaX = distance * Math.cos(rad);
                    double deltaY = distance * Math.sin(rad);
                    originX = plotArea.getX() + plotArea.getWidth() / 2.0D + deltaX;
                    originY = plotArea.getY() + plotArea.getHeight() / 2.0D - deltaY;
                    layoutBounds.setX((float)(originX - currentRadius));
                    layoutBounds.setY((float)(originY - currentRadius));
                    layoutBounds.setWidth((float)(2.0D * currentRadius));
                    layoutBounds.setHeight((float)(2.0D * currentRadius));
                }

                // Same closed outline as above: inner arc, end edge, reversed outer arc, start
                // edge.
                GraphicsPath2 path = new GraphicsPath2();
                RectangleF2 bounds = LabelBuilder.copy(layoutBounds);
                path.addArc(bounds, (float)angle, (float)sweep);
                double rad = (360.0D - angle - sweep) * 3.141592653589793D / 180.0D;
                double deltaX = currentRadius * Math.cos(rad);
                double deltaY = currentRadius * Math.sin(rad);
                PointF2 start = new PointF2((float)(originX + deltaX), (float)(originY - deltaY));
                deltaX = (currentRadius + ringStep) * Math.cos(rad);
                deltaY = (currentRadius + ringStep) * Math.sin(rad);
                path.addLine(start, new PointF2((float)(originX + deltaX), (float)(originY - deltaY)));
                // The outer box is one ringStep larger on each side than the inner box.
                RectangleF2 outerBounds = LabelBuilder.copy(layoutBounds);
                outerBounds.setX(outerBounds.getX() - (float)ringStep);
                outerBounds.setY(outerBounds.getY() - (float)ringStep);
                outerBounds.setWidth(outerBounds.getWidth() + 2.0F * (float)ringStep);
                outerBounds.setHeight(outerBounds.getHeight() + 2.0F * (float)ringStep);
                path.addArc(outerBounds, (float)(angle + sweep), -(float)sweep);
                rad = (360.0D - angle) * 3.141592653589793D / 180.0D;
                deltaX = currentRadius * Math.cos(rad);
                deltaY = currentRadius * Math.sin(rad);
                PointF2 end = new PointF2((float)(originX + deltaX), (float)(originY - deltaY));
                deltaX = (currentRadius + ringStep) * Math.cos(rad);
                deltaY = (currentRadius + ringStep) * Math.sin(rad);
                path.addLine(new PointF2((float)(originX + deltaX), (float)(originY - deltaY)), end);
                path.close();

                // Fill and border resources are released in finally blocks even when drawing
                // fails.
                RectangleF2 fillBounds = BoundsFactory.boundsOf(path);
                Brush2 brush = FillFactory.createFill(item.getFillStyle(), fillBounds);
                try {
                    renderContext.drawTextPath(brush, path);
                } finally {
                    if (brush != null) {
                        brush.dispose();
                    }
                }

                Pen2 pen = BorderDrawer.createBorderPen(item.getLineStyle());
                try {
                    renderContext.drawPath(pen, path);
                } finally {
                    if (pen != null) {
                        pen.dispose();
                    }
                }

                // Stores centre in x and y and outer radii in width and height, as the label steps
                // expect.
                item.setBounds(new RectangleF2(outerBounds.getX() + outerBounds.getWidth() / 2.0F,
                    outerBounds.getY() + outerBounds.getHeight() / 2.0F,
                    outerBounds.getWidth() / 2.0F,
                    outerBounds.getHeight() / 2.0F));
                item.setLabelWidth(bounds.getWidth() / 2.0F);
                item.setStartAngle((float)angle);
                item.setEndAngle((float)(angle + sweep));
                angle += sweep;
            }

            // Advances to the next ring outward.
            currentRadius += ringStep;
            layoutBounds.setX(layoutBounds.getX() - (float)ringStep);
            layoutBounds.setY(layoutBounds.getY() - (float)ringStep);
            layoutBounds.setWidth(layoutBounds.getWidth() + 2.0F * (float)ringStep);
            layoutBounds.setHeight(layoutBounds.getHeight() + 2.0F * (float)ringStep);
        }

        // The origin is reset because the outermost ring shifted it per slice.
        originX = plotArea.getX() + plotArea.getWidth() / 2.0D;
        originY = plotArea.getY() + plotArea.getHeight() / 2.0D;
        float maxLabelWidth;
        if (chart.getSettings().isExploded()) {
            // After the loop currentRadius equals innerRadius plus every ring, that is the full
            // radius. Example: 50 + 2 × 25 = 100 gives a limit of 200.
            maxLabelWidth = (float)(2.0D * currentRadius);
        } else {
            maxLabelWidth = 0.2F * chart.getMargin();
        }

        float labelGap = chart.getPadding();
        for (int index = 0; index < seriesList.size(); index++) {
            ChartSeries nextSeries = (ChartSeries)seriesList.get(index);
            // The series index from prepare identifies labels for measuring and layout.
            int seriesIndex = nextSeries.prepare();
            ItemCollection seriesItems = nextSeries.getItems();
            double angle = startAngle - 90.0F;
            double previousOffset = 0.0D;
            double total = 0.0D;

            // Absolute values are summed again so the percentages match the drawn slices.
            for (int itemIndex = 0; itemIndex < seriesItems.getCount(); itemIndex++) {
                total += Math.abs(seriesItems.getDataPoint(itemIndex).getValue());
            }

            for (int itemIndex = 0; itemIndex < seriesItems.getCount(); itemIndex++) {
                DrawingShape item = seriesItems.getItem(itemIndex);
                DataLabelFormat labelFormat = item.getShadowEffect();
                // A zero total yields 0 percent instead of a division by zero.
                double percent = (total == 0.0D) ? 0.0D : Math.abs(item.getValue()) / total;

                SizeF3 labelSize = measureLabel(renderContext, chart.getLabelOptions(), seriesIndex, itemIndex, percent, maxLabelWidth, labelGap, 0.0D);

                double sweep = percentToAngle(seriesItems.getDataPoint(itemIndex).getValue(), total);
                // The outermost ring's labels move with their exploded slices.
                if (index == seriesList.size() - 1) {
                    double rad = (360.0D - angle - sweep / 2.0D) * 3.141592653589793D / 180.0D;
                    double distance = radius * seriesItems.getDataPoint(itemIndex).getExplosion() / 100.0D;
                    double deltaX = distance * Math.cos(rad);
                    double deltaY = distance * Math.sin(rad);
                    originX = plotArea.getX() + plotArea.getWidth() / 2.0D + deltaX;
                    originY = plotArea.getY() + plotArea.getHeight() / 2.0D - deltaY;
                }

                // Labels sit halfway through their ring's thickness.
                double distance = innerRadius + index * ringStep + ringStep / 2.0D;
                double rad = (360.0D - angle - sweep / 2.0D) * 3.141592653589793D / 180.0D;
                double offsetX = distance * Math.cos(rad);
                double offsetY = distance * Math.sin(rad);
                // Manually laid out labels apply their own rotation and offset
                if (labelFormat.getLabelType() == 9) {
                    if (!labelFormat.getLayout().isAutoRotate()) {
                        // The rotation is applied only when auto-rotate is off.
                        rad = (rad - labelFormat.getLayout().getRotation() * 3.141592653589793D / 180.0D) % 6.283185307179586D;
                    }
                    if (!labelFormat.getLayout().isAutoPosition()) {
                        // The position offset is applied only when auto-position is off, scaled by
                        // 1/500 of the distance.
                        distance += distance * labelFormat.getLayout().getOffsetPercent() / 500.0D;
                    }
                    offsetX = distance * Math.cos(rad);
                    offsetY = distance * Math.sin(rad);
                }

                double centerX = originX + offsetX;
                double centerY = originY - offsetY;
                double left = centerX - labelSize.getWidth() / 2.0F;
                double top = centerY - labelSize.getHeight() / 2.0F;

                // The box is centred on the computed anchor and passed on for final placement.
                RectangleF2 labelBounds = new RectangleF2((float)left, (float)top, labelSize.getWidth(), labelSize.getHeight());
                layoutLabels(renderContext, chart, seriesIndex, itemIndex, percent, labelBounds, 0.0D);

                angle += sweep;
            }
        }
    }

    /**
     * Lays out the slices, optionally shrinks plotAreas[0] in place so labels fit, and then
     * resolves label overlaps. Only the first plot area is used, and the caller sees its changed
     * size.
     */
    static void drawPieSeries(RenderContext3 renderContext, Chart chart, PlotArea[] plotAreas, ChartSeries series)
        throws Exception
    {
        // This first layout on the full area gives measureLabels slice geometry to work from.
        layoutSlices(renderContext, chart, plotAreas[0], series);
        if (series.getChart().getSettings().isExploded()) {
            float inset = 0.0F;
            // The label padding is capped at 30% of the width. Example: width 200 limits it to 60.
            float extraPadding = measureLabels(plotAreas[0], series);
            if (extraPadding > plotAreas[0].getWidth() * 0.3F) {
                extraPadding = plotAreas[0].getWidth() * 0.3F;
            }

            // The area is inset by the padding on every side, keeping its centre.
            RectangleF2 adjustedBounds = new RectangleF2();
            adjustedBounds.setX(plotAreas[0].getX() + extraPadding);
            adjustedBounds.setWidth(plotAreas[0].getWidth() - 2.0F * extraPadding);
            adjustedBounds.setY(plotAreas[0].getY() + extraPadding);
            adjustedBounds.setHeight(plotAreas[0].getHeight() - 2.0F * extraPadding);

            layoutSlicesWithin(renderContext, chart, adjustedBounds, series);
            // Overlap groups are taken from the inset layout, then the slices are laid out again
            // on the full area.
            ArrayList labelGroups = groupOverlappingLabels(series, plotAreas[0]);
            layoutSlices(renderContext, chart, plotAreas[0], series);

            float minOffset = 0.0F;
            // Only items that belong to no overlap group contribute to the overflow offset.
            for (int itemIndex = 0; itemIndex < series.getItems().getCount(); itemIndex++) {
                boolean inAnyGroup = false;
                for (int groupIndex = 0; groupIndex < labelGroups.size(); groupIndex++) {
                    ArrayList group = (ArrayList)labelGroups.get(groupIndex);
                    for (int groupItem = 0; groupItem < group.size(); groupItem++) {
                        if (((Integer)group.get(groupItem)).intValue() == itemIndex) {
                            inAnyGroup = true;
                            break;
                        }
                    }
                    if (inAnyGroup) {
                        break;
                    }
                }

                if (!inAnyGroup) {
                    DataLabelFormat labelFormat = series.getItems().getItem(itemIndex).getShadowEffect();
                    // Types 0 and 4 measure overflow with the fill, type 9 with the outline, and
                    // any other type adds nothing.
                    if (labelFormat.getLabelType() != 0 && labelFormat.getLabelType() != 4) {
                        if (labelFormat.getLabelType() == 9) {
                            // The offset is passed in and read back through a one-element array
                            float[] offsetHolder = {minOffset};
                            // measureOverflow can raise the running minimum offset through the
                            // holder.
                            measureOverflow(plotAreas[0], labelFormat.outline, offsetHolder);
                            minOffset = offsetHolder[0];
                        }
                    } else {
                        float[] offsetHolder = {minOffset};
                        measureOverflow(plotAreas[0], labelFormat.fill, offsetHolder);
                        minOffset = offsetHolder[0];
                    }
                }
            }

            // The inset is capped at 30% of the width, as the padding was.
            if (minOffset > plotAreas[0].getWidth() * 0.3F) {
                minOffset = plotAreas[0].getWidth() * 0.3F;
            }

            // The int casts truncate. Example: an offset of 12.7 moves x by 12 and cuts the width
            // by 25.
            plotAreas[0].setX(plotAreas[0].getX() + (int)minOffset);
            plotAreas[0].setWidth(plotAreas[0].getWidth() - (int)(2.0F * minOffset));
            plotAreas[0].setY(plotAreas[0].getY() + (int)minOffset);
            plotAreas[0].setHeight(plotAreas[0].getHeight() - (int)(2.0F * minOffset));
        }

        // Final slice layout on the area, which may now be smaller; half its width serves as the
        // radius for the label steps.
        layoutSlices(renderContext, chart, plotAreas[0], series);
        collectOuterLabels(series, plotAreas[0].getWidth() / 2.0F);
        ArrayList overlappingGroups = groupOverlappingLabels(series, plotAreas[0]);

        // Repeatedly move overlapping labels, at most ten passes
        for (int attempt = 0; attempt < 10 && overlappingGroups.size() > 0; attempt++) {
            // Labels in overlapping groups are moved first, using half the plot width as the
            // radius.
            adjustLabelPositions(series, plotAreas[0].getWidth() / 2.0F, overlappingGroups);
            // Each group is copied before finishLabelLayout runs, and the copies are what
            // updateAnchorsExcept receives.
            ArrayList clonedGroups = new ArrayList();
            for (int groupIndex = 0; groupIndex < overlappingGroups.size(); groupIndex++) {
                ArrayList group = (ArrayList)overlappingGroups.get(groupIndex);
                ArrayList clone = new ArrayList();
                for (int groupItem = 0; groupItem < group.size(); groupItem++) {
                    ListUtil.append(clone, group.get(groupItem));
                }
                ListUtil.append(clonedGroups, (Object)clone);
            }

            ArrayList placedLabels = new ArrayList();
            // finishLabelLayout fills placedLabels, whose size is compared with the regrouped
            // count below.
            finishLabelLayout(series, overlappingGroups, plotAreas[0], plotAreas[0], placedLabels);
            updateAnchorsExcept(series, plotAreas[0].getWidth() / 2.0F, clonedGroups, placedLabels);
            // Regrouping after the moves decides whether another pass is needed.
            overlappingGroups = groupOverlappingLabels(series, plotAreas[0]);

            int totalGrouped = 0;
            for (int groupIndex = 0; groupIndex < overlappingGroups.size(); groupIndex++) {
                totalGrouped += ((ArrayList)overlappingGroups.get(groupIndex)).size();
            }
            // The loop stops when the placed count equals the number of labels still grouped, when
            // no groups remain, or after ten passes.
            if (placedLabels.size() == totalGrouped) {
                break;
            }
        }
    }
}
