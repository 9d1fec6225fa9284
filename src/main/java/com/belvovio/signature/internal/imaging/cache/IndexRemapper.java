package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.c.a.i.internal.sink.ImageSink;

/**
 * Helper class that remap one color with another one.
 *
 */
public class IndexRemapper implements ImageSink {

    private final ImageSink inner;

    private final int matchingColor;

    private final int biased;

    /// <summary>
    /// Initializes a new instance of the class.
    /// </summary>
    /// <param name="matchingColor">The matching color.</param>
    /// <param name="biased">The color to be mapped by.</param>
    /// <param name="inner">The inner sink that receives mapped colors.</param>
    public IndexRemapper(int matchingColor, int biased, ImageSink inner) {
        this.matchingColor = matchingColor;
        this.biased = biased;
        this.inner = inner;
    }

    /**
     * Entries equal to matchingColor or to 0 are replaced with biased in the caller's own array.
     * The rectangle and points are then passed on as copies.
     */
    @Override
    public void process(Rectangle2 r, int[] colors, Point2 basePointSource, Point2 basePointOutput) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == matchingColor || colors[i] == 0) {
                colors[i] = biased;
            }
        }

        inner.process(r.copy(), colors, basePointSource.copy(), basePointOutput.copy());
    }
}
