/*
 * Picks the unpacking stage for a sample bit depth. It wraps the given loader so that packed 1, 2
 * or 4-bit samples, or 16-bit samples, reach that loader as one byte each.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.bitunpack;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;

public final class BitDepthLoaders {

    /**
     * Returns null for any other depth, 8 included; the rawValues flag is not passed to the 16-bit
     * stage.
     */
    public static IPartialRawDataLoader forBitDepth(int bitDepth, boolean rawValues, IPartialRawDataLoader loader) {
        IPartialRawDataLoader result = null;
        switch (bitDepth) {
            case 1:
                result = new OneBitLoader(rawValues, loader);
                break;
            case 2:
                result = new TwoBitLoader(rawValues, loader);
                break;
            case 4:
                result = new FourBitLoader(rawValues, loader);
                break;
            case 16:
                result = new SixteenBitLoader(loader);
                break;
            default:
                break;
        }
        return result;
    }

    private BitDepthLoaders() {
    }
}
