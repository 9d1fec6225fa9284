/*
 * Holds the block geometry shared by the subsampling transforms and rasters: image size,
 * horizontal and vertical subsampling factors, the derived block counts and the number of extra
 * samples. The constructor checks the photometric value and that width and height divide by their
 * factors, so subclasses only see whole blocks. The static factories pick, from the same
 * photometric and compression test, a packing transform and the matching unpacking raster,
 * choosing the extra-sample variants when the extra-samples tag has values.
 */
package com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling;

import com.belvovio.signature.internal.thirdparty.lib.shared.base.exceptions.InvalidDataException;
import com.belvovio.signature.internal.tiff.values.UnsignedShortArrayTag;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.OptionsHolder;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

/**
 * Base class contains a chroma subsampling parameters.
 */
public class SubsamplingBase extends OptionsHolder {
    protected final int subsampleHoriz;
    protected final int subsampleVert;
    protected final int width;
    protected final int height;
    protected final int blocksPerRow;
    protected final int blockRows;
    protected final int extraSamples;

    /**
     * Initializes a new instance of the SubsamplingBase class.
     *
     * @param options The options.
     */
    public SubsamplingBase(TiffOptions2 options) {
        // Width and height are read from the options as unsigned 32-bit values and narrowed to
        // int.
        this(options, (int)(options.getImageWidth() & 0xffffffffL), (int)(options.getImageLength() & 0xffffffffL));
    }

    /**
     * Initializes a new instance of the SubsamplingBase class.
     *
     * @param options The options.
     * @param width   The width.
     * @param height  The height.
     */
    public SubsamplingBase(TiffOptions2 options, int width, int height) {
        if (options == null) {
            throw new ArgumentNullException2("options");
        }
        // Only photometric 6 or 8 is accepted, and the single-argument constructor used by the
        // pass-through and plain classes runs this check too, so those classes also throw for
        // other values.
        if (options.getPhotometric() != 6 && options.getPhotometric() != 8) {
            throw new InvalidDataException("Invalid photometric. The subsampling are supported only for YCbCr and CEI L*a*b color spaces.");
        }
        this.width = width;
        this.height = height;

        // The masks read the two factors as unsigned 16-bit values; a zero factor makes the modulo
        // below throw ArithmeticException.
        this.subsampleHoriz = options.getYCbCrSubsampling()[0] & 65535;
        this.subsampleVert = options.getYCbCrSubsampling()[1] & 65535;
        if (this.width % subsampleHoriz != 0) {
            throw new InvalidDataException(StringUtils.format("Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1} factor.", (java.lang.Object[]) new Object[] { Integer.valueOf(this.width), Integer.valueOf(subsampleHoriz) }));
        }
        if (this.height % subsampleVert != 0) {
            throw new InvalidDataException(StringUtils.format("Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1} factor.", (java.lang.Object[]) new Object[] { Integer.valueOf(this.height), Integer.valueOf(subsampleVert) }));
        }
        this.extraSamples = countExtraSamples(options);
        // Ceiling division; after the checks above it equals the exact quotient, e.g. width 8 with
        // factor 2 gives (8+1)/2 = 4 blocks.
        this.blocksPerRow = (this.width + subsampleHoriz - 1) / subsampleHoriz;
        this.blockRows = (this.height + subsampleVert - 1) / subsampleVert;
    }

    /**
     * Expands one byte per block back to a full width*height plane, writing the block's value into
     * every pixel it covers, e.g. with 2x2 blocks data[0] fills pixels (0,0), (1,0), (0,1) and
     * (1,1).
     */
    public byte[] replicateBlocks(byte[] data) {
        int dataIndex = 0;
        byte[] plainData = new byte[width * height];
        // rows
        for (int blockY = 0; blockY < blockRows; ++blockY) {
            // blocks in a row
            for (int blockX = 0; blockX < blocksPerRow; ++blockX) {
                // replicate value
                byte value = data[dataIndex++];
                // block's rows
                for (int j = 0; j < subsampleVert; ++j) {
                    // block's cols
                    for (int i = 0; i < subsampleHoriz; ++i) {
                        int x = subsampleHoriz * blockX + i;
                        int y = subsampleVert * blockY + j;
                        plainData[x + width * y] = value;
                    }
                }
            }
        }
        return plainData;
    }

    /**
     * Averages all values in a single block.
     *
     * @param data The data.
     */
    public byte[] averageBlocks(byte[] data) {
        // Treats data as one byte per pixel in row-major order and returns one truncated mean per
        // block, so values 1, 2, 3 and 5 average to 11/4 = 2.
        int pixelsInBlock = width * height;
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        if (data.length < pixelsInBlock) {
            throw new InvalidDataException(StringUtils.format("Invalid data buffer lenght {0}. Must be at least {1}", (java.lang.Object[]) new Object[] { Integer.valueOf(data.length), Integer.valueOf(pixelsInBlock) }));
        }
        int destinationIndex = 0;
        byte[] destination = new byte[blocksPerRow * blockRows];

        // rows
        for (int blockY = 0; blockY < blockRows; ++blockY) {
            // blocks in a row
            for (int blockX = 0; blockX < blocksPerRow; ++blockX) {
                short value = 0;
                short count = 0;
                for (int j = 0; j < subsampleVert; ++j) {
                    for (int i = 0; i < subsampleHoriz; ++i) {
                        int x = subsampleHoriz * blockX + i;
                        int y = subsampleVert * blockY + j;
                        value += (short) data[x + width * y] & 255;
                        ++count;
                    }
                }
                if (count == 0) {
                    count = (short) 1;
                }
                value /= count;
                destination[destinationIndex++] = (byte) value;
            }
        }
        return destination;
    }

    public int getBlockCount() {
        return blocksPerRow * blockRows;
    }

    public static int countExtraSamples(TiffOptions2 options) {
        // Tag 338 counts only when it is an UnsignedShortArrayTag; if the cast yields null or the
        // tag holds no values, the count is 0.
        UnsignedShortArrayTag extraSamplesTag = TypeUtils.castTo(options.getTag(338), UnsignedShortArrayTag.class);
        if (extraSamplesTag == null) {
            return 0;
        }
        int[] values = extraSamplesTag.getValues();
        return values != null ? values.length : 0;
    }

    public static PixelTransform createTransform(TiffOptions2 options, int width, int height) {
        // Both factories share this test, so a transform and a raster made from the same options
        // agree on the packed layout.
        if (options.getPhotometric() == 6 && options.getCompression() != 7 && options.getCompression() != 6) {
            return countExtraSamples(options) > 0 ? new ChromaAverager(options, width, height) : new ChromaDownsampler(options, width, height);
        }
        return new PassThroughTransform(options);
    }

    public static SampleRaster createRaster(TiffOptions2 options, int width, int height, MemoryScope scope) {
        SampleRaster raster = null;
        if (options.getPhotometric() == 6 && options.getCompression() != 7 && options.getCompression() != 6) {
            raster = (SampleRaster) (countExtraSamples(options) > 0 ? new SubsampledRasterWithExtra(options, width, height) : new SubsampledRaster(options, width, height));
        } else {
            raster = new PlainRaster(options);
        }
        ((ReferenceHolder) raster).setReference(scope);
        return raster;
    }
}
