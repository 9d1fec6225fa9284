/*
 * Wraps one marker painter for a chart data point. The constructor takes the point's own marker,
 * falls back to the series marker when the point has none, and adds the painter as this element's
 * child. Layout sizes the painter in a fixed 100 by 100 box, whatever space is offered, and then
 * takes the painter's size as its own; both extent methods report that size.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.drawing8.PointF2;

class MarkerShapeLayout extends ChartElement {
    private MarkerPainter markerPainter;

    final MarkerPainter getMarker4() {
        return this.markerPainter;
    }

    final void setMarker(MarkerPainter value) {
        this.markerPainter = value;
    }

    public MarkerShapeLayout(ChartElementParent parent) {
        super(parent);
        IMarker marker = parent.getDataPoint().getMarker();
        if (marker == null) {
            marker = parent.getSeriesLayout().getSeries().getMarker();
        }
        this.setMarker(new MarkerPainter(marker, parent.getSeriesLayout()));
        this.addChild(this.getMarker4());
    }

    @Override
    protected void onLayout(SizeF available) {
        this.getMarker4().layout(new SizeF(100.0F, 100.0F));
        this.setWidth(this.getMarker4().getWidth32());
        this.setHeight(this.getMarker4().getHeight31());
    }

    /**
     * Does nothing; all sizing happens in onLayout.
     */
    @Override
    protected void finishLayout(SizeF available) {
    }

    @Override
    protected void onPositionUpdate(SizeF available) {
        this.getMarker4().invalidatePosition();
    }

    @Override
    PointF2 getExtent() {
        return new PointF2(this.getSize().getWidth(), this.getSize().getHeight());
    }

    /**
     * Ignores the chart argument and gives the same result as the overload without it.
     */
    @Override
    PointF2 getExtent(BaseEffect chart) {
        return new PointF2(this.getSize().getWidth(), this.getSize().getHeight());
    }
}
