package com.belvovio.signature.internal.bmp;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.core.api.exceptions.arguments.InvalidHeightException;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.core.api.impl.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.core.api.impl.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.core.api.impl.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.core.api.impl.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.imaging.core.api.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InterlacedByteFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InterlacedIntFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MemoryAwareProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.imaging.core.api.impl.imaging2.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ReplacingFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.UnitConverter;
import com.belvovio.signature.internal.memory.ArrayAccess;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents image of bmp format.
 */
public final class BmpRasterImage extends RasterImage2 {
	private EncoderSettings settings;

	/**
	 * Initializes a new instance of the {@link BmpRasterImage} class with specified width and height.
	 *
	 * @param width  The image width.
	 * @param height The image height.
	 */
	public BmpRasterImage(int width, int height) {
		// Defaults to 32 bits per pixel, no palette, zero image size and zero resolution.
		this(width, height, 32, null, 0, 0, 0);
	}

	/**
	 * Initializes a new instance of the {@link BmpRasterImage} class with specified width, height, resolution and palette.
	 *
	 * @param width                 The image width.
	 * @param height                The image height.
	 * @param bitsPerPixel          The number of bits per pixel.
	 * @param palette               The color palette.
	 * @param imageSize             Size of the image.
	 * @param horizontalResolution  The horizontal resolution.
	 * @param verticalResolution    The vertical resolution.
	 */
	public BmpRasterImage(int width, int height, int bitsPerPixel, Palette palette, long imageSize, double horizontalResolution, double verticalResolution) {
		initialize(width, height, bitsPerPixel, palette, imageSize, horizontalResolution, verticalResolution, null);
	}

	/**
	 * Initializes a new instance of the {@link BmpRasterImage} class with specified encoder settings.
	 *
	 * @param settings The encoder settings.
	 * @param palette  The color palette.
	 * @param source   The source image.
	 */
	private BmpRasterImage(EncoderSettings settings, Palette palette, BmpImage2 source) {
		super(palette);
		this.settings = settings;
		if (source != null) {
			setSource(source);
		}
	}

	/**
	 * Creates a new instance of <see cref="BmpRasterImage"/> class.
	 *
	 * @param settings The encoder settings.
	 * @param palette  The color palette.
	 * @param source   The source image.
	 * @return The <see cref="BmpRasterImage"/>.
	 */
	public static BmpRasterImage create(EncoderSettings settings, Palette palette, BmpImage2 source) {
		return new BmpRasterImage(settings, palette, source);
	}

	/**
	 * Saves the image to stream.
	 *
	 * @param rasterImage The raster image.
	 * @param stream      The destination stream.
	 * @param settings    The saving settings.
	 * @param newPalette  The new palette.
	 * @param area        The area.
	 */
	public static void save(RasterImage3 rasterImage, StreamSlice stream, EncoderSettings settings, Palette newPalette
			, Rectangle2 area) {
		// Write order matches the file layout: header, then palette entries, then pixel rows.
		settings.writeHeader(stream);

		checkPalette(settings, newPalette, stream);
		ImageEncoder encoder = EncoderFactory.create(stream, settings, newPalette);

		RawDataSettings2 rawSettings = new RawDataSettings2();
		rawSettings.setPixelFormat(settings.getPixelFormat());
		rawSettings.setColorModel(newPalette);
		rawSettings.setTransformSettings(rasterImage.getTransformSettings());
		rawSettings.setFilter(rasterImage.getFilter());
		rawSettings.setDataFormat(rasterImage.getDataFormat());
		rawSettings.setLineSize(settings.getLineSize());

		RasterDataHandler dataHandler = new RasterDataHandler(rasterImage, encoder, rawSettings, area);

		RegionProcessor.processRegion(rasterImage.getBounds(), dataHandler, rasterImage);

		// Only uncompressed output has a size known ahead of time, so only it is cut to the data
		// size, read as unsigned 32-bit. RLE and DXT1 lengths depend on the content.
		if (!settings.isRle() && !settings.isDxt1()) {
			stream.setLength(settings.getDataSize() & 0xFFFFFFFFL);
		}
	}

