/*
 * Wraps a chart element as an effect of fixed priority 5, based on the element's slide.
 */
package com.belvovio.signature.internal.c.a.s;

class SlideEffectAdapter extends BaseEffect {
    private ChartElement chartElement;

    @Override
    public int getPriority() {
        return 5;
    }

    public SlideEffectAdapter(ChartElement chartElement) {
        // chartElement must be non-null; its slide is read before anything else.
        super(chartElement.getSlide(), new EffectOptions(chartElement.getSlide()));
        setChartElement(chartElement);
    }

    final ChartElement getChartElement() {
        return chartElement;
    }

    final void setChartElement(ChartElement value) {
        chartElement = value;
    }
}
