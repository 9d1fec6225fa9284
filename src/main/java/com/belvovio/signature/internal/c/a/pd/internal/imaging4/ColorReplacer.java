/*
 * Wraps another PixelSink and rewrites pixel colors before passing each block on. Pixels equal to
 * oldColor, and also pixels equal to 0, become newColor in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.raster.PixelSink;

public class ColorReplacer implements PixelSink {
    private final int oldColor;
    private final int newColor;
    private final PixelSink sink;

    public ColorReplacer(int oldColor, int newColor, PixelSink sink) {
        this.oldColor = oldColor;
        this.newColor = newColor;
        this.sink = sink;
    }

    @Override
    public void process(Rectangle2 targetRect, int[] targetPixels, Point2 sourceOffset, Point2 targetOffset) {
        for (int i = 0; i < targetPixels.length; i++) {
            // The array is changed in place, so the caller's buffer holds the replaced colors
            // after the call.
            if (targetPixels[i] == oldColor || targetPixels[i] == 0) {
                targetPixels[i] = newColor;
            }
        }

        // The rectangle and both offsets are forwarded as copies, while the pixel array is the
        // same one that was just edited.
        sink.process(targetRect.copy(), targetPixels, sourceOffset.copy(), targetOffset.copy());
    }
}
