/*
 * Exposes an AWT TextMeasurer through TextLayoutMetrics and forwards line-break queries unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.textmeasure;

import java.awt.font.TextMeasurer;

public class TextMeasurerAdapter implements TextLayoutMetrics {
    private final TextMeasurer measurer;

    public TextMeasurerAdapter(TextMeasurer measurer) {
        this.measurer = measurer;
    }

    @Override
    public float getAdvance(int start, int end) {
        // Empty or reversed ranges give 0 instead of reaching the measurer.
        if (start < end)
            return measurer.getAdvanceBetween(start, end);
        return 0;
    }

    @Override
    public int getLineBreakIndex(int startIndex, float maxAdvance) {
        return measurer.getLineBreakIndex(startIndex, maxAdvance);
    }
}
