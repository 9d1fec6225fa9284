/*
 * Builds a legend entry for a chart data point level, giving it the header text and a line format
 * taken from the level and chart context, then adding two children.
 */
package com.belvovio.signature.internal.slides;

class LegendEntryLevel extends LegendEntryBase
{

    LegendEntryLevel(LegendEntryProperties properties, ChartDataPointLevel level, String headerText, ChartContext chartContext)
    {
        super(properties);

        setTextBody(new LegendEntryText(headerText));

        setDataPointFormat(new DataPointLineFormatEffectiveData(level, chartContext));
        addChild((LegendEntryChild) getSortedDescendants());
        addChild((LegendEntryChild) isEffectivelyVisible());
    }
}
