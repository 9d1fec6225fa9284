/*
 * Lays out a pie chart and places its data labels and leader lines. The constructor turns each
 * data point into a slice whose sweep is its share of the summed values, works out one explosion
 * offset for the series, and builds a label child for each visible data label and a leader-line
 * child where leader lines are enabled. onLayout shrinks the pie so exploded slices still fit,
 * then lays out slices, labels and leader lines. onPositionUpdate then pushes slices outward and
 * places labels, inside a slice where possible and otherwise outside. Overlapping outside labels
 * are grouped and spread around the pie before leader lines are routed to them.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.slides.internal.drawing.RectangleF2;
import com.belvovio.signature.internal.slides.internal.drawing.SizeF2;
import com.belvovio.signature.internal.slides.internal.interop.Operators;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Keeps three parallel child arrays. positionLabels and getEffectivePriority index leaderLines
 * with a label's index, so the order of labels and leaderLines matters.
 */
class PieChartLayout3 extends ProportionDistributor {
    /**
     * One entry per visible data label, in data-point order; zero-ratio points are skipped under
     * the blanks rule in the constructor.
     */
    private final ChartSeriesOwner[] labels;
    /**
     * One slice per data point, in data-point order; empty when the values sum to zero or less.
     */
    private final PieSlice[] slices;
    /**
     * Filled in the same pass as labels, but only for labels whose format asks for leader lines,
     * so it can be shorter than labels.
     */
    private final CalloutRouter[] leaderLines;
    /**
     * Explosion shared by the whole series, as a percent of the radius; -1 when no point and no
     * series value supplied one.
     */
    private int explosionOffset;

    /**
     * Hands out the internal slice array itself; callers that change it change this layout's
     * slices.
     */
    public final PieSlice[] markLayoutValid() {
        return slices;
    }

    /**
     * startAngle is advanced in place while slices are built, so each slice starts where the
     * previous one ended.
     */
    public PieChartLayout3(double startAngle, ChartSeries series, DataPoint2[] dataPoints) {
        double dataSum = sumValues(com.belvovio.signature.internal.slides.ms.System.SystemArray.wrap(dataPoints));
        // A sum of zero or less would make every ratio divide by zero or go negative, so that case
        // builds empty arrays instead.
        if (dataSum > 0) {

            slices = new PieSlice[dataPoints.length];
            // minExplosion stays -1 until a point with an explicit explosion is seen, then tracks
            // the smallest one.
            int minExplosion = -1;
            boolean allExplosedSame = true;
            for (int i = 0; i < dataPoints.length; i++) {
                if (dataPoints[i].getPointFormat() != null && dataPoints[i].getPointFormat().getExplosion() != -1) {
                    minExplosion = minExplosion == -1 ? dataPoints[i].getPointFormat().getExplosion() : com.belvovio.signature.internal.slides.ms.System.MathUtil.min(dataPoints[i].getPointFormat().getExplosion(), minExplosion);
                } else {
                    // One point without an explicit explosion is enough to make the series
                    // explosion count in the final offset.
                    allExplosedSame = false;
                }
                DataPoint2 dataPoint = dataPoints[i];
                // Uses the magnitude of the value, so negative values still get a positive sweep;
                // for example, a sum of 200 and a value of 50 give ratio 0.25, a 90 degree sweep,
                // and the next slice starts 90 degrees later.
                double ratio = com.belvovio.signature.internal.slides.ms.System.MathUtil.abs(dataPoint.getValue()) / dataSum;
                double sweepAngle = ratio * 360;
                PieSlice slice = new PieSlice(dataPoint, startAngle, sweepAngle, ratio, dataPoint.getValue());
                slices[i] = slice;
                startAngle += sweepAngle;
            }
            // If every point set its own explosion, the smallest one is used; otherwise the larger
            // of that minimum and the series explosion is taken, so points at 10 and unset with
            // series 20 give 20.
            explosionOffset = allExplosedSame ? minExplosion : com.belvovio.signature.internal.slides.ms.System.MathUtil.max(minExplosion, series.getExplosion());
            setFormat(series.getNumberFormatOfValues());
            // Runs after the slice array is complete, because getItems hands slices to the base
            // class.
            distribute(dataSum);
            List<ChartSeriesOwner> labelsList = new List<ChartSeriesOwner>();
            List<CalloutRouter> leaderLinesList = new List<CalloutRouter>();
            for (int i = 0; i < dataPoints.length; i++) {
                DataPoint2 dataPoint = dataPoints[i];
                PieSlice slice = slices[i];
                if (dataPoint.getDataLabel() != null && dataPoint.getDataLabel().isVisible()) {
                    // A label on a zero-size slice is dropped when the chart's display-blanks
                    // option is 0; no leader line is created for it either.
                    if (slice.getRatio() == 0 && dataPoint.getSeriesGroup().getChart().getChartOptions().getDisplayBlanksAs() == 0) {
                        continue;
                    }
                    labelsList.addItem(new ChartSeriesOwner(slice, dataPoint));
                    // Either the point's own label format or the group's default label format can
                    // turn the leader line on.
                    if (dataPoint.getDataLabel().getDataLabels().getDataLabelFormat().getShowLeaderLines() || dataPoint.getSeriesGroup().getGroupDataLabels().getLabels().getDefaultDataLabelFormat().getShowLeaderLines()) {
                        leaderLinesList.addItem(new CalloutRouter(dataPoint));
                    }
                }
            }
            this.labels = labelsList.toArray(new ChartSeriesOwner[0]);
            this.leaderLines = leaderLinesList.toArray(new CalloutRouter[0]);
        } else {
            labels = new ChartSeriesOwner[0];
            slices = new PieSlice[0];
            leaderLines = new CalloutRouter[0];
        }
        // Children are added in a fixed order: slices first, then leader lines, then labels.
        for (PieSlice slice : slices) {
            addChild(slice);
        }
        for (CalloutRouter leaderLine : leaderLines) {
            addChild(leaderLine);
        }
        for (ChartSeriesOwner label : labels) {
            addChild(label);
        }
    }

