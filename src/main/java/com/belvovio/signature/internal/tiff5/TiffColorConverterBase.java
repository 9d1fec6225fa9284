/*
 * Turns a TIFF frame's decoded settings into a row converter that maps raw sample bytes to ARGB
 * pixels, and blends translucent pixels onto a background color. The constructor reads the
 * background color, the strip or tile offset and byte-count arrays, and the tile size from the
 * options. Each factory method then sizes its converter to one tile when the frame is tiled and to
 * the whole raster otherwise. createLookupTable builds a grayscale or palette table whose shape
 * (one flat row, or one row per packed input byte) matches what createConverter passes to the
 * table-driven converters. setFrameInfo must be called before createConverter on the table and
 * composite paths, because both read options through getFrameInfo(). When no converter fits the
 * settings, createConverter throws an ImageFormatException instead of returning null.
 */
package com.belvovio.signature.internal.tiff5;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.core.imaging.engine.common.exceptions.ImageFormatException;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.imaging.engine.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BitReverseTable;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RangeProvider;
import com.belvovio.signature.internal.core.imaging.engine.formats.options.TiffOptions2;
import com.belvovio.signature.internal.imaging.core.drawing.formats.channels.ByteChannelPacker;
import com.belvovio.signature.internal.imaging.core.drawing.formats.channels.ChannelBitPacker;
import com.belvovio.signature.internal.imaging.raster.AccumulatingRgbPixelRowWriter;
import com.belvovio.signature.internal.imaging.raster.AlphaPixelRowWriter;
import com.belvovio.signature.internal.imaging.raster.Argb8RowDecoder;
import com.belvovio.signature.internal.imaging.raster.ArgbDecoder;
import com.belvovio.signature.internal.imaging.raster.ArgbDeltaDecoder;
import com.belvovio.signature.internal.imaging.raster.CmykaToRgbaConverter;
import com.belvovio.signature.internal.imaging.raster.Cmyka8RowDecoder;
import com.belvovio.signature.internal.imaging.raster.DelegatingArgbDecoder;
import com.belvovio.signature.internal.imaging.raster.DelegatingRgbDecoder;
import com.belvovio.signature.internal.imaging.raster.DelegatingRowDecoder;
import com.belvovio.signature.internal.imaging.raster.DelegatingYCbCrDecoder;
import com.belvovio.signature.internal.imaging.raster.DeltaConverter;
import com.belvovio.signature.internal.imaging.raster.DeltaRgbaRowDecoder;
import com.belvovio.signature.internal.imaging.raster.GrayFloatConverter;
import com.belvovio.signature.internal.imaging.raster.Indexed16Converter;
import com.belvovio.signature.internal.imaging.raster.IndexedPixelConverter;
import com.belvovio.signature.internal.imaging.raster.LabPixelRowWriter;
import com.belvovio.signature.internal.imaging.raster.PaletteConverter;
import com.belvovio.signature.internal.imaging.raster.PaletteDecoder;
import com.belvovio.signature.internal.imaging.raster.PixelRowWriter;
import com.belvovio.signature.internal.imaging.raster.Rgb16DeltaDecoder;
import com.belvovio.signature.internal.imaging.raster.Rgb16DeltaLongDecoder;
import com.belvovio.signature.internal.imaging.raster.Rgb16Decoder;
import com.belvovio.signature.internal.imaging.raster.Rgb16LongDecoder;
import com.belvovio.signature.internal.imaging.raster.RgbDecoder;
import com.belvovio.signature.internal.imaging.raster.RgbDeltaDecoder;
import com.belvovio.signature.internal.imaging.raster.RgbPixelRowWriter;
import com.belvovio.signature.internal.imaging.raster.Rgba16DeltaAlphaDecoder;
import com.belvovio.signature.internal.imaging.raster.Rgba16DeltaDecoder;
import com.belvovio.signature.internal.imaging.raster.Rgba16Decoder;
import com.belvovio.signature.internal.imaging.raster.Rgba32Decoder;
import com.belvovio.signature.internal.imaging.raster.Rgba32PredictorDecoder;
import com.belvovio.signature.internal.imaging.raster.Rgba64Decoder;
import com.belvovio.signature.internal.imaging.raster.Rgba64PredictorDecoder;
import com.belvovio.signature.internal.imaging.raster.Rgba64PredictorUnpremultiplyDecoder;
import com.belvovio.signature.internal.imaging.raster.Rgba64To32Decoder;
import com.belvovio.signature.internal.imaging.raster.Rgba64UnpremultiplyDecoder;
import com.belvovio.signature.internal.imaging.raster.UnpremultiplyDecoder;
import com.belvovio.signature.internal.core.imaging.engine.formats.raster.VertexSeparatedPixelRowWriter;
import com.belvovio.signature.internal.imaging.raster.YCbCrDecoder;
import com.belvovio.signature.internal.imaging.raster.YCbCrDecoderBase;
import com.belvovio.signature.internal.imaging.raster.YCbCrDeltaDecoder;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowAccessor;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.TileCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.imaging.engine.graphics.ColorSpaceHandle;

/**
 * Base class for color converters that are used to obtain the color data from
 * the raw data.
 */
public abstract class TiffColorConverterBase implements RangeProvider {
    /**
     * Image raster width.
     */
    private final int width;
    /**
     * Image raster height.
     */
    private final int height;

    private final int samplesPerPixel;
    /**
     * Red component of a background color.
     */
    private final int backgroundRed;
    /**
     * Green component of a background color.
     */
    private final int backgroundGreen;
    /**
     * Blue component of a background color.
     */
    private final int backgroundBlue;
    /**
     * ARGB32 of a background color.
     */
    private final int backgroundArgb;
    /**
     * TIFF options.
     */
    private TiffOptions2 options;
    /**
     * Primary buffer.
     */
    private ColorSpaceHandle primaryBuffer;
    /**
     * Secondary buffer.
     */
    private ColorSpaceHandle secondaryBuffer;
    /**
     * Specifies whether this instance is valid.
     */
    private boolean ready;

