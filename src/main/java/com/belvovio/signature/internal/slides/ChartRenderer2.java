/*
 * Chooses one layout object from the type of the chart's first series and forwards both arranging
 * calls to it; the choice is fixed once, at construction.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;

/**
 * Arranges chart according to the chart type of its first series.
 */
class ChartRenderer2 {
    private ShapeLayoutBase renderer;

    public ChartRenderer2(PlotAreaLayout parent, ChartLayoutArranger arranger) {
        // Reads series 0, so the chart needs at least one series; characterize turns its type into
        // a code, where 4 picks ChartLabelLayout, 2 picks RenderSettings and every other code
        // falls to DataLabelLayout5.
        switch (ChartTypeCharacterizer.characterize(arranger.getPlotAreaElement().getChart().getChartData().getSeries().get_Item(0).getType())) {
            case 4:
                renderer = new ChartLabelLayout(parent, arranger);
                break;
            case 2:
                renderer = new RenderSettings(parent, arranger);
                break;
            default:
                renderer = new DataLabelLayout5(parent, arranger);
                break;
        }
    }

    public final void render(ValueRange rangeService) {
        renderer.arrange(rangeService);
    }

    final void renderSeriesData(PointF2[] llLabels, SizeF2[] llBubbles) {
        renderer.arrangeItems(llLabels, llBubbles);
    }
}
