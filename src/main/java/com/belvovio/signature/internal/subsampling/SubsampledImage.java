/*
 * Holds the geometry shared by the subsampling codecs and chooses which encoder or decoder
 * applies. The constructor validates the options and derives block counts from the image size and
 * the YCbCrSubsampling factors; subclasses read these protected fields in their getSize, encode
 * and decode methods. create and createDecoder return passthrough codecs unless the image is YCbCr
 * and not JPEG-compressed, and otherwise pick the extra-sample or plain codec from the
 * ExtraSamples tag. expand and subsample map between a full-resolution plane and one byte per
 * block.
 */
package com.belvovio.signature.internal.subsampling;

import com.belvovio.signature.internal.imaging.raster.codecs.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UShortArrayTag;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;

public class SubsampledImage {

    /**
     * Number of chroma bytes (Cb and Cr) stored after each block's luma bytes.
     */
    protected static final int headerBytes = 2;
    /**
     * Number of blocks per row, rounded up.
     */
    protected final int blocksAcross;
    protected final int blocksDown;
    protected final int height;

    // Number of 'extra' samples (first 3 are components of the pixel)
    protected final int extraSamples;

    protected final int subsampleX;
    protected final int subsampleY;

    protected final int width;

    public SubsampledImage(TiffOptions2 options) {
        // Dimensions come from the options, narrowed to int.
        this(options, (int) options.getImageWidth(), (int) options.getImageLength());
    }


    public SubsampledImage(TiffOptions2 options, int xsize, int ysize) {
        if (options == null) throw new ArgumentNullException2("options");
        // Photometric 6 is YCbCr, 8 is CIE L*a*b*
        if (options.getPhotometric() != 6 &&
                options.getPhotometric() != 8) {
            throw new CodedException(
                    "Invalid photometric. The subsampling are supported only for YCbCr and CEI L*a*b color spaces.");
        }
        width = xsize;
        height = ysize;

        // The factors are read as unsigned 16-bit values, so a stored -1 becomes 65535.
        subsampleX = options.getYCbCrSubsampling()[0] & 0xffff;
        subsampleY = options.getYCbCrSubsampling()[1] & 0xffff;

        if (subsampleX == 0 || subsampleY == 0)
            throw new CodedException(
                    ErrorText.format(
                            "Invalid YCbCrSubsampling factors {0}x{1}. The factors must be positive.",
                            new Object[]{subsampleX, subsampleY}));

        // Together with the height check, blocks tile the image exactly, so no codec loop meets a
        // block that crosses the image edge.
        if (width % subsampleX != 0)
            throw new CodedException(
                    ErrorText.format(
                            "Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1} factor.",
                            new Object[]{width, subsampleX}));

        if (height % subsampleY != 0)
            throw new CodedException(
                    ErrorText.format(
                            "Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1} factor.",
                            new Object[]{height, subsampleY}));

        extraSamples = countExtraSamples(options);

        // Ceiling division: width 10 with factor 2 gives (10+1)/2 = 5; with the checks above it
        // equals width/subsampleX.
        blocksAcross = (width + subsampleX - 1) / subsampleX;
        blocksDown = (height + subsampleY - 1) / subsampleY;
    }

    /**
     * Replicates each input byte over all pixels of its block, producing one byte per pixel in a
     * width*height plane.
     */
    public final byte[] expand(byte[] data) {
        // One input byte per block is needed.
        long expectedByteLength = (long) blocksAcross * blocksDown;

        if (data == null)
            throw new ArgumentNullException2("data");

        if (data.length < expectedByteLength)
            throw new CodedException(
                    ErrorText.format(
                            "Invalid data buffer lenght {0}. Must be at least {1}",
                            new Object[]{data.length,
                            expectedByteLength}));

        // Copy luma for each block row.
        int src = 0;
        byte[] dst = new byte[width * height];

        for (int ypos = 0; ypos < blocksDown; ypos++)
            for (int xpos = 0; xpos < blocksAcross; xpos++) {
                byte value = data[src++];
                for (int y = 0; y < subsampleY; y++)
                    for (int x = 0; x < subsampleX; x++) {
                        int x1 = subsampleX * xpos + x;
                        int y1 = subsampleY * ypos + y;
                        // With 2x2 factors on width 4, block (1,0) fills positions 2, 3, 6 and 7.
                        dst[x1 + width * y1] = value;
                    }
            }

        return dst;
    }

