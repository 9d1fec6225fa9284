/*
 * Decodes one rectangle of a strip-organised TIFF image into ARGB pixels and hands them to a pixel
 * sink. The constructor checks the row and strip layout and splits the strip offset and byte count
 * tags into one StripTileReader per sample plane. decodeStrips then picks a chroma-upsampling path
 * or a direct path. Both paths walk the output buffer row by row: they position each plane reader
 * on the strip that holds the current row, read one block per plane, interleave the planes into
 * one buffer and let a RowAccessor turn it into pixels. The rowAccessor, stripLimit, resetPending
 * and decodedRowLimit fields keep their values between loop passes and between calls on the same
 * instance.
 */
package com.belvovio.signature.internal.tiff.codec;

import com.belvovio.signature.internal.imaging.core.drawing.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.core.drawing.common.exceptions.ImagingException;
import com.belvovio.signature.internal.imaging.core.drawing.engine.arrays.ArrayHelper;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.ImageCodec;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowAccessor;
import com.belvovio.signature.internal.imaging.core.drawing.engine.errors.NotSupportedException2;
import com.belvovio.signature.internal.raster.RasterImageBase;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.BitmapRenderer;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.LongMapper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.core.drawing.io.streams.readers.TiffInput;

/**
 * The inherited data context supplies the bits per pixel, samples per pixel, bits per sample and
 * photometric value that drive both decoding paths.
 */
public class ImageStripDecoder extends RasterImageBase {

    // decoder settings
    private final BitmapRenderer stripSource;
    /**
     * Receives the finished rectangle; on the 16-bit path it is cast to ColorSink, and it may also
     * report extra memory through LongMapper.
     */
    private final PixelFilter target;
    /**
     * One reader per sample plane; reader i covers the i-th equal slice of the strip offset and
     * byte count arrays.
     */
    private final StripTileReader[] stripReaders;

    // strip reading
    private final int rowsPerBlock;

    /**
     * A private copy, so later changes to the caller's rectangle do not reach the row accessors.
     */
    private final Rectangle2 clipState = new Rectangle2();
    /**
     * Packed bytes of one image row, rounded up to whole bytes.
     */
    private final int bytesPerRow;
    private final int[][] lookupTables;
    private final LoadContext backgroundInfo;
    private final ImageCodec predictor;
    /**
     * Rows above this index are filled with the background colour instead of being decoded. It
     * starts at 0, so nothing is skipped until a short strip is met under a lenient load context.
     */
    private int decodedRowLimit;
    // row accessor for the current strip, created lazily
    private RowAccessor rowAccessor;
    /**
     * Bytes per plane in the current strip; once the accessor has processed stripLimit times the
     * plane count bytes and holds no buffered rows, the next strip must be opened.
     */
    private int stripLimit;
    /**
     * Forces a new row accessor on the next loop pass, positioned at the strip holding the current
     * row.
     */
    private boolean resetPending;
    /**
     * Only used by the upsampling path and rebuilt for each strip, because it depends on that
     * strip's row count.
     */
    private SubsamplingBase subsampling;
    /**
     * Fixed once in the constructor; selects long[] (64-bit) or int[] (32-bit) pixel buffers.
     */
    private final boolean sixteenBit;

