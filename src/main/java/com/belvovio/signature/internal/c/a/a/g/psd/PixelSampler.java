/*
 * Picks the alpha lookup for a layer. create checks whether the layer has a mask record and which
 * of the special channels exist, then builds the matching sampler. Callers then ask sample for
 * each pixel by coordinates and flat index, and the base class answers opaque.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.components.graphics.library.formats.collections.IndexedMap;

public class PixelSampler {
    // Channel ids: -1 is the alpha channel, -2 the user mask, -3 the vector mask.
    public static PixelSampler create(PsdLayer layer, IndexedMap<byte[]> channels) {

        boolean hasAlphaChannel = channels.containsKey(-1);
        Record maskData = layer.getMask();

        if ((maskData != null)) {
            // The user mask is handled here only when no vector mask exists; otherwise the
            // vector-mask branch below covers both.
            boolean userMaskPresent = channels.containsKey(-2) && !channels.containsKey(-3);

            if (userMaskPresent) {
                if (hasAlphaChannel) {
                    return new MaskedAlphaSampler(channels.get(-1), channels.get(-2), maskData);
                } else if (!channels.containsKey(-3)) {
                    return new BoundedAlphaSampler(channels.get(-2), maskData);
                }
            }

            // With a vector mask, alpha plus both masks uses the combined sampler. Without alpha,
            // the user mask is preferred over the vector mask.
            if (channels.containsKey(-3)) {
                if (hasAlphaChannel) {
                    if (channels.containsKey(-2)) {
                        return new CombinedMaskSampler(channels.get(-1), channels.get(-2), channels.get(-3), maskData);
                    }
                    return new MaskedAlphaSampler(channels.get(-1), channels.get(-3), maskData);
                } else {
                    if (channels.containsKey(-2)) {
                        return new BoundedAlphaSampler(channels.get(-2), maskData);
                    } else {
                        return new BoundedAlphaSampler(channels.get(-3), maskData);
                    }
                }
            }
        }

        if (hasAlphaChannel) {
            return new AlphaSampler(channels.get(-1));
        }

        return new PixelSampler();
    }

    public int sample(int x, int y, int index) {
        // 0xff << 24 is fully opaque alpha with zero colour bits.
        return 0xff << 24;
    }
}