    @Override
    protected DoubleProperty[] getItems() {
        // Slices serve as the proportional items the base class works on.
        return slices;
    }

    @Override
    protected void onLayout(LayoutBounds size) {
        LayoutRect rect = (LayoutRect) size;
        // The pie is sized from the width only; when there is explosion the radius is divided by 1
        // plus the offset as a fraction, so a width of 200 with 25 percent gives radius 80 and a
        // 160-unit pie centred in rect.
        float radius = rect.getWidth() / 2;
        if (explosionOffset > 0) {
            radius /= 1 + 0f + explosionOffset / 100f;
        }
        float diameter = radius * 2;
        LayoutRect pieRect = rect.centerAt(diameter, diameter);
        //Slices
        for (PieSlice slice : slices) {
            slice.layout(pieRect);
        }
        //Labels
        for (ChartSeriesOwner label : labels) {
            // Each label is laid out at its own measured size, not at the plot size.
            label.layout(label.measure());
        }
        //Leader lines
        for (CalloutRouter leaderLine : leaderLines) {
            // Leader lines get the whole layout area, since they run from the pie to labels
            // anywhere in it.
            leaderLine.layout(size);
        }
    }

    @Override
    protected void onPositionUpdate(LayoutBounds size) {
        LayoutRect rect = (LayoutRect) size;
        // Order matters: labels read the slice positions just set, and leader-line routing reads
        // the label positions.
        positionSlices(rect);
        positionLabels(rect);
        getEffectivePriority();
    }

    @Override
    protected void draw() {
        ChartElement3[] children = getChildren();
        // Calls onDetached on every child, whatever its type.
        for (ChartElement3 child : children) {
            child.onDetached();
        }
    }