    /**
     * Frame information that createConverter and createCompositeConverter read options from; it
     * stays null until setFrameInfo is called.
     */
    private TiffFrame3 frameInfo;

    /**
     * Set only when the tile length tag (323) carries a value; a tile width tag on its own leaves
     * this false, so the factories keep the full raster size.
     */
    private boolean tiled;

    /**
     * Tile width taken from the first tag value, masked to its low 16 bits; zero when the tag is
     * absent or empty.
     */
    private int tileWidth;

    private int tileHeight;

    /**
     * Offsets from tag 273; replaced by the tile offsets array when tag 324 appears in the tag
     * list.
     */
    private long[] stripOffsets;

    /**
     * Byte counts from tag 279; replaced by the tile byte counts when tag 325 appears in the tag
     * list.
     */
    private long[] stripByteCounts;

	/**
	 * Initializes a new instance of the {@code TiffColorConverterBase} class.
	 * 
	 * @param options
	 *            TIFF options.
	 * @param width
	 *            Raster width.
	 * @param height
	 *            Raster height.
	 */
	protected TiffColorConverterBase(TiffOptions2 options, int width, int height) {
		// Checked first, because every later step reads from options.
		if (options == null) {
			throw new ArgumentNullException2("options");
        }

        // A zero total means no sample layout is known, so none of the factories could pick a
        // converter.
        if (options.getTotalBitsPerSample() == 0) {
			throw new ImageFormatException("The bits per sample are not defined.");
        }

        // read the background color
        this.backgroundArgb = options.getDataSettings().toArgb();
        // Splits the 32-bit background ARGB into 8-bit channels and drops its alpha; 0xFF336699
        // gives red 0x33, green 0x66 and blue 0x99.
        this.backgroundRed = (this.backgroundArgb >> 16) & 255;
        this.backgroundGreen = (this.backgroundArgb >> 8) & 255;
        this.backgroundBlue = this.backgroundArgb & 255;

        // initialize fields
        this.samplesPerPixel = options.getCompression();
        this.options = options;
        // strip offsets and strip byte counts
        this.stripOffsets = this.options.getLongArrayTag(273);
        this.stripByteCounts = this.options.getLongArrayTag(279);

		// Scans every tag once. When the tile offset and tile byte-count tags are present, they
		// replace the strip arrays read just above, so the getters return tile arrays for tiled
		// frames. If the same tag id occurs twice, the later match wins.
		for (TiffTag tag : this.options.getTags()) {
			// tile offsets
			if (tag.getTagId() == 324) {
                this.stripOffsets = this.options.getLongArrayTag(324);
            }

			// tile byte counts
			if (tag.getTagId() == 325) {
                this.stripByteCounts = this.options.getLongArrayTag(325);
            }

			// tile width
			if (tag.getTagId() == 322) {
				// Only the first value is used, masked to an unsigned 16-bit range; a missing or
				// empty value leaves the width at zero.
				int[] values = TypeUtils.castTo(tag.getValue(), int[].class);
				if (values != null && values.length > 0) {
                    this.tileWidth = values[0] & 0xFFFF;
                }
            }

			// tile length
			if (tag.getTagId() == 323) {
				int[] values = TypeUtils.castTo(tag.getValue(), int[].class);
				if (values != null && values.length > 0) {
                    this.tileHeight = values[0] & 0xFFFF;
                    // Tiling is switched on only here, so the tile length tag alone decides
                    // whether the factories use tile dimensions.
                    this.tiled = true;
                }
            }
        }

        this.width = width;
        this.height = height;
    }

	/**
	 * Gets the primary color data buffer.
	 */
	@Override
	public final ColorSpaceHandle getPrimary() {
		return this.primaryBuffer;
	}

	/**
	 * Gets the secondary color data buffer.
	 */
	@Override
	public final ColorSpaceHandle getSecondary() {
		return this.secondaryBuffer;
	}

	/**
	 * Gets value indicating if this instance is valid.
	 */
	@Override
	public final boolean isValid() {
		return this.ready;
	}

	public final TiffFrame3 getFrameInfo() {
		return this.frameInfo;
	}

	public final void setFrameInfo(TiffFrame3 value) {
        this.frameInfo = value;
    }

	/**
	 * True only when partial data is allowed, extra samples are declared and their value is
	 * exactly 1; all three conditions must hold.
	 */
	public final boolean isStandardLayout() {
		return this.options.isAllowPartial() && this.options.hasExtraSamples()
				&& this.options.getExtraSamples() == 1;
    }

	public final int getWidth() {
		return this.width;
    }

	public final int getHeight() {
		return this.height;
    }

	public final TiffOptions2 getOptions() {
		return this.options;
    }

	public final int getSamplesPerPixel() {
        return this.samplesPerPixel;
    }

	public final boolean isTiled() {
        return this.tiled;
    }

	public final int getTileWidth() {
		return this.tileWidth;
	}

	public final int getTileHeight() {
		return this.tileHeight;
	}

	/**
	 * Returns the field's own array, so any change a caller makes to it is visible through this
	 * instance.
	 */
	public final long[] getStripOffsets() {
		return this.stripOffsets;
	}

	public final long[] getStripByteCounts() {
		return this.stripByteCounts;
	}

