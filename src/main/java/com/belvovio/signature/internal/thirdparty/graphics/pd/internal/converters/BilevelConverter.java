/*
 * Packs one bit per pixel, most significant bit first, into a lock buffer. packPixels thresholds
 * getRGB pixels by their channel average. unpackBuffer copies band-0 raster samples as bits. Both
 * feed one row-major int array to convertSamples, which handles the bit position and row
 * alignment.
 */
package com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters;

import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.drawing.Bitmap;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.locking.LockParameters;
import java.awt.image.Raster;

@Deprecated
public class BilevelConverter extends ConverterBase {
    private static final byte BLACK = 0;
    private static final byte WHITE = 1;
    private static final int THRESHOLD = 127;
    private final double redWeight = 0.212655D;
    private final double greenWeight = 0.715158D;
    private final double blueWeight = 0.072187D;

    public BilevelConverter(Bitmap image, LockParameters raster) {
        super(image, raster);
    }

    @Override
    public void packPixels(int[] samples, byte[] result) {
        convertSamples(samples, result, true);
    }

    @Override
    protected void unpackBuffer(byte[] result) {
        Raster raster = getRaster();
        // Band 0 of the locked rectangle comes back as one int per pixel in row order, which is
        // the order convertSamples expects.
        int[] samples = raster.getSamples(this.offsetX, this.offsetY, this.width, this.height, 0, (int[]) null);
        convertSamples(samples, result, false);
    }

    /**
     * When isnone is true, each pixel is thresholded; otherwise the raw sample is shifted in
     * unchanged, so only a 0 or 1 sample fills exactly its own bit. Bits are ORed in, so this
     * relies on the zero-filled buffer from lock. For width 10: pixels 0–7 fill byte 0 at bits
     * 7..0, and pixels 8–9 fill bits 7 and 6 of byte 1.
     */
    private void convertSamples(int[] samples, byte[] result, boolean isnone) {
        int pos = 0;
        int bit = 7;
        for (int i = 0; i < samples.length; i++) {
            int value = isnone ? thresholdPixel(samples[i]) : samples[i];
            result[pos] = ((byte) (result[pos] | value << bit));
            bit--;
            // The row-end test comes first so that a row ending on a full byte advances only once.
            // The pos += rowPadding + 1 step moves past the partly filled last byte and the
            // padding, and each row starts at bit 7.
            if ((i + 1) % this.width == 0) {
                bit = 7;
                pos += this.rowPadding + 1;
            } else if (bit == -1) {
                bit = 7;
                pos++;
            }
        }
    }

    /**
     * The average must exceed 127 to give a 1 bit. Grey 0x808080 averages 128 and gives 1;
     * 0x7F7F7F averages 127 and gives 0.
     */
    private int thresholdPixel(int pixel) {
        float average = averageChannels(pixel);
        return average > 127.0F ? 1 : 0;
    }

    private float averageChannels(int pixel) {
        int red = pixel >> 16 & 0xFF;
        int green = pixel >> 8 & 0xFF;
        int blue = pixel & 0xFF;
        return (red + green + blue) / 3.0F;
    }

    private double srgbToLinear(int channel) {
        double c = channel / 255.0D;
        return c <= 0.04045D ? c / 12.92D : Math.pow((c + 0.055D) / 1.055D, 2.4D);
    }

    private int gammaEncode(double val) {
        double gammaCorrected = val <= 0.0031308D ? 12.92D : 1.055D * Math.pow(val, 0.4166666666666667D) - 0.055D;
        return (int) (gammaCorrected * 255.0D + 0.5D);
    }

    private int linearLuminance(int r, int g, int b) {
        double rLin = srgbToLinear(r);
        double gLin = srgbToLinear(g);
        double bLin = srgbToLinear(b);

        double luminance = 0.212655D * rLin + 0.715158D * gLin + 0.072187D * bLin;
        return gammaEncode(luminance);
    }
}
