/*
 * Chart element that takes its size from the value range and draws inside the parent's transformed
 * space. It first draws the series outline with the series fill and effect, then an outline in a
 * colour darkened by 0.25. Finally it draws a thin horizontal line in that darker colour at
 * yOffset below the element's top.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class ShapeEffectRenderer3 extends ChartElement3 {

    /**
     * Vertical distance from the element's top to the line drawn by drawn; it stays 0 unless
     * setYOffset is called before draw.
     */
    private float yOffset;
    private ChartModel chartModel;


    ShapeEffectRenderer3(ChartModel chartModel) {
        this.chartModel = chartModel;
    }

    @Override
    protected void onLayout(ValueRange valueRange) {
        setWidth(valueRange.getWidth());
        setHeight(valueRange.getHeight());
    }


    @Override
    protected void draw() {
        // Zero width or height draws nothing and never applies the transform.
        if (this.getWidth32() == 0 || this.getHeight31() == 0) {
            return;
        }

        ChartContext chartRender = this.chartModel.getChart();
        RectangleF2 rect = new RectangleF2(this.getParent().getAbsoluteX(), this.getParent().getAbsoluteY(),
                this.getParent().getWidth32(), this.getParent().getHeight31());
        // The transform is built from the parent's rectangle and restored in finally, so the
        // chart's state is reset even if a render call throws.
        ShapeTransformState transformState = new ShapeTransformState(chartRender);
        transformState.applyTransform(rect.copy());
        try {
            RectangleF2 rectF = new RectangleF2(this.getAbsoluteX(), this.getAbsoluteY(), this.getWidth32(), this.getHeight31());
            ShapeLineRenderer.renderOutline(
                    this.chartModel.getSeries().getSeries().getDrawing().getDrawing(),
                    this.chartModel.getChart(), rectF.copy(),
                    (FillFormat) this.chartModel.getSeries().getFormat().getFill(),
                    this.chartModel.getSeries().getFormat().getEffect());

            ColorValue color = ChartShadeHelper.darkenColor(this.chartModel.getSeries().getSeries().getDrawing(), 0.25).getDrawing();
            // The darkened colour is rebuilt by createColor with 255 and written back into the
            // same instance before both later uses.
            ColorValue.createColor(255, color.getDrawing()).copyTo(color);
            ShapeLineRenderer.renderOutline(color.getDrawing(), ColorValue.DEFAULT.getDrawing(),
                    this.chartModel.getChart(), rectF.copy(), (Format) this.chartModel.getSeries().getFormat());
            drawn(color.getDrawing());
        } finally {
            transformState.restore();
        }
    }

    private void drawn(ColorValue color) {
        // Pen of width 0.1 set to style 2.
        LineFormatData pen = new LineFormatData(color.getDrawing(), 0.1f);
        pen.setStyle((byte) 2);
        GraphicsPath2 graphicsPath = new GraphicsPath2();
        try {
            // The line spans the element's full width at the offset height.
            graphicsPath.addLine(new PointF2(this.getAbsoluteX(), this.getAbsoluteY() + yOffset),
                    new PointF2(this.getAbsoluteX() + this.getWidth32(), this.getAbsoluteY() + yOffset));
            // The clone is stroked, and the original path is disposed in finally whether or not
            // stroking succeeds.
            GraphicsPath2 clippingPath = (GraphicsPath2)graphicsPath.deepClone();
            this.chartModel.getChart().getPlotArea().strokePath(clippingPath, pen, new FillBrush(ColorValue.DEFAULT.getDrawing()));
        } finally {
            if (graphicsPath != null) graphicsPath.dispose();
        }
    }

    final void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