	/**
	 * Gives the rows per strip clamped to the image length; both zero and oversized values fall
	 * back to a single strip that spans the whole image.
	 */
	public static int calculateRowsPerStrip(TiffOptions2 options) {
		int imageLength = (int) options.getImageLength();
		long nominalRowsPerStrip = options.getRowsPerStrip();
		// the value is treated as unsigned 32-bit
		int rowsPerStrip = (nominalRowsPerStrip & 0xffffffffL) > Integer.MAX_VALUE
				? Integer.MAX_VALUE
				: (int) nominalRowsPerStrip;

		// check the limits of rows per strip
		if (rowsPerStrip == 0)
		{
			// Zero rows per strip means one strip covering the image; an image length of 480 gives
			// 480.
			rowsPerStrip = imageLength;
		}
		else if (rowsPerStrip > imageLength)
		{
			// A stored 0xFFFFFFFF first becomes Integer.MAX_VALUE through the unsigned check and
			// then ends up here, so an image of 100 rows yields 100.
			rowsPerStrip = imageLength;
		}
		return rowsPerStrip;
	}

	/**
	 * Maps info.compression values 0 and 1 to a grayscale ramp and value 3 to a palette table; any
	 * other value returns null. Only the table path of createConverter reads the result, and there
	 * a null table raises ArgumentNullException2.
	 */
	public static int[][] createLookupTable(TiffFrameInfo info) {
		int[][] lut = null;

		// This is the same test createConverter uses to choose the composite float converter,
		// which needs no table, so null is returned early.
		if (info.stripOffsets[0] == 3) {
			return lut;
		}

		switch (info.compression) {
			case 0:
			case 1:
				// build the lookup table
				lut = TiffColorConverterBase.buildGrayscaleLut(info);
				break;

			case 3:
				lut = TiffColorConverterBase.buildPaletteLut(info);
				break;

			default:
				lut = null;
				break;
		}

		return lut;
    }

	/**
	 * Recomputed from the options on every call; nothing is cached.
	 */
	public final int getRowsPerStripValue() {
		return TiffColorConverterBase.calculateRowsPerStrip(this.options);
	}

	/**
	 * Dispatches on info.compression to one factory per family. The lut argument is read only for
	 * values 0, 1 and 3 outside the composite case. oneBitReversed selects
	 * createSixteenBitConverter for value 2 and is also passed to the table factory as its lowFill
	 * flag.
	 */
	public final RowAccessor createConverter(TiffFrameInfo info, int[][] lut, Rectangle2 region, boolean oneBitReversed) {
		RowAccessor converter = null;
		switch (info.compression) {
			case 1:
			case 0:
			case 3:
				// A first strip-offset entry of 3 selects the composite float converter;
				// createLookupTable returns no table in this same case.
				if (info.stripOffsets[0] == 3) {
					converter = this.createCompositeConverter(region.copy(), info.compression);
				} else {
					converter = this.createLutConverter(info, lut, region, oneBitReversed);
                    // Needs frameInfo to be set; the frame's samples-per-pixel is masked to an
                    // unsigned 16-bit value.
                    converter.setSamplesPerPixel(this.getFrameInfo().getOptions().getSamplesPerPixel() & 0xffff);

					// For values 0 and 1, the count set just above is replaced by info.dataOffset,
					// so only value 3 keeps the count taken from the frame options.
					if (info.compression == 1 || info.compression == 0) {
                        converter.setSamplesPerPixel(info.dataOffset);
                    }
                }

				break;

			case 5:
				// With a non-null description no converter is built, and the null check below
				// raises the unsupported-format error.
				if (info.description == null) {
					converter = this.createPlanarConverter(info, region);
                }

				break;

			case 2:
				// The flag picks the factory that accepts only 16-bit samples and throws its own
				// error for anything else; otherwise the general multi-channel factory is used.
				if (oneBitReversed) {
					converter = this.createSixteenBitConverter(info, region);
				} else {
					converter = this.createMultiChannelConverter(info, region);
                }

				break;

			case 8:
				converter = this.createRgbConverter(info, region);
				break;

			case 6:
				converter = this.createRgbAuxConverter(info, region);
				break;
		}

		// Reached for compression values that no case matches and when a factory finds no matching
		// bit layout.
		if (converter == null) {
			throw new ImageFormatException(
					"The specified Tiff file format options are not supported. Cannot create raw data to color data converter.");
        }

        // A samples-per-pixel of zero is raised to 1; any other value, including the one set on
        // the table path, is kept.
        converter.setSamplesPerPixel(converter.getSamplesPerPixel() == 0 ? 1 : converter.getSamplesPerPixel());
		return converter;
    }

	/**
	 * Blends the pixels onto a background of a specified color.
	 * 
	 * @param argb
	 *            The ARGB data.
	 * @param offset
	 *            The offset.
	 * @param length
	 *            The length to process.
	 */
	public void blendOntoBackground(int[] argb, int offset, int length) {
		// Pixels are rewritten in place. Alpha 0 takes the background color outright, alpha 255 is
		// left as it is, and any other alpha mixes each channel using integer division, with an
		// opaque result. For example, red 200 at alpha 128 over a background red of 255 gives
		// 25600/255 = 100 plus 32385/255 = 127, so 227.
		int iterationEnd = offset + length;
        for (int i = offset; i < iterationEnd; i++) {
            int alpha = (argb[i] >> 24) & 255;

			if (alpha == 0) {
				argb[i] = this.backgroundArgb;
			} else if (alpha != 255) {
				// blend color
				int red = (argb[i] >> 16) & 255;
				int green = (argb[i] >> 8) & 255;
				int blue = argb[i] & 255;

				// Both terms are floored and their exact sum cannot exceed 255, so masking each
				// channel to 8 bits before shifting keeps the three channels apart.
				argb[i] = (255 << 24) | ((((red * alpha) / 255) + ((backgroundRed * (255 - alpha)) / 255)) & 255) << 16
						| ((((green * alpha) / 255) + ((backgroundGreen * (255 - alpha)) / 255)) & 255) << 8 | ((((blue * alpha) / 255)
								+ ((backgroundBlue * (255 - alpha)) / 255)) & 255);
            }
        }
    }

