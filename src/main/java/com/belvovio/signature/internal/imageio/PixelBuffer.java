/*
 * Holds channel byte arrays, dimensions and a transparent index, -1 by default.
 */
package com.belvovio.signature.internal.imageio;

class PixelBuffer {
    int transparentIndex = -1;
    byte[] redValues;
    byte[] greenValues;
    byte[] blueValues;
    int width;
    int height;
}
