/*
 * Adapts an AWT TextMeasurer to Measurer; Lombok generates the constructor that takes the
 * measurer.
 */
package com.belvovio.signature.internal.text.measure2;

import lombok.AllArgsConstructor;

import java.awt.font.TextMeasurer;

@AllArgsConstructor
public class TextMeasurerAdapter implements Measurer
{
    private final TextMeasurer measurer;

    @Override
    public float getAdvance(int start, int end)
    {
        // When start is not below end, the result is 0 without calling getAdvanceBetween, so (5,
        // 5) returns 0.
        return start < end ? this.measurer.getAdvanceBetween(start, end) : 0;
    }

    @Override
    public int getBreakIndex(int start, float width)
    {
        return this.measurer.getLineBreakIndex(start, width);
    }
}
