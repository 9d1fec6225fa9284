/*
 * Rewrites every pixel equal to the key colour or to 0 into the replacement colour, in the
 * caller's own array, then passes that array with copies of the geometry to the next processor.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.callbacks.IntPixelProcessor;

public class ColorReplaceFilter implements IntPixelProcessor {
    public ColorReplaceFilter(int keyColor, int replacementColor, IntPixelProcessor destination) {
        this.keyColor = keyColor;
        this.replacementColor = replacementColor;
        this.next = destination;
    }

    private final IntPixelProcessor next;
    private final int keyColor;
    private final int replacementColor;

    @Override
    public void processIntPixels(Rectangle rectangle, int[] pixels, IntPoint point,
                                 IntPoint rectangleSize) {
        for (int i = 0; i < pixels.length; i++) {
            // Zero is replaced whatever the key colour is; with key 0xFFFFFFFF, both 0xFFFFFFFF
            // and 0 pixels change.
            if (pixels[i] == keyColor || pixels[i] == 0x00000000) {
                pixels[i] = replacementColor;
            }
        }
        next.processIntPixels(rectangle.copy(), pixels, point.copy(), rectangleSize.copy());
    }
}