    private void positionSlices(LayoutRect rect) {
        for (PieSlice slice : slices) {
            // With a series explosion, the slice box is moved so its centre lies plotRadius minus
            // the slice radius out along the mid angle; a plot width of 200 and slice radius 80
            // put it 20 units from the plot centre.
            if (explosionOffset > 0) {
                PointF2 plotCenter = new PointF2(rect.getWidth() / 2, rect.getHeight() / 2);
                float plotRadius = rect.getWidth() / 2;
                PointF2 offset = com.belvovio.signature.internal.slides.ShapeGeometry.polarOffset(slice.getMidAngle(), plotRadius - slice.radius(), PointF2.defaults.copy()).copy();
                PointF2 sliceOffset = com.belvovio.signature.internal.slides.ShapeGeometry.offsetPoint(plotCenter.copy(), offset.getX(), offset.getY()).copy();
                PointF2 size = new PointF2(slice.getBoxWidth() / 2, slice.getBoxHeight() / 2);
                // Subtracting half the box size turns the wanted centre into the top-left offset.
                slice.setOffsetX(sliceOffset.getX() - size.getX());
                slice.setOffsetY(sliceOffset.getY() - size.getY());
            }
            // A point explosion only adds the part above the series offset; a point at 30 with
            // series 20 moves the slice a further 10 percent of its radius.
            if (slice.getPointExplosion() >= 0) {
                double unscaledExplosion = slice.getPointExplosion() - explosionOffset;
                double explosionRatio = unscaledExplosion / 100d;
                // This local explosionOffset shadows the field; the field was already read on the
                // line above.
                PointF2 explosionOffset = slice.getLabelPosition(slice.radius() * explosionRatio, rect).copy();
                slice.setOffsetX(slice.getOffsetX() + explosionOffset.getX());
                slice.setOffsetY(slice.getOffsetY() + explosionOffset.getY());
            }
            slice.invalidatePosition();
        }
    }

    private void positionLabels(LayoutRect rect) {
        List<ChartSeriesOwner> outsideLabels = new List<ChartSeriesOwner>();
        // The container's box is expressed in this layout's coordinates by negating rect's origin;
        // labels are later clamped to it.
        RectangleF2 border = new RectangleF2(-rect.getX(),
                -rect.getY(), getContainer().getBoxWidth(), getContainer().getBoxHeight());

        for (int i = 0; i < labels.length; i++) {
            ChartSeriesOwner label = labels[i];
            PieSlice slice = label.getSlice();
            PointF2 pos = new PointF2();
            // Modes 2, 4 and 6 use fixed positions at 50, 96 and 104 percent of the radius; any
            // other mode tries to fit the label inside its slice first.
            switch (label.getCalloutMode()) {
                case 2:
                    slice.getPointAt(slice.radius() * 0.5).copyTo(pos);
                    break;
                case 4:
                    slice.getCornerPosition(label.getParentLabelLayout().getLayout().getSize(), slice.radius() * 0.96).copyTo(pos);
                    break;
                case 6:
                    slice.getLabelOffset(label.getParentLabelLayout().getLayout().getSize(), slice.radius() * 1.04).copyTo(pos);
                    // Mode 6 labels always join the outside set for overlap resolution and are
                    // forced visible.
                    outsideLabels.addItem(label);
                    label.setLabelVisible(true);
                    break;
                default: {
                    PointF2[] posHolder = {pos};
                    // posHolder lets tryPlaceLabel write its chosen point back; when it returns
                    // false the label goes to overlap resolution and its leader line is closed.
                    boolean isOutside = tryPlaceLabel(label, posHolder, border.getRectangle());
                    posHolder[0].copyTo(pos);
                    if (!isOutside) {
                        outsideLabels.addItem(label);
                        if (i < leaderLines.length) {
                            leaderLines[i].setClosed(true);
                        }
                    }
                    break;
                }
            }
            // Whatever the mode, the final position is clamped to the border before it becomes the
            // label offset.
            PointF2 clampedPoint = label.clampLabel(pos.copy(), border.getRectangle()).copy();
            label.setOffsetX(clampedPoint.getX());
            label.setOffsetY(clampedPoint.getY());
            label.invalidatePosition();
            // A label the user moved by hand always gets its leader line closed and is made
            // visible.
            if (i < leaderLines.length && (label.getManualOffsetX() != 0 || label.getManualOffsetY() != 0)) {
                leaderLines[i].setClosed(true);
                label.setLabelVisible(true);
            }
            // labelOffset is stored as the vector from the label's offset to the slice's outer
            // point at full radius.
            slice.getPointAt(slice.radius()).copyTo(pos);
            float dy = pos.getY() - label.getOffsetY();
            float dx = pos.getX() - label.getOffsetX();
            label.setLabelOffset(new PointF2(dx, dy));
        }
        // Only labels collected as outside take part in grouping and spreading.
        resolveOverlaps(outsideLabels, border.getRectangle());
    }

