package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LicenseState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LicenseType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.formats.ImageTypeDetector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ConversionOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.IndexedColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;

/// <summary>
/// Provides a base type for color converters.
/// </summary>
public abstract class BaseColorConverter {

	/// <summary>
	/// The destination-bits-per-pixel (BPP) value.
	/// </summary>
	int destBitsPerPixel;
	/// <summary>
	/// The source format.
	/// </summary>
	PixelFormat2 sourceFormat;
	/// <summary>
	/// The source-bits-per-pixel (BPP) value.
	/// </summary>
	protected int sourceBitsPerPixel;
	/// <summary>
	/// The destination format.
	/// </summary>
	PixelFormat2 destFormat;
	/// <summary>
	/// The destination line size (bytes per line).
	/// </summary>
	protected int destLineSize;
	/// <summary>
	/// The source palette.
	/// </summary>
	ImagePalette sourcePalette;
	/// <summary>
	/// The destination palette.
	/// </summary>
	ImagePalette destPalette;
	/// <summary>
	/// The entries count in the <see cref="destPalette"/>.
	/// </summary>
	protected int entryCount;
	/// <summary>
	/// The custom converter.
	/// </summary>
	IndexedColorConverter indexedConverter;
	/// <summary>
	/// The pixel format flags which declare some extra information about the
	/// converted data.
	/// </summary>
	int pixelFormatFlags;
	/// <summary>
	/// The conversion options.
	/// </summary>
	ConversionOptions conversionOptions;
	/// <summary>
	/// The rectangle to which all bounds are normalized.
	/// </summary>
	protected final Rectangle2 rectangle = new Rectangle2();
	/// <summary>
	/// Zero-based first byte offset for <see cref="rectangle"/> horizontal bounds.
	/// </summary>
	private int startByte;
	/// <summary>
	/// Zero-based first bit offset for <see cref="rectangle"/> horizontal bounds.
	/// </summary>
	private int startBit;
	/// <summary>
	/// Zero-based last byte offset for <see cref="rectangle"/> horizontal bounds.
	/// </summary>
	private int endByte;
	/// <summary>
	/// Zero-based last bit offset for <see cref="rectangle"/> horizontal bounds.
	/// </summary>
	private int endBit;
	/// <summary>
	/// The height of the data block to convert (in pixels).
	/// </summary>
	private int height;
	/// <summary>
	/// The source line size (bytes per line).
	/// </summary>
	protected int sourceLineSize;
	/// <summary>
	/// The width of a line in the data buffer (in pixels).
	/// </summary>
	private int width;
	/// <summary>
	/// The last byte offset (bytes per line) for near edge of the destination buffer.
	/// </summary>
	protected int destLastByte;
	/// <summary>
	/// The last byte offset (bytes per line) for near edge of the source buffer.
	/// </summary>
	private int sourceLastByte;
	/// <summary>
	/// The pixels-per-byte value.
	/// </summary>
	protected int pixelsPerByte;

	/**
	 * This is set only at the end of initialize. Both convert methods throw until then.
	 */
	private boolean initialized;

	/// <summary>
	/// Custom user data associated with a color converter instance. Can contain the additional information
	/// to setup a color converter specified with color conversion options or necessary to process an
	/// associated pixel data.
	/// </summary>
	protected Object customData;

	/**
	 * This returns the instance the converters use, so changing it changes the bounds later
	 * conversions clip to.
	 */
	public Rectangle2 getRectangle() {
		return rectangle;
	}

	/// <summary>
	/// Gets the destination format.
	/// </summary>
	public PixelFormat2 getDestFormat() {
		return destFormat;
	}

	/// <summary>
	/// Gets destination line size.
	/// </summary>
	public int getDestLineSize() {
		return this.destLineSize;
	}

	/// <summary>
	/// Gets the height of the rectangle to convert.
	/// </summary>
	public int getHeight() {
		return this.height;
	}

	/// <summary>
	/// Gets the source line size.
	/// </summary>
	public int getSourceLineSize() {
		return this.sourceLineSize;
	}

