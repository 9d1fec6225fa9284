/*
 * Draws a bubble chart series: for each data point it maps the x and y values to a plot position,
 * turns the bubble-size value into a diameter, and adds a filled ellipse shape plus a data label.
 * renderContent sets the shared scale field first, because computeBubbleSize reads it. It then
 * adds every bubble inside a cell pushed onto the render context and pops that cell before
 * trendlines are written. createShape builds one bubble from its bounding square, and
 * createDataPoint supplies the legend marker.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

final class BubbleSeriesRenderer extends ChartSeriesRenderer2 {

    private ChartPlotBase bubblePlot;
    private float scale;

    public BubbleSeriesRenderer(ChartBase chart) {
        super(chart);
        bubblePlot = (ChartPlotBase) chart;
    }

    @Override
    protected final void renderContent(GraphicsContext graphics, RenderContext4 renderContext) throws Exception {
        // Scale is one eighth of the smaller of the two graphics extents; with 400 and 300 it is
        // 37.5. It must be set before the loop because computeBubbleSize depends on it.
        scale = Math.min(graphics.getLeft4(), graphics.getTop()) / 8.0F;
        getHelper().renderSeries(graphics, renderContext);
        // All bubble shapes are added to cell 15, which stays current until popCell below.
        renderContext.pushCell(renderContext.getOrCreateCell(15));

        for (ChartSeries chartSeries : bubblePlot.getSeriesCollection()) {
            for (int i = 0; i < chartSeries.getPointCount(); ++i) {
                NumericValue3 xValue = chartSeries.getXValues().getAt(i);
                NumericValue3 yValue = chartSeries.getYValues().getAt(i);
                float size = computeBubbleSize(chartSeries.getBubbleSizes().getAt(i));
                // A point is skipped when x, y or the size is NaN. computeBubbleSize returns 0,
                // not NaN, for a NaN size value or plot maximum, so such a point is still drawn as
                // a zero-sized box.
                if (!NumericValue3.isNaNValue(xValue) &&
                        !NumericValue3.isNaNValue(yValue) && !MathUtils.isNaN(size)) {
                    // The bounding box is a square whose side is the diameter, centred on the
                    // mapped point: centre (100, 50) with size 20 gives left 90, top 40, 20 by 20.
                    TimedValue bubble = new TimedValue(
                            graphics.lookupPoint(xValue.getValue(), yValue.getValue()),
                            size);
                    // The centre point is packed into a long; its low 32 bits carry the x coordinate's float bits.
                    RectF foundationBox = new RectF(
                            Float.intBitsToFloat((int) bubble.getTime()) - bubble.getValue() / 2.0F,
                            FloatBits.timeToFloat(bubble.getTime()) - bubble.getValue() / 2.0F,
                            bubble.getValue(), bubble.getValue());
                    ShapeItem2 item = createShape(chartSeries.getIndex(),
                            bubblePlot.getBubble3D(),
                            chartSeries.getDataPoint(i), foundationBox, renderContext);
                    renderContext.getCurrentCell().addShape(item);
                    // Each drawn point gets a data label built from the same centre and size.
                    addElement(DataLabelLayout.create(getContext(), i, chartSeries, bubble));
                }
            }
        }

        renderContext.popCell();
        TrendlineWriter.writeTrendlines(bubblePlot, graphics, renderContext);
    }

    /**
     * The legend marker uses the plot-wide 3D flag plus the legend's widest text and current entry
     * font size.
     */
    @Override
    protected final ShapeResizer createDataPoint(int seriesIndex, ChartDataPoint chartDataPoint,
                                                 LegendLayout legendLayout, RenderContext4 renderContext) throws Exception {
        return MergeUtil.createBubblePoint(seriesIndex, bubblePlot.getBubble3D(),
                chartDataPoint, legendLayout.getMaxTextWidth(),
                legendLayout.getCurrentEntryFontSize(), renderContext);
    }

    /**
     * An ellipse arc inscribed in foundationBox becomes the shape's geometry, and ChartCalculator
     * then applies the point's formatting. The image is warped by TextWarp when either the
     * plot-wide 3D flag or the point's own flag is set.
     */
    static ShapeItem2 createShape(int seriesIndex, boolean bubble3D,
                                  ChartDataPoint chartDataPoint,
                                  RectF foundationBox,
                                  RenderContext4 renderContext) throws Exception {
        ShapeItem2 shape = new ShapeItem2();
        ArcSegment segment = new ArcSegment(foundationBox);
        GraphicsPath2 path;
        (path = new GraphicsPath2()).addSegmentsFrom(segment);
        ListUtil.appendPath(shape.getGeometry().getSegments(), path);
        ChartCalculator.calculate(shape, chartDataPoint,
                renderContext.getMetrics().getLayoutInfo(), seriesIndex);
        if (bubble3D || chartDataPoint.getBubble3D()) {
            shape.setImage(TextWarp.warpImage(shape.getImage(), foundationBox,
                    renderContext.getBytesCache()));
        }

        return shape;
    }

    /**
     * Returns a diameter. When getSizeRepresents is 0 the value is treated as proportional to
     * area, so the radius grows with its square root; otherwise the radius is linear in the value.
     * With scale 37.5, maximum 100, value 25 and bubble scale 100, the first gives radius 18.75
     * and diameter 37.5, the second radius 9.375 and diameter 18.75.
     */
    private float computeBubbleSize(NumericValue3 r) {
        if (!NumericValue3.isNaNValue(r) &&
                !MathUtils.isNaN(bubblePlot.getMaxValue())) {
            double d;
            if (bubblePlot.getSizeRepresents() == 0) {
                d = Math.sqrt(r.getValue() * (scale * scale) /
                        bubblePlot.getMaxValue());
            } else {
                d = r.getValue() * scale / bubblePlot.getMaxValue();
            }

            return (float) (d * 2.0D * bubblePlot.getBubbleScale() / 100.0D);
        } else {
            return 0.0F;
        }
    }
}
