/*
 * Fills each rectangle it is given with one ARGB color by building a pixel array of that color and
 * saving it to the target.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelTarget;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;

public class FillRectangleAction implements PartialProcessor {
    private final Argb32PixelTarget target;
    private final int fillColor;

    public FillRectangleAction(Argb32PixelTarget target, int fillColor) {
        this.target = target;
        this.fillColor = fillColor;
    }

    @Override // com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor
    public void process(Rectangle rectangle) {
        int area = rectangle.getHeight() * rectangle.getWidth();
        int[] data = new int[area];
        for (int i = 0; i < area; i++) {
            data[i] = this.fillColor;
        }
        this.target.saveArgb32Pixels(rectangle, data);
    }
}