	/**
	 * Does the same blending as blendOntoBackground for 64-bit pixels that hold 16-bit alpha, red,
	 * green and blue, from the high bits down.
	 */
	public void blendOntoBackground16(long[] argb, int offset, int length) {
		int endIndex = offset + length;

        // Widens each 8-bit background channel to 16 bits by repeating the byte, so 0x80 becomes
        // 0x8080 and 255 becomes 65535, keeping full intensity at full scale.
        long backRed16 = (this.backgroundRed << 8) | this.backgroundRed;
        long backGreen16 = (this.backgroundGreen << 8) | this.backgroundGreen;
        long backBlue16 = (this.backgroundBlue << 8) | this.backgroundBlue;
        long backgroundArgb16 = 0xffff000000000000L | (backRed16 << 32) | (backGreen16 << 16) | backBlue16;

            for (int i = offset; i < endIndex; i++)
            {
                // Alpha sits in the top 16 bits; the mask clears the sign bits that the arithmetic
                // shift copies in.
                long alpha = (argb[i] >> 48) & 0xffffL;
                if (alpha == 0)
                {
                    argb[i] = backgroundArgb16;
                }
                else if (alpha != 0xffffL)
                {
                    // blend color
                    long red = (argb[i] >> 32) & 0xffffL;
                    long green = (argb[i] >> 16) & 0xffffL;
                    long blue = argb[i] & 0xffffL;
                    // With alpha 0x8000 over a black background, a red of 0xFFFF gives 0xFFFF *
                    // 0x8000 / 0xFFFF = 0x8000 plus 0, so 32768.
                    long backRed = (red * alpha) / 0xffffL + (backRed16 * (0xffff - alpha)) / 0xffff;
                    long backGreen = (green * alpha) / 0xffffL + (backGreen16 * (0xffff - alpha)) / 0xffff;
                    long backBlue = (blue * alpha) / 0xffffL + (backBlue16 * (0xffff - alpha)) / 0xffff;

                    // Clamps each channel to 0..0xFFFF before packing, so no value can spill into
                    // the neighbouring channel's bits.
                    if (backRed < 0) backRed = 0; else if (backRed > 0xffff) backRed = 0xffff;
                    if (backGreen < 0) backGreen = 0; else if (backGreen > 0xffff) backGreen = 0xffff;
                    if (backBlue < 0) backBlue = 0; else if (backBlue > 0xffff) backBlue = 0xffff;

                    argb[i] = 0xffff000000000000L | (backRed << 32) | (backGreen << 16) | backBlue;
                }
            }
    }

	/**
	 * Reverses the bit order in the specified array.
	 * 
	 * @param values
	 *            The values.
	 * @param offset
	 *            The offset.
	 * @param length
	 *            The length.
	 */
	public static void reverseBitOrder(byte[] values, int offset, int length) {
		// Rewrites each byte in place through the reversal table, masking to 0..255 so negative
		// bytes index correctly; a zero or negative length changes nothing.
		while (length-- > 0) {
			byte b = values[offset];
			values[offset] = BitReverseTable.getTable()[b & 0xFF];
			offset += 1;
        }
    }

	/**
	 * Builds the palette table from the frame's color map, which must hold exactly 2^bitsPerPixel
	 * entries. Planar configuration 2 and unusual depths get a single flat copy of the map. Depths
	 * 1, 2, 4, 8 and 16 get one row per possible packed input value, listing the color of every
	 * pixel packed into that value.
	 */
	public static int[][] buildPaletteLut(TiffFrameInfo info) {
		// color dimension size
		int colorDimension = info.bitsPerPixel;

		// one dimension values count
		int indexValues = 8 / colorDimension;

		// one dimension values count and index shift
		int oneDimensionSize = 256;
		int indexShift = 8;

		// At 16 bits each input value is one pixel, so the table has 65536 rows of one entry each,
		// and indices are read starting 16 bits up.
		if (colorDimension == 16) {
			indexValues = 1;
            oneDimensionSize = 256 * 256;
			indexShift = 16;
        }

		// count of argb's in color map
		int rgbCount = TypeUtils
				.castToInt(MathHelper.pow(2.0, colorDimension));
		// Throws when there is no color map; the count check below then rejects, for example, a
		// 16-entry map for 8-bit data.
		Palette colorMap = info.photometricOptions;
		if (colorMap == null) {
			throw new ImageFormatException("The color map is not defined in the palettized image.");
        }

        if (colorMap.getEntriesCount() != rgbCount) {
            throw new ImageFormatException("Color map entries must contain 2**(bits per sample) values.");
        }

        final int[] argbTable = colorMap.getArgb32Entries();

        int[][] lut;

        // for packed data processing each row is processed individually
        final boolean processByRows =
            colorDimension == 1 ||
            colorDimension == 2 ||
            colorDimension == 4 ||
            colorDimension == 8 ||
            colorDimension == 16;
        // Planar configuration 2 always gets the flat form, which matches createLutConverter
        // passing lut[0] to its planar converters.
        if (info.planarConfig == 2 || !processByRows) {
            // table is one-dimensional

            lut = new int[1][];
            lut[0] = new int[rgbCount];
            // Copies exactly rgbCount entries into a new array, so the table does not share
            // storage with argbTable.
            System.arraycopy(argbTable, 0, lut[0], 0, rgbCount);
        } else {
            // table is multi dimensional
            lut = new int[oneDimensionSize][];

            // index to lookup values separator
            int mask = (1 << colorDimension) - 1;

            for (int i = 0; i < oneDimensionSize; i++) {
                lut[i] = new int[indexValues];
                for (int j = 0; j < indexValues; j++) {
                    // Entry j reads the j-th field of i from the most significant end. For 4-bit
                    // data and i = 0x3A, j = 0 takes (0x3A >> 4) & 0xF = 3 and j = 1 takes 0x3A &
                    // 0xF = 10, so row 0x3A holds the colors at indices 3 and 10.
                    lut[i][j] = argbTable[(i >> (indexShift - (j + 1) * colorDimension)) & mask];
                }
            }
        }

        return lut;
    }

