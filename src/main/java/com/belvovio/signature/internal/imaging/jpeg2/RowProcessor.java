/*
 * Declares a per-row callback on a short array and an offset; UpsamplerSet holds one per
 * component.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

public interface RowProcessor {
    void filterRow(short[] row, int rowOffset);
}