    private void getEffectivePriority() {
        for (int i = 0; i < leaderLines.length; i++) {
            CalloutRouter leaderLine = leaderLines[i];
            // Lines that report markLayoutValid as false are not rerouted, but they are still
            // invalidated below.
            if (leaderLine.markLayoutValid()) {
                ChartSeriesOwner label = labels[i];
                PieSlice slice = label.getSlice();
                // The route starts half a unit beyond the slice edge along its mid angle, so its
                // start lies outside the circle.
                PointF2[] innerPts = {slice.getPointAt(slice.radius() + 0.5)};

                PointF2 beginPoint = new PointF2();
                PointF2 endPoint = new PointF2();
                PointF2[] beginHolder = {beginPoint};
                PointF2[] endHolder = {endPoint};
                boolean isValid = leaderLine.tryRoute(label.getParentLabelLayout().getPlotBounds(), innerPts, label.getPlacementArea(), true, beginHolder, endHolder);
                beginHolder[0].copyTo(beginPoint);
                endHolder[0].copyTo(endPoint);
                if (isValid) {
                    // ensure the line doesn't overlap the pie
                    leaderLine.setClosed(!com.belvovio.signature.internal.slides.ShapeGeometry.segmentIntersectsCircle(beginPoint.copy(), endPoint.copy(), slice.getCenterPoint().copy(), slice.radius()));
                } else {
                    leaderLine.setClosed(false);
                }
            }
            leaderLine.invalidatePosition();
        }
    }