    /**
     * Averages each block of a width*height plane into one byte, the reverse of expand up to
     * rounding.
     */
    public final byte[] subsample(byte[] data) {
        int expectedByteLength = width * height;

        if (data == null)
            throw new ArgumentNullException2("data");

        if (data.length < expectedByteLength)
            throw new CodedException(
                    ErrorText.format(
                            "Invalid data buffer lenght {0}. Must be at least {1}",
                            new Object[]{data.length,
                            expectedByteLength}));

        int dstPos = 0;
        byte[] dst = new byte[blocksAcross * blocksDown];

        for (int ypos = 0; ypos < blocksDown; ypos++)
            for (int xpos = 0; xpos < blocksAcross; xpos++) {
                short sum = 0;
                short count = 0;
                for (int y = 0; y < subsampleY; y++)
                    for (int x = 0; x < subsampleX; x++) {
                        int x1 = subsampleX * xpos + x;
                        int y1 = subsampleY * ypos + y;
                        sum += data[x1 + width * y1] & 0xff;
                        count++;
                    }

                // Truncated mean: 100, 102, 104, 107 sum to 413 and store 103.
                dst[dstPos++] = (byte) (sum / count);
            }

        return dst;
    }

    /**
     * Equals the length subsample returns and the minimum length expand needs.
     */
    public final int getBlockCount() {
        return blocksAcross * blocksDown;
    }

    public static PixelEncoder create(TiffOptions2 options) {
        return create(options, (int) options.getImageWidth(), (int) options.getImageLength());
    }

    /**
     * Non-YCbCr images and JPEG-compressed ones get a PassthroughEncoder, which takes its size
     * from the options rather than xsize and ysize.
     */
    public static PixelEncoder create(TiffOptions2 options, int xsize, int ysize) {
        // Only YCbCr data not compressed with JPEG (7) or old-style JPEG (6) is subsampled
        if (options.getPhotometric() != 6 || options.getCompression() == 7 || options.getCompression() == 6)
            return new PassthroughEncoder(options);

        // Any extra samples select ExtraSampleEncoder; otherwise SubsampledEncoder.
        int extraSamples = SubsampledImage.countExtraSamples(options);
        return extraSamples > 0 ? (PixelEncoder) new ExtraSampleEncoder(options, xsize, ysize) : (PixelEncoder) new SubsampledEncoder(options, xsize, ysize);
    }

    public static PixelDecoder createDecoder(TiffOptions2 options) {
        return createDecoder(options, (int) options.getImageWidth(), (int) options.getImageLength());
    }

    /**
     * Uses the same photometric and compression test as create, so a matching encoder and decoder
     * pair agree on the byte layout.
     */
    public static PixelDecoder createDecoder(TiffOptions2 options, int xsize, int ysize) {
        if (options.getPhotometric() != 6 || options.getCompression() == 7 || options.getCompression() == 6)
            return new PassthroughDecoder(options);

        int extraSamples = SubsampledImage.countExtraSamples(options);
        return extraSamples > 0 ? (PixelDecoder) new ExtraSampleDecoder(options, xsize, ysize) : (PixelDecoder) new PlainSubsampledDecoder(options, xsize, ysize);
    }

    /**
     * Returns the number of values in tag 338 when it casts to a UShortArrayTag holding a
     * non-empty array, and 0 in every other case.
     */
    public static int countExtraSamples(TiffOptions2 options) {
        // 338 is the ExtraSamples tag
        UShortArrayTag extraOptions = TypeHelper.tryCast(options.getTag(338), UShortArrayTag.class);
        return (extraOptions == null || extraOptions.getValues() == null || extraOptions.getValues().length <= 0) ? 0 : extraOptions.getValues().length;
    }
}
