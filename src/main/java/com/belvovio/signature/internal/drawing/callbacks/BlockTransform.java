/*
 * Callback that maps a width-by-height region of an int array, starting at an offset, to an int
 * array.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public interface BlockTransform {
    int[] transform(int[] data, int offset, int width, int height);
}
