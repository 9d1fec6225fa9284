/*
 * Measures text by character index: the advance width between two positions, and where a given
 * width runs out.
 */
package com.belvovio.signature.internal.text.measure2;

public interface Measurer
{
    float getAdvance(int start, int end);

    int getBreakIndex(int start, float width);
}
