/*
 * Builds a legend entry for a chart series, labelled with given text or the series name, formatted
 * by that series, and gives it two child elements.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

class LegendEntry extends LegendEntryBase {
    LegendEntry(LegendEntryProperties properties, ChartModel series, String text) {
        super(properties);
        Debug2.assertTrue(series != null);
        setTextBody(new LegendLabel(text));

        setFormatter(new ChartSeriesFormatter(series));
        addChild(getSortedDescendants());
        addChild(isEffectivelyVisible());
    }

    LegendEntry(LegendEntryProperties properties, ChartModel series) {
        super(properties);

        Debug2.assertTrue(series != null);
        // The series is dereferenced right after the assertion, so a null series fails here with
        // NullPointerException.
        setTextBody(new LegendLabel(series.getName()));

        setFormatter(new ChartSeriesFormatter(series));
        addChild(getSortedDescendants());
        addChild(isEffectivelyVisible());
    }
}
