/*
 * Decodes a rectangular tile of a strip-based TIFF page into an int[] of 32-bit ARGB pixels or,
 * when is16Bit holds, a long[] of 64-bit pixels, and hands them to the pixel loader. The
 * constructor fixes strip offsets from tag 273, a RunTable of strip start rows, a TiffPixelBuffer
 * that turns raw row bytes into pixels, and an optional color transform. decodeRegion uses
 * decodeUpsampled when photometric is 6 and compression is neither 7 nor 6, otherwise
 * decodeRegionInt. Both walk the tile's rows strip by strip and read only the byte span the tile
 * covers. On a read failure they either throw or, in data-recovery mode, fill the rest of that
 * strip with the background color. currentRow and stripEnd carry over between calls: the first is
 * the top of the last delivered tile, the second the end row of the last strip that failed.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffrgb;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.decoders.PixelDataSource;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffColorConverterBase;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LookupKey;
import com.belvovio.signature.internal.c.a.i.internal.sizing.ISizeEstimator;
import com.belvovio.signature.internal.c.a.i.internal.streams.ByteArrayStream;
import com.belvovio.signature.internal.c.a.i.internal.tiffbase.TiffRegionLoaderBase;
import com.belvovio.signature.internal.c.a.i.internal.tiffcolor.TiffConverterFactory;
import com.belvovio.signature.internal.c.a.i.internal.tiffcolor.TiffPixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffStripReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.RunTable;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.TiffPixelBuffer;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.TiffStreamByteReader;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;

import java.util.Arrays;

public class ChunkyTiffRegionReader extends TiffRegionLoaderBase {
	private final TiffStreamReader streamReader;
	private final long[] stripOffsets;
	private final IPartialArgb32PixelLoader pixelLoader;
	private final RunTable stripTable;
	/**
	 * Bytes in one full packed row, rounded up; at 24 bits and width 101 this is (2424 + 7) / 8 =
	 * 303.
	 */
	private final int bytesPerRow;
	private final TiffPixelBuffer lineDecoder;
	private final LoadOptions loadOptions;
	/**
	 * Stays white unless a non-zero data-recovery mode supplies its own background color.
	 */
	private int backgroundArgb = ArgbColorHelper.getWhite();
	private final TiffStripReader fileInfo;
	private final PixelDataSource colorTransform;
	private final int imageWidth;
	private final int regionRight;
	private final int regionLeft;
	/**
	 * Index of the last byte of a full row; for the 2424-bit row above it is 302. Matching it
	 * marks a read that spans whole rows.
	 */
	private final int rowByteLimit;
	private int currentRow;
	/**
	 * Rows below this value belong to a strip that already failed in recovery mode and are filled
	 * with background, not read again.
	 */
	private int stripEnd;
	private final boolean is16Bit;

	public ChunkyTiffRegionReader(TiffStripReader stripReader, TiffStreamReader streamReader,
			IPartialArgb32PixelLoader loader, Rectangle tile, MemoryScope memoryScope) {
		super(stripReader.getTags(), memoryScope);
		this.regionLeft = tile.getLeft();
		this.regionRight = tile.getRight();
		this.pixelLoader = loader;
		this.streamReader = streamReader;
		this.fileInfo = stripReader;
		this.is16Bit = is16Bit(this.pixelLoader, this.fileInfo);
		this.stripOffsets = stripReader.getTags().getLongs(273);
		this.stripTable = new RunTable(stripReader.getStripTable(), this.stripOffsets.length,
				stripReader.getBytesPerSample());
		int[][] maps = TiffColorConverterBase.buildLookupTable(getIfd());
		this.lineDecoder = stripReader.createPixelBuffer(getIfd(), maps, tile, this.is16Bit);
		this.imageWidth = getIfd().width;
		this.bytesPerRow = (stripReader.getBitsPerSample() * this.imageWidth + 7) / 8;
		this.loadOptions = stripReader.getLoadOptions();
		this.rowByteLimit = (stripReader.getBitsPerSample() * this.imageWidth - 1) / 8;

		if ((this.loadOptions != null) && (this.loadOptions.getDataRecoveryMode() != 0)) {
			this.backgroundArgb = this.loadOptions.getDataBackgroundColor().toArgb();
		}

		// The transform is built when there are no load options or when ICC conversion is
		// requested, and it may still be null.
		if ((this.loadOptions == null) || this.loadOptions.getUseIccProfileConversion()) {
			this.colorTransform = createColorTransform(getIfd(), tile, this.loadOptions);
		} else {
			this.colorTransform = null;
		}
	}

	@Override
	public void decodeRegion(Rectangle tile) {
		int regionY = tile.getTop();
		Object data;

		if ((getIfd().photometric == 6)
				&& ((fileInfo.getCompression() != 7)
						&& (fileInfo.getCompression() != 6))) {
			data = decodeUpsampled(tile);
		} else {
			data = decodeRegionInt(tile);
		}

		// 64-bit pixels skip the color transform and are only byte-swapped when the file needs it.
		if (is16Bit) {
			long[] pixels64 = TypeHelper.cast(data, long[].class);
			if (fileInfo.needsByteSwap()) {
				fileInfo.swapBytes(pixels64, 0, pixels64.length);
			}

			// Recording the tile top lets a later decode of a tile with the same top start by
			// taking pixels from lineDecoder.
			currentRow = regionY;
			((IPartialArgb64PixelLoader) pixelLoader).process64(tile, pixels64, tile.getLocation(),
					new Point(tile.getRight(), tile.getBottom()));
		} else {
			int[] pixels32 = TypeHelper.cast(data, int[].class);
			// The transform runs before any byte swap, and the load options are flushed after it.
			if (((loadOptions == null) || loadOptions.getUseIccProfileConversion()) && (colorTransform != null)
					&& colorTransform.isActive()) {
				colorTransform.apply(pixels32, tile);
				getLoadOptions().flush();
			}

			if (fileInfo.needsByteSwap()) {
				fileInfo.swapBytes(pixels32, 0, pixels32.length);
			}

			currentRow = regionY;
			pixelLoader.process(tile, pixels32, tile.getLocation(), new Point(tile.getRight(), tile.getBottom()));
		}
	}

	@Override
	public long getEstimatedSize() {
		// Twice the pixel width in bytes: 16 for 64-bit pixels, 8 for 32-bit.
		return (is16Bit ? 8 : 4L) * 2;
	}

	@Override
	protected void releaseManagedResources() {
		// The transform is disposed before the base class releases its own resources.
		if (colorTransform != null) {
			colorTransform.dispose();
		}

		super.releaseManagedResources();
	}

	private void fillBackground(Object pixels, int pixelCount, int bufferEnd, int[] position) {
		// Fills up to the smaller of pixelCount and bufferEnd. With pixelCount 400, bufferEnd 300
		// and position 120, entries 120 to 299 are set and position becomes 300. An array of any
		// other type is left untouched.
		int count = MathUtils.min(pixelCount - position[0], bufferEnd - position[0]);
		int[] pixels32 = TypeHelper.tryCast(pixels, int[].class);

		if (pixels32 != null) {
			Arrays.fill(pixels32, position[0], position[0] + count, backgroundArgb);
			position[0] += count;
		} else {
			long[] pixels64 = TypeHelper.tryCast(pixels, long[].class);

			if (pixels64 != null) {
				long backgroundRgba64 = ArgbColorHelper.toRgba64(backgroundArgb);
				Arrays.fill(pixels64, position[0], position[0] + count, backgroundRgba64);
				position[0] += count;
			}
		}
	}

	private Object decodeRegionInt(Rectangle tile) {
		int tileWidth = tile.getWidth();
		int regionLeft = tile.getLeft();
		int tileHeight = tile.getHeight();
		int regionRight = tile.getRight();
		int regionY = tile.getTop();
		// Despite its name this is the tile's bottom, the exclusive end row of the loop below.
		int regionAbsoluteRight = tile.getBottom();

		int pixelCount = tileWidth * tileHeight;
		long decodeBytes;

		// Reserves 8 or 4 bytes per pixel; only the 32-bit path adds the loader's own size
		// estimate.
		if (is16Bit) {
			decodeBytes = pixelCount * 8L;
		} else {
			decodeBytes = pixelCount * 4L;

			ISizeEstimator sizeEval = TypeHelper.tryCast(pixelLoader, ISizeEstimator.class);
			if (sizeEval != null) {
				decodeBytes += sizeEval.estimateSize(pixelCount);
			}
		}

		fileInfo.reserve(decodeBytes);
		int intDecoded = 0;
		Object pixels;

		if (is16Bit) {
			pixels = new long[pixelCount];
		} else {
			pixels = new int[pixelCount];
		}

		// A tile starting on the recorded row first lets lineDecoder write pixels without a
		// stream, advancing intDecoded.
		if (currentRow == regionY) {
			int[] intOffset = { intDecoded };
			lineDecoder.readInto(pixels, pixelCount, intOffset);
			intDecoded = intOffset[0];
		}

		IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();

		if (intDecoded < pixelCount) {
			// Converts the tile's pixel span to a byte span within a row. With 24 bits, left 10,
			// right 30 and nothing decoded yet, bytes 30 to 89 are needed, a span of 60.
			int pixelSkipStart = fileInfo.getBitsPerSample() * (regionLeft + intDecoded);
			int pixelSkipEnd = fileInfo.getBitsPerSample() * regionRight - 1;
			int rowByteOffset = pixelSkipStart / 8;
			int rowByteLimit = pixelSkipEnd / 8;
			int rowByteSpan = rowByteLimit - rowByteOffset + 1;
			int stripIndex = 0;

			if (regionY > 0) {
				stripIndex = stripTable.findIndex(regionY);
			}

			int currentRegionRow = regionY;

			while ((intDecoded < pixelCount) && (currentRegionRow < regionAbsoluteRight)) {
				// The strip advances when the row reaches the next strip's first row, but only for
				// tiles whose right edge matches the one given at construction.
				if ((currentRegionRow == stripTable.getOffset(stripIndex + 1)) && (this.regionRight == regionRight)) {
					stripIndex++;
				}

				// Rows of a previously failed strip are filled with background, then the row is
				// recomputed from how many pixels are filled. With width 20, top 10 and stripEnd
				// 25, filling stops at pixel 300.
				if (currentRegionRow < stripEnd) {
					int remainingPixels = tileWidth * (stripEnd - regionY);
					int[] intOffset = { intDecoded };
					fillBackground(pixels, pixelCount, remainingPixels, intOffset);
					intDecoded = intOffset[0];
					currentRegionRow = (intDecoded / tileWidth) + regionY;
				} else {
					if (regionLeft == this.regionLeft) {
						lineDecoder.setRegion(regionLeft, currentRegionRow);
					}

					// Strip start + rows into the strip × bytesPerRow + byte offset in the row.
					// With offset 1000, strip start row 16, row 18, 303 bytes per row and byte
					// offset 30, the read starts at 1636.
					long readStreamOffset = stripOffsets[stripIndex]
							+ ((long) (currentRegionRow - stripTable.getOffset(stripIndex))) * bytesPerRow
							+ rowByteOffset;

					int decodeRows = 1;

					// When the span covers whole rows, one read takes every row up to the strip's
					// end or the tile's bottom; otherwise one row is read at a time.
					if ((rowByteOffset == 0) && (rowByteLimit == this.rowByteLimit)) {
						decodeRows = MathUtils.min(stripTable.getOffset(stripIndex + 1) - currentRegionRow,
								regionAbsoluteRight - currentRegionRow);
					}

					// The pixel count that must be reached once these rows are done; with top 10,
					// row 18, 4 rows and width 20, that is 240.
					long stripRowCount = (long) (currentRegionRow - regionY + decodeRows) * tileWidth;
					long requiredStripBytes = (long) decodeRows * rowByteSpan;

					if (getIfd().photometric == 3) {
						requiredStripBytes *= getIfd().samplesPerPixel & 65535;
					}

					TiffStreamByteReader tileProvider = new TiffStreamByteReader(streamReader, readStreamOffset,
							requiredStripBytes);

					do {

						// The interrupt flag is checked before each block is read from the stream.
						if ((monitor != null) && monitor.isInterrupted()) {
							throw new OperationInterruptedException("The operation has been interrupted.");
						}

						LookupKey result = tileProvider.readAll();

						// A non-zero rank means the read failed. Without recovery mode this
						// throws; with it, the rest of the strip is filled with background,
						// stripEnd is set, and the loop moves on by decodeRows.
						if (result.rank != 0) {
							if ((loadOptions == null)
									|| (loadOptions.getDataRecoveryMode() == 0)) {
								throw new TiffImageException(StringFormatter.concat(new String[] {
										"Failed to decode the image strip ", IntParser.toString(stripIndex),
										". Details: ", result.name }));
							}

							stripEnd = stripTable.getOffset(stripIndex + 1);
							int remainingPixels = tileWidth * (stripEnd - regionY);
							int[] intOffset = { intDecoded };
							fillBackground(pixels, pixelCount, remainingPixels, intOffset);
							intDecoded = intOffset[0];
							break;
						}

						// Decode the block from the stream.
						int[] intOffset = { intDecoded };
						lineDecoder.readInto(result.data, result.mask, pixels, pixelCount, intOffset);
						intDecoded = intOffset[0];
					} while (intDecoded < stripRowCount);

					currentRegionRow += decodeRows;
				}
			}
		}

		return pixels;
	}

	private Object decodeUpsampled(Rectangle tile) {
		// Only the 32-bit output path is handled here.
		if (is16Bit) {
			throw new NotImplementedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
		}

		int tileWidth = tile.getWidth();
		int regionLeft = tile.getLeft();
		int tileHeight = tile.getHeight();
		int regionRight = tile.getRight();
		int regionY = tile.getTop();
		int regionAbsoluteRight = tile.getBottom();

		int pixelCount = tileWidth * tileHeight;
		int srcComponents = getIfd().samplesPerPixel & 65535;
		// At least two non-zero subsampling factors are required; both are divisors below.
		if ((getIfd().subsampling == null) || (getIfd().subsampling.length < 2)) {
			throw new TiffImageException("Invalid YCbCr subsampling factors.");
		}
		int horizontalSubsampling = getIfd().subsampling[0] & 65535;
		int verticalSubsampling = getIfd().subsampling[1] & 65535;
		if ((horizontalSubsampling == 0) || (verticalSubsampling == 0)) {
			throw new TiffImageException("Invalid YCbCr subsampling factors.");
		}
		int tileWidthWithoutMargins = (int) getIfd().tileWidth / horizontalSubsampling;

		// Column range of subsampling blocks the tile touches. With a factor of 2, left 5 and
		// right 11, blocks 2 to 5 are used and decodedWidth becomes 8.
		int firstProcessedTileIndex = regionLeft / horizontalSubsampling;
		int lastProcessedTileIndex = MathUtils.max(regionLeft, regionRight - 1) / horizontalSubsampling;

		long decodeBytes = pixelCount * 4L;
		ISizeEstimator sizeEval = TypeHelper.tryCast(pixelLoader, ISizeEstimator.class);
		if (sizeEval != null) {
			decodeBytes += sizeEval.estimateSize(pixelCount);
		}
		fileInfo.reserve(decodeBytes);
		int intDecoded = 0;
		int[] pixels = new int[pixelCount];

		if (currentRow == regionY) {
			int[] intOffset = { intDecoded };
			lineDecoder.readInto(pixels, pixelCount, intOffset);
			intDecoded = intOffset[0];
		}

		if (intDecoded < pixelCount) {
			int pixelSkipStart = fileInfo.getBitsPerSample() * (regionLeft + intDecoded);
			int pixelSkipEnd = fileInfo.getBitsPerSample() * regionRight - 1;
			int rowByteOffset = pixelSkipStart / 8;
			int rowByteLimit = pixelSkipEnd / 8;
			int rowByteSpan = rowByteLimit - rowByteOffset + 1;
			int stripIndex = 0;

			if (regionY > 0) {
				stripIndex = stripTable.findIndex(regionY);
			}

			int currentRegionRow = regionY;

			while ((intDecoded < pixelCount) && (currentRegionRow < regionAbsoluteRight)) {
				if ((currentRegionRow == stripTable.getOffset(stripIndex + 1)) && (this.regionRight == regionRight)) {
					stripIndex++;
				}

				if (currentRegionRow < stripEnd) {
					int remainingPixels = tileWidth * (stripEnd - regionY);
					int[] intOffset = { intDecoded };
					fillBackground(pixels, pixelCount, remainingPixels, intOffset);
					intDecoded = intOffset[0];
					currentRegionRow = (intDecoded / tileWidth) + regionY;
				} else {
					if (regionLeft == this.regionLeft) {
						lineDecoder.setRegion(regionLeft, currentRegionRow);
					}

					int tileRow = currentRegionRow / verticalSubsampling;
					long readStreamOffset = stripOffsets[stripIndex];

					// Rows left either to the tile's bottom or to the end of the current vertical
					// block, whichever is fewer. With factor 2, row 5, top 4 and bottom 12, this
					// is min(7, 1) = 1.
					int decodeRows = MathUtils.min(
							MathUtils.max(regionY, regionAbsoluteRight - 1) - currentRegionRow + 1,
							(tileRow + 1) * verticalSubsampling - currentRegionRow);

					int stripRowCount = 0;

					if ((rowByteOffset == 0) && (rowByteLimit == this.rowByteLimit)) {
						decodeRows = MathUtils.min(stripTable.getOffset(stripIndex + 1) - currentRegionRow, regionAbsoluteRight - currentRegionRow);
						// stripRowCount is only a flag here; 1 marks a full-row read that may
						// cover many rows.
						stripRowCount = 1;
					}

					int lastTileRow = (currentRegionRow + decodeRows - 1) / verticalSubsampling;

					int decodedWidth = (lastProcessedTileIndex - firstProcessedTileIndex + 1)
							* horizontalSubsampling;
					int decodedHeight = (lastTileRow - tileRow + 1) * verticalSubsampling;

					// A converter is made for each step, sized to the block-aligned area of
					// decodedWidth × decodedHeight.
					TiffPixelConverter converter = TiffConverterFactory.create(fileInfo.getTags(), decodedWidth,
							decodedHeight, getLoadOptions());

					int bytesPerFullTile = converter.getSampleSize();

					long fullTileLineOffset = ((long) tileRow * tileWidthWithoutMargins + firstProcessedTileIndex)
							* bytesPerFullTile;
					long readStreamLength = ((long) decodedWidth) * decodedHeight * bytesPerFullTile;
					// Adds the block-aligned position of the first block and subtracts the strip's
					// starting row times bytesPerRow, relative to the strip's offset.
					readStreamOffset += (fullTileLineOffset - ((long) stripTable.getOffset(stripIndex)) * bytesPerRow);

					long stripRowCount2 = (long) (currentRegionRow - regionY + decodeRows) * tileWidth;
					long requiredStripBytes = (long) decodeRows * rowByteSpan;

					TiffStreamByteReader tileProvider = new TiffStreamByteReader(streamReader, readStreamOffset,
							readStreamLength);

					do {
						LookupKey result = tileProvider.readAll();

						if (result.rank != 0) {
							if ((loadOptions == null)
									|| (loadOptions.getDataRecoveryMode() == 0)) {
								throw new TiffImageException(StringFormatter.concat(new String[] {
										"Failed to decode the image strip ", IntParser.toString(stripIndex),
										". Details: ", result.name }));
							}

							stripEnd = stripTable.getOffset(stripIndex + 1);
							int remainingPixels = tileWidth * (stripEnd - regionY);
							int[] intOffset = { intDecoded };
							fillBackground(pixels, pixelCount, remainingPixels, intOffset);
							intDecoded = intOffset[0];
							break;
						}

						// Decode the block from the stream.
						ByteAccessor stripDataSource = converter.convertBytes(result.data);

						// A full-row read fills one target of decodeRows × rowByteSpan bytes.
						// Otherwise each of decodeRows rows is copied into a rowByteSpan scratch
						// buffer and decoded separately.
						long targetBlockSize = (stripRowCount == 1) ? requiredStripBytes : rowByteSpan;
						int rowsToCopy = (stripRowCount == 1) ? 1 : decodeRows;
						boolean sourceAndTargetEqualSize = (stripRowCount == 1)
								&& stripDataSource.getLength() == targetBlockSize;
						ByteAccessor samplesBuffer = sourceAndTargetEqualSize ? stripDataSource
								: new ByteArrayStream(new byte[(int) targetBlockSize]);

						// When the converted block is exactly the target size, it is decoded
						// directly with no copy.
						if (sourceAndTargetEqualSize) {
							int[] intOffset = { intDecoded };
							lineDecoder.readInto(samplesBuffer, samplesBuffer.getLength(), pixels, pixelCount,
									intOffset);
							intDecoded = intOffset[0];
						} else {
							for (int verticalSubsamplingIndex = 0; verticalSubsamplingIndex < rowsToCopy; verticalSubsamplingIndex++) {
								// Sample index of the tile's left edge in the converted block: row
								// within the block × decodedWidth + columns past the first block,
								// times components. With row 5, tileRow 2, factor 2, width 8, left
								// 5, first block 2 and 3 components, this is 27.
								int sourceIndex = (int) (((currentRegionRow + verticalSubsamplingIndex
										- (long) tileRow * verticalSubsampling) * decodedWidth + regionLeft
										- (long) firstProcessedTileIndex * horizontalSubsampling) * srcComponents);

								// Copies the scratch buffer's full length starting there; the same
								// scratch buffer is reused for every row.
								ByteBuffer2.copyRange(stripDataSource, sourceIndex, samplesBuffer, 0L,
										samplesBuffer.getLongLength());

								int[] intOffset = { intDecoded };
								lineDecoder.readInto(samplesBuffer, samplesBuffer.getLength(), pixels, pixelCount,
										intOffset);
								intDecoded = intOffset[0];
							}
						}
					} while (intDecoded < stripRowCount2);

					currentRegionRow += decodeRows;
				}
			}
		}

		return pixels;
	}
}
