package com.belvovio.signature.internal.text.measure;

/**
 * Pluggable interface for measuring text advances and line-breaks.
 */
public interface TextMeasuring {

    /**
     * Returns the total advance of the text between {@code start} and {@code end}.
     */
    float getAdvanceBetween(int start, int end);

    /**
     * Returns the maximum index for the next line fragment.
     *
     * @param start    the start index
     * @param maxAdvance the maximum advance allowed
     * @return the exclusive end index
     */
    int getLineBreakIndex(int start, float maxAdvance);
}
