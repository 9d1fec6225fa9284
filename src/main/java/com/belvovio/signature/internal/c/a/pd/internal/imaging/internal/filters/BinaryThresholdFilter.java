/*
 * Turns each pixel of an area black or white by comparing its luma with a fixed gray threshold.
 * processTiles applies binarize to each tile's pixels in place. onSourceReady applies it to the
 * entries of a paletted target and installs the result as a new palette. Subclasses can change the
 * threshold through setThreshold before the tiles are processed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelTile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering3.RegionRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Iterator;

/**
 * Implements binarization of the image specified in the constructor.
 */
public class BinaryThresholdFilter extends RegionRenderer {
    /**
     * Compared as an unsigned value, so (byte) 200, which is stored as -56, still means gray level
     * 200.
     */
    private byte threshold;

    /**
     * Binarizes image.
     *
     * @param image     the image for processing.
     * @param imageArea the image area to process.
     * @param threshold the gray level threshold (0-255).
     */
    public BinaryThresholdFilter(RasterImage3 image, Rectangle2 imageArea, byte threshold) {
        super(image, imageArea);
        this.threshold = threshold;
    }

    /**
     * Lets a subclass replace the threshold; binarize receives the field at each call, so the new
     * value applies to every later pass.
     */
    protected void setThreshold(byte value) {
        this.threshold = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void processTiles(Functions.Func<ResettableIterable<PixelTile>> source) {
        Iterator iterator = source.invoke().iterator();
        try {
            while (iterator.hasNext()) {
                PixelTile source_item = (PixelTile) iterator.next();
                binarize(source_item.getPixels(), this.threshold);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    protected void onSourceReady() {
        ImagePalette palette = getTarget().getPaletteOrNull();
        if (palette != null) {
            int[] data = palette.getArgb32Entries();
            binarize(data, this.threshold);
            getTarget().setPalette(new ColorPalette2(data));
        }
    }

    /**
     * Rewrites pixels in place. Intensity uses the Rec. 709 luma weights, so a pure red pixel
     * gives 0.2126 × 255 ≈ 54, which is black for a threshold of 128. Pixels strictly above the
     * threshold become white and those equal to or below it become black; the alpha byte is kept
     * in both cases.
     */
    private static void binarize(int[] pixels, byte thresholdVal) {
        int len = pixels.length;

        for (int i = 0; i < len; i++) {
            int pixel = pixels[i];

            // Get color intensity with RGB to Grayscale conversion formula

            int intensity =
                    TypeHelper.castToByte((0.2126 * ((pixel >> 16) & 0xFF)) + (0.7152 * ((pixel >> 8) & 0xFF)) + (0.0722 * (pixel & 0xFF)));
            // Masks the signed byte from the cast back into the range 0..255.
            intensity &= 0xFF;

            // Determine whether pixel should be white or black
            if (intensity > (thresholdVal & 0xFF)) {
                pixels[i] = pixel | 0x00FFFFFF;  // Set pixel color to white
            } else {
                pixels[i] = pixel & 0xFF000000;  // Set pixel color to black
            }
        }
    }
}
