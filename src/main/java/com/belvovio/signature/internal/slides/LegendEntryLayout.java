/*
 * Builds a legend entry for a trendline: label text from the trendline info and a line-format
 * symbol, then adds the sorted descendants and the symbol as child layout elements, in that order.
 */
package com.belvovio.signature.internal.slides;

// Renders Legend Entry
class LegendEntryLayout extends LegendEntryBase {

    LegendEntryLayout(LegendEntryProperties properties, TrendlineInfo trendlineInfo) {
        super(properties);
        setTextBody(new TextBody(trendlineInfo.buildTrendlineLabel()));
        setSymbolShape(new LineFormatRenderer(trendlineInfo));
        addChild((LayoutElement) getSortedDescendants());
        addChild((LayoutElement) getSymbolShape());
    }
}
