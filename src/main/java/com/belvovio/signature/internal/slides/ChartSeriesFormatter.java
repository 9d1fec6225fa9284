/*
 * Formats the marker element for one chart series from the series model it wraps. The render mode
 * is 0 for high-low series, 2 when a dash is set, and 1 otherwise. applyFormat strokes line chart
 * types with the series line format and style colour. For other types it writes the fill spec into
 * the given path and fills it: by palette colour for type 79, by fill spec plus a line for column
 * types, and by the model's own format otherwise. The model is hidden while drawing and shown
 * again after each path.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.ms.System.ArrayCursor;

class ChartSeriesFormatter extends SeriesMarkerElement {
    private ChartModel chartModel;

    public ChartSeriesFormatter(ChartModel chartModel) {
        // The model must be non-null, because the marker is initialised from its series at once.
        Debug2.assertTrue(chartModel != null);
        this.chartModel = chartModel;
        this.initMarker(this.chartModel.getSeries().getMarker(), this.chartModel);
    }

    @Override
    public int getRenderMode() {
        if (isHighLowSeries(chartModel)) {
            return 0;
        } else if (hasDash()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    protected LineFormat getLineFormat() {
        return (LineFormat) chartModel.getSeries().getFormat().getLine();
    }

    @Override
    protected boolean isEffectivelyVisible() {
        return ChartTypeCharacterizer.isLineChart(chartModel.getSeries().getType());
    }

    @Override
    protected void applyFormat(GraphicsPath2 path) {
        // isEffectivelyVisible is true only for line chart types, so this branch covers every
        // other type.
        if (!isEffectivelyVisible()) {
            Debug2.assertTrue(path != null);
            // Bubble types append the fill spec's curves to the path, while others replace the
            // path data outright.
            if (ChartTypeCharacterizer.isChartTypeBubble(chartModel.getSeries().getType())) {
                path.addCurves(getPath().getFillSpec());
            } else {
                path.setPathData(getPath().getFillSpec());
            }
            chartModel.setVisible(false);
            if (chartModel.getSeries().getType() == 79) {
                Chart chart = (Chart) chartModel.getSeries().getChart();
                // the palette colour is picked by this element's index among the legend's children
                int index = ArrayCursor.binarySearch(findAncestor(LegendLayout2.class).getChildren(), getDataIndex());
                ShapeLineRenderer.renderFill((ChartShadeHelper.buildPalette(chart, (chart.getStyle() + 1), 3))[index].getColor(), chartModel.getChart(), path, (FillFormat) chartModel.getSeries().getFormat().getFill(), 1.0F, null);
                chartModel.applyFormat(path);
            } else if (ChartTypeCharacterizer.isChartTypeColumn(chartModel.getSeries().getType())) {
                chartModel.renderFillSpec(path);
                ShapeLineRenderer.renderLine(chartModel.getBlankPoint().getFill().getColor(), ColorValue.defaultColor.getColor(), chartModel.getChart(), path, (Format) chartModel.getSeries().getFormat());
            } else {
                chartModel.renderFillSpec(path);
                chartModel.applyFormat(path);
            }
            chartModel.setVisible(true);

        } else {
            chartModel.setVisible(false);
            renderLineFormat((LineFormat) chartModel.getSeries().getFormat().getLine(), chartModel.getChart(), chartModel.getChartStyle().getColor(), getGraphicsPath());
            chartModel.setVisible(true);
        }
    }

}
