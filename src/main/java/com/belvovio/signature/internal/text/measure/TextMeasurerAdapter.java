/*
 * Wraps java.awt.font.TextMeasurer as TextMeasuring and passes calls straight through, except that
 * an empty or reversed range returns zero.
 */
package com.belvovio.signature.internal.text.measure;

import java.awt.font.TextMeasurer;

/**
 * Adapts a {@link TextMeasurer} to the {@link TextMeasuring} interface.
 */
public class TextMeasurerAdapter implements TextMeasuring {

    private final TextMeasurer measurer;

    public TextMeasurerAdapter(TextMeasurer measurer) {
        this.measurer = measurer;
    }

    @Override
    public float getAdvanceBetween(int start, int end) {
        // For example, (5,5) or (7,3) returns 0 without calling the measurer.
        if (start < end) {
            return measurer.getAdvanceBetween(start, end);
        }
        return 0.0f;
    }

    @Override
    public int getLineBreakIndex(int start, float maxAdvance) {
        return measurer.getLineBreakIndex(start, maxAdvance);
    }
}
