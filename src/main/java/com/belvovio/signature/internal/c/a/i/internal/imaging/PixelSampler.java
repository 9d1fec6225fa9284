/*
 * Picks a sampler based on which keyed byte arrays the dictionary holds under keys -1, -2 and -3.
 * The layer's mask record supplies the rectangle for the bounded samplers. This class is also the
 * fallback sampler, answering 0xFF000000 at every position.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;

/**
 * Common base for merged image sources and samplers.
 */
public class PixelSampler {
    /**
     * Factory method for creating channel-specific samplers.
     */
    public static PixelSampler create(PsdLayer layer, IntKeyDictionary<byte[]> source) {
        boolean hasBackground = source.containsKey(-1);
        LayerRecord mask = layer.getLayerMask();
        if (mask != null) {
            // With a mask present, -2 without -3 gives BoundedMaskSampler(-1, -2) if -1 exists,
            // and RectByteSampler(-2) otherwise. With -3, having -1 and -2 gives
            // MaskedByteSampler, -1 alone gives BoundedMaskSampler(-1, -3), and no -1 gives
            // RectByteSampler over -2 if present, else over -3.
            if (source.containsKey(-2) && !source.containsKey(-3)) {
                if (hasBackground) {
                    return new BoundedMaskSampler(source.getValue(-1), source.getValue(-2), mask);
                }
                else if (!source.containsKey(-3)) {
                    return new RectByteSampler(source.getValue(-2), mask);
                }
            }

            if (source.containsKey(-3)) {
                if (hasBackground) {
                    if (source.containsKey(-2)) {
                        return new MaskedByteSampler(source.getValue(-1), source.getValue(-2), source.getValue(-3), mask);
                    }

                    return new BoundedMaskSampler(source.getValue(-1), source.getValue(-3), mask);
                } else {
                    if (source.containsKey(-2)) {
                        return new RectByteSampler(source.getValue(-2), mask);
                    } else {
                        return new RectByteSampler(source.getValue(-3), mask);
                    }
                }
            }
        }

        // Reached when there is no mask, or a mask but neither -2 nor -3.
        if (hasBackground) {
            return new OneBppIndexedSource(source.getValue(-1));
        }

        return new PixelSampler();
    }

    /**
     * Samples the color at the given position.
     */
    public int sampleColor(int x, int y, int channel) {
        return 0xFF000000;
    }
}
