/*
 * Draws a single data point as a zero-sized chart element that owns one child MarkerPainter. The
 * marker's outline is a darkened, fully opaque series color and its fill is the opaque series
 * color. Layout arranges the child, and the position update centers it on this element's origin.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;

class DataPointMarker extends ChartElement3
{
    private IChartDataPoint dataPoint;
    private MarkerPainter marker;

    DataPointMarker(ChartModel chartModel, IChartDataPoint dataPoint)
    {
        this.dataPoint = dataPoint;
        // The marker is built around the chart's current series, so its colors are taken from that
        // series when the constructor runs.
        Marker marker = new Marker(null, chartModel.getSeries());
        marker.setSymbol(0);
        marker.l0 = 4;
        ColorValue yw1 = ChartShadeHelper.darkenColor(chartModel.getSeries().getColorInfo().getColor(), 0.25d).copy();
        // make the darkened series color fully opaque for the marker outline
        ColorValue.fromArgb(255, yw1.copy()).copyTo(yw1);
        // yw1 holds the outline color here. It is reused just below for the fill color, after
        // yw1.copy() has been handed to the line.
        marker.getFormat().getLine().getFillFormat().setFillType((byte) 1);
        ((ColorFormat)marker.getFormat().getLine().getFillFormat().getSolidFillColor()).l0(yw1
                .copy());
        // the marker fill uses the series color itself, fully opaque
        ColorValue.fromArgb(255, chartModel.getSeries().getColorInfo().getColor().copy()).copyTo(yw1);
        marker.getFormat().getFill().setFillType((byte) 1);
        ((ColorFormat)marker.getFormat().getFill().getSolidFillColor()).l0(yw1.copy());
        this.marker = new MarkerPainter(marker, chartModel);
        addChild(this.marker);
    }

    @Override
    protected void onLayout(ValueRange valueRange)
    {
        // The element itself takes no space, so its position acts as a point and the child marker
        // is drawn around it.
        setWidth(0.0f);
        setHeight(0.0f);
        this.marker.arrange(new ValueRange(100.0f, 100.0f));
    }

    @Override
    protected void onPositionUpdate(ValueRange valueRange)
    {
        // Centers the child on this element's origin. For example, a marker 8 wide gets left -4
        // and so spans -4 to 4.
        this.marker.setLeft(-this.marker.getWidth() / 2.0f);
        this.marker.setTop(-this.marker.getHeight() / 2.0f);
        this.marker.updateLayout();
    }

    final IChartDataPoint getDataPoint()
    {
        return this.dataPoint;
    }
}