	/// <summary>
	/// Gets the source format.
	/// </summary>
	public PixelFormat2 getSourceFormat() {
		return this.sourceFormat;
	}

	/// <summary>
	/// Gets the source bits-per-pixel.
	/// </summary>
	public int getSourceBitsPerPixel() {
		return this.sourceBitsPerPixel;
	}

	/// <summary>
	/// Gets the line length.
	/// </summary>
	public int getWidth() {
		return this.width;
	}

	/// <summary>
	/// Initializes internal converter variables with the specified image parameters.
	/// </summary>
	/// <param name="width">A width of a line to convert.</param>
	/// <param name="height">A number of lines to convert.</param>
	/// <param name="lineSize">A number of bytes per line.</param>
	/// <param name="sourcePalette">A source palette to use for an indexed pixel format.</param>
	/// <param name="srcFormat">Source pixel format.</param>
	/// <param name="rectangle">A rectangle to which all bounds are normalized.</param>
	/// <param name="destPalette">A destination palette to use for indexed formats.</param>
	/// <param name="destFormat">A destination pixels format.</param>
	/// <param name="destinationLineSize">Destination line size (bytes per line).</param>
	/// <param name="entryCount">The number of entries in the <paramref name="destPalette"/>.</param>
	/// <param name="customConverter">The custom converter to use.</param>
	/// <param name="conversionOptions">The conversion options to use.</param>
	/// <param name="pixelFormatFlags">The pixel format flags which declare some
	/// extra information about the converted data.</param>
	/// <param name="customData">Custom user data associated with a color
	/// converter instance. Can contain the additional information to setup a
	/// color converter specified with color conversion options or necessary to
	/// process an associated pixel data.</param>
	public void initialize(int width, int height, int lineSize, ImagePalette sourcePalette,
			PixelFormat2 srcFormat, Rectangle2 rectangle, ImagePalette destPalette,
			PixelFormat2 destFormat, int destinationLineSize, int entryCount, IndexedColorConverter customConverter,
			ConversionOptions conversionOptions, int pixelFormatFlags, Object customData) {
		this.width = width;
		this.height = height;
		this.sourceLineSize = lineSize;
		this.sourceFormat = srcFormat;
		// The rectangle field is final, so the given bounds are written into the existing instance
		// rather than replacing it.
		rectangle.CloneTo(this.rectangle);

		this.destLineSize = destinationLineSize;
		this.destFormat = destFormat;
		this.destBitsPerPixel = destFormat.getBitsPerPixel();
		// Horizontal bounds are measured in destination bits. For example, left 3, right 10 and 4
		// bpp give bits 12..39, which are bytes 1..4, so 4 bytes are required.
		this.startBit = this.rectangle.getLeft() * this.destBitsPerPixel;
		this.endBit = this.rectangle.getRight() * this.destBitsPerPixel - 1;
		this.startByte = this.startBit / 8;
		this.endByte = this.endBit / 8;
		int requiredDestLineSize = this.endByte - this.startByte + 1;

		this.customData = customData;

		// When this throws, the fields assigned above keep their new values.
		if (destinationLineSize < requiredDestLineSize) {
			throw new ArgumentOutOfRangeException("destinationLineSize",
					StringUtils.concat(new String[]{"Expected at least ", IntFormatter.format(requiredDestLineSize),
							" bytes for the line size, otherwise the destination data does not fit."}));
		}

		this.sourceBitsPerPixel = srcFormat.getBitsPerPixel();
		// Source bits are rounded up to whole bytes. For example, 5 pixels at 12 bpp are 60 bits,
		// which need 8 bytes.
		int requiredSourceLineSize =
				((this.sourceBitsPerPixel * width) + 7) / 8;
		if (lineSize < requiredSourceLineSize) {
			throw new ArgumentOutOfRangeException("lineSize",
					StringUtils.concat(new String[]{"Expected at least ", IntFormatter.format(requiredSourceLineSize),
							" bytes for the line size, otherwise the source data does not fit."}));
		}

		// Index of the last byte of a full-width destination line. For example, 10 pixels at 4 bpp
		// give 39 / 8 = 4.
		this.destLastByte = ((width * this.destBitsPerPixel) - 1) / 8;

		// Unlike destLastByte, this uses the rectangle's right edge rather than the line width.
		this.sourceLastByte = ((this.rectangle.getRight() * this.sourceBitsPerPixel) - 1) / 8;
		// This gives 8 for 1 bpp and 2 for 4 bpp. It is 0 whenever destBitsPerPixel exceeds 8.
		this.pixelsPerByte = 8 / this.destBitsPerPixel;

		this.sourcePalette = sourcePalette;
		this.destPalette = destPalette;
		this.entryCount = entryCount;
		this.indexedConverter = customConverter;
		this.pixelFormatFlags = pixelFormatFlags;
		this.conversionOptions = conversionOptions;

		// onInitialized runs after every field is set, so overrides can read them. initialized
		// becomes true only if it returns normally.
		onInitialized();
		this.initialized = true;
	}

