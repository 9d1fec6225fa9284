/*
 * Chart element for one data-point marker. It uses the point's own marker, falling back to the
 * series marker, wraps it in a MarkerPainter added as a child, and collapses its bounds to the
 * center point.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;

class MarkerShape extends ChartElement {
    private MarkerPainter marker;

    final MarkerPainter getMarker3() {
        return marker;
    }

    final void setMarker(MarkerPainter markerShape) {
        marker = markerShape;
    }

    public MarkerShape(ChartElementParent parent) {
        super(parent);

        IMarker marker = parent.getPointFormat().getMarker();
        if (marker == null) {
            marker = parent.getSeriesContext().getSeries().getMarker();
        }

        setMarker(new MarkerPainter(marker, parent.getSeriesContext()));
        addChild(getMarker3());
    }

    @Override
    PointF2 createBounds() {
        return new PointF2(getCenterPoint().getX(), getCenterPoint().getY());
    }

    @Override
    PointF2 createBoundsFor(BaseEffect effect) {
        return new PointF2(getCenterPoint().getX(), getCenterPoint().getY());
    }

    @Override
    protected void initializeSize(ValueRange size) {
        // The painter always gets 100 by 100, whatever the argument; series type 72 hides it with
        // zero size, while others copy the painter's width and height.
        getMarker3().setSize(new ValueRange(100, 100));

        if (getParentElement().getSeriesContext().getSeries().getType() == 72) {
            setWidth(0);
            setHeight(0);
            getMarker3().setVisible(false);
        } else {
            setWidth(getMarker3().getWidth());
            setHeight(getMarker3().getHeight());
        }
    }

    @Override
    protected void onResize(ValueRange size) {
    }

    @Override
    protected void reset(ValueRange size) {
        // Only refreshes the painter; onResize does nothing, so size is set only in
        // initializeSize.
        getMarker3().refresh();
    }
}
