/*
 * Lays out and draws one line-style series. The constructor builds a layout element for every data
 * point and, for visible points, optional marker, data label and callout elements, all registered
 * as children. They live in the lists points, trendlineLabels (markers), errorBars (labels) and
 * markers (callouts). Layout runs in two passes: onLayout sizes the elements, then
 * onPositionUpdate places the points first and then everything that depends on their coordinates.
 * Drawing splits the points into connected segments according to the chart's blank handling and
 * draws each segment inside a transform that is restored afterwards.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.geometry.PointF2;
import com.belvovio.signature.internal.slides.internal.geometry.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Comparison;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class DataPointLayout extends LineSeriesRenderer {
    /**
     * Rebuilt on every draw by buildSegments; each inner list is a run of points drawn as one
     * connected line.
     */
    private List<List<DataPoint>> segments = new List<List<DataPoint>>();
    // Labels that own a callout, kept in the same order as the callouts in markers.
    private List<LeaderLineItem> calloutLabels = new List<LeaderLineItem>();

    @Override
    public int getPriority() {
        return 4;
    }

    /**
     * Every point gets a ShapeEffectsFormat in points, even a hidden one, so points holds one
     * entry per series point; hidden points get no marker, label or callout.
     */
    DataPointLayout(final ChartRenderContext renderContext, final ChartModel chart) {
        super(renderContext, chart);
        final Iterator<DataPoint2> enumerator = getSeriesData().getPoints().iterator();
        try {
            while (enumerator.hasNext()) {
                final DataPoint2 dataPoint = enumerator.next();
                final ShapeEffectsFormat pointData = new ShapeEffectsFormat(dataPoint);
                points.addItem(pointData);
                registerElement(pointData);
                if (!pointData.isVisible()) continue;
                // A marker is built when the point's own marker has a symbol other than 4, or when
                // the series marker does; the point's own marker is used whenever it exists,
                // otherwise the series marker.
                if (dataPoint.getFormat().getPointMarker() != null && dataPoint.getFormat().getMarker().getSymbol() != 4
                        || chart.getSeries().getMarker().getSymbol() != 4) {
                    IMarker marker = dataPoint.getFormat().getPointMarker();
                    if (marker == null) marker = chart.getSeries().getMarker();
                    final MarkerPainter pointMarker = new MarkerPainter(marker, dataPoint.getIndex());
                    pointData.setOwnerFormat(pointMarker);
                    trendlineLabels.addItem(pointMarker);
                    registerElement(pointMarker);
                }
                if (dataPoint.getDataLabel() != null && dataPoint.getDataLabel().isVisible()) {
                    final LeaderLineItem textFrame = new LeaderLineItem(pointData);
                    pointData.setLeaderLine(textFrame);
                    errorBars.addItem(textFrame);
                    registerElement(textFrame);
                    // The callout is skipped only when both the label's series format and the
                    // chart's default label format turn leader lines off.
                    if (!dataPoint.getDataLabel().getParentSeries().getDataLabelFormat().getShowLeaderLines()) {
                        if (!chart.getSeries().getLabels().getDefaultDataLabelFormat().getShowLeaderLines()) {
                            continue;
                        }
                    }
                    final CalloutRouter callout = new CalloutRouter(dataPoint);
                    pointData.setCallout(callout);
                    markers.addItem(callout);
                    calloutLabels.addItem(textFrame);
                    registerElement(callout);
                }
            }
        } finally {
            // An enumerator is disposed only if it implements IDisposable, and the finally block
            // runs even when the loop throws; every loop in this class uses the same pattern.
            if (TypeHelper.asType(enumerator, IDisposable.class) != null) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }

    /**
     * Point elements get zero size, labels are measured, and callouts take the whole available
     * space. Trendlines and markers are then sized, and only onPositionUpdate assigns positions.
     */
    @Override
    protected void onLayout(final SizeF2 availableSpace) {
        final Iterator<DataPoint> enumerator = points.iterator();
        try {
            while (enumerator.hasNext()) {
                enumerator.next().setSize(new SizeF2(0.0f, 0.0f));
            }
        } finally {
            if (TypeHelper.asType(enumerator, IDisposable.class) != null) {
                ((IDisposable) enumerator).dispose();
            }
        }
        final Iterator<DataLabelLayout2> enumerator2 = errorBars.iterator();
        try {
            while (enumerator2.hasNext()) {
                final DataLabelLayout2 callout = enumerator2.next();
                callout.setLabelSize(callout.measure());
            }
        } finally {
            if (TypeHelper.asType(enumerator2, IDisposable.class) != null) {
                ((IDisposable) enumerator2).dispose();
            }
        }
        final Iterator<CalloutRouter> enumerator3 = markers.iterator();
        try {
            while (enumerator3.hasNext()) {
                final CalloutRouter calloutRouter = enumerator3.next();
                calloutRouter.setSize(availableSpace);
            }
        } finally {
            if (TypeHelper.asType(enumerator3, IDisposable.class) != null) {
                ((IDisposable) enumerator3).dispose();
            }
        }
        // layoutPosition sizes the trendline elements to the available space, and layoutContent
        // gives each marker a 100 by 100 box.
        layoutSize(availableSpace);
        layoutPosition(availableSpace);
        layoutContent(availableSpace);
    }

    /**
     * Order matters: points need coordinates before markers and labels are placed around them, and
     * labels must be placed before leader lines are routed from their bounds. Afterwards the
     * position of every child is invalidated.
     */
    @Override
    protected void onPositionUpdate(final SizeF2 availableSpace) {
        layoutPoints();
        layoutTrendlines();
        layoutMarkers();
        layoutErrorBars();
        layoutDataLabels(availableSpace);
        layoutLeaderLines();
        final ChartElement3[] children = getChildren();
        for (final ChartElement3 child : children) {
            child.invalidatePosition();
        }
    }

    /**
     * Positions each point in the scale's coordinates and hides points that cannot be plotted.
     */
    private void layoutPoints() {
        final boolean stacked = getRenderContext().scale.getChartData().isStacked();
        final ValueAxisBase axis = TypeHelper.asType(getRenderContext().context, ValueAxisBase.class);
        // With category axis type 1 the points are sorted by ascending category value, so index n
        // below follows that sorted order rather than series order.
        if (getRenderContext().scale.getChartData().getAxes().getCategoryAxisType() == 1) {
            points.sort(new Comparison<DataPoint>() {
                @Override
                public int compare(final DataPoint first, final DataPoint second) {
                    return DoubleUtils.compare(first.getValue().getNumericValue(), second.getValue().getNumericValue());
                }
            });
        }
        for (int n = 0; n < points.size(); ++n) {
            // A point is hidden when the value axis is logarithmic and its Y is NaN, or when the
            // category axis type is 1 and its category value is NaN.
            if (axis.l0().getAxes().isLogarithmic() && DoubleUtils.isNaN(points.get_Item(n).getYValue())) {
                points.get_Item(n).setVisible(false);
            } else if (getRenderContext().scale.getChartData().getAxes().getCategoryAxisType() == 1 && DoubleUtils.isNaN(points.get_Item(n).getValue().getNumericValue())) {
                points.get_Item(n).setVisible(false);
            } else {
                // X falls back to category slot n when the category value is NaN and otherwise
                // comes from the scale. Half a slot is added for stacked charts or charts with a
                // data table, and a reversed plot order mirrors X. Example: slot width 50, n = 2,
                // NaN value, stacked gives X = 100 + 25 = 125; reversed with a scale width of 400
                // it becomes 275.
                double positionX = getCategoryWidth() * n;
                if (!DoubleUtils.isNaN(points.get_Item(n).getValue().getNumericValue())) {
                    positionX = getRenderContext().scale.getPosition(points.get_Item(n).getValue().getNumericValue());
                }
                if (stacked || getSeriesData().getChartGroup().getOptions().hasDataTable()) {
                    positionX += getCategoryWidth() / 2.0f;
                }
                if (getRenderContext().scale.getChartData().getAxes().isPlotOrderReversed()) {
                    positionX = getRenderContext().scale.getWidth() - positionX;
                }
                final double positionY = getRenderContext().context.toCoordinate(points.get_Item(n).getYValue());
                points.get_Item(n).setX((float) positionX);
                points.get_Item(n).setY((float) positionY);
            }
        }
    }

    /**
     * Places each label around its point, then stores the result as offsets relative to the chart
     * area.
     */
    private void layoutDataLabels(final SizeF2 availableSpace) {
        final float indent = 6.0f;
        for (int n = 0; n < errorBars.size(); ++n) {
            float offsetX = indent;
            float offsetY = indent;
            final ShapeEffectsFormat point = (ShapeEffectsFormat) TypeHelper.asType(errorBars.get_Item(n), LeaderLineItem.class).getOwner();
            final DataLabelLayout2 label = errorBars.get_Item(n);
            // The default gap is 6. With a marker it becomes half the marker size plus half the
            // gap, so a 10-wide marker gives (10 + 6) / 2 = 8.
            if (point.getOwnerFormat() != null) {
                offsetX = (point.getOwnerFormat().getWidth() + indent) / 2.0f;
                offsetY = (point.getOwnerFormat().getHeight() + indent) / 2.0f;
            }
            final PointF2 converted = new PointF2(point.getX(), point.getY());
            // Position codes: 0 centers the label horizontally and adds offsetY to Y. 2 centers it
            // on the point. 5 puts its right edge offsetX left of the point, and 7 puts its left
            // edge offsetX right of it, both vertically centered. 8 centers it horizontally and
            // subtracts its height plus offsetY. Any other code leaves the label's top-left corner
            // on the point.
            switch (label.getLabelPosition()) {
                case 0: {
                    converted.setX(converted.getX() - label.getWidth() / 2.0f);
                    converted.setY(converted.getY() + offsetY);
                    break;
                }
                case 2: {
                    converted.setX(converted.getX() - label.getWidth() / 2.0f);
                    converted.setY(converted.getY() - label.getHeight() / 2.0f);
                    break;
                }
                case 5: {
                    converted.setX(converted.getX() - (label.getWidth() + offsetX));
                    converted.setY(converted.getY() - label.getHeight() / 2.0f);
                    break;
                }
                case 7: {
                    converted.setX(converted.getX() + offsetX);
                    converted.setY(converted.getY() - label.getHeight() / 2.0f);
                    break;
                }
                case 8: {
                    converted.setX(converted.getX() - label.getWidth() / 2.0f);
                    converted.setY(converted.getY() - (label.getHeight() + offsetY));
                    break;
                }
                default:
                    break;
            }
            // availableSpace has to be a LayoutBounds here; its negated left and top form the
            // origin used to turn the point into label offsets.
            final LayoutBounds bounds = (LayoutBounds) availableSpace;
            final RectangleF2 calcRect = new RectangleF2(-bounds.getLeft(), -bounds.getTop(), getChartArea().getWidth(), getChartArea().getHeight());
            final PointF2 local = label.transformPointWithOffset(converted.copy(), calcRect.getLocation()).copy();
            label.setOffsetX(local.getX());
            label.setOffsetY(local.getY());
            label.invalidatePosition();
            // The point's position relative to the label's new position, handed to applyCallout.
            final float dx = point.getX() - label.getX();
            final float dy = point.getY() - label.getY();
            label.applyCallout(new PointF2(dx, dy));
        }
    }

    /**
     * Routes each callout from its label's location through the owning point's leader point.
     */
    private void layoutLeaderLines() {
        for (int n = 0; n < markers.size(); ++n) {
            final CalloutRouter callout = markers.get_Item(n);
            // The nth callout is paired with the label it was created for.
            final LeaderLineItem label = calloutLabels.get_Item(n);
            final ShapeEffectsFormat point = (ShapeEffectsFormat) label.getOwner();
            final PointF2 converted = point.getLeaderPoint(label).copy();
            PointF2[] endPoints;
            // If the leader point lies horizontally outside the label's span, points B are used as
            // candidate ends, otherwise points A.
            if (label.getAbsoluteX() > converted.getX() || label.getAbsoluteX() + label.getWidth() < converted.getX()) {
                endPoints = label.getPointsB();
            } else {
                endPoints = label.getPointsA();
            }
            // A callout is closed only when routing succeeds and the label has a non-zero X or Y
            // offset.
            callout.setClosed(callout.route(label.getBounds().getLocation(), new PointF2[]{converted}, endPoints) && (label.getOffsetX() != 0.0f || label.getOffsetY() != 0.0f));
            callout.invalidatePosition();
        }
    }

    /**
     * Centers each visible marker on its point's absolute position; points without a marker, or
     * with a hidden one, are skipped.
     */
    private void layoutMarkers() {
        for (int n = 0; n < points.size(); ++n) {
            final MarkerPainter poly = ((ShapeEffectsFormat) points.get_Item(n)).getOwnerFormat();
            if (poly != null) {
                if (poly.isVisible()) {
                    poly.setX(points.get_Item(n).getAbsoluteX() - poly.getWidth() / 2.0f);
                    poly.setY(points.get_Item(n).getAbsoluteY() - poly.getHeight() / 2.0f);
                    poly.invalidatePosition();
                }
            }
        }
    }

    /**
     * Gives every marker a fixed 100 by 100 size.
     */
    protected final void layoutContent(final SizeF2 availableSpace) {
        final Iterator<MarkerPainter> enumerator = trendlineLabels.iterator();
        try {
            while (enumerator.hasNext()) {
                final MarkerPainter poly = enumerator.next();
                poly.setSize(new SizeF2(100.0f, 100.0f));
            }
        } finally {
            if (TypeHelper.asType(enumerator, IDisposable.class) != null) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }

    /**
     * Sizes every trendline element to the full available space.
     */
    protected final void layoutPosition(final SizeF2 availableSpace) {
        final Iterator<ChartContext> enumerator = trendlines.iterator();
        try {
            while (enumerator.hasNext()) {
                final ChartContext trendlineSegment = enumerator.next();
                trendlineSegment.setSize(availableSpace);
            }
        } finally {
            if (TypeHelper.asType(enumerator, IDisposable.class) != null) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }

    /**
     * The transform is applied at the parent's absolute location and restored in finally, so it is
     * undone even if building or drawing a segment throws.
     */
    @Override
    protected void draw() {
        final RectangleF2 calcRect = new RectangleF2(getParent().getAbsoluteX(), getParent().getAbsoluteY(), getParent().getWidth(), getParent().getHeight());
        final ShapeTransformState tr = new ShapeTransformState(getSeriesData().getChartGroup());
        tr.applyTransform(calcRect.getLocation());
        try {
            buildSegments();
            final Iterator<List<DataPoint>> enumerator = segments.iterator();
            try {
                while (enumerator.hasNext()) {
                    final List<DataPoint> segment = enumerator.next();
                    drawSegment(segment);
                }
            } finally {
                if (TypeHelper.asType(enumerator, IDisposable.class) != null) {
                    ((IDisposable) enumerator).dispose();
                }
            }
        } finally {
            tr.restore();
        }
    }

    /**
     * Starts from one empty segment on each call, so a series whose points are all visible yields
     * exactly one segment.
     */
    private void buildSegments() {
        segments = new List<List<DataPoint>>();
        List<DataPoint> segment = new List<DataPoint>();
        segments.addItem(segment);
        final Iterator<DataPoint> enumerator = points.iterator();
        try {
            while (enumerator.hasNext()) {
                final DataPoint point = enumerator.next();
                if (point.isVisible()) {
                    segment.addItem(point);
                } else {
                    // Hidden points may be dropped or start a new segment, depending on how the chart displays blanks
                    if (getSeriesData().getChartGroup().getOptions().getDisplayBlanksAs() == 0) {
                        // Mode 0: for series types that pass neither ChartTypeCharacterizer check,
                        // a hidden point ends the current segment when its value is not blank or
                        // when the labels' series is hidden. The hidden point itself is always
                        // dropped. Example: A and B visible, C hidden and non-blank, D visible
                        // give the segments [A, B] and [D].
                        if (!ChartTypeCharacterizer.yw(getSeriesData().getSeries().getType())) {
                            if (!ChartTypeCharacterizer.e1(getSeriesData().getSeries().getType())) {
                                if (!point.getValue().isBlank() || getChartArea().getLayout().getLabels().getSeries().isHidden()) {
                                    segment = new List<DataPoint>();
                                    segments.addItem(segment);
                                }
                            }
                        }
                        continue;
                    } else if (getSeriesData().getChartGroup().getOptions().getDisplayBlanksAs() == 1) {
                        continue;
                    }
                    segment.addItem(point);
                }
            }
        } finally {
            if (TypeHelper.asType(enumerator, IDisposable.class) != null) {
                ((IDisposable) enumerator).dispose();
            }
        }
        // Removes empty segments, such as the first one when the series opens with a break; n--
        // keeps the index on the element that shifted into slot n.
        for (int n = 0; n < segments.size(); ++n) {
            if (segments.get_Item(n).size() == 0) {
                segments.removeAt(n--);
            }
        }
    }
}