	/// <summary>
	/// Converts the data form <paramref name="data"/> to <paramref name="outputData"/> pixels format.
	/// </summary>
	/// <param name="rectangle">Specifies the bounds of the converted rectangle.</param>
	/// <param name="data">The data to convert.</param>
	/// <param name="dataOffset">The offset of the data buffer.</param>
	/// <param name="outputData">The resulted converted bytes.</param>
	/// <param name="outputDataOffset">The offset of the output data buffer.</param>
	/// <returns>The number of bytes converted.
	/// </returns>
	public int convertBytes(Rectangle2 rectangle, byte[] data, int dataOffset, byte[] outputData, int outputDataOffset) {
		if (!this.initialized) {
			throw new BufferSizeException("The color converter is not initialized.");
		}

		if (data == null) {
			throw new ArgumentNullException("data");
		}

		// dataOffset must lie in [0, data.length - 1]. The second test catches a negative offset,
		// and an empty data array always throws.
		if (data.length - dataOffset <= 0 || data.length - dataOffset > data.length) {
			throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
		}

		if (outputData == null) {
			throw new ArgumentNullException("outputData");
		}

		// An offset equal to outputData.length passes here. It fails later only if there is
		// something to convert.
		if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
			throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
		}

		int result = 0;
		// Only the part of the frame inside the initialized rectangle is converted. An empty
		// intersection returns 0 and leaves outputData untouched.
		Rectangle2 rect = Rectangle2.intersect(this.rectangle, rectangle);
		int width = rect.getWidth();
		int height = rect.getHeight();
		int left = rect.getLeft();
		int frameLeft = rectangle.getLeft();

		if (width > 0 && height > 0) {
			int firstPixelBit = left * this.sourceBitsPerPixel;
			// Row offset from the frame top plus the byte distance from the frame's left edge to
			// the first intersected pixel. For example, with frame (2,5), intersection (4,7), 4
			// bpp and a 20-byte line: 2*20 + 16/8 - 8/8 = 41.
			int calculatedSourceIndex = ((rect.getTop() - rectangle.getTop()) * this.sourceLineSize) + ((firstPixelBit / 8) - ((frameLeft * this.sourceBitsPerPixel) / 8));

			//Offset data to exclude intersected rectangle parts
			int sourceIndex = dataOffset + calculatedSourceIndex;

			// firstPixelBit is a source bit offset, and getRowByteCount rescales it to destination
			// bits.
			int neededBytesPerLine = getRowByteCount(firstPixelBit, width, height);

			int totalBytesNeeded = neededBytesPerLine * height;
			// Output space is checked before convertLine runs, so nothing is written when the
			// buffer is too short.
			if (outputData.length - outputDataOffset < totalBytesNeeded) {
				throw new ArgumentOutOfRangeException("outputData", StringUtils.format(
						"Not enough data to convert to, expected {0} bytes but got only {1} free bytes",
						new Object[]{Integer.valueOf(totalBytesNeeded), Integer.valueOf(outputData.length - outputDataOffset)}));
			}

			convertLine(data, sourceIndex, firstPixelBit, width, height, outputData, outputDataOffset, neededBytesPerLine);
			result = totalBytesNeeded;
		}