	/**
	 * Checks the palette specified and writes its entries to the stream.
	 *
	 * @param settings The encoder settings.
	 * @param palette  The palette.
	 * @param stream   The destination stream.
	 */
	private static void checkPalette(EncoderSettings settings, Palette palette, StreamSlice stream) {
		// Indexed depths 1, 4 and 8 cannot be written without a palette.
		if ((TypeUtils.maskBits(Integer.valueOf(settings.getBitCount()), 8) == 1
				|| TypeUtils.maskBits(Integer.valueOf(settings.getBitCount()), 8) == 4
				|| TypeUtils.maskBits(Integer.valueOf(settings.getBitCount()), 8) == 8) && palette == null) {
			throw new ArgumentNullException2("palette", "The palette must present for 1,4 and 8 bits per pixel.");
		}

		if (palette != null) {
			final int PaletteEntrySize = 4;
			byte[] rgb32 = new byte[PaletteEntrySize];
			for (int i = 0, count = palette.getEntriesCount(); i < count; i++) {
				// Every entry is 4 bytes in blue, green, red order with the fourth byte forced to
				// 255. ARGB 0x80336699 is written as 0x99, 0x66, 0x33, 0xFF, so the source alpha
				// is dropped.
				rgb32[3] = (byte) 255;
				int argb32 = palette.getArgb32Color(i);
				byte r = (byte) ((argb32 >> 16) & 0xFF);
				byte g = (byte) ((argb32 >> 8) & 0xFF);
				byte b = (byte) (argb32 & 0xFF);
				rgb32[0 + 2] = r;
				rgb32[0 + 1] = g;
				rgb32[0] = b;
				stream.write(rgb32);
			}
		}
	}

	/**
	 * Gets the bitmap info header.
	 */
	public BitmapInfoHeader2 getInfoHeader() {
		return settings.getHeader();
	}

	@Override
	public long getFormatCode() {
		return 2L;
	}

	/**
	 * Gets the pixel format.
	 */
	@Override
	public PixelFormat2 getPixelFormat() {
		return settings.getPixelFormat();
	}

	/**
	 * Gets the type of the compression.
	 */
	public long getCompressionType() {
		return settings.getCompression();
	}

	/**
	 * Gets the width, in pixels, of the image.
	 */
	@Override
	public int getWidth() {
		return settings.getWidth();
	}

	/**
	 * Gets the height, in pixels, of the image.
	 */
	@Override
	public int getHeight() {
		// The raw height may be negative, which marks top-down row order in BMP. This property
		// always reports the magnitude.
		return MathHelper.abs(settings.getRawHeight());
	}

	/**
	 * Gets the number of bits per pixel.
	 */
	@Override
	public int getBitsPerPixel() {
		return settings.getBitCount() & 0xFFFF;
	}

	/**
	 * Gets the horizontal resolution of the image.
	 */
	@Override
	public double getHorizontalResolution() {
		// The inverse of initialize, which stores these fields through
		// UnitConverter.metersToInches.
		return UnitConverter.inchesToMeters(settings.getXPixelsPerMeter());
	}

	/**
	 * Gets the vertical resolution of the image.
	 */
	@Override
	public double getVerticalResolution() {
		return UnitConverter.inchesToMeters(settings.getYPixelsPerMeter());
	}

	@Override
	protected void processStream(ColorSpace2 stream) {
		if (getPalette() != null) {
			// A compact palette records its real entry count. Otherwise the full 2^bpp count is
			// used, e.g. 256 at 8 bpp.
			if (getPalette().isCompactPalette()) {
				settings.setColorCount(TypeUtils.truncateBits(Integer.valueOf(getPalette().getEntriesCount()), 9));
			} else {
				settings.setColorCount(TypeUtils.truncateBits(Integer.valueOf(1 << getBitsPerPixel()), 9));
			}

			// Pixel data starts after the header and 4 bytes per palette entry, matching what
			// checkPalette writes. A 40-byte header with 256 colours gives 1064.
			settings.setOffset(
					TypeUtils.truncateBits(Long.valueOf(TypeUtils.truncateBits(Long.valueOf(settings.getHeaderSize()), 10)
							+ TypeUtils.truncateBits(Long.valueOf(TypeUtils.truncateBits(Long.valueOf(settings.getColorCount()), 10) * 4L), 10)), 10));
		}

		// The slice is disposed even if saving throws.
		StreamSlice slice = new StreamSlice(stream.toInputStream());
		try {
			save(this, slice, settings, getPalette(), getBounds());
		} finally {
			slice.dispose();
		}
	}

	@Override
	protected void onResize(int newWidth, int newHeight) {
		// Resizing only updates the dimensions kept in settings.
		settings.setWidth(newWidth);
		settings.setHeight(newHeight);
	}

