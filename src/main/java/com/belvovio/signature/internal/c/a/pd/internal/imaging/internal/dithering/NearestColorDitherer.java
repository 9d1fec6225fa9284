/*
 * Maps every pixel of a band to its nearest palette color in the caller's array and forwards that
 * same array to the output target. Error from one pixel is never passed to another. The palette is
 * always the default for the bit depth, because the constructor passes null to Ditherer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dithering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p605.IntMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class NearestColorDitherer extends Ditherer {
    private final int[] palette4;
    /**
     * Remembers the result for each input color seen. Nothing in this class removes entries, so it
     * grows with every distinct color.
     */
    private final IntMap colorCache = new IntMap();

    public NearestColorDitherer(int width, int height, Rectangle2 bounds, int bits, PixelProcessor outputTarget, boolean transparencyEnabled, int transparentSource, int replacementSource) {
        super(width, height, bits, bounds, outputTarget, transparencyEnabled, transparentSource, replacementSource, null);

        this.palette4 = this.palette.getArgb32Entries();
    }

    @Override
    public void process(Rectangle2 bounds, int[] data, Point2 topLeft, Point2 bottomRight) {
        int length = bounds.getWidth() * bounds.getHeight();
        // A positive maximum pixel count caps the band; zero or a negative value means no cap.
        if (StreamWriter2.getMaxPixelCount() > 0 && length > StreamWriter2.getMaxPixelCount()) {
            throw new OutOfMemoryError();
        }

        // The cache is used only when the color model has no memory limit.
        boolean useCache = !this.getColorModel().hasMemoryLimit();

        for (int i = 0; i < length; i++) {
            int pixel = data[i];
            // Transparent pixels are left unchanged, not mapped to the replacement color.
            if (this.transparencyEnabled && pixel == this.transparentIndex) {
                continue;
            }

            if (useCache) {
                // A cached color skips both the palette search and mapTransparent, because the
                // stored value is already the mapped result.
                if (this.colorCache.containsKey(pixel)) {
                    data[i] = this.colorCache.get(pixel);

                } else {
                    int argb = this.palette4[this.paletteMapper.getNearestColorIndex(pixel)];
                    int index = mapTransparent(argb);

                    data[i] = index;
                    this.colorCache.put(pixel, index);
                }

            } else {
                int argb = this.palette4[this.palette.getNearestColorIndex(pixel)];
                int index = mapTransparent(argb);
                data[i] = index;
            }
        }

        this.outputTarget.process(bounds, data, topLeft, bottomRight);
    }
}
