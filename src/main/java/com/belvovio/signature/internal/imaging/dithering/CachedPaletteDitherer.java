package com.belvovio.signature.internal.imaging.dithering;

import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.imaging.engine.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.imaging.engine.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Maps each pixel to a palette color without diffusing any error, and caches the result per input
 * color.
 */
public class CachedPaletteDitherer extends Ditherer {
    /**
     * The output sink
     */
    private final IntPixelProcessor outputSink;
    /**
     * The palette colors
     */
    private final int[] paletteColors;
    /**
     * Keyed by the original color. The cache is never cleared, so it grows with the number of
     * distinct colors seen.
     */
    private final Dictionary2<Integer, Integer> colorCache = new Dictionary2<>();
    /**
     * Initializes a new instance of the {@link CachedPaletteDitherer}
     */
    public CachedPaletteDitherer(int width, int height, final Rectangle2 region, int bits, IntPixelProcessor sink, boolean transparencyEnabled, int initialTransparent, int replacementColor) {
        // A null palette means the default palette for bits is always used.
        super(width, height, bits, region.copy(), sink, transparencyEnabled, initialTransparent, replacementColor, null);

        // keep sink
        this.outputSink = sink;

        // get palette colors cache.
        this.paletteColors = this.palette.getIndices();

    }

    /**
     * Processes the source pixels.
     *
     * @param interest    The interest.
     * @param pixels      The pixels.
     * @param source      The source.
     * @param destination The destination.
     */
    @Override
    public void processIntPixels(final Rectangle2 interest, int [] pixels, final IntPoint source, final IntPoint destination) {
        // Overwrites the caller's pixels array in place and then forwards that same array. Only
        // the first width * height entries are read.
        int count = interest.getWidth() * interest.getHeight();
        for (int i = 0; i < count; ++i) {
            int color = pixels[i];
            // Pixels equal to transparentIndex pass through unchanged and are never cached.
            if (!this.transparencyEnabled || color != this.transparentIndex) {
                if (colorCache.containsKey(color)) {
                    pixels[i] = colorCache.get(color);
                } else {
                    // resolved color
                    int resolved = this.resolveTransparent(this.paletteColors[this.paletteLookup.indexOfValue(pixels[i])]);
                    // set resolved color
                    pixels[i] = resolved;
                    // cache resolved color
                    colorCache.put(color, resolved);
                }

            }
        }

        // send the data
        this.outputSink.processIntPixels(interest.copy(), pixels, source.copy(), destination.copy());
    }

}