    /**
     * Prepares data for strip decoding
     *
     * @param stripSource    The strip source
     * @param streamReader   The stream reader.
     * @param target         The target.
     * @param clipState      The clipping retangle.
     * @param memoryTracking Memory tracking tracker.
     */
    public ImageStripDecoder(BitmapRenderer stripSource, TiffInput streamReader, PixelFilter target, Rectangle2 clipState, MemoryScope memoryTracking) {
        super(stripSource.getOptions(), memoryTracking);

        // clone clipping rectangle
        clipState.copyTo(this.clipState);

        this.target = target;
        this.stripSource = stripSource;
        TiffOptions2 context = stripSource.getOptions();
        // 273 = StripOffsets, 279 = StripByteCounts
        long[] stripOffsets = context.getLongArrayTag(273);
        long[] stripSizes = context.getLongArrayTag(279);
        rowsPerBlock = stripSource.getRowsPerStrip();
        int dataBitsPerSample = getDataContext().bitsPerPixel;
        // Long arithmetic keeps width times bits from overflowing int. Example: width 100 at 24
        // bits gives (2400 + 7) / 8 = 300 bytes; width 3 at 1 bit gives (3 + 7) / 8 = 1 byte.
        long rowBytes = ((long) stripSource.getWidth() * dataBitsPerSample + 7) / 8;
        // A whole strip must fit in an int-sized byte array, because the block buffers are sized
        // bytesPerRow * rowsPerBlock.
        if (rowBytes < 0 || rowsPerBlock <= 0 || rowBytes * rowsPerBlock > Integer.MAX_VALUE) {
            throw new ImagingException(StringUtils.format("Invalid strip layout: {0} bytes per row and {1} rows per strip", new Object[]{rowBytes, rowsPerBlock}));
        }
        bytesPerRow = (int) rowBytes;
		// The mask reads the sample count as an unsigned 16-bit value; zero is rejected because it
		// is used as a divisor below.
		int planeCount = getDataContext().samplesPerPixel & 0xFFFF;
        if (planeCount == 0) {
            throw new ImagingException(StringUtils.format("Invalid samples count {0}", new Object[]{planeCount}));
        }
        // Example: 12 offsets over 3 planes gives 4 strips per plane, and plane i takes entries
        // i*4 to i*4+3. A remainder means the tags cannot be split evenly, so it is rejected.
        int stripsPerSample = stripOffsets.length / planeCount;
        int samplesPerPixel = context.getSamplesPerPixel();
        if (stripOffsets.length % planeCount != 0) {
            throw new ImagingException(StringUtils.format("Invalid strip offsets value {0} for samples count {1}", new Object[]{stripOffsets.length, samplesPerPixel}));
        }
        if (stripSizes.length % planeCount != 0) {
            throw new ImagingException(StringUtils.format("Invalid strip bytes count {0} for samples count {1}", new Object[]{stripSizes.length, samplesPerPixel}));
        }
        stripReaders = new StripTileReader[planeCount];
        for (int i = 0; i < planeCount; i++) {
            long[] sampleStripOffsets = new long[stripsPerSample];
            long[] sampleStripSizes = new long[stripsPerSample];
            System.arraycopy(context.getLongArrayTag(273), i * stripsPerSample, sampleStripOffsets, 0, stripsPerSample);
            System.arraycopy(context.getLongArrayTag(279), i * stripsPerSample, sampleStripSizes, 0, stripsPerSample);
            // Each reader gets the image height and rows per strip, so it can map a source row to
            // a strip index and to that strip's end row.
            stripReaders[i] = new StripTileReader(streamReader, context, stripSource.getHeight(), sampleStripOffsets, sampleStripSizes, rowsPerBlock);
        }

        // build color conversion lookup tables
        lookupTables = TiffColorConverterBase.createLookupTable(getDataContext());

        // get background color
        backgroundInfo = stripSource.getLoadContext();
        // Decided once from both target and source; later calls reuse the result.
        sixteenBit = RasterImageBase.isAll16Bit(this.target, this.stripSource);
        // The processor is only built when there is no load context or the context is enabled.
        // Otherwise it stays null, which releaseManagedResources and both decode paths check for.
        if (backgroundInfo == null || backgroundInfo.isEnabled()) {
            predictor = createProcessor(getDataContext(), clipState, backgroundInfo);
        } else {
            predictor = null;
        }
    }

    @Override
    public void decodeStrips(Rectangle2 rectangle) {
        // YCbCr data that is not JPEG-compressed needs chroma upsampling
        if (getDataContext().photometric == 6
                && stripSource.getCompression() != 7
                && stripSource.getCompression() != 6) {
            // Chroma planes are stored at reduced resolution here and must be expanded before
            // interleaving.
            decodeUpsampled(rectangle);
            return;
        }

        decodeDirect(rectangle);
    }

    @Override
    public long getBytesPerPixel() {
        // Eight bytes per pixel match the long-per-pixel buffer of the 16-bit path; four match the
        // int-per-pixel buffer.
        return sixteenBit ? 8 : 4;
    }

    @Override
    protected void releaseManagedResources() {
		if (predictor != null) {
			predictor.dispose();
		}

        super.releaseManagedResources();
    }