	/**
	 * Changes image palette.
	 *
	 * @param oldPalette The old palette.
	 * @param palette    new palette
	 */
	@Override
	protected void changePalette(Palette oldPalette, Palette palette) {
		// Indexed depths need a palette with at least one entry before the base class swaps it in.
		if (getBitsPerPixel() == 1 || getBitsPerPixel() == 4 || getBitsPerPixel() == 8) {
			if (palette == null) {
				throw new ArgumentNullException2("newPalette", "The palette must present for 1,4 and 8 bits per pixel.");
			}

			if (palette.getEntriesCount() == 0) {
				throw new ArgumentOutOfRangeException2("newPalette",
						"The palette entries count should be more than 0 for 1,4 and 8 bits per pixel.");
			}
		}

		super.changePalette(oldPalette, palette);
	}

	/**
	 * Initializes a new instance of the {@link BmpRasterImage} class with specified width, height, resolution and palette.
	 *
	 * @param width                 The image width.
	 * @param height                The image height.
	 * @param bitsPerPixel          The number of bits per pixel.
	 * @param palette               The color palette.
	 * @param imageSize             Size of the image.
	 * @param horizontalResolution  The horizontal resolution.
	 * @param verticalResolution    The vertical resolution.
	 * @param source The source used to create image.
	 */
	private void initialize(int width, int height, int bitsPerPixel, Palette palette, long imageSize, double horizontalResolution, double verticalResolution, BitmapInfoHeader2 source) {
		// Negative heights are rejected; zero passes.
		if (height < 0) {
			throw new InvalidHeightException("The height should be positive.");
		}

		if (TypeUtils.maskBits(Integer.valueOf(bitsPerPixel), 8) <= 8 && palette == null) {
			throw new ArgumentException2("Palette should be specified for images with 8 bits per pixel or less.",
					"palette");
		}

		EncoderSettings newSettings = new EncoderSettings(source);

		// The V4 fields and V5 gamma are copied after reset, so reset cannot overwrite them.
		newSettings.reset();

		newSettings.setHeight(height);
		newSettings.setWidth(width);
		newSettings.setBitCount(bitsPerPixel);
		newSettings.setImageSize(imageSize);

		if (source != null) {
			if (TypeUtils.isInstanceOf(source, BitmapV4Header2.class)) {
				BitmapV4Header2.copyFields((BitmapV4Header2) source, (BitmapV4Header2) newSettings.getHeader());
			}
			// This is a separate check, not an else, so a header matching both types receives both
			// copies.
			if (TypeUtils.isInstanceOf(source, BitmapV5Header2.class)) {
				BitmapV5Header2.copyGamma((BitmapV5Header2) source, (BitmapV5Header2) newSettings.getHeader());
			}
		}

		// Resolutions are converted and rounded to the integer per-meter fields.
		newSettings.setXPixelsPerMeter(FloatConverter.toInt(UnitConverter.metersToInches(horizontalResolution)));
		newSettings.setYPixelsPerMeter(FloatConverter.toInt(UnitConverter.metersToInches(verticalResolution)));

		this.settings = newSettings;
		setPalette(palette);
	}

	/**
	 * Handles the raster image data.
	 */
	private static class RasterDataHandler implements MemoryAwareProcessor {
		private final RasterImage3 raster;
		private final ImageEncoder encoder;
		private final RawDataSettings2 settings;
		/**
		 * The handler keeps its own copy of the area, so the caller's later changes to that
		 * rectangle do not affect it.
		 */
		private final Rectangle2 sourceArea = new Rectangle2();

		/**
		 * Initializes a new instance of the {@link RasterDataHandler} class.
		 *
		 * @param raster   The raster image to handle.
		 * @param encoder  The encoder to use.
		 * @param settings The raw data settings.
		 * @param area     The handle area.
		 */
		public RasterDataHandler(RasterImage3 raster, ImageEncoder encoder, RawDataSettings2 settings, Rectangle2 area) {
			this.raster = raster;
			this.encoder = encoder;
			this.settings = settings;
			area.copyTo(this.sourceArea);
		}

		/**
		 * Gets the memory scope associated with current object.
		 *
		 * @return The memory scope associated with current object.
		 */
		@Override
		public final MemoryScope getMemoryScope() {
			return raster.getMemoryScope();
		}

