/*
 * Lays out a pie. Each data point gets a slice whose sweep is its absolute value divided by the
 * total from sumValues, times 360 degrees; slices start at startAngle and follow point order. A
 * visible label on a slice with positive sweep gets a label owner, and a label with leader lines
 * turned on also gets a router, paired with that owner by index. onLayout measures slices, labels
 * and routers. onPositionUpdate then offsets slices, fits labels into the container and routes
 * leader lines, in that order, because routing reads the label positions and the closed flags set
 * during label placement.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

class PieChartLayout2 extends ProportionDistributor {
    private final ChartSeriesOwner[] slices;
    private final CalloutRouter[] leaderLines;
    private final ChartSeriesOwner[] leaderLineOwners;
    private final OutlinedShape[] sliceLayouts;
    private final int defaultLabelPosition;

    public PieChartLayout2(double startAngle, int labelPosition, DataPoint2[] points) {
        this.defaultLabelPosition = labelPosition;

        double total = sumValues(SystemArray.wrap(points));

        // A total of zero or less produces no slices, labels or routers at all; all four arrays
        // stay empty.
        if (total > 0.0) {
            sliceLayouts = new OutlinedShape[points.length];
            for (int i = 0; i < points.length; i++) {
                DataPoint2 point = points[i];

                // For example, values 30 and 10 with a total of 40 and a start angle of 90 give a
                // first slice sweeping 270 from 90, and a second slice sweeping 90 from 360.
                double ratio = MathUtil.abs(point.getValue()) / total;
                double sweep = ratio * 360.0;
                OutlinedShape layout = new OutlinedShape(point, startAngle, sweep, ratio, point.getValue());

                sliceLayouts[i] = layout;

                startAngle += sweep;
            }

            distribute(total);

            List<ChartSeriesOwner> sliceList = new List<>();
            List<CalloutRouter> lineList = new List<>();
            List<ChartSeriesOwner> ownerList = new List<>();

           // Second pass: sliceLayouts[i] was built from points[i], so both are read with the same
           // index.
           for (int i = 0; i < points.length; i++) {
               DataPoint2 point = points[i];
               PieSlice slice = sliceLayouts[i];

                if (point.getLabel() != null && point.getLabel().isVisible()) {
                    if (slice.getSweepAngle() > 0.0) {
                        ChartSeriesOwner owner = new ChartSeriesOwner(slice, point);
                        sliceList.addItem(owner);

                        // The point's own label format or the series default can turn leader lines
                        // on. lineList and ownerList grow together, so leaderLines[j] always
                        // belongs to leaderLineOwners[j].
                        if (point.getLabel().getDataLabel().getDataLabelFormat().getShowLeaderLines()
                                || point.getSeriesLayout().getSeries().getLabels().getDefaultDataLabelFormat()
                                .getShowLeaderLines()) {
                            lineList.addItem(new CalloutRouter(point));
                            ownerList.addItem(owner);
                        }
                    }
                }
            }

            slices = sliceList.toArray(new ChartSeriesOwner[0]);
            leaderLines = lineList.toArray(new CalloutRouter[0]);
            leaderLineOwners = ownerList.toArray(new ChartSeriesOwner[0]);
        } else {
            slices = new ChartSeriesOwner[0];
            sliceLayouts = new OutlinedShape[0];
            leaderLines = new CalloutRouter[0];
            leaderLineOwners = new ChartSeriesOwner[0];
        }

        // Children are added in this order: slice layouts, then routers, then label owners.
        for (OutlinedShape layout : sliceLayouts) {
            addChild(layout);
        }

        for (CalloutRouter router : leaderLines) {
            addChild(router);
        }

        for (ChartSeriesOwner owner : slices) {
            addChild(owner);
        }
    }

    @Override
    protected DoubleProperty[] getItems() {
        return sliceLayouts;
    }

    @Override
    protected void onLayout(ValueRange range) {
        for (OutlinedShape layout : sliceLayouts) {
            layout.measure(range);
        }

        for (ChartSeriesOwner owner : slices) {
            // Each label is measured against its own bounds rather than against the pie range.
            owner.measure(owner.getBounds());
        }

        for (CalloutRouter router : leaderLines) {
            router.measure(range);
        }
    }

    @Override
    protected void onPositionUpdate(ValueRange range) {
        // The range must be a RectangleF2, or the cast throws ClassCastException.
        RectangleF2 bounds = (RectangleF2) range;
        applySliceOffsets(bounds);
        positionLabels(bounds);
        routeLeaderLines();
    }

    private void applySliceOffsets(RectangleF2 bounds) {
        for (OutlinedShape layout : sliceLayouts) {
            // Offsets apply only when the default label position is non-negative. A slice's own
            // getExplosion value replaces the default when it is 0 or more. For example, an outer
            // radius of 80 and a position of 10 give a distance of 8. Every slice is arranged
            // either way.
            if (this.defaultLabelPosition >= 0) {
                int position = layout.getExplosion() < 0 ? defaultLabelPosition : layout.getExplosion();
                double distance = layout.getOuterRadius() * (position / 100.0);

                PointF point = layout.getOffsetPoint(distance, bounds).copy();

                layout.setX(point.getX());
                layout.setY(point.getY());
            }

            layout.arrange();
        }
    }

    private void positionLabels(RectangleF2 bounds) {
        // The container's origin is the negated top-left corner of the bounds, and its size is the
        // parent container's width and height.
        RectangleF container = new RectangleF(
                -bounds.getLeft(),
                -bounds.getTop(),
                getContainer().getWidth(),
                getContainer().getHeight());

        // The parent must be a DoughnutLayout. Label placement 0 selects radius-based positions;
        // any other value puts every label at its slice's centre point.
        boolean isOutside = ((DoughnutLayout) getParent()).getLabelPlacement() == 0;

        for (int i = 0; i < slices.length; i++) {
            ChartSeriesOwner owner = slices[i];
            OutlinedShape layout = owner.getSlice();
            PointF direction = new PointF();
            double midpoint;

            if (isOutside) {
                // midpoint holds the ring thickness. Label position 2 uses the centre, position 4
                // a point inside at 96% of the thickness beyond the inner radius, and any other
                // position a point outside at 104%. For example, inner 20 and outer 70 give 68 and
                // 72.
                midpoint = layout.getOuterRadius() - layout.getInnerRadius();
                switch (owner.getLabelPosition()) {
                    case 2:
                        layout.getCenterPoint().copyTo(direction);
                        break;
                    case 4:
                        layout.getPointInside(
                                        owner.getLabelShape().getExtent().getLength(),
                                        layout.getInnerRadius() + midpoint * 0.96
                                )
                                .copyTo(direction);
                        break;
                    default:
                        layout.getPointOutside(
                                        owner.getLabelShape().getExtent().getLength(),
                                        layout.getInnerRadius() + midpoint * 1.04
                                )
                                .copyTo(direction);
                        break;
                }
            } else {
                owner.getSlice().getCenterPoint().copyTo(direction);
            }

            // fitInto receives a copy of the direction point and of the container, and its result
            // becomes the label's position.
            PointF resultPoint = owner.fitInto(direction.copy(), container.copy()).copy();

            owner.setX(resultPoint.getX());
            owner.setY(resultPoint.getY());
            owner.arrange();

            // A leader line is kept only when the fitted label has a non-zero offset. Only the
            // router created for this label is updated.
            for (int j = 0; j < leaderLines.length; j++) {
                if (leaderLineOwners[j] == owner) {
                    leaderLines[j].setClosed(owner.getOffsetX() != 0.0F || owner.getOffsetY() != 0.0F);
                }
            }
        }
    }

    private void routeLeaderLines() {
        for (int i = 0; i < leaderLines.length; i++) {
            CalloutRouter router = leaderLines[i];

            // Only closed routers are routed, and the result of route becomes their new closed
            // flag. Every router is arranged, routed or not.
            if (router.isClosed()) {
                ChartSeriesOwner owner = leaderLineOwners[i];
                PointF[] arrivalPoints = new PointF[]{
                        owner.getSlice().getCenterPoint()
                };

                router.setClosed(router.route(
                        owner.getLabelShape().getOutline(),
                        arrivalPoints,
                        owner.getPadding()
                ));
            }

            router.arrange();
        }
    }

    @Override
    void onDetached() {
        // Detaching is passed on to the children only while this layout is attached.
        if (!isAttached()) {
            return;
        }

        for (ChartElement3 child : getChildren()) {
            child.onDetached();
        }
    }
}
