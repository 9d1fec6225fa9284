package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.pp.PixelFormat2;
import com.belvovio.signature.internal.pixel.stream.BitPixelStream;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.RegionWalker;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * Converts a colour raster into a packed monochrome byte buffer.
 * <p>
 * A pixel is rendered as white when the mean of its three channels exceeds the
 * half-gray threshold and it does not fall within the dark colour region checked
 * by {@link #isSkinTone(int, int, int)}; all other pixels become black.
 */
public class MonochromePixelConverter extends RasterConverterBase {
    /** Pixel value representing the darkest intensity. */
    private static final byte BLACK_BIT = 0x00;

    /** Pixel value representing the brightest intensity. */
    private static final byte WHITE_BIT = 0x1;

    // Threshold above which a mean channel value qualifies as 'white'
    private static final int THRESHOLD = 0x7F;

    // Luminance weights for red, green and blue
    private final double RED_WEIGHT = 0.212655d;
    private final double GREEN_WEIGHT = 0.715158d;
    private final double BLUE_WEIGHT = 0.072187d;

    public MonochromePixelConverter(Bitmap2 bitmap, PixelFormat2 format) {
        super(bitmap, format);
    }

    @Override
    protected void writeBytes(byte[] ab) {
        // When offsetX is not a multiple of 8, the region's first pixel starts mid-byte in the
        // packed source (offsetX 12 starts at bit 4 of byte 1), so whole bytes cannot be copied
        // and each pixel is read individually.
        if (this.offsetX % 8 != 0) {
            final WritableRaster raster = this.getRaster();
            createWalker(ab).forEachPixel(new RegionWalker.RegionAction() {
                @Override
                public void accept(int x, int y, int absX, int absY, ByteStream stream) {
                    // Band 0 is read by absolute image coordinates, and the sample is handed on
                    // unchanged to be written as a single bit.
                    final int sampleValue = raster.getSample(absX, absY, 0);
                    writePixel(sampleValue, stream);
                }
            });
        } else {
            // With offsetX byte-aligned, each region row starts on a source byte boundary and can
            // be copied as whole bytes.
            copyPackedRows(ab, this.offsetX, this.offsetY, this.width, this.height);
        }
    }

    /**
     * Copies pre-packed bit rows directly from the raster's data buffer.
     * <p>
     * This fast path is taken when the horizontal offset is byte-aligned,
     * avoiding per-pixel processing entirely.
     */
    private void copyPackedRows(byte[] ab, int offsetX, int offsetY, int width, int height) {
        final byte[] srcBuffer = ((DataBufferByte) this.getDataBuffer()).getData();
        // Rows are rounded up to whole bytes; an image 21 pixels wide uses 3 bytes per row.
        final int srcBytesPerRow = (int) Math.ceil(this.getImage().getWidth() / 8.0f);
        final int dstBytesPerRow = (int) Math.ceil(width / 8.0f);
        // Number of pixels used in the last byte of each destination row; width 21 gives 5, width
        // 16 gives 0.
        final int trailingBits = width % 8;

        // offsetX is a multiple of 8 here, so the division is exact; offsetX 16, offsetY 2 and 3
        // bytes per row start at byte 2 + 6 = 8.
        int srcPosition = offsetX / 8 + offsetY * srcBytesPerRow;
        int dstPosition = 0;

        for (int row = 0; row < height; ++row) {
            if (trailingBits == 0) {
                System.arraycopy(srcBuffer, srcPosition, ab, dstPosition, dstBytesPerRow);
            } else {
                // Copy all bytes but mask the padding bits in the final byte
                System.arraycopy(srcBuffer, srcPosition, ab, dstPosition, dstBytesPerRow - 1);
                // The mask keeps only the top trailingBits bits, so source pixels to the right of
                // the region do not appear in the output; trailingBits 5 gives 0xFF << 3 & 0xFF =
                // 0xF8.
                ab[dstPosition + dstBytesPerRow - 1] =
                    (byte) (srcBuffer[srcPosition + dstBytesPerRow - 1] & (0xFF << (8 - trailingBits) & 0xFF));
            }
            srcPosition += srcBytesPerRow;
            // The source stride has no padding, but each destination row is followed by
            // destPadding bytes that are skipped, not written.
            dstPosition += this.destPadding + dstBytesPerRow;
        }
    }

    @Override
    protected ByteStream createBitStream(byte[] ab) {
        // One pixel per bit, most significant bit first, with destPadding bytes skipped at each
        // row end.
        return new BitPixelStream(this.width, this.destPadding, ab);
    }

    @Override
    protected void writePixel(int sampleValue, ByteStream stream) {
        // The value is shifted into a single bit position, so only 0 or 1 keeps the neighbouring
        // bits intact.
        stream.writeBit((byte) sampleValue);
    }

    // ---------------------------------------------------------------
    // Colour-space analysis helpers
    // ---------------------------------------------------------------

    /**
     * Determines whether a packed ARGB value falls within the checked colour region.
     *
     * @param argb packed 32-bit colour value
     * @return {@code true} if the colour matches the region
     */
    private boolean isSkinTonePixel(int argb) {
        // Bits 16-23 hold red, 8-15 green and 0-7 blue; the alpha byte is ignored.
        int r = argb >> 16 & 0xFF;
        int g = argb >> 8 & 0xFF;
        int b = argb & 0xFF;
        return isSkinTone(r, g, b);
    }

    /**
     * Checks whether the given RGB triplet belongs to the checked colour region.
     * <p>
     * A colour matches when, in some order of the channels, one channel is below 176,
     * another below 128 and the last below 96.
     *
     * @param red   red component (0-255)
     * @param green green component (0-255)
     * @param blue  blue component (0-255)
     * @return {@code true} when the colour matches the region
     */
    private boolean isSkinTone(int red, int green, int blue) {
        // The six tests cover every assignment of the bounds 176, 128 and 96 to the three
        // channels; (150, 100, 50) matches here and (50, 100, 150) matches the third test.
        if (red < 176 && green < 128 && blue < 96) {
            return true;
        }
        if (red < 176 && green < 96 && blue < 128) {
            return true;
        }
        if (blue < 176 && green < 128 && red < 96) {
            return true;
        }
        if (blue < 176 && green < 96 && red < 128) {
            return true;
        }
        if (green < 176 && red < 128 && blue < 96) {
            return true;
        }
        return green < 176 && red < 96 && blue < 128;
    }

    /**
     * Returns the average intensity of a packed ARGB pixel.
     *
     * @param argb packed 32-bit colour value
     * @return arithmetic mean of the three colour channels
     */
    private float intensityOf(int argb) {
        int r = argb >> 16 & 0xFF;
        int g = argb >> 8 & 0xFF;
        int b = argb & 0xFF;
        return averageChannels(r, g, b);
    }

    /**
     * Computes the arithmetic mean of three channel values.
     */
    private float averageChannels(int red, int green, int blue) {
        // Float division keeps the fraction; (128, 127, 127) gives 127.33.
        return (red + green + blue) / 3.0f;
    }

    /**
     * Maps a raw ARGB pixel to a binary output value.
     * <p>
     * The decision process:
     * <ol>
     *   <li>Compute the mean channel intensity.</li>
     *   <li>If the intensity is at or below {@value #THRESHOLD}, output black.</li>
     *   <li>If the pixel lies within the checked colour region, output black.</li>
     *   <li>Otherwise, output white.</li>
     * </ol>
     *
     * @param argb packed 32-bit colour value
     * @return {@code 0x01} for white, {@code 0x00} for black
     */
    @Override
    protected int toRawValue(int argb) {
        int r = argb >> 16 & 0xFF;
        int g = argb >> 8 & 0xFF;
        int b = argb & 0xFF;

        // Strictly greater than 127, so a mean of exactly 127.0 counts as dark and (128, 127, 127)
        // counts as bright.
        boolean bright = averageChannels(r, g, b) > THRESHOLD;
        // Both tests are needed because a bright colour can still fall in the region: (175, 127,
        // 95) has a mean of 132.3 yet matches the first bound set and becomes black.
        boolean skin = isSkinTone(r, g, b);

        // White only when both conditions agree; every other combination yields black.
        return bright && !skin ? 0x01 : 0x00;
    }

    // ---------------------------------------------------------------
    // Perceptual luminance
    // ---------------------------------------------------------------

    /**
     * Converts a single sRGB channel value to linear light intensity.
     * <p>
     * Implements the inverse of the sRGB gamma curve.
     *
     * @param srgbValue gamma-encoded channel value (0-255)
     * @return linear light intensity in the range [0.0, 1.0]
     */
    private double linearize(int srgbValue) {
        // Standard sRGB decoding, with a linear segment up to 0.04045 and a 2.4 power curve above
        // it.
        double normalized = srgbValue / 255.0d;
        if (normalized <= 0.04045d) {
            return normalized / 12.92d;
        }
        return Math.pow((normalized + 0.055d) / 1.055d, 2.4d);
    }

    /**
     * Encodes linear light intensity back to an sRGB channel value.
     * <p>
     * Applies the sRGB gamma curve and rounds to the nearest
     * integer on the 0-255 scale.
     *
     * @param linearLevel linear light intensity in the range [0.0, 1.0]
     * @return gamma-encoded channel value (0-255)
     */
    private int gammaEncode(double linearLevel) {
        double gamma;
        // Worked example: linear 0.5 becomes 1.055 * 0.5^(1/2.4) - 0.055 = 0.7354, and 0.7354 *
        // 255 + 0.5 truncates to 188.
        if (linearLevel <= 0.0031308d) {
            gamma = 12.92d * linearLevel;
        } else {
            gamma = 1.055d * Math.pow(linearLevel, 1.0d / 2.4d) - 0.055d;
        }
        // Adding 0.5 before the int cast rounds to nearest for non-negative levels.
        return (int) (gamma * 255.0d + 0.5d);
    }

    /**
     * Converts RGB to gray using the luminance weights.
     * <p>
     * Each channel is first linearized, combined with the weighting
     * coefficients, and the result is gamma-encoded back to the sRGB domain.
     *
     * @param red   red component (0-255)
     * @param green green component (0-255)
     * @param blue  blue component (0-255)
     * @return gamma-encoded gray level (0-255)
     */
    private int toGrayLevel(int red, int green, int blue) {
        double linearR = linearize(red);
        double linearG = linearize(green);
        double linearB = linearize(blue);

        // The weights sum to 1.0, so pure white (1.0 in every channel) encodes back to 255.
        double lumLinear = RED_WEIGHT * linearR + GREEN_WEIGHT * linearG + BLUE_WEIGHT * linearB;
        return gammaEncode(lumLinear);
    }
}