		/**
		 * Sets the memory scope.
		 *
		 * @param value The memory scope to assign.
		 */
		@Override
		public final void setMemoryScope(MemoryScope value) {
			// The memory scope always follows the raster's and cannot be replaced.
			throw new NotSupportedException3();
		}

		/**
		 * Processes an area of an image.
		 *
		 * @param area The area to process.
		 */
		@Override
		public void processRegion(Rectangle2 area) {
			// Only the overlap with the source area is encoded; an empty overlap does nothing.
			Rectangle2 intersected = Rectangle2.intersect(area, sourceArea);

			if (intersected.getWidth() > 0 && intersected.getHeight() > 0) {
				EncoderSink sink = new EncoderSink(this.encoder);

				// The byte path is used only when all four conditions hold. Otherwise pixels go
				// through the int path, which is also the only one that applies colour
				// replacement.
				if (!encoder.isCompressed() && raster.isUncompressed() && raster.supportsRegionWrite()
						&& encoder.isUnsupported()) {
					InterlacedByteFilter filter = new InterlacedByteFilter(this.raster, this.settings, this.sourceArea, sink);
					try {
						raster.processRegion(intersected, this.sourceArea, this.settings, filter);
					} finally {
						// The filter is closed even when encoding throws, such as on interruption.
						filter.close();
					}
				} else {
					InterlacedIntFilter filter = new InterlacedIntFilter(this.raster, this.sourceArea, sink,
							this.raster.getPalette());
					try {
						if (raster.isReplacementEnabled()) {
							ReplacingFilter replacingFilter = new ReplacingFilter(
									raster.getReplacedColor().toArgb(),
									raster.getReplacementColor().toArgb(), filter);
							raster.processRegion(intersected, replacingFilter);
						} else {
							raster.processRegion(intersected, filter);
						}
					} finally {
						filter.close();
					}
				}
			}
		}

		/**
		 * Gets the estimated size of data when processing an area.
		 *
		 * @param area The processed area.
		 * @return The estimated size of data when processing an area.
		 */
		@Override
		public long getEstimatedSize(Rectangle2 area) {
			// Row bytes times rows, e.g. 100 rows of 300 bytes give 30000.
			return this.encoder.getByteRange(area).rowBytes * area.getHeight();
		}

		/**
		 * Gets the number of bytes in one row of the area.
		 *
		 * @param area The processed area.
		 * @return The number of bytes in one row.
		 */
		@Override
		public long getRowBytes(Rectangle2 area) {
			return this.encoder.getByteRange(area).rowBytes;
		}

		/**
		 * Gets the fixed size of called context.
		 */
		@Override
		public long getFixedSize() {
			// 32 plus four ints and one long. With 4-byte ints and 8-byte longs this is 56.
			final long InstancesOfInt = 4;
			final long InstancesOfLong = 1;
			return 32 + (InstancesOfInt * ArrayAccess.sizeOf(int.class)
					+ InstancesOfLong * ArrayAccess.sizeOf(long.class));
		}

		/**
		 * Implements encoder sink.
		 */
		private static class EncoderSink implements PixelFilter, PixelSink {
			private final ImageEncoder encoder;

			/**
			 * Initializes a new instance of the {@link EncoderSink} class.
			 *
			 * @param encoder The encoder to use.
			 */
			public EncoderSink(ImageEncoder encoder) {
				this.encoder = encoder;
			}

			/**
			 * Processes a region.
			 *
			 * @param area    The processed image area.
			 * @param data    The processed image data.
			 * @param topLeft The top left.
			 * @param size    The size.
			 */
			@Override
			public void processRegion(Rectangle2 area, int[] data, Point2 topLeft, Point2 size) {
				// Each call hands the encoder its own copy of the area.
				encoder.encode(area.copy(), data);
			}

			/**
			 * Processes a region.
			 *
			 * @param area    The processed image area.
			 * @param data    The processed image data.
			 * @param topLeft The top left.
			 * @param size    The size.
			 */
			@Override
			public void processRegion(Rectangle2 area, byte[] data, Point2 topLeft, Point2 size) {
				// Byte data is always read from index 0.
				encoder.encode(area.copy(), data, 0);
			}

			/**
			 * Processes a region.
			 *
			 * @param area    The processed image area.
			 * @param data    The processed image data.
			 * @param topLeft The top left.
			 * @param size    The size.
			 */
			@Override
			public void processRegionWithOptions(Rectangle2 area, byte[] data, Point2 topLeft, Point2 size, LoadContext options) {
				throw new NotSupportedException2();
			}
		}
	}
}
