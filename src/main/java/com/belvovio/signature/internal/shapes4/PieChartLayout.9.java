/*
 * Lays out pie and doughnut charts: layoutRings builds a closed ring-segment path for every data
 * point of each concentric series, places the data labels, spreads overlapping outside-end labels
 * on the outermost ring, and collects label bounds and bent leader lines into the caller's lists.
 * adjustLabel re-routes one outside-end leader line from an anchor on the label's edges, and its
 * result feeds the leader-line collection at the end of layoutRings. insetPlotArea shrinks the
 * plot area in place before layout. layoutPie handles a single pie with its own bounded
 * spread-and-recheck loop. The static padding and tolerance values are shared by the leader-line
 * routing in both methods.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.MathHelper2;
import com.belvovio.signature.internal.imaging.rendering.charts.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.imaging.rendering.charts.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.imaging.rendering.charts.platform.system.drawing.drawing2d.GraphicsState;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/// Handles layout and positioning for pie/doughnut charts: slice geometry,
/// ring segment paths and data label leader lines.
final class PieChartLayout {
    // Pixel offset used when bending leader lines around a label
    static int padding = 2;
    // Leader line stub length as a fraction of the radius
    private static float tolerance = (float) 0.05;
    private static float RING_RATIO = (float) 0.6;
    private static float labelOffsetRatio = (float) 0.048;
    private static float MIN_RATIO = (float) 0.024;

    /// Lays out concentric rings (one per series): builds the ring segment path of every
    /// data point, places the data labels, resolves overlaps on the outermost ring and
    /// collects label bounds and leader lines.
    private static void layoutRings(RenderingContext context, ChartModel chart, PlotArea plotArea, List seriesList,
            ArrayList labelInfos, ArrayList leaderLines) throws Exception
    {
        // The first series alone supplies the slice start angle, hole size and explosion used for
        // every ring, so seriesList must hold at least one series.
        ChartOptions firstSeries = (ChartOptions) seriesList.get(0);
        int firstSliceAngle = firstSeries.getFirstSliceAngle();
        int holeSize = firstSeries.getHoleSize();

        // Available radius, leaving room for the explosion
        double radius = (plotArea.getWidth() / 2.0) / (1 + (firstSeries.getExplosion() / 100.0F));

        // Hole radius and width of each ring
        double holeRadius = radius * holeSize / 100.0;
        // Every ring gets the same width. Example: a 200-wide plot area with explosion 25 gives
        // radius 100 / 1.25 = 80, hole size 50 gives holeRadius 40, and two series give rings 20
        // wide.
        double ringWidth = (radius - holeRadius) / seriesList.size();
        // The unexploded center is the middle of the plot area; the outermost ring replaces it per
        // point below.
        double centerX = plotArea.getX() + plotArea.getWidth() / 2.0;
        double centerY = plotArea.getY() + plotArea.getHeight() / 2.0;
        double innerRadius = holeRadius;  // Start from inner hole edge

        // Bounding rectangle of the current ring's inner circle
        RectangleF2 ringBounds = RectangleF2.getEmpty();
        // ringBounds is the square around the current ring's inner circle, so its side is always 2
        // * innerRadius; it is grown after each ring so that the next ring starts where this one
        // ends.
        ringBounds.setX((float) (centerX - innerRadius));
        ringBounds.setY((float) (centerY - innerRadius));
        ringBounds.setWidth((float) (2 * innerRadius));
        ringBounds.setHeight((float) (2 * innerRadius));

        // points and paths are parallel lists: the path at index i belongs to the point at index
        // i, and fills are assigned from them after every ring is built.
        ArrayList points = new ArrayList();
        ArrayList paths = new ArrayList();

        // The state is saved before the rendering hint is changed and is restored once all paths
        // exist, so the hint only covers path building.
        GraphicsState state = context.save();
        context.setRenderingHint(4, true);

        for (int i = 0; i < seriesList.size(); i++) {
            ChartOptions series = (ChartOptions) seriesList.get(i);
            series.getIndex();

            SeriesCollection2 dataPoints = series.getPoints();

            // Total value for this series to compute angle proportions
            double total = 0;
            // Absolute values are summed, so a negative value takes a slice sized by its
            // magnitude.
            for (int pointIndex = 0; pointIndex < dataPoints.getCount(); pointIndex++) {
                total += Math.abs(dataPoints.getItem(pointIndex).getValue());
            }

            // Start angle (adjusted by first slice angle)
            double angle = firstSliceAngle - 90.0F;

            double accumulated = 0;
            dataPoints.getCount();

            for (int pointIndex = 0; pointIndex < dataPoints.getCount(); pointIndex++) {
                DataPoint point = dataPoints.getPoint(pointIndex);

                double value = dataPoints.getItem(pointIndex).getValue();
                double sweep = computeAngle(value, total);
                // A zero value still gets a tiny 0.001 degree segment, so every point receives a
                // path, a fill and start and end angles; its outline path is skipped further down.
                if (sweep == 0) {
                    sweep = 0.001;
                }

                // Only the outermost ring is exploded: move its center outward along the slice's mid angle
                if (i == seriesList.size() - 1) {
                    // Arc angles run clockwise in screen space, and 360 - angle turns them into
                    // counterclockwise math angles. Example: first slice angle 0 gives angle -90,
                    // and a 90 degree sweep gives a mid angle of 405 degrees, so the slice moves
                    // right and up (y is subtracted below).
                    double midAngle = ((360.0 - angle - sweep / 2.0) * Math.PI) / 180.0;
                    // Each point uses its own explosion, as a percentage of the shared radius.
                    double explodeDistance = radius * point.getExplosion() / 100.0;
                    double offsetX = (explodeDistance * Math.cos(midAngle));
                    double offsetY = (explodeDistance * Math.sin(midAngle));

                    // The center is recomputed from the plot area for each point, so the offsets
                    // of earlier slices never accumulate.
                    centerX = plotArea.getX() + plotArea.getWidth() / 2.0 + offsetX;
                    centerY = plotArea.getY() + plotArea.getHeight() / 2.0 - offsetY;

                    // Update bounding rectangle with offset position
                    ringBounds.setX((float) (centerX - innerRadius));
                    ringBounds.setY((float) (centerY - innerRadius));
                    ringBounds.setWidth((float) (2 * innerRadius));
                    ringBounds.setHeight((float) (2 * innerRadius));
                }

                // The figure is traced as the inner arc clockwise, a radial line outward at the
                // end angle, the outer arc backwards, and a radial line inward at the start angle,
                // then closed.
                GraphicsPath2 path = new GraphicsPath2();

                // Inner arc
                RectangleF2 innerRect = LabelBuilder.copyRect(ringBounds);
                // The inner arc spans the current angle and sweep on the ring's inner circle.
                path.addArc(innerRect, (float) angle, (float) sweep);

                // Line from inner to outer edge at the end angle
                double endAngle = ((360.0 - angle - sweep) * Math.PI) / 180.0;
                double innerEndX = (innerRadius * Math.cos(endAngle));
                double innerEndY = (innerRadius * Math.sin(endAngle));
                // Screen y grows downward, so the sine term is subtracted from centerY, while the
                // cosine term is added to centerX.
                PointF2 innerEnd = new PointF2((float) (centerX + innerEndX), (float) (centerY - innerEndY));
                double outerEndX = ((innerRadius + ringWidth) * Math.cos(endAngle));
                double outerEndY = ((innerRadius + ringWidth) * Math.sin(endAngle));
                path.addLine(innerEnd, new PointF2((float) (centerX + outerEndX), (float) (centerY - outerEndY)));

                // Outer arc, drawn backwards
                RectangleF2 outerRect = LabelBuilder.copyRect(ringBounds);
                // Grow the rectangle by the ring width
                outerRect.setX(outerRect.getX() - (float) ringWidth);
                // Growing each side by ringWidth makes the outer radius innerRadius + ringWidth.
                // Example: an 80-wide inner square with ring width 20 becomes 120 wide.
                outerRect.setY(outerRect.getY() - (float) ringWidth);
                outerRect.setWidth(outerRect.getWidth() + (float) (2 * ringWidth));
                outerRect.setHeight(outerRect.getHeight() + (float) (2 * ringWidth));
                // Starting at angle + sweep with a negative sweep makes the outer arc begin where
                // the outward radial line ended, so the path stays contiguous.
                path.addArc(outerRect, (float) (angle + sweep), -(float) sweep);

                // Line from outer to inner edge at the start angle
                double startAngle = ((360.0 - angle) * Math.PI) / 180.0;
                double innerStartX = (innerRadius * Math.cos(startAngle));
                double innerStartY = (innerRadius * Math.sin(startAngle));
                PointF2 innerStart = new PointF2((float) (centerX + innerStartX), (float) (centerY - innerStartY));
                double outerStartX = ((innerRadius + ringWidth) * Math.cos(startAngle));
                double outerStartY = ((innerRadius + ringWidth) * Math.sin(startAngle));
                // This line ends at the inner start point, and closeFigure joins it to the start
                // of the inner arc.
                path.addLine(new PointF2((float) (centerX + outerStartX), (float) (centerY - outerStartY)), innerStart);

                path.closeFigure();

                // Only set the outline for non-zero values
                if (dataPoints.getItem(pointIndex).getValue() != 0) {
                    // Only nonzero values get an outline path, so the 0.001 degree placeholder
                    // slices receive a fill but no outline.
                    point.getOutline().setPath(path);
                }
                ListUtil.add(points, point);
                ListUtil.add(paths, path);

                // Store the ellipse used for label positioning (center and half size of the outer rectangle)
                point.setLabelEllipse(new RectangleF2(outerRect.getX() + outerRect.getWidth() / 2.0F,
                        outerRect.getY() + outerRect.getHeight() / 2.0F, outerRect.getWidth() / 2.0F,
                        outerRect.getHeight() / 2.0F));
                // The label ellipse holds the center and half-size of the outer square, while the
                // label radius is half the inner square's width, which is the ring's inner radius.
                point.setLabelRadius(innerRect.getWidth() / 2.0F);
                // The stored angles are in the same clockwise arc degrees that were passed to
                // addArc.
                point.setStartAngle((float) angle);
                point.setEndAngle((float) (angle + sweep));

                // The next slice starts where this one ended, so slices tile the ring from
                // firstSliceAngle - 90.
                angle += sweep;
            }

            // innerRadius and ringBounds grow by the same ringWidth, so the next ring's inner edge
            // lies on this ring's outer edge.
            innerRadius += ringWidth;

            // Grow rectangle for next ring
            ringBounds.setX(ringBounds.getX() - (float) ringWidth);
            ringBounds.setY(ringBounds.getY() - (float) ringWidth);
            ringBounds.setWidth(ringBounds.getWidth() + (float) (2 * ringWidth));
            ringBounds.setHeight(ringBounds.getHeight() + (float) (2 * ringWidth));
        }

        // Set the fill path on all points at once
        for (int i = 0; i < points.size(); i++) {
            // Fills are set only after every ring has its paths, taking each path from the same
            // index as its point.
            DataPoint point = (DataPoint) points.get(i);
            GraphicsPath2 path = (GraphicsPath2) paths.get(i);
            point.getFill().setPath(path);
        }

        // Undoes the rendering hint before the labels are placed.
        context.restore(state);

        // Position data labels for all rings
        placeLabels(context, chart, plotArea, seriesList, paths);

        // Resolve remaining overlaps of outside-end labels on the outermost ring
        {
            // Overlap resolution runs only for the outermost series, whose labels sit at the pie's
            // outer edge.
            ChartOptions outerSeries = (ChartOptions) seriesList.get(seriesList.size() - 1);
            // Count outside-end labels (stops after three)
            int outsideEndCount = 0;
            // Counting stops at three outside-end (position 4) labels, because only a count above
            // two matters. Example: exactly two such labels leave outsideEndCount at 2, and no
            // resolution runs.
            for (int pointIndex = 0; pointIndex < outerSeries.getPoints().getCount(); pointIndex++) {
                if (outerSeries.getPoints().getPoint(pointIndex).getDataLabel().getPosition() != 4) {
                    continue;
                }
                outsideEndCount++;
                if (outsideEndCount > 2) {
                    break;
                }
            }
            if (outsideEndCount > 2) {
                // Each group holds point indexes of outer-series labels that findOverlapGroups
                // reports for position 4.
                ArrayList groups = findOverlapGroups(outerSeries, plotArea, 4);

                // Keep in each group only labels that are horizontally adjacent
                for (int groupIndex = groups.size() - 1; groupIndex >= 0; groupIndex--) {
                    // Groups are walked from last to first, so removing a group does not skip the
                    // next one.
                    CategoryIndexes group = (CategoryIndexes) groups.get(groupIndex);
                    {
                        // Neighbouring labels stay together only when their rounded x values
                        // differ by at most 2, and pinned labels are left alone. removeAt(i--)
                        // re-checks the same slot against the element that moved into it. Example:
                        // indexes [3,5,7] at x 100, 150, 151 drop 3, then compare 5 with 7 and
                        // keep both.
                        for (int i = 0; i < group.size() - 1; i++) {
                            ChartDataLabelText label = outerSeries.getPoints().getPoint(group.get(i)).getLabelText();
                            ChartDataLabelText nextLabel = outerSeries.getPoints().getPoint(group.get(i + 1)).getLabelText();

                            if (label.isPinned() || nextLabel.isPinned()) {
                                continue;
                            }
                            if (Math.abs(MathHelper2.round(label.x) - MathHelper2.round(nextLabel.x)) > 2) {
                                group.removeAt(i--);
                            }
                        }
                        // A group needs at least two labels to describe an overlap.
                        if (group.size() < 2) {
                            groups.remove(groupIndex);
                        }
                    }
                }

                // At most 10 passes run, and the loop ends early once no groups remain.
                for (int pass = 0; pass < 10 && groups.size() > 0; pass++) {
                    // The snapshot records the groups as they were before finalizeLabelLayout, so
                    // the leader lines of exactly those labels are re-routed after the move.
                    ArrayList previousGroups = new ArrayList();
                    for (int i = 0; i < groups.size(); i++) {
                        CategoryIndexes group = (CategoryIndexes) groups.get(i);
                        CategoryIndexes copy = new CategoryIndexes();
                        for (int j = 0; j < group.size(); j++) {
                            copy.add(group.get(j));
                        }
                        ListUtil.add(previousGroups, copy);
                    }

                    CategoryIndexes moved = new CategoryIndexes();
                    // finalizeLabelLayout fills moved, and its size is compared with the remaining
                    // overlap count at the end of the pass.
                    finalizeLabelLayout(outerSeries, groups, plotArea, plotArea, moved);

                    // Re-find overlapping labels after the adjustment
                    groups = findAllOverlapGroups(outerSeries, plotArea);

                    // Re-route the leader lines of the previously overlapping labels
                    for (int i = 0; i < previousGroups.size(); i++) {
                        ChartOptions target = outerSeries;
                        CategoryIndexes previous = (CategoryIndexes) previousGroups.get(i);
                        for (int j = 0; j < previous.size(); j++) {
                            for (int k = 0; k < moved.size() && previous.get(j) != moved.get(k); k++) {
                            }
                            // adjustLabel runs for every index in every snapshot group, using the
                            // shared radius to size the leader stub.
                            adjustLabel(target, previous.get(j), radius);
                        }
                    }

                    // Count overlapping labels
                    int remaining = 0;
                    Iterator iterator = groups.iterator();
                    while (iterator.hasNext()) {
                        remaining += ((CategoryIndexes) iterator.next()).size();
                    }

                    // The loop stops once the number of moved labels equals the number of labels
                    // still in overlap groups. Example: 3 moved and 3 still overlapping ends the
                    // loop; otherwise it repeats until the 10-pass limit.
                    if (moved.size() == remaining) {
                        break;
                    }
                }
            }
        }

        // Collect per-label bounding rects and leader lines for connector drawing
        float scale = chart.getScale();

        int lastSeriesIndex = -1;
        // A second pass over the rings reads back the label positions settled above, recomputing
        // each series total and start angle.
        for (int ringIndex = 0; ringIndex < seriesList.size(); ringIndex++) {
            ChartOptions series = (ChartOptions) seriesList.get(ringIndex);
            int seriesIndex = series.getIndex();
            SeriesCollection2 dataPoints = series.getPoints();

            double angle = firstSliceAngle - 90.0F;

            double total = 0;
            for (int pointIndex = 0; pointIndex < dataPoints.getCount(); pointIndex++) {
                total += Math.abs(dataPoints.getItem(pointIndex).getValue());
            }

            // Radius of the ring's center line
            double ringCenterRadius = holeRadius + ringIndex * ringWidth + ringWidth / 2.0;

            // ringCenterRadius is the middle of this ring. Example: hole radius 40, ring width 20
            // and ring index 1 give 40 + 20 + 10 = 70.
            for (int pointIndex = 0; pointIndex < dataPoints.getCount(); pointIndex++) {
                DataPoint point = dataPoints.getPoint(pointIndex);
                ChartDataLabelText label = point.getLabelText();
                // Only labels that isHiddenLabel does not hide and that are visible produce an
                // entry.
                if (!isHiddenLabel(point) && label.isVisible()) {
                    // The signed value is used here, and a zero total yields fraction 0 instead of
                    // dividing by zero. Example: values 1 and 3 give 0.25 and 0.75.
                    double fraction = (total == 0) ? 0 : (point.getValue() / total);
                    double sweep = computeAngle(point.getValue(), total);

                    RectangleF2 bounds = label.bounds;
                    // transformRects takes an array, so the bounds are wrapped in a one-element
                    // array and element 0 is read back.
                    RectangleF2[] rects = new RectangleF2[]{bounds};
                    chart.transformRects(rects);
                    RectangleF2 transformed = rects[0];
                    // Each entry holds the series index, the point index, the value fraction, the
                    // transformed bounds and 0.0, in that order.
                    Object[] info = new Object[]{seriesIndex, pointIndex, fraction, transformed, 0.0};
                    ListUtil.add(labelInfos, (Object) info);

                    // Leader line, unless its end point is empty
                    if (series.hasLeaderLines() && !label.leaderEnd.isEmpty()) {
                        // The stub is 5 percent of the ring's center radius. Example: 70 gives
                        // 3.5.
                        float stubLength = (float) (ringCenterRadius * tolerance);
                        // Only bent leader lines are collected, as two segments from start to bend
                        // to end; a label whose end point is empty, which adjustLabel's case 8 can
                        // produce, adds nothing.
                        if (!label.leaderBend.isEmpty()) {
                            GraphicsPath2 leaderPath = new GraphicsPath2();
                            leaderPath.addLine(label.leaderStart, label.leaderBend);
                            leaderPath.addLine(label.leaderBend, label.leaderEnd);
                            // Of the five slots, only the path and the series' leader-line setting
                            // are filled.
                            Object[] leaderInfo = new Object[5];
                            leaderInfo[0] = leaderPath;
                            leaderInfo[1] = series.getLeaderLines();
                            ListUtil.add(leaderLines, (Object) leaderInfo);
                        }
                    }

                    angle -= sweep;
                }
            }
        }
    }

    /// Re-routes the leader line of an outside-end label according to where its start point
    /// lies relative to the label bounds (8 position classes).
    private static void adjustLabel(ChartOptions series, int pointIndex, double radius) {
        // Only labels at position 4 are re-routed; labels at any other position keep their leader
        // points unchanged.
        ChartDataLabelText label = series.getPoints().getPoint(pointIndex).getLabelText();
        if (label.getPosition() == 4) {
            series.getLeaderLines();
            // In fixed layout, the fallback branches that tuck the line into a padded corner of
            // the label are skipped.
            boolean fixedLayout = label.getOwner().getFormat().isFixedLayout();
            double x = label.bounds.getX();
            double y = label.bounds.getY();
            label.bounds.setX((float) x);
            label.bounds.setY((float) y);
            RectangleF2 bounds = label.bounds;

            // Anchor points on the label's left, top, right and bottom edges
            PointF2 leftPoint = new PointF2(bounds.getLeft(), bounds.getTop() + bounds.getHeight() / 3.0F);
            // Anchors lie one third along each edge. Example: bounds x 10, y 20, width 60, height
            // 30 give left (10,30), top (30,20), right (70,30) and bottom (30,50).
            PointF2 topPoint = new PointF2(bounds.getLeft() + bounds.getWidth() / 3.0F, bounds.getTop());
            PointF2 rightPoint = new PointF2(bounds.getRight(), bounds.getTop() + bounds.getHeight() / 3.0F);
            PointF2 bottomPoint = new PointF2(bounds.getLeft() + bounds.getWidth() / 3.0F, bounds.getBottom());
            PointF2 start = label.leaderStart;
            // classifyPosition places the leader start in one of classes 1 to 8 around the bounds,
            // and any other value leaves the label unchanged.
            int side = classifyPosition(start, bounds);
            PointF2.getEmpty();
            PointF2 empty = PointF2.getEmpty();
            new ArrayList<>();
            int count = 0;
            new ArrayList<>();
            LabelBuilder.copyPoint(start);
            // The stub length is 5 percent of the radius. Example: a radius of 80 gives 4.
            float stubLength = (float) (radius * tolerance);
            switch (side) {
                // The start is kept, and the line bends one stub to the right of the right anchor
                // before ending on it.
                case 1:
                    label.leaderBend = new PointF2(rightPoint.getX() + stubLength, rightPoint.getY());
                    label.leaderEnd = rightPoint;
                    break;
                // Three routes are tried in order: to the right anchor if the start lies at or
                // beyond the right stub, from the bottom anchor if the start lies at or below the
                // bottom stub, and otherwise, outside fixed layout, to a corner inside the label's
                // top right when the start is past the right edge minus padding.
                case 2: {
                    PointF2 bend = new PointF2(rightPoint.getX() + stubLength, rightPoint.getY());
                    if (bend.getX() <= start.getX()) {
                        label.leaderStart = start;
                        label.leaderBend = bend;
                        label.leaderEnd = rightPoint;
                        break;
                    }
                    PointF2 bottomBend = new PointF2(bottomPoint.getX(), bottomPoint.getY() + stubLength);
                    if (bottomBend.getY() <= start.getY()) {
                        // In this route the line runs from the label's bottom anchor to the
                        // original start point, so start and end are swapped.
                        label.leaderStart = bottomPoint;
                        label.leaderBend = bottomBend;
                        label.leaderEnd = start;
                        break;
                    }
                    if (!fixedLayout && rightPoint.getX() - PieChartLayout.padding <= start.getX()) {
                        PointF2 corner = new PointF2(rightPoint.getX() - PieChartLayout.padding,
                                topPoint.getY() + stubLength);
                        label.leaderStart = start;
                        label.leaderBend = corner;
                        // Bend and end are the same point, so the leader line becomes one straight
                        // segment.
                        label.leaderEnd = corner;
                    }
                    break;
                }
                case 3: {
                    // The line ends at the middle of the bottom edge, lifted by padding into the
                    // label unless the layout is fixed.
                    PointF2 bend = new PointF2(bounds.getX() + bounds.getWidth() / 2.0F, bottomPoint.getY());
                    if (!fixedLayout) {
                        bend.setY(bend.getY() - PieChartLayout.padding);
                    }
                    label.leaderStart = start;
                    label.leaderBend = bend;
                    label.leaderEnd = bend;
                    break;
                }
                case 4: {
                    // This mirrors case 2 on the left side; the 1 pixel slack accepts a start that
                    // lies up to one pixel left of the left stub.
                    PointF2 bend = new PointF2(leftPoint.getX() - stubLength, leftPoint.getY());
                    if (bend.getX() + 1.0F >= start.getX()) {
                        label.leaderBend = bend;
                        label.leaderEnd = leftPoint;
                        break;
                    }
                    PointF2 bottomBend = new PointF2(bottomPoint.getX(), bottomPoint.getY() + stubLength);
                    if (bottomBend.getY() <= start.getY()) {
                        label.leaderStart = bottomPoint;
                        label.leaderBend = bottomBend;
                        label.leaderEnd = start;
                        break;
                    }
                    if (!fixedLayout && leftPoint.getX() + PieChartLayout.padding >= start.getX()) {
                        PointF2 corner = new PointF2(leftPoint.getX() + PieChartLayout.padding,
                                topPoint.getY() + stubLength);
                        label.leaderStart = start;
                        label.leaderBend = corner;
                        label.leaderEnd = corner;
                    }
                    break;
                }
                // The line is re-routed to the left anchor only when the start lies at or left of
                // the stub; otherwise the label stays as it was.
                case 5: {
                    PointF2 bend = new PointF2(leftPoint.getX() - stubLength, leftPoint.getY());
                    if (bend.getX() >= start.getX()) {
                        label.leaderEnd = leftPoint;
                        label.leaderBend = bend;
                    }
                    break;
                }
                // This mirrors case 2 using the left and top anchors, and its corner fallback sits
                // near the label's bottom left.
                case 6: {
                    PointF2 bend = new PointF2(leftPoint.getX() - stubLength, leftPoint.getY());
                    if (bend.getX() >= start.getX()) {
                        label.leaderStart = leftPoint;
                        label.leaderBend = bend;
                        label.leaderEnd = start;
                        break;
                    }
                    PointF2 topBend = new PointF2(topPoint.getX(), topPoint.getY() - stubLength);
                    if (topBend.getY() >= start.getY()) {
                        label.leaderStart = topPoint;
                        label.leaderBend = topBend;
                        label.leaderEnd = start;
                        break;
                    }
                    if (!fixedLayout && leftPoint.getX() + PieChartLayout.padding >= start.getX()) {
                        PointF2 corner = new PointF2(leftPoint.getX() + PieChartLayout.padding,
                                bottomPoint.getY() - stubLength);
                        label.leaderStart = start;
                        label.leaderBend = corner;
                        label.leaderEnd = corner;
                    }
                    break;
                }
                case 7: {
                    // The line ends at the middle of the top edge, with no padding applied.
                    PointF2 bend = new PointF2(bounds.getX() + bounds.getWidth() / 2.0F, topPoint.getY());
                    label.leaderStart = start;
                    label.leaderBend = bend;
                    label.leaderEnd = bend;
                    break;
                }
                // This mirrors case 2 using the right and top anchors; the last fallback empties
                // bend and end, which drops the leader line when lines are collected.
                case 8: {
                    PointF2 bend = new PointF2(rightPoint.getX() + stubLength, rightPoint.getY());
                    if (bend.getX() <= start.getX()) {
                        label.leaderStart = rightPoint;
                        label.leaderBend = bend;
                        label.leaderEnd = start;
                        break;
                    }
                    PointF2 topBend = new PointF2(topPoint.getX(), topPoint.getY() - stubLength);
                    if (topBend.getY() >= start.getY()) {
                        label.leaderStart = topPoint;
                        label.leaderBend = topBend;
                        label.leaderEnd = start;
                        break;
                    }
                    if (rightPoint.getX() - PieChartLayout.padding <= start.getX()) {
                        label.leaderStart = start;
                        label.leaderBend = empty;
                        label.leaderEnd = empty;
                    }
                    break;
                }
                default:
                    break;
            }
            double unusedStubLength = (float) (radius * tolerance);
        }
    }

    /// Shrinks the plot area to leave room around the pie, with extra room when data labels
    /// are placed outside, and keeps it at least 10 pixels in each direction.
    static void insetPlotArea(ChartModel chart, PlotArea[] plotAreas, ChartOptions series) {
        // Only element 0 of the array is read and changed, in place, and only for a plot area with
        // positive size and a visible series.
        if (plotAreas[0].getWidth() > 0 && plotAreas[0].getHeight() > 0 && series.isVisible()) {
            if (chart.getSettings().isInsetEnabled()) {
                // A fixed 4 pixel margin is taken from every side first.
                int inset = 4;
                plotAreas[0].setX(plotAreas[0].getX() + inset);
                plotAreas[0].setY(plotAreas[0].getY() + inset);
                plotAreas[0].setWidth(plotAreas[0].getWidth() - 2 * inset);
                plotAreas[0].setHeight(plotAreas[0].getHeight() - 2 * inset);

                boolean needsLabelRoom = false;
                // For chart types 35 and 36 any data labels need room; for other types, only
                // labels at positions 4 or 0 do.
                if ((series.getChartType() == 35) || (series.getChartType() == 36)) {
                    if (series.hasDataLabels()) {
                        needsLabelRoom = true;
                    }
                }
                else {
                    if (series.hasDataLabels() &&
                            ((series.getDataLabel().getPosition() == 4) ||
                                    (series.getDataLabel().getPosition() == 0))) {
                        needsLabelRoom = true;
                    }
                }
                if (needsLabelRoom) {
                    int minSide = plotAreas[0].getWidth();
                    if (plotAreas[0].getWidth() > plotAreas[0].getHeight()) {
                        minSide = plotAreas[0].getHeight();
                    }
                    // 7% of the smaller side, plus 3 pixels for small charts
                    int labelRoom = LabelBuilder.roundToInt((double) (minSide / 100.0F * 7.0F));
                    // The room is 7 percent of the smaller side, rounded. Example: a side of 200
                    // gives 14, and a side of 100 gives 7 plus 3 for being under 120, so 10.
                    if (minSide < 120) {
                        labelRoom += 3;
                    }
                    plotAreas[0].setX(plotAreas[0].getX() + labelRoom);
                    plotAreas[0].setY(plotAreas[0].getY() + labelRoom);
                    plotAreas[0].setWidth(plotAreas[0].getWidth() - 2 * labelRoom);
                    plotAreas[0].setHeight(plotAreas[0].getHeight() - 2 * labelRoom);
                }
                // After shrinking, width and height are raised back to 10 if they fell below it,
                // while x and y keep their inset values.
                int minSize = 10;
                if (plotAreas[0].getWidth() < minSize) {
                    plotAreas[0].setWidth(minSize);
                }
                if (plotAreas[0].getHeight() < minSize) {
                    plotAreas[0].setHeight(minSize);
                }
            }
        }
    }

    /// Lays out a single pie and then repeatedly spreads overlapping labels apart
    /// (at most 10 passes) until no further labels move.
    static void layoutPie(RenderingContext context, ChartModel chart, PlotArea[] plotAreas, ChartOptions series) throws Exception
    {
        // Labels are laid out first, then positioned around a radius of half the plot width before
        // any overlap checks.
        layoutPieLabels(context, chart, plotAreas[0], series);
        positionLabels(series, plotAreas[0].getWidth() / 2.0F);
        // The loop runs only while overlap groups exist, for at most 10 passes.
        ArrayList groups = findAllOverlapGroups(series, plotAreas[0]);
        for (int pass = 0; pass < 10 && groups.size() > 0; pass++) {
            spreadLabels(series, plotAreas[0].getWidth() / 2.0F, groups);
            // The snapshot is taken after spreadLabels and before finalizeLabelLayout, so
            // restoreMovedLabels sees the groups as they were spread.
            ArrayList previousGroups = new ArrayList();
            for (int i = 0; i < groups.size(); i++) {
                CategoryIndexes group = (CategoryIndexes) groups.get(i);
                CategoryIndexes copy = new CategoryIndexes();
                for (int j = 0; j < group.size(); j++) {
                    copy.add(group.get(j));
                }
                ListUtil.add(previousGroups, copy);
            }
            CategoryIndexes moved = new CategoryIndexes();
            finalizeLabelLayout(series, groups, plotAreas[0], plotAreas[0], moved);
            // The half width here uses integer division, unlike the calls above. Example: a width
            // of 201 gives 100 here and 100.5 there.
            restoreMovedLabels(series, plotAreas[0].getWidth() / 2, previousGroups, moved);
            groups = findAllOverlapGroups(series, plotAreas[0]);
            int remaining = 0;
            Iterator iterator = groups.iterator();
            while (iterator.hasNext()) {
                remaining += ((CategoryIndexes) iterator.next()).size();
            }
            // As in layoutRings, the loop ends once the moved count equals the number of labels
            // still overlapping.
            if (moved.size() == remaining) {
                break;
            }
        }
    }

    /// Convenience overload taking an integer rectangle.
    static void layoutPieLabels(RenderingContext context, ChartModel chart, PlotArea plotArea, ChartOptions series) throws Exception
    {
        // The integer plot area is converted into a float rectangle with the same position and
        // size.
        layoutPieLabelsInBounds(context, chart, new RectangleF2(plotArea.getX(), plotArea.getY(),
                plotArea.getWidth(), plotArea.getHeight()), series);
    }
}