	/**
	 * Builds a ramp of 2^bitsPerPixel opaque gray colors, falling from the top level for
	 * compression 0 and rising from 0 for compression 1, then shapes the table with the same rules
	 * as buildPaletteLut.
	 */
	private static int[][] buildGrayscaleLut(TiffFrameInfo info) {
		// color dimension size
		int colorDimension = info.bitsPerPixel;

		// count of argb's in color map
		int rgbCount = TypeUtils
				.castToInt(MathHelper.pow(2.0, colorDimension));

		// one dimension values count
		int indexValues = 8 / colorDimension;

		// one dimension values count and index shift
		double coef = 1;
		int oneDimensionSize = 256;
		int indexShift = 8;
		int start = 255;
		// At 16 bits the ramp is computed on a scale 257 times larger and divided by coef when
		// stored, so each entry still holds an 8-bit gray level.
		if (colorDimension == 16) {
			coef = 257;
			indexValues = 1;
			oneDimensionSize = 256 * 256;
			indexShift = 16;
			start = 256 * 256;
        }

        // build one dimensional color map
        final int[] rgbs = new int[rgbCount];
        double rgbValue = start;
        // The step spreads 255 levels over rgbCount - 1 intervals; for 2-bit data it is -85, so
        // for compression 0 rgbValue takes 255, 170, 85 and 0.
        double step = -(255 * coef) / (rgbCount - 1);

        // Compression 1 reverses the ramp: it starts at 0 and climbs by the same amount.
        if (info.compression == 1) {
			rgbValue = 0;
			step = -step;
        }

        for (int i = 0; i < rgbCount; i++) {
            int rgb = TypeUtils.castToInt(rgbValue / coef + 0.5);
			// Copies the gray level into the blue, green and red bytes and sets full alpha; level
			// 0x80 gives 0xFF808080.
			rgbs[i] = ((rgb << 8) | ((rgb << 16) | rgb | 0xFF000000));
			rgbValue += step;
        }

        int[][] lut;

        // for packed data processing each row is processed individually
        boolean processByRows =
            colorDimension == 1 ||
            colorDimension == 2 ||
            colorDimension == 4 ||
            colorDimension == 8 ||
            colorDimension == 16;
        // Uses the same shape rule as buildPaletteLut, so both kinds of table fit the same
        // converters.
        if (info.planarConfig == 2 || !processByRows) {
            // table is one-dimensional
            lut = new int[][] { rgbs };
        } else {
            // table is multi dimensional
            lut = new int[oneDimensionSize][];

            // index to lookup values separator
            int separator = (1 << colorDimension) - 1;

            for (int i = 0; i < oneDimensionSize; i++) {
                lut[i] = new int[indexValues];
                for (int j = 0; j < indexValues; j++) {
                    // For 1-bit data, row 0xA0 (binary 10100000) holds eight entries, one per bit
                    // from the top, taken from ramp indices 1, 0, 1, 0, 0, 0, 0, 0.
                    lut[i][j] = rgbs[(i >> (indexShift - (j + 1) * colorDimension)) & separator];
                }
            }
        }

        return lut;
    }

	/**
	 * Picks a table-driven converter by bit depth and planar configuration. Planar data and
	 * uncommon depths get the flat row lut[0]. Other data at 1, 2, 4, 8 or 16 bits gets the full
	 * per-byte table. lowFill reaches only the non-planar 16-bit converter.
	 */
	private RowAccessor createLutConverter(TiffFrameInfo info, int[][] lut, Rectangle2 region, boolean lowFill) {
		if (lut == null) {
			throw new ArgumentNullException2("lut");
		}

        PixelRowWriter converter = null;

        // use tile dimensions for tiled images
        int rasterWidth = this.tiled ? this.tileWidth : width;
        int rasterHeight = this.tiled ? this.tileHeight : height;

        if (info.bitsPerPixel == 16) {
            // At 16 bits the planar converter receives the flat table and a copy of the region;
            // the other converter receives the 65536-row table plus the fill order and lowFill.
            if (info.planarConfig == 2) {
				converter = new DeltaConverter(info.bitsPerPixel, info.dataOffset, rasterWidth, rasterHeight, lut[0],
						region.copy());
			} else {
				converter = new Indexed16Converter(info.bitsPerPixel, rasterWidth, rasterHeight, lut, region, info.fillOrder,
						lowFill);
			}
        } else if (info.bitsPerPixel == 1 || info.bitsPerPixel == 2 || info.bitsPerPixel == 4 || info.bitsPerPixel == 8){
            // use one-dimensional lut in planar configuration
            if (info.planarConfig == 2) {
                converter = new PaletteDecoder(info.bitsPerPixel, rasterWidth, rasterHeight, lut[0], region);
            } else {
                converter = new IndexedPixelConverter(info.bitsPerPixel, rasterWidth, rasterHeight, lut, region);
            }
        } else {
            // Depths outside 1, 2, 4, 8 and 16 are unpacked channel by channel, which is accepted
            // here only for a single channel, using a fixed scale factor of 1 rather than the
            // per-depth factors used elsewhere.
            int[] bitsPerSample = info.bitsPerSample;
            if (bitsPerSample.length != 1)
            {
                throw new ImageFormatException(
                    StringUtils.concat("The grayscale color converter supports only single channel. Found ", NumberFormatter.format(bitsPerSample.length), " " +
                                     "channels instead."));
            }

            converter = new PaletteConverter(info.bitsPerPixel, rasterWidth, rasterHeight, lut[0], region,
                    TiffColorConverterBase.createChannelPacker(info, bitsPerSample, new double[] { 1 }));
        }

		return converter;
	}

