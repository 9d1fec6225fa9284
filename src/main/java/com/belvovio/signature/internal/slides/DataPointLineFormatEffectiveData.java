/*
 * Acts as the line-format element for one chart data point: it hands out the point's line format,
 * is never effectively visible, and renders by adding the owner shape's rectangle to the path and
 * drawing it with the point's solid fill colour while the point's rendering flag is cleared.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class DataPointLineFormatEffectiveData extends MarkerAwareChartElement
{
    private ChartDataPointLevel dataPoint;
    private ChartContext formatOwner;

    public DataPointLineFormatEffectiveData(ChartDataPointLevel dataPoint, ChartContext formatOwner)
    {
        this.dataPoint = dataPoint;
        this.formatOwner = formatOwner;
    }

    @Override
    public int markLayoutValid()
    {
        return 0;
    }

    @Override
    protected LineFormat getSortedDescendants()
    {
        return (LineFormat) this.dataPoint.getFormat().getLine();
    }

    @Override
    protected boolean isEffectivelyVisible()
    {
        return false;
    }

    @Override
    protected void render(GraphicsPath2 e)
    {
        e.addRectangle(this.getOwnerShape().getRectangle());
        // The data point's rendering flag is cleared only for the duration of the
        // ShapeLineRenderer call and then set again.
        this.dataPoint.setRendering(false);
        FillFormat fillFormat = this.dataPoint.getFillFormat();
        // The solid fill colour must be a ColorFormat for this cast; the width passed is 1.0.
        ShapeLineRenderer.render(((ColorFormat) fillFormat.getSolidFillColor()).getColorValue().getColor(), this.formatOwner, e, fillFormat, 1.0F, null);
        this.dataPoint.setRendering(true);
    }
}
