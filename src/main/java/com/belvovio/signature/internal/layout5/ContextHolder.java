/*
 * Holds a plot-area style and a fill state, plus a BorderSet2 built from that style in the
 * constructor; no setters exist, so all three stay as constructed.
 */
package com.belvovio.signature.internal.layout5;

final class ContextHolder {
    private CssStyle plotArea;
    private BorderSet2 layout;
    private FillState dataSource;

    ContextHolder(CssStyle plotArea, FillState dataSource) {
        this.plotArea = plotArea;
        this.dataSource = dataSource;
        // The layout is derived once here, with false as the second argument, and is never rebuilt
        // afterwards.
        this.layout = BorderSet2.create(plotArea, false);
    }

    final CssStyle getPlotArea() {
        return this.plotArea;
    }

    final BorderSet2 getLayout() {
        return this.layout;
    }

    final FillState getDataSource() {
        return this.dataSource;
    }
}