	/**
	 * Handles compression value 2. Four or more samples map to ARGB decoders and three samples to
	 * RGB decoders, each with dedicated 8-bit and 16-bit paths and a packer-based fallback for
	 * other depths. Fewer than three samples, or a predictor outside 0, 1 and 2 with four samples,
	 * leaves the result null, which createConverter turns into an error.
	 */
	private RowAccessor createMultiChannelConverter(TiffFrameInfo info, Rectangle2 region) {
        PixelRowWriter converter = null;
		int[] bitsPerSample = info.bitsPerSample;
        int totalBitPerSample = info.bitsPerPixel;
        // use tile dimensions for tiled images
        int rasterWidth = this.tiled ? this.tileWidth : width;
        int rasterHeight = this.tiled ? this.tileHeight : height;

        if (bitsPerSample.length >= 4) {
            // switch over predictor values
            if (info.predictor == 1) {
				// The 8-bit path needs the first four samples at 8 bits and a total of at least 32
				// that is divisible by 8, so samples beyond the fourth are allowed; the 16-bit
				// path needs exactly 64 bits. Masking with 0xFFFF compares the sizes as unsigned
				// 16-bit numbers.
				if (totalBitPerSample >= 32 && totalBitPerSample % 8 == 0 && (bitsPerSample[0] & 0xFFFF) == 8
						&& (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8
						&& (bitsPerSample[3] & 0xFFFF) == 8) {
					if (info.planarConfig == 2) {
						converter = new Rgba32PredictorDecoder(totalBitPerSample, rasterWidth, rasterHeight, region);
					} else {
						converter = new Rgba32Decoder(totalBitPerSample, rasterWidth, rasterHeight, region);
                    }
				} else if (totalBitPerSample == 64 && (bitsPerSample[0] & 0xFFFF) == 16
						&& (bitsPerSample[1] & 0xFFFF) == 16 && (bitsPerSample[2] & 0xFFFF) == 16
						&& (bitsPerSample[3] & 0xFFFF) == 16) {
					if (info.planarConfig == 2) {
						converter = new Rgba16DeltaAlphaDecoder(totalBitPerSample, rasterWidth, rasterHeight, region,
								info.fillOrder);
					} else {
						converter = new Rgba64To32Decoder(totalBitPerSample, rasterWidth, rasterHeight, region, info.fillOrder);
                    }
                } else {
					// Any other layout, such as four 4-bit samples, is unpacked with per-channel
					// factors from computeScaleFactors (17 for 4 bits).
					converter = new UnpremultiplyDecoder(totalBitPerSample, rasterWidth, rasterHeight, region,
							TiffColorConverterBase.createChannelPacker(info, bitsPerSample,
									TiffColorConverterBase.computeScaleFactors(bitsPerSample)));
                }
            } else if (info.predictor == 2 || info.predictor == 0)
            {
				if (totalBitPerSample >= 32 && totalBitPerSample % 8 == 0 && (bitsPerSample[0] & 0xFFFF) == 8
						&& (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8
						&& (bitsPerSample[3] & 0xFFFF) == 8) {
					if (info.planarConfig == 2) {
						converter = new ArgbDeltaDecoder(totalBitPerSample, rasterWidth, rasterHeight, region);
					} else {
						converter = new ArgbDecoder(totalBitPerSample, rasterWidth, rasterHeight, region);
                    }
				} else if (totalBitPerSample == 64 && (bitsPerSample[0] & 0xFFFF) == 16
						&& (bitsPerSample[1] & 0xFFFF) == 16 && (bitsPerSample[2] & 0xFFFF) == 16
						&& (bitsPerSample[3] & 0xFFFF) == 16) {
					if (info.planarConfig == 2) {
						converter = new Rgba16DeltaDecoder(totalBitPerSample, rasterWidth, rasterHeight, region,
								info.fillOrder);
					} else {
						converter = new Rgba16Decoder(totalBitPerSample, rasterWidth, rasterHeight, region, info.fillOrder);
                    }
                } else {
                    converter = new DelegatingArgbDecoder(totalBitPerSample, rasterWidth, rasterHeight, region,
						TiffColorConverterBase.createChannelPacker(info, bitsPerSample,
								TiffColorConverterBase.computeScaleFactors(bitsPerSample)));
                }
            }
        }else if (bitsPerSample.length >= 3)
        {
			// Applies the four-sample rules to three samples: 8-bit samples with a total of at
			// least 24 that is divisible by 8, or exactly 48 bits of 16-bit samples.
			if (totalBitPerSample >= 24 && totalBitPerSample % 8 == 0 && (bitsPerSample[0] & 0xFFFF) == 8
					&& (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8) {
				if (info.planarConfig == 2) {
					converter = new RgbDeltaDecoder(totalBitPerSample, rasterWidth, rasterHeight, region);
				} else {
					converter = new RgbDecoder(totalBitPerSample, rasterWidth, rasterHeight, region);
                }
			} else if (totalBitPerSample == 48 && (bitsPerSample[0] & 0xFFFF) == 16
					&& (bitsPerSample[1] & 0xFFFF) == 16 && (bitsPerSample[2] & 0xFFFF) == 16) {
				if (info.planarConfig == 2) {
					converter = new Rgb16DeltaDecoder(totalBitPerSample, rasterWidth, rasterHeight, region, info.fillOrder);
				} else {
					converter = new Rgb16Decoder(totalBitPerSample, rasterWidth, rasterHeight, region, info.fillOrder);
                }
            } else {
				converter = new DelegatingRgbDecoder(totalBitPerSample, rasterWidth, rasterHeight, region,
						TiffColorConverterBase.createChannelPacker(info, bitsPerSample,
								TiffColorConverterBase.computeScaleFactors(bitsPerSample)));
            }
        }
		return converter;
	}

	/**
	 * Builds converters for 16-bit samples only, with exactly four or exactly three channels; the
	 * predictor choice applies only to the four-channel case. Any other layout throws, with a
	 * message listing each sample size separated by commas.
	 */
	private RowAccessor createSixteenBitConverter(TiffFrameInfo info, Rectangle2 region) {
        PixelRowWriter converter = null;
		int[] bitsPerSample = info.bitsPerSample;
        int totalBitsPerSample = info.bitsPerPixel;
        // use tile dimensions for tiled images
        int rasterWidth = this.tiled ? this.tileWidth : width;
        int rasterHeight = this.tiled ? this.tileHeight : height;
        // Sample sizes are masked with 0xFFFF, so they are compared as unsigned 16-bit numbers.
        if (bitsPerSample.length == 4 &&
			(bitsPerSample[0] & 0xFFFF) == 16 &&
			(bitsPerSample[1] & 0xFFFF) == 16 &&
			(bitsPerSample[2] & 0xFFFF) == 16 &&
			(bitsPerSample[3] & 0xFFFF) == 16) {
            if (info.predictor == 1) {
				if (info.planarConfig == 2) {
					converter = new Rgba64PredictorUnpremultiplyDecoder(totalBitsPerSample, rasterWidth, rasterHeight,
							region, info.fillOrder);
				} else {
					converter = new Rgba64UnpremultiplyDecoder(totalBitsPerSample, rasterWidth, rasterHeight, region,
							info.fillOrder);
                }
            } else {
                if (info.planarConfig == 2) {
					converter = new Rgba64PredictorDecoder(totalBitsPerSample, rasterWidth, rasterHeight, region,
							info.fillOrder);
				} else {
					converter = new Rgba64Decoder(totalBitsPerSample, rasterWidth, rasterHeight, region, info.fillOrder);
                }
            }
        } else if (bitsPerSample.length == 3 &&
				(bitsPerSample[0] & 0xFFFF) == 16 &&
				(bitsPerSample[1] & 0xFFFF) == 16 &&
				(bitsPerSample[2] & 0xFFFF) == 16) {
            if (info.planarConfig == 2) {
				converter = new Rgb16DeltaLongDecoder(totalBitsPerSample, rasterWidth, rasterHeight, region, info.fillOrder);
			} else {
				converter = new Rgb16LongDecoder(totalBitsPerSample, rasterWidth, rasterHeight, region, info.fillOrder);
            }
        }

        if (converter == null) {
            String errorMsg = "Unsupported bits per sample (";
			for (int i = 0; i < bitsPerSample.length; i++) {
				errorMsg = StringUtils.append(errorMsg, bitsPerSample[i]);
				if (i < bitsPerSample.length - 1) {
					errorMsg = StringUtils.concat(errorMsg, ", ");
				}
            }

            errorMsg = StringUtils.concat(errorMsg, ").");

		throw new ImageFormatException(errorMsg);
        }

        return converter;
    }

	/**
	 * Handles compression value 5, which createConverter reaches only when info.description is
	 * null. Predictors 1 and 0 need at least four samples, and predictor 2 needs at least five
	 * 8-bit samples. Every converter here also receives info.colorProfile, and layouts that match
	 * no branch return null.
	 */
	private RowAccessor createPlanarConverter(TiffFrameInfo info, Rectangle2 region) {
        PixelRowWriter converter = null;
		int[] bitsPerSample = info.bitsPerSample;
        // use tile dimensions for tiled images
        int rasterWidth = this.tiled ? this.tileWidth : width;
        int rasterHeight = this.tiled ? this.tileHeight : height;

        if (info.predictor == 1 && bitsPerSample.length >= 4) {
            int bitsPerPixel = info.bitsPerPixel;
            if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 &&
				(bitsPerSample[0] & 0xFFFF) == 8 &&
				(bitsPerSample[1] & 0xFFFF) == 8 &&
				(bitsPerSample[2] & 0xFFFF) == 8 &&
				(bitsPerSample[3] & 0xFFFF) == 8) {
				if (info.planarConfig == 2) {
					converter = new VertexSeparatedPixelRowWriter(info.colorProfile,
							info.bitsPerPixel, rasterWidth, rasterHeight, region);
				} else {
					converter = new AlphaPixelRowWriter(info.colorProfile, info.bitsPerPixel, rasterWidth, rasterHeight,
							region);
                }
            }
        } else if (info.predictor == 0 && bitsPerSample.length >= 4) {
            int bitsPerPixel = info.bitsPerPixel;
            if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xFFFF) == 8
					&& (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8
					&& (bitsPerSample[3] & 0xFFFF) == 8) {
				if (info.planarConfig == 2) {
					converter = new DeltaRgbaRowDecoder(info.colorProfile, info.bitsPerPixel, rasterWidth, rasterHeight,
							region);
				} else {
					converter = new Argb8RowDecoder(info.colorProfile, info.bitsPerPixel, rasterWidth, rasterHeight, region);
                }
            } else {
                // Unlike predictor 1, predictor 0 falls back to a packer-based decoder for other
                // depths instead of returning null.
                converter = new DelegatingRowDecoder(info.colorProfile, info.bitsPerPixel, rasterWidth, rasterHeight, region,
					TiffColorConverterBase.createChannelPacker(info, bitsPerSample,
						TiffColorConverterBase.computeScaleFactors(bitsPerSample)));
            }
        } else if (info.predictor == 2 && bitsPerSample.length > 4) {
            int bitsPerPixel = info.bitsPerPixel;
            if ((bitsPerSample[0] & 0xFFFF) == 8
				&& (bitsPerSample[1] & 0xFFFF) == 8
				&& (bitsPerSample[2] & 0xFFFF) == 8
				&& (bitsPerSample[3] & 0xFFFF) == 8
				&& (bitsPerSample[4] & 0xFFFF) == 8) {
				if (info.planarConfig == 2) {
					converter = new CmykaToRgbaConverter(info.colorProfile, bitsPerPixel, rasterWidth, rasterHeight,
							region);
				} else {
					converter = new Cmyka8RowDecoder(info.colorProfile, bitsPerPixel, rasterWidth, rasterHeight, region);
                }
            }
        }

		return converter;
	}

	/**
	 * Handles compression value 8 and accepts only predictor 0 with three or more samples. 8-bit
	 * data goes to direct RGB writers; any other depth is unpacked through a channel packer.
	 */
	private RowAccessor createRgbConverter(TiffFrameInfo info, Rectangle2 region) {
        PixelRowWriter converter = null;
		int[] bitsPerSample = info.bitsPerSample;
        // use tile dimensions for tiled images
        int rasterWidth = this.tiled ? this.tileWidth : width;
        int rasterHeight = this.tiled ? this.tileHeight : height;

        if (bitsPerSample.length >= 3 && info.predictor == 0) {
            int totalBitPerSample = info.bitsPerPixel;

			if (totalBitPerSample >= 24 && totalBitPerSample % 8 == 0 && (bitsPerSample[0] & 0xFFFF) == 8
					&& (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8) {
				if (info.planarConfig == 2) {
					converter = new AccumulatingRgbPixelRowWriter(info.bitsPerPixel, rasterWidth, rasterHeight, region);
				} else {
					converter = new RgbPixelRowWriter(info.bitsPerPixel, rasterWidth, rasterHeight, region);
                }
            } else {
                converter = new LabPixelRowWriter(info.bitsPerPixel, rasterWidth, rasterHeight, region,
					TiffColorConverterBase.createChannelPacker(info, bitsPerSample,
							TiffColorConverterBase.computeScaleFactors(bitsPerSample)));
            }
        }

        return converter;
    }

	/**
	 * Handles compression value 6 with the same rules as createRgbConverter, but every decoder
	 * also receives info itself.
	 */
	private RowAccessor createRgbAuxConverter(TiffFrameInfo info, Rectangle2 region) {
        YCbCrDecoderBase converter = null;
		int[] bitsPerSample = info.bitsPerSample;
        // use tile dimensions for tiled images
        int rasterWidth = this.tiled ? this.tileWidth : width;
        int rasterHeight = this.tiled ? this.tileHeight : height;

        if (bitsPerSample.length >= 3 && info.predictor == 0) {
            int totalBitPerSample = info.bitsPerPixel;
            if (totalBitPerSample >= 24 && totalBitPerSample % 8 == 0 &&
				(bitsPerSample[0] & 0xFFFF) == 8 &&
				(bitsPerSample[1] & 0xFFFF) == 8 &&
				(bitsPerSample[2] & 0xFFFF) == 8) {
				if (info.planarConfig == 2) {
					converter = new YCbCrDeltaDecoder(info.bitsPerPixel, rasterWidth, rasterHeight, region, info);
				} else {
					converter = new YCbCrDecoder(info.bitsPerPixel, rasterWidth, rasterHeight, region, info);
                }
            } else {
                converter = new DelegatingYCbCrDecoder(info.bitsPerPixel, rasterWidth, rasterHeight, region, info,
					TiffColorConverterBase.createChannelPacker(info, bitsPerSample,
							TiffColorConverterBase.computeScaleFactors(bitsPerSample)));
            }
        }

        return converter;
    }

	/**
	 * createConverter passes info.compression as fillOrder, so the last flag is true exactly when
	 * that value is 1. Bits per sample come from the frame options, so frameInfo must be set
	 * first.
	 */
	private RowAccessor createCompositeConverter(Rectangle2 region, int fillOrder) {
		int width = this.isTiled() ? this.getTileWidth() : this.width;
		int height = this.isTiled() ? this.getTileHeight() : this.height;

		return new GrayFloatConverter(getFrameInfo().getOptions().getTotalBitsPerSample(), width, height, region.copy(),
				this.options.getByteOrder(), fillOrder == 1);
    }

	/**
	 * Maps each sample depth to the factor that stretches its maximum value onto 255: 1 bit gives
	 * 255, 4 bits give 255/15 = 17, 8 bits give 1, and 16 bits give 255/65535.
	 */
	protected static double[] computeScaleFactors(int[] bitsPerSample) {
		double[] scaleFactors = new double[bitsPerSample.length];
		for (int i = 0; i < scaleFactors.length; i++) {
			scaleFactors[i] = 255.0 / ((1 << bitsPerSample[i]) - 1);
        }

        return scaleFactors;
    }

	/**
	 * Planar configuration 2 uses the byte-based packer and every other configuration uses the bit
	 * packer; both receive the same depths and factors.
	 */
	private static TileCodec createChannelPacker(TiffFrameInfo info, int[] bitsPerSample, double[] scaleFactors) {
		if (info.planarConfig == 2) {
			return new ByteChannelPacker(bitsPerSample, scaleFactors);
		} else {
			return new ChannelBitPacker(bitsPerSample, scaleFactors);
        }
    }
}