    /**
     * Returns true when the label fits inside the slice, first against the segment path at 98
     * percent, then at full size. Otherwise it writes a searched outside position and returns
     * false.
     */
    private static boolean tryPlaceLabel(ChartSeriesOwner label, PointF2[] position, RectangleF2 plotArea) {
        PieSlice slice = label.getSlice();
        RotatedBox labelBox = label.getLabelBox();
        boolean fitInSlice;
        // The tighter 98 percent path is tried first so labels keep a small margin from the slice
        // edges when they can.
        fitInSlice = fitLabelInSlice(labelBox, slice, slice.getSegmentPath(0.98, 0.98), position);
        boolean needsAdjustment = !fitInSlice;
        if (needsAdjustment) {
            if (fitLabelInSlice(labelBox, slice, slice.getSegmentPath(1, 1), position)) {
                return true;
            } else {
                // The exclusion path is widened to 102 percent so the searched position stays
                // clear of the slice edge.
                searchLabelPosition(label, labelBox, slice, slice.getSegmentPath(1.02, 1)).copyTo(position[0]);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Scans candidate centres and succeeds on the first one where
     * labelBox.containsAllPointsOf(path) returns true; on failure position[0] is left at the last
     * point tried.
     */
    private static boolean fitLabelInSlice(RotatedBox labelBox, PieSlice slice, RotatedBox path, PointF2[] position) {
        // initial position
        PointF2.defaults.copyTo(position[0]);
        SizeF2 rotated = new SizeF2(labelBox.getWidth(), labelBox.getHeight());
        PointF2 center = slice.getCenterPoint().copy();
        double tolerance = 0.01;
        // limit search from top-most position to at most 45 degrees off the original angle
        double maxAngle = slice.getSweepAngle() <= 45 ? slice.getSweepAngle() : 45;
        for (double offset = 0; offset < maxAngle / 2; offset += 1) {
            // For each angular offset the distance steps from 99 percent of the radius down by 1
            // percent while above 20 percent, so about 79 steps.
            for (double radiusPercent = 0.99; radiusPercent > 0.2; radiusPercent -= 0.01) {
                double distance = slice.radius() * radiusPercent;
                rotatePoint(center.copy(), slice.getMidAngle() + offset, distance, rotated.copy()).copyTo(position[0]);
                labelBox.translate(position[0].copy());
                if (labelBox.containsAllPointsOf(path)) {
                    return true;
                }
                // Offset 0 is tried once; every other offset is tried on both sides of the mid
                // angle.
                if (offset > 0) {
                    rotatePoint(center.copy(), slice.getMidAngle() - offset, distance, rotated.copy()).copyTo(position[0]);
                    labelBox.translate(position[0].copy());
                    if (labelBox.containsAllPointsOf(path)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static PointF2 searchLabelPosition(ChartSeriesOwner label, RotatedBox labelBox, PieSlice slice, RotatedBox exclusion) {
        PointF2 pos = PointF2.defaults.copy();
        PointF2 center = slice.getCenterPoint().copy();
        // relPos is the point on the slice's outer edge at its mid angle.
        PointF2 relPos = com.belvovio.signature.internal.slides.ShapeGeometry.polarOffset(slice.getMidAngle(), slice.radius(), center.copy()).copy();

        // try the four sides around the slice's outer point first
        RotatedBox labelSize = label.getScratchBox();
        float shift = 0.98f;
        labelSize.translate(new PointF2(relPos.getX(), relPos.getY() + labelSize.getHeight() / 2));
        // A side is accepted when none of the box corners lies within 98 percent of the slice
        // radius.
        if (!intersects(labelSize, slice.getCenterPoint().copy(), slice.radius() * shift)) {
            return labelSize.getCenter();
        }
        labelSize.translate(new PointF2(relPos.getX() - labelSize.getWidth() / 2, relPos.getY()));
        if (!intersects(labelSize, slice.getCenterPoint().copy(), slice.radius() * shift)) {
            return labelSize.getCenter();
        }
        labelSize.translate(new PointF2(relPos.getX(), relPos.getY() - labelSize.getHeight() / 2));
        if (!intersects(labelSize, slice.getCenterPoint().copy(), slice.radius() * shift)) {
            return labelSize.getCenter();
        }
        labelSize.translate(new PointF2(relPos.getX() + labelSize.getWidth() / 2, relPos.getY()));
        if (!intersects(labelSize, slice.getCenterPoint().copy(), slice.radius() * shift)) {
            return labelSize.getCenter();
        }

        // if all positions fail, move the label outwards along the slice's mid angle
        SizeF2 labelRotated = new SizeF2(labelBox.getWidth(), labelBox.getHeight());
        labelBox.translate(relPos.copy());
        double tolerance = 0.01;
        // Labels already marked outside start at 102 percent, others at 104; the loop then steps
        // by 1 percent.
        double radiusFactor = label.isLabelOutside() ? 1.02 : 1.04;
        // Stops below 150 percent; if nothing is disjoint from the exclusion path, the last point
        // tried, about 149 percent, is returned anyway.
        while (radiusFactor < 1.5) {
            rotatePoint(center.copy(), slice.getMidAngle(), slice.radius() * radiusFactor, labelRotated.copy()).copyTo(pos);
            labelBox.translate(pos.copy());
            if (labelBox.isDisjointFrom(exclusion)) {
                return pos;
            }
            radiusFactor += 0.01;
        }
        return pos;
    }

    /**
     * Finds the point at the given angle and distance from center, then shifts it by half the
     * width times cos and half the height times sin. The box centred there then sits outside the
     * point along the angle: at 0 degrees with width 40 the shift is 20 along x.
     */
    private static PointF2 rotatePoint(PointF2 center, double angle, double scale, SizeF2 size) {
        PointF2 point = com.belvovio.signature.internal.slides.ShapeGeometry.polarOffset(angle, scale, center.copy()).copy();
        double degToRad = Math.PI / 180;
        double cos = com.belvovio.signature.internal.slides.ms.System.MathUtil.cos(angle * degToRad);
        double sin = com.belvovio.signature.internal.slides.ms.System.MathUtil.sin(angle * degToRad);
        double xDelta = cos * size.getWidth() / 2;
        double yDelta = sin * size.getHeight() / 2;
        point = com.belvovio.signature.internal.slides.ShapeGeometry.offsetPoint(point.copy(), (float) xDelta, (float) yDelta);

        return point.copy();
    }

    /**
     * Tests only the box corners, strictly inside the circle; a box that crosses the circle with
     * no corner inside counts as not intersecting.
     */
    protected static boolean intersects(RotatedBox labelBox, PointF2 circleCenter, double radius) {
        for (PointF2 point : labelBox.getPoints()) {
            double dx = circleCenter.getX() - point.getX();
            double dy = circleCenter.getY() - point.getY();
            if ((dx * dx) + (dy * dy) < radius * radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty list does nothing.
     */
    private static void resolveOverlaps(List<ChartSeriesOwner> list, RectangleF2 plotArea) {
        if (list.size() > 0) {
            List<List<ChartSeriesOwner>> groups = collectDescendants(list);
            int count = 0;
            // Groups equal labels only when no two labels overlap; otherwise each pass re-places
            // every group and regroups, for at most 50 passes.
            while ((groups.size() != list.size()) && (count < 50)) {
                Iterator<List<ChartSeriesOwner>> iterator = groups.iterator();
                try {
                    while (iterator.hasNext()) {
                        List<ChartSeriesOwner> group = iterator.next();
                        placeColumn(plotArea.getRectangle(), group);
                    }
                } finally {
                    if (Operators.is(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
                count++;
                groups = collectDescendants(list);
            }
        }
    }

    /**
     * Places the labels of one group outward from the middle: downward from startIndex toward
     * index 0, then upward from startIndex plus one. Labels already placed are skipped.
     */
    private static void placeColumn(RectangleF2 plotArea, List<ChartSeriesOwner> labels) {
        // Place labels clockwise/counter clockwise, starting from central label.
        boolean arePairs = labels.size() % 2 > 0;
        int startIndex;
        int exactCenterIndex = labels.size() / 2 - 1;
        // Five labels start at index 2 and four at index 1; a single label starts at 0.
        startIndex = arePairs ? labels.size() / 2 : exactCenterIndex;
        for (int index = startIndex; index >= 0; index--) {
            ChartSeriesOwner layout = labels.get_Item(index);
            if (!layout.isPlaced()) {
                // Only the middle label of an odd group or a lone label keeps its angle (mode 0);
                // the rest are shifted -1 or +1.
                if ((index == startIndex) && arePairs || labels.size() == 1) {
                    placeLabel(layout, labels, plotArea.getRectangle(), 0);
                } else {
                    placeLabel(layout, labels, plotArea.getRectangle(), -1);
                }
            }
        }

        for (int x = startIndex + 1; x < labels.size(); x++) {
            ChartSeriesOwner layout = labels.get_Item(x);
            if (!layout.isPlaced()) {
                placeLabel(layout, labels, plotArea.getRectangle(), 1);
            }
        }
    }

    /**
     * Groups labels whose boxes overlap, then orders each group around the pie.
     */
    private static List<List<ChartSeriesOwner>> collectDescendants(List<ChartSeriesOwner> list) {
        List<List<ChartSeriesOwner>> groups = new List<List<ChartSeriesOwner>>();
        List<List<RotatedBox>> items = new List<List<RotatedBox>>();

        Iterator<ChartSeriesOwner> iterator = list.iterator();
        try {
            while (iterator.hasNext()) {
                ChartSeriesOwner layout = iterator.next();
                List<RotatedBox> childItems = new List<RotatedBox>();
                // A label with leader lines or fill type 1 is tested as one box; otherwise each
                // text line becomes its own box.
                if (layout.getDataPoint().getDataLabel().getDataLabels().getDataLabelFormat().getShowLeaderLines() || layout.getDataPoint().getDataLabel().getDataLabels().getDataLabelFormat().getFormat().getFill().getFillType() == 1)

                {
                    childItems.addItem(layout.getLabelBox());
                } else

                {
                    RectangleF2[] labelRects = layout.getLabelRects();
                    for (int k = 0; k < labelRects.length; k++) {
                        RotatedBox boxedRect = new RotatedBox(labelRects[k].getRectangle());
                        // Line boxes are stacked from the label's absolute Y, each centred half a
                        // line height into its row and centred on the label's x.
                        boxedRect.translate(new PointF2(layout.getCenterPoint().getX(), layout.getAbsoluteY() + (labelRects[k].getHeight() * k) + (labelRects[k].getHeight() / 2)));
                        childItems.addItem(boxedRect);
                    }
                }
                int itemIndex = -1;
                for (int i = 0; i < groups.size(); i++) {
                    boolean areIntersectingAny;
                    Iterator<RotatedBox> boxIterator = childItems.iterator();
                    try {
                        while (boxIterator.hasNext()) {
                            RotatedBox x = boxIterator.next();
                            // The overlap margin is an eighth of the font size, so a 16-point
                            // label counts boxes within 2 units as touching.
                            areIntersectingAny = x.intersectsAny(items.get_Item(i), layout.getDataPoint().getDataLabel().getLabelSize().getFontSize() * (0.125f));
                            if (areIntersectingAny) {
                                // The break only leaves the box loop, so the label ends up in the
                                // highest-index group it touches; groups are never merged.
                                itemIndex = i;
                                break;
                            }
                        }
                    } finally {
                        if (Operators.is(boxIterator, IDisposable.class)) {
                            ((IDisposable) boxIterator).dispose();
                        }
                    }
                }
                // A label that touches no existing group opens a new group and box list at the
                // same index.
                if (itemIndex == -1) {
                    itemIndex = groups.size();
                    groups.addItem(new List<ChartSeriesOwner>());
                    items.addItem(new List<RotatedBox>());
                }
                groups.get_Item(itemIndex).addItem(layout);
                Iterator<RotatedBox> boxIterator = childItems.iterator();
                try {
                    while (boxIterator.hasNext()) {
                        RotatedBox rotatedBox = boxIterator.next();
                        items.get_Item(itemIndex).addItem(rotatedBox);
                    }
                } finally {
                    if (Operators.is(boxIterator, IDisposable.class)) {
                        ((IDisposable) boxIterator).dispose();
                    }
                }
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        for (int outerIndex = 0; outerIndex < groups.size(); outerIndex++) {
            List<ChartSeriesOwner> group = groups.get_Item(outerIndex);
            if (group.size() > 1) {
                // sort by angle
                group.sort(new AngleComparator(Double.NaN));

                // find angular gap between first and last label in group
                double leftAngle = group.get_Item(0).getSlice().getMidAngle();
                double rightAngle = group.get_Item(group.size() - 1).getSlice().getMidAngle();
                double biggestDiff = 0;
                // After the ascending sort, this difference is zero or negative, and 360 is added
                // to a negative one to get the wrap-around gap. First 10 and last 300 give a 70
                // degree gap whose middle is 335.
                double lastDiff = leftAngle - rightAngle;
                if (lastDiff < 0) {
                    biggestDiff = lastDiff + 360;
                }
                double biggestDiffAt = leftAngle;
                double biggestDiffAngle = rightAngle + biggestDiff / 2;

                // see if two any two labels in the group are separated by a bigger angular gap, and if found, remember this missing arc
                double lastAngle = group.get_Item(0).getSlice().getMidAngle();
                // With angles 10, 100 and 300 the gaps are 90 and 200, so the biggest gap starts
                // at 100 and its middle is 200.
                for (int innerIndex = 1; innerIndex < group.size(); innerIndex++) {
                    double nextAngle = group.get_Item(innerIndex).getSlice().getMidAngle() % 360;
                    double nextDiff = nextAngle - lastAngle;
                    if (nextDiff > biggestDiff) {
                        biggestDiff = nextDiff;
                        biggestDiffAt = lastAngle;
                        biggestDiffAngle = biggestDiffAt + nextDiff / 2;
                    }
                    lastAngle = nextAngle;
                }

                // re-sort relative to the angle opposite the middle of the biggest gap
                group.sort(new AngleComparator((biggestDiffAngle + 180) % 360));
            }
        }
        return groups;
    }

    private static void placeLabel(ChartSeriesOwner label, List<ChartSeriesOwner> labelsList, RectangleF2 plotArea, int mode) // = 0 or +/-1
    {
        // a single label that doesn't touch the pie stays where it is
        com.belvovio.signature.internal.c.a.s.internal.core.Debug2.assertTrue(label != null);
        // Uses the corners-only test from intersects, against the full slice radius.
        if (labelsList.size() == 1 && !intersects(label.getLabelBox(), label.getSlice().getCenterPoint().copy(),
                label.getSlice().radius())) {
            return;
        }
        float size = label.getDataPoint().getDataLabel().getLabelSize().getFontSize();
        // A quarter of the font size moves the label out from its base radius; for labels shifted
        // to one side, the same amount is also used sideways as an arc length.
        double scatter = (size / 4f);
        double baseRadius = label.getBaseRadius() + scatter;
        // Font 16 and base radius 96 give scatter 4, radius 100 and an angular shift of
        // atan(0.04), about 2.3 degrees.
        double rightAngle = mode == 0 ? 0d : com.belvovio.signature.internal.slides.ms.System.MathUtil.atan(scatter / baseRadius) * 180.0 / Math.PI;
        double angle = mode == -1 ? label.getAngle() - rightAngle : label.getAngle() + rightAngle;

        // get the new angle of the label relative to the extended slice radius
        PointF2 pos = com.belvovio.signature.internal.slides.ShapeGeometry.polarOffset(angle % 360, baseRadius, label.getSlice().getCenterPoint().copy()).copy();
        // pos is the label centre, and origPos turns it into the top-left corner.
        PointF2 origPos = new PointF2(pos.getX() - label.getBoxWidth() / 2, pos.getY() - label.getBoxHeight() / 2);

        // use preliminary position of the label, if it doesn't hang over the chart frame
        if (origPos.getX() < plotArea.getX() || origPos.getY() < plotArea.getY() || (origPos.getX() + label.getBoxWidth() > plotArea.getX() + plotArea.getWidth()) || (origPos.getY() + label.getBoxHeight() > plotArea.getY() + plotArea.getHeight())) {
            // otherwise fall back to the base radius
            com.belvovio.signature.internal.slides.ShapeGeometry.polarOffset(angle % 360, label.getBaseRadius(), label.getSlice().getCenterPoint().copy()).copyTo(pos);
            origPos = new PointF2(pos.getX() - label.getBoxWidth() / 2, pos.getY() - label.getBoxHeight() / 2);
        }
        label.setOffsetX(origPos.getX());
        label.setOffsetY(origPos.getY());
    }

    /**
     * Orders labels by slice mid angle, either as stored or relative to a reference angle.
     */
    private static class AngleComparator implements Comparator {
        private final double angle;

        /**
         * Passing NaN sorts by raw mid angle.
         */
        public AngleComparator(double referenceAngle) {
            this.angle = referenceAngle;
        }

        @Override
        public int compare(Object x, Object y) {
            return compareAngles((ChartSeriesOwner) x, (ChartSeriesOwner) y);
        }

        public final int compareAngles(ChartSeriesOwner x, ChartSeriesOwner y) {
            double thisAngle = angleOf(x);

            double otherAngle = angleOf(y);
            return thisAngle > otherAngle ? 1 : thisAngle < otherAngle ? -1 : 0;
        }

        private double angleOf(ChartSeriesOwner layout) {
            // The NaN check selects the raw ordering used for the first sort in
            // collectDescendants.
            if (com.belvovio.signature.internal.slides.ms.System.DoubleUtils.isNaN(angle)) {
                return layout.getSlice().getMidAngle();
            } else {
                // The difference is folded into the range -180 to 180 and negated. With reference
                // 20, mid angles 10, 100 and 300 give keys -10, 80 and -80.
                double relativeAngle = angle - layout.getSlice().getMidAngle();
                if (relativeAngle > 180) {
                    relativeAngle = relativeAngle - 360;
                }
                if (relativeAngle < -180) {
                    relativeAngle = relativeAngle + 360;
                }
                return -relativeAngle;
            }
        }
    }
}
