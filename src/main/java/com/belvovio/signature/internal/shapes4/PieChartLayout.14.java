/*
 * Lays out a pie chart as equal-angle ring segments and places each slice's label and optional
 * leader line. The one static method works in two passes over the same series points, starting at
 * startAngle - 90 and stepping by the same angle. The first pass builds each slice's closed path
 * from an inner arc, an outer arc and a radial edge, and stores that path on the point with its
 * angles and bounds. It then copies the paths into the points' leader paths. The second pass
 * measures each visible label, puts it on its slice's mid-angle outside the ring, adds the
 * refreshed text rectangle to labelEntries, and adds a bent leader path to leaderLineEntries when
 * asked.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.engine.model.charts.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.engine.model.charts.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.engine.model.charts.platform.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.drawing.model.ClipRegion;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;

// Pie chart layout: builds the ring-shaped slice paths, places the slice labels
// and computes their leader lines.
final class PieChartLayout {
    static int layoutKind = 2;
    /**
     * Fraction of a half width used as the leader bend length: a half width of 100 gives a bend of
     * 5.
     */
    private static float tolerance = 0.05F;
    private static float sizeFactor = 0.6F;
    /**
     * Extra gap beyond the radius for type-4 labels, as a fraction of the recomputed half width.
     */
    private static float labelOffsetRatio = 0.048F;
    private static float halfLabelOffsetRatio = 0.024F;

    /**
     * Fills the points' slice and leader paths and appends to both output lists. Each point's
     * slice angle is 360 divided by the point count, whatever its value.
     */
    public static void layoutPieLabels(RenderContext3 renderContext, ChartOptions options, PlotArea plotRect, ArrayList labelEntries, ArrayList leaderLineEntries) throws Exception {
        Chart chart = options.getChart();
        int startAngle = options.getStartAngle();
        int explosion = options.getExplosion();
        double halfWidth = plotRect.getWidth() / 2.0;
        // A 200-wide plot with explosion 30 gives halfWidth 100, sliceSpacing 30 and ringWidth 70.
        double sliceSpacing = halfWidth * explosion / 100.0;
        double ringWidth = halfWidth - sliceSpacing;
        double xCenter = plotRect.getX() + plotRect.getWidth() / 2.0;
        double yCenter = plotRect.getY() + plotRect.getHeight() / 2.0;
        RectangleF2 pie = new RectangleF2(plotRect.getX(), plotRect.getY(), plotRect.getWidth(), plotRect.getHeight());
        // Each side moves in by ringWidth. A 200 by 200 plot is left with a 60-wide square, a
        // circle of radius sliceSpacing.
        pie.setX(pie.getX() + (float)(halfWidth - sliceSpacing));
        pie.setY(pie.getY() + (float)(halfWidth - sliceSpacing));
        pie.setWidth(pie.getWidth() - 2.0F * (float)(halfWidth - sliceSpacing));
        pie.setHeight(pie.getHeight() - 2.0F * (float)(halfWidth - sliceSpacing));
        double innerRadius = sliceSpacing;
        ArrayList slices = new ArrayList();
        ArrayList leaders = new ArrayList();
        // The state read here is handed back through addEntry once the slice paths are built.
        GraphicsState savedState = renderContext.getEntry();
        renderContext.setVisible(4, true);
        int seriesIndex = options.getSeriesIndex();
        double udblTotalValue = 0.0;
        SeriesCollection series = options.getSeries();
        int pointCount = series.getCount();
        double xMax = -1.7976931348623157E308;
        double xMin = 1.7976931348623157E308;
        for (int j = 0; j < pointCount; ++j) {
            udblTotalValue += Math.abs(series.getItemAt(j).getValue());
            xMax = Math.max(xMax, series.getItemAt(j).getValue());
            xMin = Math.min(xMin, series.getItemAt(j).getValue());
        }
        double dblCurrentAngle = startAngle - 90.0F;
        // Floating division: 7 points give 51.43 degrees each, so the slices cover 360
        // degrees. Zero points build no slices.
        double dblAngle = 360.0 / pointCount;
        // Build each slice as a ring segment between the inner and the outer radius.
        for (int k = 0; k < pointCount; ++k) {
            PieDataPoint currentPoint = series.getPointAt(k);
            // Mid-angle of the slice in radians. The angle is taken from 360 because screen y
            // grows downward, and the y offset is subtracted below.
            double theta = (360.0 - dblCurrentAngle - dblAngle / 2.0) * 3.141592653589793 / 180.0;
            // The point ratio is a percentage of halfWidth. A ratio of 10 with halfWidth 100 moves
            // this slice 10 units outward along its mid-angle.
            double radius = halfWidth * currentPoint.getRatio() / 100.0;
            double xChange = radius * Math.cos(theta);
            double yChange = radius * Math.sin(theta);
            xCenter = plotRect.getX() + plotRect.getWidth() / 2.0 + xChange;
            yCenter = plotRect.getY() + plotRect.getHeight() / 2.0 - yChange;
            // The rectangle is reset around the moved centre to a square of radius innerRadius,
            // the inner edge of the ring.
            pie.setX((float)(xCenter - innerRadius));
            pie.setY((float)(yCenter - innerRadius));
            pie.setWidth((float)(2.0 * innerRadius));
            pie.setHeight((float)(2.0 * innerRadius));
            GraphicsPath2 gPath = new GraphicsPath2();
            RectangleF2 pie2 = LabelBuilder.copy(pie);
            // Explosion 0 makes innerRadius 0, so the inner arc is skipped and the slice's inner
            // side collapses to the centre.
            if (pie2.getWidth() > 0.0F && pie2.getHeight() > 0.0F) {
                gPath.addArc(pie2, (float)dblCurrentAngle, (float)dblAngle);
            }
            // Angle of the slice's end edge.
            theta = (360.0 - dblCurrentAngle - dblAngle) * 3.141592653589793 / 180.0;
            xChange = innerRadius * Math.cos(theta);
            yChange = innerRadius * Math.sin(theta);
            PointF2 pt01 = new PointF2((float)(xCenter + xChange), (float)(yCenter - yChange));
            xChange = innerRadius * Math.cos(theta);
            yChange = innerRadius * Math.sin(theta);
            gPath.addLine(pt01, new PointF2((float)(xCenter + xChange), (float)(yCenter - yChange)));
            RectangleF2 pie3 = LabelBuilder.copy(pie);
            // Growing by ringWidth on every side gives the outer circle, of radius innerRadius +
            // ringWidth, which equals halfWidth.
            pie3.setX(pie3.getX() - (float)ringWidth);
            pie3.setY(pie3.getY() - (float)ringWidth);
            pie3.setWidth(pie3.getWidth() + 2.0F * (float)ringWidth);
            pie3.setHeight(pie3.getHeight() + 2.0F * (float)ringWidth);
            // The negative sweep traces the outer arc from the end angle back to the start. The
            // radial edge pt2 to pt1 at the start angle then closes the ring segment.
            gPath.addArc(pie3, (float)(dblCurrentAngle + dblAngle), -((float)dblAngle));
            theta = (360.0 - dblCurrentAngle) * 3.141592653589793 / 180.0;
            xChange = innerRadius * Math.cos(theta);
            yChange = innerRadius * Math.sin(theta);
            PointF2 pt1 = new PointF2((float)(xCenter + xChange), (float)(yCenter - yChange));
            xChange = (innerRadius + ringWidth) * Math.cos(theta);
            yChange = (innerRadius + ringWidth) * Math.sin(theta);
            PointF2 pt2 = new PointF2((float)(xCenter + xChange), (float)(yCenter - yChange));
            gPath.addLine(pt2, pt1);
            gPath.closeFigure();
            // A zero-valued point gets no slice outline. Its path still goes into leaders, so
            // leaders stays index-aligned with the series.
            if (series.getItemAt(k).getValue() != 0.0) {
                currentPoint.getSlicePath().addPath(gPath);
            }
            ListUtil.add(slices, currentPoint);
            ListUtil.add(leaders, gPath);
            // The bounds hold the outer circle's centre in x and y and its radius in width and
            // height, not a bounding box.
            currentPoint.setBounds(new RectangleF2(pie3.getX() + pie3.getWidth() / 2.0F, pie3.getY() + pie3.getHeight() / 2.0F, pie3.getWidth() / 2.0F, pie3.getHeight() / 2.0F));
            // The label width is set to the inner radius.
            currentPoint.setLabelWidth(pie2.getWidth() / 2.0F);
            currentPoint.setStartAngle((float)dblCurrentAngle);
            currentPoint.setEndAngle((float)(dblCurrentAngle + dblAngle));
            dblCurrentAngle += dblAngle;
        }
        double outerRadius = innerRadius + ringWidth;
        pie.setX(pie.getX() - (float)ringWidth);
        pie.setY(pie.getY() - (float)ringWidth);
        pie.setWidth(pie.getWidth() + 2.0F * (float)ringWidth);
        pie.setHeight(pie.getHeight() + 2.0F * (float)ringWidth);
        // Each point's leader path receives the ring path built for the same index.
        for (int i = 0; i < slices.size(); ++i) {
            PieDataPoint currentPoint = (PieDataPoint)slices.get(i);
            GraphicsPath2 currentPath = (GraphicsPath2)leaders.get(i);
            currentPoint.getLeaderPath().addPath(currentPath);
        }
        renderContext.addEntry(savedState);
        float scale = chart.getLayout();
        // k is incremented on every pass, hidden labels included, so it always equals j and
        // selects this point's ring path.
        int k = -1;
        dblCurrentAngle = startAngle - 90.0F;
        // Labels sit half a ring width beyond the outer radius: 30 + 70 + 35 = 135 from the plot
        // centre.
        double dblLabelWidth = sliceSpacing + ringWidth + ringWidth / 2.0;
        for (int j = 0; j < series.getCount(); ++j) {
            PieDataPoint currentPoint = series.getPointAt(j);
            Label label = currentPoint.getLabel();
            ++k;
            // A hidden label still advances the angle, so later labels stay on their own slices.
            if (isHiddenLabel(currentPoint)) {
                dblCurrentAngle += dblAngle;
                continue;
            }
            float fontScale;
            // Bold text gets a smaller scale, 0.175 times the chart scale instead of 0.2.
            if (label.getTextBlock().getFont().isBold()) {
                fontScale = chart.getChartScale() * 0.175F;
            } else {
                fontScale = chart.getChartScale() * 0.2F;
            }
            // Values 2, 3 and 5 give a total of 10 and ratios 0.2, 0.3 and 0.5. The total sums
            // absolute values, so a negative value yields a negative ratio.
            double ratio = udblTotalValue == 0.0 ? 0.0 : series.getItemAt(j).getValue() / udblTotalValue;
            SizeF3 labelSize = PieChartLayout.measureLabel(renderContext, chart.getSeriesCollection(), seriesIndex, j, ratio, fontScale, scale, 0.0);
            double midAngle = 360.0 - dblCurrentAngle - dblAngle / 2.0;
            double theta = midAngle * 3.141592653589793 / 180.0;
            double xChange = dblLabelWidth * Math.cos(theta);
            double yChange = dblLabelWidth * Math.sin(theta);
            if (label.getLabelType() == 4) {
                // Type-4 labels use a radius scaled down by the item ratio. Width 200 and ratio
                // 0.1 give halfWidth 90.9 and distance 90.9 × (0.1 + 1.048) ≈ 104.4. The
                // reassigned halfWidth also feeds the leader offset below, for this and later
                // points.
                halfWidth = plotRect.getWidth() / 2.0 / (1.0F + series.getItemAt(j).getRatio());
                double distance = halfWidth * series.getItemAt(j).getRatio() + halfWidth * (1.0F + labelOffsetRatio);
                xChange = distance * Math.cos(theta);
                yChange = distance * Math.sin(theta);
                double[] xs = new double[]{xChange};
                double[] ys = new double[]{yChange};
                // Single-element arrays let adjustLabelCorner hand back the shifted offsets.
                PieChartLayout.adjustLabelCorner(xs, ys, midAngle - 360.0, labelSize);
                xChange = xs[0];
                yChange = ys[0];
            }
            // Labels are placed around the plot centre, not the displaced centre of any slice.
            double labelX = plotRect.getX() + plotRect.getWidth() / 2.0 + xChange;
            double labelY = plotRect.getY() + plotRect.getHeight() / 2.0 - yChange;
            label.leaderStart = new PointF2((float)labelX, (float)labelY);
            label.labelPoint = new PointF2((float)labelX, (float)labelY);
            // Other label types are centred on the anchor point. Type 4 keeps the corner position
            // set by adjustLabelCorner.
            if (label.getLabelType() != 4) {
                labelX -= labelSize.getTextWidth() / 2.0F;
                labelY -= labelSize.getTextHeight() / 2.0F;
            }
            // After the layout bounds are set, refresh updates bounds, and r is read from bounds
            // only afterwards.
            label.getTextBlock().layoutBounds = new PlotArea(LabelBuilder.toPixel(labelX), LabelBuilder.toPixel(labelY), LabelBuilder.toPixel((double)labelSize.getTextWidth()), LabelBuilder.toPixel((double)labelSize.getTextHeight()));
            label.getTextBlock().refresh();
            RectangleF2 r = new RectangleF2(label.getTextBlock().bounds.getX(), label.getTextBlock().bounds.getY(), label.getTextBlock().bounds.getWidth(), label.getTextBlock().bounds.getHeight());
            // Entry layout: series index, point index, value ratio, text rectangle, then 0.0.
            Object[] labelEntryArray = new Object[]{seriesIndex, j, ratio, r, 0.0};
            ListUtil.add(labelEntries, (Object)labelEntryArray);
            if (options.isShowLeaderLines() && label.getLabelType() == 9) {
                GraphicsPath2 currentLeaderLine = (GraphicsPath2)leaders.get(k);
                ClipRegion clip = new ClipRegion(label.getTextBlock().layoutBounds);
                clip.setBounds(new RectangleF2(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
                // A leader is drawn when the label clip intersects the page setup region, or when
                // the point's value is zero.
                if (renderContext.getPageSetup().intersects(clip) || currentPoint.getValue() == 0.0) {
                    // halfWidth 100 gives a 5-unit bend.
                    float off = (float)(halfWidth * tolerance);
                    // If the label lies right of the anchor by more than off, the leader ends at
                    // its left-edge middle and bends off units to the left. Otherwise it meets the
                    // top or bottom middle, depending on whether the label is below or above the
                    // anchor.
                    if (r.getX() > label.leaderStart.getX()) {
                        if (r.getX() - off > label.leaderStart.getX()) {
                            label.leaderEnd = new PointF2(r.getX(), r.getY() + r.getHeight() / 2.0f);
                            label.leaderBend = new PointF2(label.leaderEnd.getX() - off, label.leaderEnd.getY());
                        } else if (r.getY() > label.leaderStart.getY()) {
                            label.leaderEnd = new PointF2(r.getX() + r.getWidth() / 2.0f, r.getY());
                            label.leaderBend = new PointF2(label.leaderEnd.getX(), label.leaderEnd.getY() - off);
                        } else if (r.getBottom() < label.leaderStart.getY()) {
                            label.leaderEnd = new PointF2(r.getX() + r.getWidth() / 2.0f, r.getBottom());
                            label.leaderBend = new PointF2(label.leaderEnd.getX(), label.leaderEnd.getY() + off);
                        }
                    } else if (r.getRight() < label.leaderStart.getX()) {
                        if (r.getRight() + off < label.leaderStart.getX()) {
                            label.leaderEnd = new PointF2(r.getRight(), r.getY() + r.getHeight() / 2.0f);
                            label.leaderBend = new PointF2(label.leaderEnd.getX() + off, label.leaderEnd.getY());
                        } else if (r.getY() > label.leaderStart.getY()) {
                            label.leaderEnd = new PointF2(r.getX() + r.getWidth() / 2.0f, r.getY());
                            label.leaderBend = new PointF2(label.leaderEnd.getX(), label.leaderEnd.getY() - off);
                        } else if (r.getBottom() < label.leaderStart.getY()) {
                            label.leaderEnd = new PointF2(r.getX() + r.getWidth() / 2.0f, r.getBottom());
                            label.leaderBend = new PointF2(label.leaderEnd.getX(), label.leaderEnd.getY() + off);
                        }
                    }
                    off = (float)(dblLabelWidth * tolerance);
                    // When no branch above matched, leaderEnd and leaderBend keep whatever values
                    // they already held.
                    if (!label.leaderBend.isEmpty()) {
                        GraphicsPath2 path = new GraphicsPath2();
                        path.addLine(label.leaderStart, label.leaderBend);
                        path.addLine(label.leaderBend, label.leaderEnd);
                        // Only slot 0 (the start-bend-end path) and slot 1 (the source name) are
                        // filled. The other three slots stay null.
                        Object[] leaderEntry = new Object[5];
                        leaderEntry[0] = path;
                        leaderEntry[1] = options.getSourceName();
                        ListUtil.add(leaderLineEntries, (Object)leaderEntry);
                    }
                }
            }
            // Advances to the next slice by the same step the path pass used.
            dblCurrentAngle += dblAngle;
        }
    }

}
