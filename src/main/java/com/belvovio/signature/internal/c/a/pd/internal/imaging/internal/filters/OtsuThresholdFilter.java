/*
 * Binarizes an area with a threshold chosen from the area's own gray histogram. processTiles first
 * walks all tiles to count luma levels and hands the histogram and pixel count to
 * PixelOps.otsuThreshold. It stores the result through setThreshold and then lets
 * BinaryThresholdFilter walk the tiles again to binarize them. Both walks invoke the same source,
 * so the source must be able to yield the tiles twice.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelTile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.PixelOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Iterator;

public class OtsuThresholdFilter extends BinaryThresholdFilter {

    public OtsuThresholdFilter(RasterImage3 image, Rectangle2 imageArea) {
            // The initial threshold of 0 is replaced in processTiles before any tile is binarized.
            super(image, imageArea.Clone(), (byte)0);
    }

    @Override
    protected boolean isBufferedUpdate() {
        return true;
    }
    @Override
    @SuppressWarnings("unchecked")
    protected void processTiles(Functions.Func<ResettableIterable<PixelTile>> source) {
        setThreshold(computeThreshold(source));
        super.processTiles(source);
    }

    private static byte computeThreshold(Functions.Func<ResettableIterable<PixelTile>> source) {
        //count intensities
        int[] hist = new int[256];
        int pixelCount = 0;
        Iterator iterator = source.invoke().iterator();
        try {
            while (iterator.hasNext()) {
                PixelTile source_item = (PixelTile) iterator.next();
                for (int pixel : source_item.getPixels()) {
                    // Uses the same luma weights as binarize, so the histogram bins match the
                    // values that are later compared with the threshold.
                    double intensity =
                            (0.2126 * ((pixel >> 16) & 0xFF)) + (0.7152 * ((pixel >> 8) & 0xFF)) + (0.0722 * (pixel & 0xFF));
                    hist[TypeHelper.castToUnsignedByte(intensity)]++;
                }
                pixelCount += source_item.getPixels().length;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return PixelOps.otsuThreshold(hist, pixelCount);
    }
}
