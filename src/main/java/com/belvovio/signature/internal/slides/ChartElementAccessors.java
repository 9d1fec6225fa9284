/*
 * Extends the chart series base with two plain mutable slots, a plot-area extension list and a
 * legend run content, each with a getter and a setter.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunContent;

class ChartElementAccessors extends ChartSeriesBase {
    /**
     * The constructor only forwards data to the base class and sets neither slot, and the getters
     * return whatever the setters last stored.
     */
    private ExtensionList plotArea;

    private RunContent legend;

    public ChartElementAccessors(IChart data) {
        super(data);
    }

    public final ExtensionList getPlotArea() {
        return plotArea;
    }

    public final void setPlotArea(ExtensionList value) {
        plotArea = value;
    }

    public final RunContent getLegend() {
        return legend;
    }

    public final void setLegend(RunContent value) {
        legend = value;
    }
}
