/*
 * Measures the advance over a character range and the index where a line of limited width breaks.
 */
package com.belvovio.signature.internal.c.a.s.internal.textmeasure;

public interface TextLayoutMetrics {
    float getAdvance(int start, int end);
    int getLineBreakIndex(int startIndex, float maxAdvance);
}
