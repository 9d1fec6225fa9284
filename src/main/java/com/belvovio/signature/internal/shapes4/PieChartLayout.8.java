/*
 * Lays out ring-shaped charts and their data labels. For each series in the options list it builds
 * one closed slice path per data point, with rings nested outward from a hole radius, and stores
 * angles, arc bounds and paths on each point. It then calls placeLabels to set label positions,
 * bounds and leader-line points. When the outer ring has more than two labels with position 4,
 * overlapping label groups are adjusted for up to ten passes, and label tuples and leader-line
 * paths are appended to the caller's lists. The first options entry supplies the start angle and
 * hole size for every ring, and the last entry is the outermost ring, whose slices may be shifted
 * by their explosion percentage.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.c.a.c.a.css.MathHelper2;
import com.belvovio.signature.internal.charting.core.layout.drawing.graphics.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.ClipRegion;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.charting.core.layout.drawing.graphics.geometry.paths.GraphicsPath2;
import com.belvovio.signature.internal.charting.core.layout.drawing.graphics.geometry.paths.GraphicsState;
import java.util.ArrayList;
import java.util.List;

final class PieChartLayout {

    static int padding = 2;

    /**
     * Multiplied by a radius to get the leader-line gap; a radius of 80 gives a gap of 4.
     */
    private static float tolerance = 0.05F;
    private static float RING_RATIO = 0.6f;
    /**
     * Outside labels sit at radius * 1.048 beyond any explosion shift; with a radius of 100 that
     * is 104.8.
     */
    private static float labelOffsetRatio = 0.048f;
    private static float MIN_RATIO = 0.024f;

    /**
     * Needs a non-empty options list, because entry 0 is read first. Appends one tuple per visible
     * label to entries, and one path/format tuple per drawn leader line to shapes.
     */
    private static void layoutSlices(RenderingContext context, ChartModel chart, PlotArea plotArea, List optionsList, ArrayList entries, ArrayList shapes) throws Exception {
        ChartOptions po = (ChartOptions) optionsList.get(0);
        int startAngle = po.getFirstSliceAngle();
        int holeSize = po.getHoleSize();

        // The radius comes from the width alone, while the height only moves the center. For
        // example, width 200 and holeSize 50 give radius 100 and hole radius 50, and two series
        // give rings 25 units thick.
        double radius = plotArea.getWidth() / 2.0;
        double accInnerRadius = radius * holeSize / 100;
        double stepRadius = (radius - accInnerRadius) / optionsList.size();
        // Create rendering data for all the co ordinates of the pie slices of all the charts
        double centerX = plotArea.getX() + plotArea.getWidth() / 2.0;
        double centerY = plotArea.getY() + plotArea.getHeight() / 2.0;
        // The rectangle starts as the plot area shrunk by (radius - hole radius) on every side, so
        // it bounds the hole circle: 200 - 2*50 = 100 wide for a hole of radius 50.
        RectangleF2 rect = new RectangleF2(plotArea.getX(), plotArea.getY(), plotArea.getWidth(), plotArea.getHeight());
        rect.setX(rect.getX() + (float) (radius - accInnerRadius));
        rect.setY(rect.getY() + (float) (radius - accInnerRadius));
        rect.setWidth(rect.getWidth() - (float) 2 * (float) (radius - accInnerRadius));
        rect.setHeight(rect.getHeight() - (float) 2 * (float) (radius - accInnerRadius));
        // Grows by stepRadius after each ring, so ring i spans from the hole radius plus i steps
        // to one step further out.
        double innerRadius = accInnerRadius;

        // Parallel lists: position k holds the k-th point in ring-then-point order and its slice
        // path. placeLabels later indexes shadowList with a running counter in that same order.
        ArrayList list = new ArrayList();
        ArrayList shadowList = new ArrayList();
        // The graphics state is saved before the flag is set and restored only after every path
        // has been built.
        GraphicsState state = context.saveState();
        context.setFlag(4, true);
        for (int i = 0; i < optionsList.size(); i++) {
            ChartOptions atomicPO = (ChartOptions) optionsList.get(i);
            atomicPO.getLabelMode();
            double total = 0;
            SeriesCollection2 coll = atomicPO.getPoints();
            coll.getCount();
            for (int j = 0; j < coll.getCount(); j++) {
                // Absolute values keep negative points from reducing the total, so every slice
                // gets a non-negative share.
                total += Math.abs(coll.getItemAt(j).getValue());
            }
            // Slice angles start at startAngle - 90 degrees (a start of 0 gives -90) and advance
            // by each slice's sweep.
            double offset = startAngle - 90.0F;
            double totalAngle = 0;

            for (int j = 0; j < coll.getCount(); j++) {
                DataPoint point = coll.getPointAt(j);
                double angle = computeAngle(coll.getItemAt(j).getValue(), total);
                // A zero sweep becomes 0.001 degrees, so the point still gets a non-degenerate
                // path and bounds.
                if (angle == 0) {
                    angle = 0.001;
                }
                // Only the outermost ring moves its center along the slice's mid-angle by
                // explosion% of the radius. For example, radius 100, explosion 10 and a mid-angle
                // of 0 move the center 10 units right. Y is subtracted because screen y grows
                // downward, and rect is re-centred at twice the current inner radius.
                if (i == optionsList.size() - 1) {
                    // Exploded slices of the outer ring move their own center
                    double accAngle = (360 - offset - angle / 2) * Math.PI / 180;
                    double distance = radius * point.getExplosion() / 100;
                    double shiftX = distance * Math.cos(accAngle);
                    double shiftY = distance * Math.sin(accAngle);
                    centerX = plotArea.getX() + plotArea.getWidth() / 2.0 + shiftX;
                    centerY = plotArea.getY() + plotArea.getHeight() / 2.0 - shiftY;
                    rect.setX((float) (centerX - innerRadius));
                    rect.setY((float) (centerY - innerRadius));
                    rect.setWidth((float) (2 * innerRadius));
                    rect.setHeight((float) (2 * innerRadius));
                }
                GraphicsPath2 path = new GraphicsPath2();
                RectangleF2 clipRect = MathUtils2.copy(rect);
                // With holeSize 0 the first ring's rectangle has zero size, so no inner arc is
                // added and the path starts at the center line, giving a wedge.
                if (clipRect.getWidth() > 0 && clipRect.getHeight() > 0) {
                    path.addArc(clipRect, (float) offset, (float) angle);
                }
                // 360 - angle turns the arc's angle into the counter-clockwise angle used by cos
                // and sin. p1 and p2 lie on the inner and outer circle at the slice's end angle.
                double accX = (360 - offset - angle) * Math.PI / 180;
                double x = innerRadius * Math.cos(accX);
                double y = innerRadius * Math.sin(accX);
                PointF2 p1 = new PointF2((float) (centerX + x), (float) (centerY - y));
                x = (innerRadius + stepRadius) * Math.cos(accX);
                y = (innerRadius + stepRadius) * Math.sin(accX);
                PointF2 p2 = new PointF2((float) (centerX + x), (float) (centerY - y));
                path.addLine(p1, p2);
                // The outer edge of this ring is the inner rectangle grown by one ring thickness
                // on every side.
                RectangleF2 outerRect = MathUtils2.copy(rect);
                outerRect.setX(outerRect.getX() - (float) stepRadius);
                outerRect.setY(outerRect.getY() - (float) stepRadius);
                outerRect.setWidth(outerRect.getWidth() + (float) 2 * (float) stepRadius);
                outerRect.setHeight(outerRect.getHeight() + (float) 2 * (float) stepRadius);
                // The outer arc is swept backwards from the end angle to the start angle. The path
                // therefore runs inner arc, line out, outer arc back, line in, and then closes.
                path.addArc(outerRect, (float) (offset + angle), -(float) angle);
                // Connect the end of the out arc with the start of the inner arc
                accX = (360 - offset) * Math.PI / 180;
                x = innerRadius * Math.cos(accX);
                y = innerRadius * Math.sin(accX);
                p1 = new PointF2((float) (centerX + x), (float) (centerY - y));
                x = (innerRadius + stepRadius) * Math.cos(accX);
                y = (innerRadius + stepRadius) * Math.sin(accX);
                p2 = new PointF2((float) (centerX + x), (float) (centerY - y));
                path.addLine(p2, p1);
                path.closeFigure();

                // Only nonzero values get a shadow path, but every point gets its outline path in
                // the loop after the rings.
                if (coll.getItemAt(j).getValue() != 0) {
                    point.getShadow().setPath(path);
                }
                ListUtil.add(list, point);
                ListUtil.add(shadowList, path);

                // Stores the outer circle's center in x/y and its radius in width/height. An outer
                // rect of (50,50,100,100) becomes (100,100,50,50).
                point.setArcBounds(new RectangleF2(outerRect.getX() + outerRect.getWidth() / 2, outerRect.getY() + outerRect.getHeight() / 2, outerRect.getWidth() / 2, outerRect.getHeight() / 2));
                // Zero for the innermost ring when there is no hole.
                point.setInnerRadius(clipRect.getWidth() / 2);
                point.setStartAngle((float) offset);
                point.setEndAngle((float) (offset + angle));
                offset += angle;
            }
            innerRadius += stepRadius;
            // Grow the inner rectangle so the next ring starts where this ring ends.
            rect.setX(rect.getX() - (float) stepRadius);
            rect.setY(rect.getY() - (float) stepRadius);
            rect.setWidth(rect.getWidth() + (float) 2 * (float) stepRadius);
            rect.setHeight(rect.getHeight() + (float) 2 * (float) stepRadius);
        }

        // Assign each slice path to its data point
        for (int i = 0; i < list.size(); i++) {
            DataPoint point = (DataPoint) list.get(i);
            GraphicsPath2 path = (GraphicsPath2) shadowList.get(i);
            point.getOutline().setPath(path);
        }
        context.restoreState(state);

        // Recomputes the geometry with a radius reduced by the first series' explosion, then sets
        // each label's text frame, bounds, angle, anchor and leader points, which the code below
        // reads.
        placeLabels(context, chart, plotArea, optionsList, shadowList);
        ChartOptions lastPO = (ChartOptions) optionsList.get(optionsList.size() - 1);
        int labelCount = 0;
        // Counts outer-ring labels with position 4 but stops at three, because it only matters
        // whether more than two exist.
        for (int j = 0; j < lastPO.getPoints().getCount(); j++) {
            DataPoint point = lastPO.getPoints().getPointAt(j);
            if (point.getLabelOptions().getPosition() == 4) {
                labelCount++;
            }
            if (labelCount > 2) {
                break;
            }
        }
        if (labelCount > 2) {
            ArrayList groups = findOverlapGroups(lastPO, plotArea, 4);
            // Split off neighbours whose angles differ too much; keep groups of at least two labels
            for (int i = groups.size() - 1; i >= 0; i--) {
                CategoryIndexes group = (CategoryIndexes) groups.get(i);
                for (int j = 0; j < group.size() - 1; j++) {
                    ChartDataLabelText label1 = lastPO.getPoints().getPointAt(group.get(j)).getDataLabel();
                    ChartDataLabelText label2 = lastPO.getPoints().getPointAt(group.get(j + 1)).getDataLabel();
                    if (!label1.isPositionFixed() && !label2.isPositionFixed()) {
                        // When two adjacent movable labels differ by more than 2 degrees, the
                        // first is removed and j-- makes its successor be compared with the next
                        // index. For [10,11,20,21] degrees, 11 is dropped and [10,20,21] remains.
                        if (Math.abs(MathHelper2.toDegrees(label1.angle) - MathHelper2.toDegrees(label2.angle)) > 2) {
                            group.removeAt(j--);
                        }
                    }
                }
                // A group needs at least two labels to count as an overlap.
                if (group.size() < 2) {
                    groups.remove(i);
                }
            }
            // Resolve overlapping labels in at most ten passes
            for (int i = 0; i < 10 && groups.size() > 0; i++) {
                // The copy keeps this pass's indexes, because groups is replaced by a fresh
                // overlap search before adjustLabel runs.
                ArrayList groupClone = new ArrayList();
                for (int j = 0; j < groups.size(); j++) {
                    CategoryIndexes group = (CategoryIndexes) groups.get(j);
                    CategoryIndexes groupC = new CategoryIndexes();
                    for (int k = 0; k < group.size(); k++) {
                        groupC.add(group.get(k));
                    }
                    ListUtil.add(groupClone, groupC);
                }
                CategoryIndexes largestColors = new CategoryIndexes();
                // finalizeLabelLayout gets a new empty list each pass, and its resulting size is
                // compared below with the number of indexes still overlapping.
                finalizeLabelLayout(lastPO, groups, plotArea, plotArea, largestColors);
                groups = findOverlapGroups(lastPO, plotArea);
                for (int j = 0; j < groupClone.size(); j++) {
                    ChartOptions options = lastPO;
                    CategoryIndexes group = (CategoryIndexes) groupClone.get(j);
                    for (int k = 0; k < group.size(); k++) {
                        int index = -1;
                        for (int l = 0; l < largestColors.size(); l++) {
                            if (group.get(k) == largestColors.get(l)) {
                                index = l;
                                break;
                            }
                        }
                        int largestAxis = group.get(k);
                        // Every label index from this pass's snapshot is adjusted using the chart
                        // radius.
                        adjustLabel(options, largestAxis, radius);
                    }
                }
                int total = 0;

                for (Object group3 : groups) {
                    total += ((CategoryIndexes) group3).size();
                }
                // Ends early when the filled list has as many entries as the recomputed groups
                // hold in total.
                if (largestColors.size() == total) {
                    break;
                }
            }

        }

        float fontSizeFactor = chart.getScale();
        int clippedLabelCount = -1;
        for (int i = 0; i < optionsList.size(); i++) {
            ChartOptions atomicPO = (ChartOptions) optionsList.get(i);
            int labelMode = atomicPO.getLabelMode();
            SeriesCollection2 coll = atomicPO.getPoints();
            // This pass measures angles the other way, starting at 90 - startAngle and subtracting
            // each sweep.
            double offset = 90.0F - startAngle;
            double total = 0;
            for (int j = 0; j < coll.getCount(); j++) {
                total += Math.abs(coll.getItemAt(j).getValue());
            }
            // Midline radius of ring i: with hole 50 and step 25, ring 1 gives 50 + 25 + 12.5 =
            // 87.5.
            double accInnerRadius2 = accInnerRadius + i * stepRadius + stepRadius / 2;
            for (int j = 0; j < coll.getCount(); j++) {
                DataPoint point = coll.getPointAt(j);
                ChartDataLabelText label = point.getDataLabel();

                if (isHiddenLabel(point)) {
                    continue;
                }
                if (!label.isVisible()) {
                    continue;
                }

                // Signed value over the absolute total; a zero total gives 0 rather than a
                // division by zero.
                double pointFract = (total == 0) ? 0 : point.getValue() / total;
                double angle = computeAngle(point.getValue(), total);
                double pointAngle = (offset - angle / 2) * Math.PI / 180 % (2 * Math.PI);
                float dp = point.getExplosion() / 100.0F;
                double labelTopLeftX = (1 + dp) * radius * Math.cos(pointAngle);
                double labelTopLeftY = (1 + dp) * radius * Math.sin(pointAngle);
                RectangleF2 oldBounds = label.bounds;
                PointF2 oldAnchor = label.anchor;
                // transformBounds works on an array, so the transformed rectangle is read back
                // from element 0.
                RectangleF2[] bb = {oldBounds};
                chart.transformBounds(bb);
                RectangleF2 newbb = bb[0];
                // Each entry tuple holds the label mode, point index, fraction, transformed bounds
                // and 0.0.
                Object[] obj = {labelMode, j, pointFract, newbb, 0.0};
                ListUtil.add(entries, (Object) obj);

                // A leader path anchor → start → end is added only when leader lines are on and
                // both end points are set. Only the first two of the five tuple slots are filled.
                if (atomicPO.hasLeaderLines() && !label.leaderEnd.isEmpty()) {
                    float withLabelPadding = (float) (accInnerRadius2 * tolerance);
                    if (!label.leaderStart.isEmpty()) {
                        GraphicsPath2 external = new GraphicsPath2();
                        external.addLine(oldAnchor, label.leaderStart);
                        external.addLine(label.leaderStart, label.leaderEnd);
                        Object[] pathFormatTuple = new Object[5];
                        pathFormatTuple[0] = external;
                        pathFormatTuple[1] = atomicPO.getLeaderLineFormat();
                        ListUtil.add(shapes, (Object) pathFormatTuple);
                    }
                }
                offset -= angle;
            }
        }
    }

    /**
     * Places the data labels for every ring. shadowList must hold the slice paths in the same
     * ring-then-point order as layoutSlices builds them. The radius is shrunk by the first series'
     * explosion: width 200 with explosion 25 gives 100 / 1.25 = 80.
     */
    static void placeLabels(RenderingContext context, ChartModel chart, PlotArea plotArea, List optionsList, ArrayList shadowList) throws Exception {
        ChartOptions po = (ChartOptions) optionsList.get(0);
        int startAngle = po.getFirstSliceAngle();
        int holeSize = po.getHoleSize();

        double radius = plotArea.getWidth() / 2.0 / (1.0F + po.getExplosion() / 100.0F);
        double accInnerRadius = radius * holeSize / 100;
        double stepRadius = (radius - accInnerRadius) / optionsList.size();
        // Create rendering data for all the co ordinates of the pie slices of all the charts
        double centerX = plotArea.getX() + plotArea.getWidth() / 2.0;
        double centerY = plotArea.getY() + plotArea.getHeight() / 2.0;
        double innerRadius = accInnerRadius;

        float fontSizeFactor = chart.getScale();
        // Starts at -1 and is incremented before any skip, so it equals each point's flat index
        // across rings and matches shadowList.
        int clippedLabelCount = -1;
        for (int i = 0; i < optionsList.size(); i++) {
            ChartOptions atomicPO = (ChartOptions) optionsList.get(i);
            int labelMode = atomicPO.getLabelMode();
            SeriesCollection2 coll = atomicPO.getPoints();
            double offset = startAngle - 90;
            double total = 0;
            for (int j = 0; j < coll.getCount(); j++) {
                total += Math.abs(coll.getItemAt(j).getValue());
            }
            // innerRadius is not advanced in this method, so this is the midline radius of ring i
            // measured from the hole.
            double accInnerRadius2 = innerRadius + i * stepRadius + stepRadius / 2;
            for (int j = 0; j < coll.getCount(); j++) {
                DataPoint point = coll.getPointAt(j);
                ChartDataLabelText label = point.getDataLabel();
                clippedLabelCount++;

                if (isHiddenLabel(point)) {
                    // Hidden labels still advance the angle, so later slices keep their positions.
                    offset += computeAngle(coll.getItemAt(j).getValue(), total);
                    continue;
                }

                float fontHeight;
                if (label.getTextFrame().getFont().isBold()) {
                    // Bold text uses a smaller factor: a font size of 20 gives 3.5 instead of 4.
                    fontHeight = chart.getFontSize() * 0.175F;
                } else {
                    fontHeight = chart.getFontSize() * 0.2F;
                }
                double pointFract = (total == 0) ? 0 : coll.getItemAt(j).getValue() / total;
                SizeF3 labelSize = measureLabel(context, chart.getTextStyle(), labelMode, j, pointFract, fontHeight, fontSizeFactor, 0.0);

                double angle = computeAngle(coll.getItemAt(j).getValue(), total);

                // Matches the outer-ring center shift used for the slice paths, so labels follow
                // exploded slices.
                if (i == optionsList.size() - 1) {
                    double accAngle = (360 - offset - angle / 2) * Math.PI / 180;
                    double distance = radius * coll.getItemAt(j).getExplosion() / 100;
                    double shiftX = distance * Math.cos(accAngle);
                    double shiftY = distance * Math.sin(accAngle);
                    centerX = plotArea.getX() + plotArea.getWidth() / 2.0 + shiftX;
                    centerY = plotArea.getY() + plotArea.getHeight() / 2.0 - shiftY;
                }
                // The slice's mid-angle in counter-clockwise degrees. Offset -90 with a 90-degree
                // sweep gives 360 + 90 - 45 = 405, which cos and sin treat as 45.
                double accAngleDegrees = 360 - offset - angle / 2;
                double accAngle = accAngleDegrees * Math.PI / 180;
                float dp = point.getExplosion() / 100.0F;
                double labelTopLeftX = accInnerRadius2 * Math.cos(accAngle);
                double labelTopLeftY = accInnerRadius2 * Math.sin(accAngle);
                // Center the measured text inside a fixed-size text frame
                if (!label.getTextFrame().isAutoSize()) {
                    if (!label.getTextFrame().isAutoWidth()) {
                        labelTopLeftX -= (double) ((label.getTextFrame().getWidth() - labelSize.getWidth()) / 2.0F);
                    }
                    if (!label.getTextFrame().isAutoHeight()) {
                        labelTopLeftY += (double) ((label.getTextFrame().getHeight() - labelSize.getHeight()) / 2.0F);
                    }
                }
                // Only position-4 labels on the outermost ring are placed outside the ring.
                boolean outside = label.getPosition() == 4 && i == optionsList.size() - 1;

                if (outside) {
                    // radius is overwritten per point, and the new value stays in use for later
                    // points and for the leader padding.
                    radius = plotArea.getWidth() / 2.0 / (1.0F + coll.getItemAt(j).getExplosion() / 100.0F);
                    // Distance from the center is the explosion shift plus radius * 1.048; radius
                    // 80 with explosion 25 gives 20 + 83.84 = 103.84.
                    double point2X = radius * coll.getItemAt(j).getExplosion() / 100.0F + radius * (1.0F + labelOffsetRatio);
                    double point2Y = point2X * Math.sin(accAngle);
                    point2X *= Math.cos(accAngle);
                    double[] newCoord = {point2X};
                    double[] newCoordY = {point2Y};
                    // Single-element arrays let adjustLabelCorner return both coordinates.
                    adjustLabelCorner(newCoord, newCoordY, accAngleDegrees - 360.0, labelSize);
                    point2X = newCoord[0];
                    point2Y = newCoordY[0];
                    labelTopLeftX = point2X;
                    labelTopLeftY = point2Y;
                }

                double labelLeft = centerX + labelTopLeftX;
                double labelTop = centerY - labelTopLeftY;
                label.angle = accAngle;
                label.position = new PointF2((float) labelLeft, (float) labelTop);
                // An outside label anchors on the ring midline scaled by the explosion. Otherwise
                // the anchor is the label center, and the text box is moved up and left by half
                // its size so it is centered there.
                if (outside) {
                    labelTopLeftX = (1 + dp) * accInnerRadius2 * Math.cos(accAngle);
                    labelTopLeftY = (1 + dp) * accInnerRadius2 * Math.sin(accAngle);
                    label.anchor = new PointF2((float) (centerX + labelTopLeftX), (float) (centerY - labelTopLeftY));
                } else {
                    label.anchor = new PointF2((float) labelLeft, (float) labelTop);
                    labelLeft -= (double) (labelSize.getWidth() / 2.0F);
                    labelTop -= (double) (labelSize.getHeight() / 2.0F);
                }
                // The frame area is rounded to whole units, and the bounds are then taken from the
                // frame's actual area after update.
                label.getTextFrame().area = new PlotArea(MathUtils2.round(labelLeft), MathUtils2.round(labelTop), MathUtils2.round((double) labelSize.getWidth()), MathUtils2.round((double) labelSize.getHeight()));
                label.getTextFrame().update();
                RectangleF2 newbb = BoundsFactory.toRectangle(label.getTextFrame().actualArea);
                label.bounds = newbb;

                if (atomicPO.hasLeaderLines()) {
                    // Only position-9 labels get leader points, taking their slice path from the
                    // flat counter.
                    if (label.getPosition() == 9) {
                        GraphicsPath2 external = (GraphicsPath2) shadowList.get(clippedLabelCount);
                        ClipRegion cr = new ClipRegion(label.getTextFrame().area);
                        RectangleF2 bb3 = new RectangleF2(newbb.getX(), newbb.getY(), newbb.getWidth(), newbb.getHeight());
                        cr.intersect(bb3);
                        // Leader points are computed only when the label region meets the current
                        // clip, or when the point's value is zero.
                        if (context.getClip().intersects(cr) || point.getValue() == 0) {
                            float withLabelPadding = (float) (radius * tolerance);
                            // Attach the leader line to the label side facing the anchor
                            if (newbb.getX() > label.anchor.getX()) {
                                if (newbb.getX() - withLabelPadding > label.anchor.getX()) {
                                    label.leaderEnd = new PointF2(newbb.getX(), newbb.getY() + newbb.getHeight() / 2);
                                    label.leaderStart = new PointF2(label.leaderEnd.getX() - withLabelPadding, label.leaderEnd.getY());
                                } else if (newbb.getY() > label.anchor.getY()) {
                                    label.leaderEnd = new PointF2(newbb.getX() + newbb.getWidth() / 2, newbb.getY());
                                    label.leaderStart = new PointF2(label.leaderEnd.getX(), label.leaderEnd.getY() - withLabelPadding);
                                } else if (newbb.getBottom() < label.anchor.getY()) {
                                    label.leaderEnd = new PointF2(newbb.getX() + newbb.getWidth() / 2, newbb.getBottom());
                                    label.leaderStart = new PointF2(label.leaderEnd.getX(), label.leaderEnd.getY() + withLabelPadding);
                                }
                            } else if (newbb.getRight() < label.anchor.getX()) {
                                if (newbb.getRight() + withLabelPadding < label.anchor.getX()) {
                                    label.leaderEnd = new PointF2(newbb.getRight(), newbb.getY() + newbb.getHeight() / 2);
                                    label.leaderStart = new PointF2(label.leaderEnd.getX() + withLabelPadding, label.leaderEnd.getY());
                                } else if (newbb.getY() > label.anchor.getY()) {
                                    label.leaderEnd = new PointF2(newbb.getX() + newbb.getWidth() / 2, newbb.getY());
                                    label.leaderStart = new PointF2(label.leaderEnd.getX(), label.leaderEnd.getY() - withLabelPadding);
                                } else if (newbb.getBottom() < label.anchor.getY()) {
                                    label.leaderEnd = new PointF2(newbb.getX() + newbb.getWidth() / 2, newbb.getBottom());
                                    label.leaderStart = new PointF2(label.leaderEnd.getX(), label.leaderEnd.getY() + withLabelPadding);
                                }
                            }
                        }
                    }
                }
                // Advance to the next slice's start angle.
                offset += angle;
            }
        }
    }
}