		return result;
	}

	/// <summary>
	/// Converts the planar data form <paramref name="data"/> to <paramref name="outputData"/> pixels format.
	/// </summary>
	/// <param name="rectangle">Specifies the bounds of the converted rectangle.</param>
	/// <param name="data">The planar array of the data to convert.</param>
	/// <param name="dataOffset">The horizontal offset of the data buffer.</param>
	/// <param name="outputData">The resulted converted bytes.</param>
	/// <param name="outputDataOffset">The offset of the output data buffer.</param>
	/// <param name="planeLineSize">The width of the each plane (in bytes).</param>
	/// <returns>The number of bytes converted.
	/// </returns>
	public int convertPlanar(Rectangle2 rectangle, byte[][] data, int dataOffset, byte[] outputData, int outputDataOffset, int planeLineSize) {
		if (!this.initialized) {
			throw new BufferSizeException("The color converter is not initialized.");
		}

		if (data == null) {
			throw new ArgumentNullException("data");
		}

		// The offset is checked against the first plane only, so data must hold at least one
		// plane.
		if (data[0].length - dataOffset <= 0 || data[0].length - dataOffset > data[0].length) {
			throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
		}

		if (outputData == null) {
			throw new ArgumentNullException("outputData");
		}

		if (outputData.length - outputDataOffset < 0 || outputData.length - outputDataOffset > outputData.length) {
			throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
		}

		int result = 0;
		Rectangle2 rect = Rectangle2.intersect(this.rectangle, rectangle);
		int width = rect.getWidth();
		int height = rect.getHeight();
		int left = rect.getLeft();
		int frameLeft = rectangle.getLeft();

		if (width > 0 && height > 0) {
			int firstPixelBit = left * this.sourceBitsPerPixel;
			int calculatedSourceIndex = ((rect.getTop() - rectangle.getTop()) * this.sourceLineSize) + ((firstPixelBit / 8) - ((frameLeft * this.sourceBitsPerPixel) / 8));

			//Offset data to exclude intersected rectangle parts
			int sourceIndex = dataOffset + calculatedSourceIndex;

			int neededBytesPerLine = getRowByteCount(firstPixelBit, width, height);
			result = neededBytesPerLine * height;

			convertPlanarRegion(rect, data, sourceIndex, firstPixelBit, width, height, outputData, outputDataOffset, neededBytesPerLine,
					planeLineSize);
		}

		return result;
	}

	/// <summary>
	/// Expands the palette to the specified <paramref name="maxBpp"/> pixel size.
	/// </summary>
	/// <param name="palette">The original palette.</param>
	/// <param name="maxBpp">The highest BPP.</param>
	/// <returns>The new palette with extended number of entries to the
	/// number of colors for the specified <paramref name="maxBpp"/>.</returns>
	protected static ImagePalette expandPalette(ImagePalette palette, int maxBpp) {
		// 2 to the power of maxBpp. For example, maxBpp 4 gives 16 entries.
		int outputCount = TypeHelper.toInt(MathUtils.pow(2.0, maxBpp));

		ImagePalette result = palette;
		// A palette that already has enough entries is returned as the same instance.
		if (palette.getEntriesCount() < outputCount) {
			int[] argbValues = palette.getArgb32Entries();
			// Entries past the original count are left as 0.
			int[] paletteEntries = new int[outputCount];
			System.arraycopy(argbValues, 0, paletteEntries, 0, argbValues.length);
			result = new ColorPalette2(paletteEntries);
		}

		return result;
	}

	/// <summary>
	/// Builds the indexed pixels map using the specified custom indexed converter.
	/// </summary>
	/// <param name="indexedConverter">The indexed converter to use.</param>
	/// <param name="sourceFormat">The source format.</param>
	/// <param name="destinationFormat">The destination format.</param>
	/// <param name="mapSize">Size of the map.</param>
	/// <param name="paletteCount">The palette count.</param>
	/// <exception cref="Exceptions.ArgumentNullException">indexedConverter</exception>
	/// <exception cref="Exceptions.ArgumentOutOfRangeException">indexedConverter</exception>
	/// <returns>The map built using the custom indexed converter implementation.</returns>
	protected byte[] buildIndexedMap(IndexedColorConverter indexedConverter, PixelFormat2 sourceFormat, PixelFormat2 destinationFormat, int mapSize, int paletteCount) {
		// The map is sized by mapSize, and every byte of it is validated below.
		byte[] map = new byte[mapSize];

		if (indexedConverter == null) {
			throw new ArgumentNullException("indexedConverter");
		} else {
			int type = 0;

			// A converter type is detected only when customData is present. Otherwise type stays
			// 0.
			if (this.customData != null) {
				type = ImageTypeDetector.detect(this.customData);
			}

			// With type 0, a custom converter is accepted only in licensed mode.
			if (type == 0 && LicenseState.getType() != LicenseType.Licensed) {
				throw new ArgumentNullException("indexedConverter", "The custom converter cannot be used in non-licensed mode.");
			}
		}

		indexedConverter.fillIndexedtoIndexedMap(map, sourceFormat, destinationFormat);
		for (int index = 0; index < map.length; index++) {
			// Map bytes are read unsigned, so indices 128..255 are compared as positive values.
			// When paletteCount is 0, any non-empty map throws.
			int value = map[index] & 0xff;
			if (value >= paletteCount) {
				throw new ArgumentOutOfRangeException("indexedConverter",
						StringUtils.concat(new String[]{"The converted value at map index ", IntFormatter.format(index),
								" is not valid since it goes out of destination entries range."}));
			}
		}

		return map;
	}

	/// <summary>
	/// Converts the data to the destination data buffer.
	/// </summary>
	/// <param name="sourceData">Source data buffer.</param>
	/// <param name="sourceIndex">The to-be-read pointer which indicates the source data offset.</param>
	/// <param name="sourceFirstBitOffset">The start bit offset for the data to convert in a line.</param>
	/// <param name="width">Width of the data to convert.</param>
	/// <param name="height">Height of the data to convert.</param>
	/// <param name="destData">Destination data buffer.</param>
	/// <param name="destinationIndex">The to-be-write pointer which indicates the
	/// destination data offset.</param>
	/// <param name="neededBytesPerLine">The needed bytes per line to store the
	/// full conversion output line.</param>
	protected abstract void convertLine(byte[] sourceData, int sourceIndex, int sourceFirstBitOffset, int width, int height, byte[] destData, int destinationIndex, int neededBytesPerLine);

	/// <summary>
	/// Converts the data to the destination data buffer.
	/// </summary>
	/// <param name="intersectedRect">The intersected data scope which defines offsets for the interleaved data to convert.</param>
	/// <param name="planarData">The planar source data arrays.</param>
	/// <param name="sourceIndex">Start index of the converted region in planar array.</param>
	/// <param name="sourceFirstBitOffset">The start bit offset for the data to convert in a line.</param>
	/// <param name="width">Width of the data to convert.</param>
	/// <param name="height">Height of the data to convert.</param>
	/// <param name="destData">Destination data buffer.</param>
	/// <param name="destinationIndex">The to-be-write pointer which indicates the destination data offset.</param>
	/// <param name="neededBytesPerLine">The needed bytes per line to store the full conversion output line.</param>
	/// <param name="planeLineSize">The width of the each plane (in bytes).</param>
	protected void convertPlanarRegion(Rectangle2 intersectedRect, byte[][] planarData, int sourceIndex, int sourceFirstBitOffset, int width, int height,
			byte[] destData, int destinationIndex, int neededBytesPerLine, int planeLineSize) {
		// Planes are interleaved into a temporary buffer of sourceLineSize bytes per converted
		// line, so the same convertLine used for chunky data can read it.
		int plainCount = this.sourceFormat.getChannelsCount();
		byte[] sourceData = new byte[this.sourceLineSize * height];
		// The plane read position adds the intersected rectangle's top row times planeLineSize to
		// the horizontal start.
		int currentPlaneIndex = sourceIndex + (intersectedRect.getTop() * planeLineSize);
		// Each pixel takes one byte per channel once interleaved, and the interleaved lines start
		// at the beginning of the temporary buffer.
		int currenInterleavedIndex = 0;

		for (int yIndex = 0; yIndex < height; yIndex++) {
			int lineSourceIndex = currenInterleavedIndex;
			int originPlaneIndex = currentPlaneIndex;
			for (int xIndex = 0; xIndex < width; xIndex++) {
				for (int plainIndex = 0; plainIndex < plainCount; plainIndex++) {
					// Each plane is read as one byte per pixel, and the channel bytes are written
					// in plane order.
					sourceData[lineSourceIndex++] = planarData[plainIndex][originPlaneIndex + xIndex];
				}
			}
			currentPlaneIndex += planeLineSize;
			currenInterleavedIndex += this.sourceLineSize;
		}

		// convertLine reads the temporary buffer, not planarData.
		convertLine(sourceData, 0, sourceFirstBitOffset, width, height, destData, destinationIndex, neededBytesPerLine);
	}

	/// <summary>
	/// Called when the converter instance is initialized.
	/// </summary>
	protected void onInitialized() {

	}

	/// <summary>
	/// Gets the number of bytes that is needed to store a region that starts at
	/// <paramref name="qwordIndex"/> bit and has <paramref name="pixelsPerLine"/>
	/// pixels per line within <paramref name="linesCount"/> lines.
	/// </summary>
	/// <param name="qwordIndex">The source bit offset of the first pixel.</param>
	/// <param name="pixelsPerLine">The pixels per line count.</param>
	/// <param name="linesCount">The lines count.</param>
	/// <returns>The number of bytes used to store pixels count and value,
	/// accounting potential bits "overflow" for particular pixel formats.</returns>
	protected int getRowByteCount(int qwordIndex, int pixelsPerLine, int linesCount) {
		// qwordIndex is a bit offset in the source line, so it is turned back into a pixel index
		// and rescaled to destination bits. For example, 24 bpp source and 8 bpp destination at
		// bit 48 give pixel 2, startBit 16 and firstByte 2; three pixels then end at lastByte 4,
		// so 3 bytes are needed.
		int startBit = qwordIndex / this.sourceBitsPerPixel * this.destBitsPerPixel;
		int firstByte = startBit / 8;
		int lastByte = (startBit + (pixelsPerLine * this.destBitsPerPixel) - 1) / 8;

		int neededBytesPerLine = (lastByte - firstByte) + 1;
		// A full-width destination line that starts at byte 0, when more than one line is
		// converted, takes the whole destLineSize, padding included, so consecutive lines keep the
		// destination stride.
		if (firstByte == 0 && lastByte == this.destLastByte && linesCount > 1) {
			// Line width is defined by PixelStride of conversion design, and may not
			// represent serial pixels sequence.
			neededBytesPerLine = this.destLineSize;
		} else if ((this.sourceBitsPerPixel / this.destBitsPerPixel) > 1) {
			// Accounting "overflow" of filled bits for particular pixel formats. Safe
			// to do only for non-edged destination lines
			int checkbyte = (qwordIndex + (pixelsPerLine * this.sourceBitsPerPixel) - 1) / 8;
			// This applies only when the source pixel is a whole number of times wider than the
			// destination pixel. One byte is dropped when the last source byte does not fall on
			// the final byte of a ratio-sized group and is not sourceLastByte.
			if (checkbyte % (this.sourceBitsPerPixel / this.destBitsPerPixel) < (this.sourceBitsPerPixel / this.destBitsPerPixel) - 1 &&
					checkbyte != this.sourceLastByte) {
				neededBytesPerLine--;
			}
		}
		return neededBytesPerLine;
	}
}
