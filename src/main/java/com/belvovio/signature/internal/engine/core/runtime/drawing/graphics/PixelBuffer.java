/*
 * Plain RasterImage2 subtype that adds nothing beyond width, height and pixels.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

public class PixelBuffer extends RasterImage2 {
    public PixelBuffer(int width, int height, byte[] pixels) {
        super(width, height, pixels);
    }
}
