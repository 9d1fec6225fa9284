/*
 * A PixelBrush fixed to kind 7, built either empty or from a stride, a size and pixel bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

public class FixedTypeBrush extends PixelBrush {
    public FixedTypeBrush() {
        super(7);
    }

    public FixedTypeBrush(int stride, int width, int height, byte[] data) {
        super(7, stride, width, height, data);
    }
}