    /**
     * Fills a width * height buffer in row-major order starting at the rectangle's top row, then
     * applies the predictor and palette and loads the result into the target.
     */
    private void decodeDirect(Rectangle2 rectangle) {
        // get pixels for writing 
        boolean sixteenBit = this.sixteenBit;
        int pixelLength = rectangle.getWidth() * rectangle.getHeight();

        // register memory usage
        if (sixteenBit) {
            long memCalc = pixelLength * 8L;
        } else {
            // The registered amount is four bytes per output pixel, plus whatever the target adds
            // when it implements LongMapper.
            long memCalc = pixelLength * 4L;
            LongMapper mapper = TypeUtils.tryCast(target, LongMapper.class);
            if (mapper != null) {
                memCalc += mapper.apply(memCalc);
            }
            stripSource.registerMemory(memCalc);
        }
		Object pixels;
        if (sixteenBit) {
            pixels = new long[pixelLength];
        } else {
            pixels = new int[pixelLength];
        }
		int planarConfig = getDataContext().samplesPerPixel & 0xFFFF;
        int pixelOffset = 0;
        int dataOffset = 0;
		// One full strip; each plane buffer gets an equal share, blockSize / planarConfig bytes.
		int blockSize = bytesPerRow * rowsPerBlock;
		// buffer for the interleaved data block
		byte[] data = (byte[])AllocationFactory.getAllocator(0).allocate(byte.class, blockSize);
		byte[][] compBuffers = new byte[planarConfig][];
		for (int i = 0; i < planarConfig; i++) {
			compBuffers[i] = (byte[])AllocationFactory.getAllocator(0).allocate(byte.class, blockSize / planarConfig);
        }
        // Without a load context a fixed known colour is used; the 64-bit form feeds the 16-bit
        // buffer.
        int backgroundColor = backgroundInfo != null
                ? backgroundInfo.getErrorHandler().toArgb()
                : Color2.fromKnownColorIndex35().toArgb();
        long backgroundColor64 = ColorUtils.toArgb64(backgroundColor);
        // Each pass does one of three things: fills background rows, flushes rows already decoded,
        // or reads and decodes one block per plane.
        while (pixelOffset < pixelLength) {
            int index;
			int rowsAvailable = 0;
            // calculate source row index corresponding current progress
            int sourceRow = (pixelOffset / rectangle.getWidth()) + rectangle.getTop();
            // check whether source row is lower than strip data limit
            if (sourceRow < decodedRowLimit) {
                // flush pixels from row buffer if any
                if (rowAccessor != null) {
                    // A one-element array passes the offset by reference; the accessor advances it
                    // as it copies.
                    int[] _pixelOffset = new int[]{pixelOffset};
                    rowAccessor.copyPending(pixels, pixelLength, _pixelOffset);
                    pixelOffset = _pixelOffset[0];
                    if (pixelOffset == pixelLength) {
                        continue;
                    }
                }

				// Fills up to the end of the bad strip, measured with the reader of the plane that
				// failed. Example: top 10, width 50, strip end row 16 and pixelOffset 100 give
				// rowsToSkip 6 and min(300 - 100, pixelLength - 100) pixels.
				int rowsToSkip = stripReaders[dataOffset].getStripEndRow(sourceRow) - rectangle.getTop();
                int pixelsToFill = MathHelper.min((rowsToSkip * rectangle.getWidth()) - pixelOffset, pixelLength - pixelOffset);
                if (sixteenBit) {
                    long[] pixels64 = TypeUtils.cast(pixels, long[].class);
                    for (index = 0; index < pixelsToFill; index++) {
                        pixels64[pixelOffset++] = backgroundColor64;
                    }
                } else {
                    int[] pixels32 = TypeUtils.cast(pixels, int[].class);
                    for (index = 0; index < pixelsToFill; index++) {
                        pixels32[pixelOffset++] = backgroundColor;
                    }
                }

                // recreate row accessor now
                resetPending = true;
                continue;
            }

            // check if previously created row accessor has no more data left
			boolean buffered = false;
			if (rowAccessor != null) {
				rowsAvailable = rowAccessor.getProcessedBytes();
				buffered = rowAccessor.hasBufferedRows();
			}
			boolean resume = false;
            // Example: stripLimit 600 with 3 planes means the strip is used up once 1800 bytes are
            // processed and no rows remain buffered.
            if (resetPending || (rowsAvailable == (stripLimit * planarConfig) && !buffered)) {
                resume = true;
                // create new row accessor
				int sourceStripOffset = stripReaders[0].seekStrip(sourceRow);
				rowAccessor = stripSource.createRowAccessor(getDataContext(), lookupTables, clipState, sixteenBit);
				// The last strip may be shorter: height 100, 16 rows per strip and a strip
				// starting at 96 give 4 rows.
				int rowsInCurrentBlock = MathHelper.min(stripSource.getHeight() - sourceStripOffset, rowsPerBlock);
				stripLimit = ((rowsInCurrentBlock * bytesPerRow) / planarConfig);
                rowAccessor.setStartRow(sourceStripOffset);
                resetPending = false;
			}

            int[] _pixelOffset = new int[]{pixelOffset};
            // Rows the accessor decoded earlier but did not yet hand out are copied first, so no
            // data is read when they finish the buffer.
            rowAccessor.copyPending(pixels, pixelLength, _pixelOffset);
            pixelOffset = _pixelOffset[0];
            if (pixelOffset < pixelLength) {
				// read block
				final int[] readCounts = new int[planarConfig];
				TextStyle[] blockResults = (TextStyle[])SystemArray.unwrap(SystemArray.createInstance(TypeUtils.typeOf(TextStyle.class), planarConfig));
				// Bytes still due from this strip per plane, capped by the plane buffer size.
				// Example: 600 processed over 3 planes is 200 per plane; with a buffer of 600 and
				// stripLimit 600 this gives min(800, 600) - 200 = 400.
				final int[] bytesToRead = new int[]{MathHelper.min(rowAccessor.getProcessedBytes() / planarConfig + compBuffers[0].length, stripLimit) - rowAccessor.getProcessedBytes() / planarConfig};
                for (int i = 0; i < planarConfig; i++) {
                    // Only a new accessor repositions every plane reader; otherwise each reader
                    // continues where its last block ended.
                    if (resume) {
                        // move to first strip row for that strip reader
						stripReaders[i].seekStrip(sourceRow);
                    }

                    // The source reads through one active reader, so it is switched before each
                    // plane's block.
                    stripSource.setStripReader(stripReaders[i]);
					stripSource.readBlock(compBuffers[i], bytesToRead[0]).copyTo(blockResults[i]);
					readCounts[i] = blockResults[i].getWeight();
                }

                // True when every plane returned the full requested byte count.
                boolean stripSizesEqual = ArrayHelper.allMatch(readCounts, new ArrayHelper.IntPredicate() {
					@Override
                    public boolean test(int count) {
						return count == bytesToRead[0];
                    }
                });

				final int[] bytesAvailable = new int[]{bytesToRead[0]};
				if (!stripSizesEqual) {
					// A short count replaces the running value only when it is smaller; counts
					// equal to the request leave it unchanged.
					bytesAvailable[0] = ArrayHelper.reduce(readCounts, new ArrayHelper.IntReducer() {
						@Override
                        public int apply(int a, int b) {
                            if (b != bytesToRead[0]) {
                                return Math.min(a, b);
                            }
                            else {
                                return a;
                            }
                        }
                    });
                }

				// When every sample is 16 bits, planes are interleaved in two-byte pairs so each
				// sample's bytes stay together, for example R0 R1 G0 G1 B0 B1; otherwise it goes
				// byte by byte, R G B R G B. With one plane both loops are a plain copy.
				boolean vec16 = true;
				int[] dataContextBits = getDataContext().bitsPerSample;
				for (int sample : dataContextBits) {
					if ((sample & 65535) != 16) {
						vec16 = false;
                        break;
                    }
                }
                int offset = 0;
                if (vec16) {
                    for (int i = 0; i + 1 < bytesAvailable[0]; i += 2) {
                        for (int j = 0; j < planarConfig; j++) {
                            data[offset++] = compBuffers[j][i];
                            data[offset++] = compBuffers[j][i + 1];
                        }
                    }
                } else {
                    for (int i = 0; i < bytesAvailable[0]; i++) {
                        for (int j = 0; j < planarConfig; j++) {
                            data[offset++] = compBuffers[j][i];
                        }
                    }
                }

                _pixelOffset[0] = pixelOffset;
                rowAccessor.decode(data, planarConfig * bytesToRead[0], pixels, pixelLength, _pixelOffset);
                pixelOffset = _pixelOffset[0];

                if (!stripSizesEqual) {
					final int shortestCount = bytesAvailable[0];
					// Remembers the first plane whose count equals the shortest, so the background
					// fill measures the bad strip's end row with that plane's reader.
					dataOffset = ArrayHelper.findIndex(readCounts, new ArrayHelper.IntPredicate() {
						@Override
                        public boolean test(int found) {
                            return found == shortestCount;
                        }
                    });

                    // With no load context, or mode 0, a short strip is fatal; otherwise its
                    // remaining rows are marked for background fill and a new accessor is forced.
                    if ((backgroundInfo == null) || (backgroundInfo.getMode() == 0)) {
						throw new ImagingException(StringUtils.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", new Object[]{stripReaders[dataOffset].getStripIndex(), dataOffset, blockResults[dataOffset].getLabel()}));
                    } else {
                        // recreate row accessor
						decodedRowLimit = stripReaders[dataOffset].getStripEndRow(sourceRow);
                        resetPending = true;
                        continue;
                    }
                }
            }
        }

        if (sixteenBit) {
            long[] pixels2 = TypeUtils.cast(pixels, long[].class);
            // apply palette if required
            if (stripSource.hasPalette()) {
                stripSource.applyPalette(pixels2, 0, pixels2.length);
            }

			((ColorSink)target).loadPartialPixels64(rectangle, pixels2, rectangle.toPoint(), new Point2(rectangle.getRight(), rectangle.getBottom()));
        } else {
            int[] pixels1 = TypeUtils.cast(pixels, int[].class);
            // apply predictor if enabled
            if ((backgroundInfo == null || backgroundInfo.isEnabled()) && predictor != null && predictor.isEnabled()) {
                predictor.apply(pixels1, rectangle);
            }

            // apply palette if required
            if (stripSource.hasPalette()) {
                stripSource.applyPalette(pixels1, 0, pixels1.length);
            }

			// Loads the buffer over the rectangle, from its top-left point to its right and bottom
			// edges.
			target.loadPartialPixels(rectangle, pixels1, rectangle.toPoint(), new Point2(rectangle.getRight(), rectangle.getBottom()));
		}
    }

    /**
     * Follows the same loop as decodeDirect for 32-bit output only, except that chroma planes 1
     * and 2 are read at subsampled size and expanded with replicateBlocks before being
     * interleaved.
     */
    private void decodeUpsampled(Rectangle2 rectangle) {
        boolean sixteenBit = this.sixteenBit;
        if (sixteenBit) {
            throw new NotSupportedException2("Upsampling 16-bit TIFF data is not supported at the moment. Please use IPartialArgb32PixelLoader instead.");
        }

        // get pixels for writing 
        int pixelLength = rectangle.getWidth() * rectangle.getHeight();

        // register memory usage
        {
            long memCalc = pixelLength * 4L;
            LongMapper mapper = TypeUtils.tryCast(target, LongMapper.class);
            if (mapper != null) {
                memCalc += mapper.apply(memCalc);
            }
            stripSource.registerMemory(memCalc);
        }
		int[] pixels = new int[pixelLength];
        int planarConfig = getDataContext().samplesPerPixel & 0xFFFF;
        int pixelOffset = 0;
        int dataOffset = 0;
		int blockSize = bytesPerRow * rowsPerBlock;

		// buffer for the interleaved data block
		byte[] data = (byte[])AllocationFactory.getAllocator(0).allocate(byte.class, blockSize);
		byte[][] compBuffers = new byte[planarConfig][];
		for (int i = 0; i < planarConfig; i++) {
			compBuffers[i] = (byte[])AllocationFactory.getAllocator(0).allocate(byte.class, blockSize / planarConfig);
        }
        while (pixelOffset < pixelLength) {
            int index;
			int rowsAvailable = 0;
			int sourceRow = (pixelOffset / rectangle.getWidth()) + rectangle.getTop();
            if (sourceRow < decodedRowLimit) {
                // flush pixels from row buffer if any
                if (rowAccessor != null) {
                    int[] _pixelOffset = new int[]{pixelOffset};
                    rowAccessor.copyPending(pixels, pixelLength, _pixelOffset);
                    pixelOffset = _pixelOffset[0];
                    if (pixelOffset == pixelLength) {
                        continue;
                    }
                }

                // This path reads the background colour from the load context directly, with no
                // fallback colour.
                int backgroundColor = backgroundInfo.getErrorHandler().toArgb();
				int rowsToSkip = stripReaders[dataOffset].getStripEndRow(sourceRow) - rectangle.getTop();
                int pixelsToFill = MathHelper.min((rowsToSkip * rectangle.getWidth()) - pixelOffset, pixelLength - pixelOffset);
                for (index = 0; index < pixelsToFill; index++) {
                    pixels[pixelOffset++] = backgroundColor;
                }

                // recreate row accessor now
                resetPending = true;
                continue;
            }

            // check if previously created row accessor has no more data left
			boolean buffered = false;
			if (rowAccessor != null) {
				rowsAvailable = rowAccessor.getProcessedBytes();
				buffered = rowAccessor.hasBufferedRows();
			}
			boolean resume = false;
            if (resetPending || (rowsAvailable == (stripLimit * planarConfig) && !buffered)) {
                resume = true;
                // create new row accessor
				int sourceStripOffset = stripReaders[0].seekStrip(sourceRow);
				rowAccessor = stripSource.createRowAccessor(getDataContext(), lookupTables, clipState, sixteenBit);
				int rowsInCurrentBlock = MathHelper.min(stripSource.getHeight() - sourceStripOffset, rowsPerBlock);
				stripLimit = ((rowsInCurrentBlock * bytesPerRow) / planarConfig);
                rowAccessor.setStartRow(sourceStripOffset);
                resetPending = false;
				// Built per strip from the image width and this strip's row count, since the
				// chroma block count depends on both.
				subsampling = new SubsamplingBase(stripSource.getOptions(), stripSource.getWidth(), rowsInCurrentBlock);
            }

            int[] _pixelOffset = new int[]{pixelOffset};
            rowAccessor.copyPending(pixels, pixelLength, _pixelOffset);
            pixelOffset = _pixelOffset[0];
            if (pixelOffset < pixelLength) {
				// read block
				final int[] readCounts = new int[planarConfig];
				final int[] bytesToRead = new int[planarConfig];
				TextStyle[] blockResults = new TextStyle[planarConfig];
				// Same per-plane byte count as bytesToRead in decodeDirect, used for the luma
				// plane and for the decode length.
				final int bytesPerPlane = MathHelper.min(rowAccessor.getProcessedBytes() / planarConfig + compBuffers[0].length, stripLimit) - rowAccessor.getProcessedBytes() / planarConfig;
				for (int i = 0; i < planarConfig; i++) {
                    if (resume) {
                        // move to first strip row for that strip reader
                        stripReaders[i].seekStrip(sourceRow);
                    }

                    stripSource.setStripReader(stripReaders[i]);
                    // chroma planes are read subsampled
                    bytesToRead[i] = (i == 1) || (i == 2) ? subsampling.getBlockCount() : bytesPerPlane;
					blockResults[i] = stripSource.readBlock(compBuffers[i], bytesToRead[i]);
					readCounts[i] = blockResults[i].getWeight();
                }
                // Stops at the first plane whose count differs from its own request, unlike
                // decodeDirect, which takes the smallest short count.
                boolean stripSizesEqual = true;
                int numSize = 0;
                for (index = 0; index < planarConfig; index++) {
                    if (readCounts[index] != bytesToRead[index]) {
                        numSize = index;
                        stripSizesEqual = false;
                        break;
                    }
                }
                int bytesToCopy = stripSizesEqual ? bytesPerPlane : readCounts[numSize];

				byte[][] planes = new byte[planarConfig][];
				for (int i = 0; i < planarConfig; i++) {
					// Plane 0 is used as read; planes 1 and 2 are expanded to full resolution so
					// that every plane has one byte per output byte.
					planes[i] = (i == 1) || (i == 2) ? subsampling.replicateBlocks(compBuffers[i]) : compBuffers[i];
                }

                for (int i = 0; i < bytesToCopy; i++) {
                    for (int j = 0; j < planarConfig; j++) {
						// Byte i of plane j goes to position i * planarConfig + j; for 3 planes,
						// byte 2 of plane 1 lands at index 7.
						data[i * planarConfig + j] = planes[j][i];
                    }
                }

                _pixelOffset[0] = pixelOffset;
                rowAccessor.decode(data, planarConfig * bytesPerPlane, pixels, pixelLength, _pixelOffset);
                pixelOffset = _pixelOffset[0];
                if (!stripSizesEqual) {
                    dataOffset = numSize;
                    // Same rule as decodeDirect, but with no continue: the steps below still run
                    // in this pass.
                    if ((backgroundInfo == null) || (backgroundInfo.getMode() == 0)) {
						throw new ImagingException(StringUtils.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", new Object[]{stripReaders[dataOffset].getStripIndex(), dataOffset, blockResults[dataOffset].getLabel()}));
                    } else {
                        decodedRowLimit = stripReaders[dataOffset].getStripEndRow(sourceRow);
                        resetPending = true;
                    }
                }
            }
            // apply predictor if enabled
            if ((backgroundInfo == null || backgroundInfo.isEnabled()) && predictor != null && predictor.isEnabled()) {
                predictor.apply(pixels, rectangle.copy());
            }

            // apply palette if required
            if (stripSource.hasPalette()) {
                stripSource.applyPalette(pixels, 0, pixels.length);
            }

			target.loadPartialPixels(rectangle, pixels, rectangle.toPoint(), new Point2(rectangle.getRight(), rectangle.getBottom()));
		}
    }

}
