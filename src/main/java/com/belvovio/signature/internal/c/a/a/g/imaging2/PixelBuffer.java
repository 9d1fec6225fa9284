/*
 * Pairs a rectangle with a pixel array: the rectangle is copied into a new canvas, while the pixel
 * array is kept by reference.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class PixelBuffer
{
    private final Rectangle2 canvas;
    private final int[] pixels;
    
    public PixelBuffer(Rectangle2 rectangle, final int[] pixels) {
        this.canvas = new Rectangle2();
        rectangle.copyTo(this.canvas);
        this.pixels = pixels;
    }
    
    public Rectangle2 getCanvas() {
        return this.canvas;
    }
    
    public int[] getPixels() {
        return this.pixels;
    }
}
