/*
 * Decodes a rectangle of strip-organized TIFF data into ARGB pixels and writes them to a pixel
 * sink. Pixels are int[], or 64-bit long[] when isAll16Bit holds. decodeRegion chooses between a
 * row reader over the strips and a block reader for subsampled data (compression 6 with a
 * photometric value other than 7 and 6). For int pixels it then applies the compositor; in both
 * cases it undoes the predictor and hands the array to the sink. Both readers reserve memory, find
 * the first strip through the OffsetTable and pass each stream segment to the RowAccessor. A strip
 * that fails either aborts with DecodeException or, when the background context has a nonzero
 * mode, is filled with the background colour, and its end row is kept in stripBottom across calls.
 */
package com.belvovio.signature.internal.tiff2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.ProcessInterruptedException;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.codec.DecodeException;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.impl.errors.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.SegmentRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.LongMapper;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.raster.RasterImageBase;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SampleRaster;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.imaging.engine.core.impl.threading.StateFlag;
import com.belvovio.signature.internal.imaging.engine.core.impl.threading.ThreadStateFlag;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.ImageCodec;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.OffsetTable;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowAccessor;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.StreamBlockReader;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.SimpleRenderer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.system.io.streams.TiffStream;

public class TiledImageDecoder extends RasterImageBase
{
	private final TiffStream stream;
	private final long[] stripOffsets;
	private final PixelFilter pixelSink;
	private final OffsetTable stripLayout;
	private final int rowBytes;
	private final RowAccessor predictor;
	private final LoadContext background;
	/**
	 * Colour for failed and skipped rows. It is white unless the background context has a nonzero
	 * mode, in which case its error handler supplies the colour.
	 */
	private int backgroundColor = ColorUtils.getWhite();
	private final SimpleRenderer decoderContext;
	/**
	 * Post-processing step for int pixels. It exists only when there is no background context or
	 * that context is enabled, and it is disposed in releaseManagedResources.
	 */
	private final ImageCodec compositor;
	private final int sampleCount;
	/**
	 * Edges of the full region. A request matching the right edge may advance strips, and one
	 * matching the left edge seeks the accessor to each row.
	 */
	private final int regionRight;
	private final int regionLeft;
	/**
	 * Last byte of one rowBytes stride, e.g. (24 − 1) / 8 = 2 for 3 samples at 8 bits. A request
	 * whose first byte is 0 and whose last byte equals this is read as whole rows.
	 */
	private final int lastColumnByte;
	/**
	 * Top of the last decoded region. decodeRegion sets it only after decoding, so the readers
	 * compare against the previous call's top.
	 */
	private int decodedTop;
	/**
	 * First row past a failed strip. Rows above it are filled with background instead of read, and
	 * the value is kept across calls.
	 */
	private int stripBottom;
	/**
	 * True selects 64-bit long pixels throughout; it is computed once from the sink and the
	 * context.
	 */
	private final boolean sixteenBit;

	public TiledImageDecoder(SimpleRenderer decoderContext, TiffStream stream, PixelFilter pixelSink, Rectangle2 rect, MemoryScope reference)
	{
		super(decoderContext.getOptions(), reference);
		this.regionLeft = rect.getLeft();
		this.regionRight = rect.getRight();
		this.pixelSink = pixelSink;
		this.stream = stream;
		this.decoderContext = decoderContext;
		this.sixteenBit = isAll16Bit(this.pixelSink, this.decoderContext);

		// StripOffsets tag
		this.stripOffsets = decoderContext.getOptions().getLongs(273);
		this.stripLayout = new OffsetTable(decoderContext.getRowsPerStrip(), this.stripOffsets.length, decoderContext.getByteOrder());
		// Lookup table built from the data context and handed to the row accessor together with
		// the 16-bit choice.
		int[][] sampleMap = TiffColorConverterBase.createLookupTable(getDataContext());
		this.predictor = decoderContext.createRowAccessor(getDataContext(), sampleMap, rect, sixteenBit);

		this.sampleCount = this.getDataContext().samplesPerPixel;
		// Stride between rows inside a strip, rounded up to whole bytes: 3 samples at 8 bits give
		// (24 + 7) / 8 = 3.
		this.rowBytes = (sampleCount * decoderContext.getBitsPerSample() + 7) / 8;
		this.background = decoderContext.getBackground();

		this.lastColumnByte = ((sampleCount * decoderContext.getBitsPerSample()) - 1) / 8;

		// The colour depends on the mode, while the compositor below depends on isEnabled; the two
		// checks are independent.
		if (background != null && background.getMode() != 0)
		{
			backgroundColor = background.getErrorHandler().toArgb();
		}

		if (background == null || background.isEnabled())
		{
			compositor = createProcessor(getDataContext(), rect, background);
		}
		else
		{
			compositor = null;
		}
	}

	@Override
	public void decodeRegion(Rectangle2 rect)
	{
		int top = rect.getTop();

		Object pixels;
		if (this.getDataContext().compression == 6 &&
			decoderContext.getPhotometric() != 7 && decoderContext.getPhotometric() != 6)
		{
			pixels = decodePalettedStrips(rect);
		}
		else
		{
			pixels = decodeStrips(rect);
		}

		// 16-bit pixels skip the compositor. The predictor is undone in place, and the sink is
		// cast to ColorSink for the long[] write.
		if (sixteenBit)
		{
			long[] longs = TypeUtils.cast(pixels, long[].class);
			if (decoderContext.hasPredictor())
			{
				decoderContext.undoPredictor(longs, 0, longs.length);
			}
			decodedTop = top;
			((ColorSink)pixelSink).write(rect, longs, rect.toPoint(), new Point2(rect.getRight(), rect.getBottom()));
		}
		else
		{
			int[] ints = TypeUtils.cast(pixels, int[].class);
			// The compositor runs on int pixels before the predictor is undone, and a low-memory
			// collection follows it.
			if ((background == null || background.isEnabled()) && compositor != null && compositor.isEnabled())
			{
				compositor.applyTo(ints, rect);
				getReference().collectIfLowMemory();
			}

			if (decoderContext.hasPredictor())
			{
				decoderContext.undoPredictor(ints, 0, ints.length);
			}
			// decodedTop is set after decoding but before the write, so a later region with the
			// same top first lets the row accessor fill pixels.
			decodedTop = top;
			pixelSink.write(rect, ints, rect.toPoint(), new Point2(rect.getRight(), rect.getBottom()));
		}
	}

	@Override
	public long getBytesPerPixel()
	{
		// Twice the size of one output element: 16 bytes for long pixels, 8 for int pixels.
		return (sixteenBit ? 8L : 4L) * 2L;
	}

	@Override
	protected void releaseManagedResources()
	{
		if (compositor != null)
		{
			compositor.dispose();
		}
		super.releaseManagedResources();
	}

	/**
	 * Fills pixels from index[0] up to the smaller of limit and end with backgroundColor,
	 * advancing index[0]. Index 600, limit 2000 and end 1000 write 400 pixels. A negative count
	 * writes nothing, and a target that is neither int[] nor long[] is left alone.
	 */
	private void fillRun(Object target, int limit, int end, int[] index)
	{
		int count = MathHelper.min(limit - index[0], end - index[0]);
		int[] ints = TypeUtils.tryCast(target, int[].class);
		if (ints != null)
		{
			int color = backgroundColor;
			for (int i = 0; i < count; i++)
			{
				ints[index[0]++] = color;
			}
		}
		else
		{
			long[] longs = TypeUtils.tryCast(target, long[].class);
			if (longs != null)
			{
				// long targets get the colour widened once through toArgb64.
				long argb64 = ColorUtils.toArgb64(backgroundColor);
				for (int i = 0; i < count; i++)
				{
					longs[index[0]++] = argb64;
				}
			}
		}
	}

	private Object decodeStrips(Rectangle2 rect)
	{
		int width = rect.getWidth();
		int left = rect.getLeft();
		int height = rect.getHeight();
		int right = rect.getRight();
		int top = rect.getTop();
		int bottom = rect.getBottom();
		int pixelCount = width * height;

		// request memory
		long byteCount;
		// Memory request: 8 bytes per pixel for long pixels, or 4 for int pixels plus whatever the
		// sink reports through LongMapper. For example, 100 × 20 int pixels ask for 8000 bytes
		// plus the sink's share.
		if (sixteenBit)
		{
			byteCount = pixelCount * 8L;
		}
		else
		{
			byteCount = pixelCount * 4L;
			LongMapper empty = TypeUtils.tryCast(pixelSink, LongMapper.class);
			if (empty != null)
			{
				byteCount += empty.apply(pixelCount);
			}
		}
		decoderContext.reserveMemory(byteCount);

		int pixelIndex = 0;
		Object pixels;
		if (sixteenBit)
		{
			pixels = new long[pixelCount];
		}
		else
		{
			pixels = new int[pixelCount];
		}

		// When the previous region began at the same top, the row accessor fills pixels first. The
		// index it returns is where stream decoding starts, and if it reaches pixelCount no strip
		// is read.
		if (decodedTop == top)
		{
			int[] index = new int[] { 0 };
			predictor.decodeRows(pixels, pixelCount, index);
			pixelIndex = index[0];
		}

		// get state flag
		StateFlag flag = ThreadStateFlag.getCurrent();

		if (pixelIndex < pixelCount)
		{
			// Byte range of the requested columns: samplesPerRow 3, left 0 and right 10 give
			// byteOffset 0, lastByte 3 and rowByteCount 4.
			int byteOffset = (this.sampleCount * (left + pixelIndex)) / 8;
			int lastByte = ((this.sampleCount * right) - 1) / 8;
			int rowByteCount = lastByte - byteOffset + 1;

			// find starting strip
			int stripIndex = 0;
			if (top > 0)
			{
				stripIndex = stripLayout.findIndex(top);
			}

			int row = top;
			while ((pixelIndex < pixelCount) && (row < bottom))
			{
				// update pointers to the current strip
				if (row == stripLayout.getOffset(stripIndex + 1) && this.regionRight == right)
				{
					stripIndex++;
				}

				// Rows of a failed strip are filled with background instead of being skipped.
				// Width 100, top 10 and stripBottom 16 fill up to pixel 600, and row is recomputed
				// from the index as 600 / 100 + 10 = 16.
				if (row < this.stripBottom)
				{
					int pixelSkip = width * (this.stripBottom - top);
					int[] index = new int[] { pixelIndex };
					fillRun(pixels, pixelCount, pixelSkip, index);
					pixelIndex = index[0];
					row = (pixelIndex / width) + top;
					continue;
				}

				// read strip
				if (left == this.regionLeft)
				{
					predictor.seekRow(left, row);
				}
				// Stream position: the strip offset as unsigned 32 bits, plus the rows already
				// into the strip times rowBytes, plus byteOffset. Offset 1000, strip start row 8,
				// row 10 and rowBytes 6 give 1012.
				long streamPos = (this.stripOffsets[stripIndex] & 0xffffffffL) + ((long)(row - stripLayout.getOffset(stripIndex)) * this.rowBytes) + byteOffset;

				int rowCount = 1;
				// Whole-row requests read the rest of the strip, capped at bottom; narrower ones
				// read one row per pass.
				if (byteOffset == 0 && lastByte == this.lastColumnByte)
				{
					rowCount = MathHelper.min(stripLayout.getOffset(stripIndex + 1) - row, bottom - row);
				}
				long rowEnd = (long)(row + rowCount - top) * width;
				long length = ((long)rowCount * rowByteCount) * predictor.getSampleSize();
				StreamBlockReader reader = new StreamBlockReader(this.stream, streamPos, length);
				while (true)
				{
					// Interruption is checked before every segment read.
					if (flag != null && flag.isFlagged())
					{
						throw new ProcessInterruptedException("The operation has been interrupted.");
					}

					// get data
					SegmentRecord segment = reader.read();
					// A zero length marks data; any other value is treated as a failure.
					if (segment.length == 0)
					{
						// process the strip buffer
						int[] index = new int[] { pixelIndex };
						// segment.offset is passed as the byte count of segment.data; the accessor
						// writes into pixels and advances the index.
						predictor.decodeRows(segment.data, segment.offset, pixels, pixelCount, index);
						pixelIndex = index[0];

						// Reading continues until the accessor reaches rowEnd, the pixel index at
						// the end of these rows.
						if (pixelIndex < rowEnd)
						{
							continue;
						}
					}
					else if (background == null || background.getMode() == 0)
					{
						// With no background context, or with mode 0, a failed strip aborts the
						// whole decode.
						throw new DecodeException(StringUtils.join(new String[] { "Failed to decode the image strip ", NumberFormatter.format(stripIndex), ". Details: ", segment.label }));
					}
					else
					{
						// fill rest of the strip with background colour
						stripBottom = stripLayout.getOffset(stripIndex + 1);
						// stripBottom is set first so that pixelSkip reaches the end of the failed
						// strip. A strip ending at row 24, with top 10 and width 100, fills up to
						// pixel 1400.
						int pixelSkip = width * (this.stripBottom - top);

						int[] index = new int[] { pixelIndex };
						fillRun(pixels, pixelCount, pixelSkip, index);
						pixelIndex = index[0];
					}
					break;

				}
				// row moves by rowCount even after a fill; the stripBottom check at the top of the
				// loop then realigns row with the filled pixels.
				row += rowCount;
			}
		}
		return pixels;
	}

	private Object decodePalettedStrips(Rectangle2 rect)
	{
		// 16-bit data is rejected before any memory is requested.
		if (this.sixteenBit)
		{
			throw new NotSupportedException2("Upsampling 16-bit TIFF image data is not supported at the moment.");
		}

		int width = rect.getWidth();
		int left = rect.getLeft();
		int height = rect.getHeight();
		int right = rect.getRight();
		int top = rect.getTop();
		int bottom = rect.getBottom();
		int pixelCount = width * height;

		// get raster pattern-related information
		int sampleBits = getDataContext().bitsPerSample & 0xffff;
		// Subsampling factors are read as unsigned 16-bit values; sampleBits scales the per-row
		// source offset below.
		int subsampleH = getDataContext().subsampling[0] & 0xffff;
		int subsampleV = getDataContext().subsampling[1] & 0xffff;
		int blocksPerRow = ((int)getDataContext().stride) / subsampleH;
		int firstBlock = left / subsampleH;
		// Block columns covering the request: subsampleH 2, left 5 and right 11 give blocks 2 to
		// 5. The max guards a request where right equals left.
		int lastBlock = MathHelper.max(left, right - 1) / subsampleH;

		// request memory
		long byteCount = pixelCount * 4L;
		// Only int pixels are sized here, because 16-bit data was rejected above.
		LongMapper empty = TypeUtils.tryCast(pixelSink, LongMapper.class);
		if (empty != null)
		{
			byteCount += empty.apply(pixelCount);
		}
		decoderContext.reserveMemory(byteCount);

		// allocate target buffer
		int pixelIndex = 0;
		int[] pixels = new int[pixelCount];

		// As in decodeStrips, a repeated top lets the row accessor fill pixels before any stream
		// read.
		if (decodedTop == top)
		{
			int[] index = new int[] { 0 };
			predictor.decodeRows(pixels, pixelCount, index);
			pixelIndex = index[0];
		}

		if (pixelIndex < pixelCount)
		{
			int byteOffset = (this.sampleCount * (left + pixelIndex)) / 8;
			int lastByte = ((this.sampleCount * right) - 1) / 8;
			int rowByteCount = lastByte - byteOffset + 1;

			// find starting strip
			int stripIndex = 0;
			if (top > 0)
			{
				stripIndex = stripLayout.findIndex(top);
			}

			int row = top;
			while ((pixelIndex < pixelCount) && (row < bottom))
			{
				// update pointers to the current strip
				if (row == stripLayout.getOffset(stripIndex + 1) && this.regionRight == right)
				{
					stripIndex++;
				}

				// Failed-strip rows get background colour up to stripBottom, and row is rebuilt
				// from the new pixel index.
				if (row < stripBottom)
				{
					int pixelSkip = width * (stripBottom - top);
					int[] index = new int[] { pixelIndex };
					fillRun(pixels, pixelCount, pixelSkip, index);
					pixelIndex = index[0];
					row = (pixelIndex / width) + top;
					continue;
				}

				// read strip
				if (left == this.regionLeft)
				{
					predictor.seekRow(left, row);
				}

				int blockRow = row / subsampleV;
				long stripBase = this.stripOffsets[stripIndex] & 0xffffffffL;
				// This pass stops at the end of the current block row or at bottom: subsampleV 2,
				// row 5 and bottom 20 give blockRow 2 and one row.
				int rowSpan = MathHelper.min(MathHelper.max(top, bottom - 1) + 1 - row, ((blockRow + 1) * subsampleV) - row);

				boolean fullStrip = false;
				if (byteOffset == 0 && lastByte == this.lastColumnByte)
				{
					// Whole-row reads take the rest of the strip, capped at bottom, and pass the
					// rows on as one buffer.
					rowSpan = MathHelper.min(stripLayout.getOffset(stripIndex + 1) - row, bottom - row);
					fullStrip = true;
				}
				int lastBlockRow = (row + rowSpan - 1) / subsampleV;

				// Raster size in whole blocks, e.g. blocks 2 to 5 with subsampleH 2 give 8
				// columns.
				int blockCols = (lastBlock - firstBlock + 1) * subsampleH;
				int blockRows = (lastBlockRow - blockRow + 1) * subsampleV;
				SampleRaster raster = SubsamplingBase.createRaster(decoderContext.getOptions(), blockCols, blockRows, this.getReference());

				int sampleSize = raster.getPackedSize();
				// First needed block: the strip base, plus the packed size of the blocks before
				// it, minus the strip's first row times rowBytes.
				long rawPos = stripBase + ((blockRow * blocksPerRow) + firstBlock) * sampleSize - (stripLayout.getOffset(stripIndex) * rowBytes);
				long blockLength = (long)blockCols * blockRows * sampleSize;
				long rowEnd = (long)(row + rowSpan - top) * width;
				long spanBytes = (long)rowSpan * rowByteCount;

				StreamBlockReader reader = new StreamBlockReader(this.stream, rawPos, blockLength);
				while (true)
				{
					// get data
					SegmentRecord segment = reader.read();
					if (segment.length == 0)
					{
						// decode raster
						ByteBuffer2 decoded = raster.decode(segment.data);

						// extract rows
						long spanLength = fullStrip ? spanBytes : rowByteCount;
						int rowsHere = fullStrip ? 1 : rowSpan;

						// A full-strip pass whose decoded size matches the expected bytes goes to
						// the accessor as one buffer. Otherwise each row is cut out of the raster
						// into a scratch buffer of spanLength bytes.
						boolean direct = fullStrip && decoded.size() == spanLength;
						ByteBuffer2 rows = direct ? decoded : new ByteArray(new byte[(int)spanLength]);
						if (direct)
						{
							int[] index = new int[] { pixelIndex };
							predictor.decodeRowBuffer(rows, rows.size(), pixels, pixelCount, index);
							pixelIndex = index[0];
						}
						else
						{
							for (int r = 0; r < rowsHere; r++)
							{
								// Row offset inside the raster scaled by sampleBits: row 5,
								// blockRow 2, subsampleV 2, blockCols 8, left 5 and a first block
								// at column 4 give (1 × 8 + 1) × 8 = 72 at 8 bits.
								ByteRegionBuffer.copy(decoded, (int)(((long)(row + r - (blockRow * subsampleV)) * blockCols + left - (firstBlock * subsampleH)) * sampleBits), rows, 0L, rows.longSize());
								int[] index = new int[] { pixelIndex };
								predictor.decodeRowBuffer(rows, rows.size(), pixels, pixelCount, index);
								pixelIndex = index[0];
							}
						}
						// Reading repeats until the accessor reaches rowEnd.
						if (pixelIndex < rowEnd)
						{
							continue;
						}
					}
					else if (background == null || background.getMode() == 0)
					{
						// With no background context, or with mode 0, a failed strip aborts the
						// decode; there is no status that skips rows without an error here.
						throw new DecodeException(StringUtils.join(new String[] { "Failed to decode the image strip ", NumberFormatter.format(stripIndex), ". Details: ", segment.label }));
					}
					else
					{
						// fill rest of the strip with background colour
						stripBottom = stripLayout.getOffset(stripIndex + 1);
						// The fill runs to the end of the failed strip, and later passes and calls
						// treat rows before stripBottom as already filled.
						int pixelSkip = width * (stripBottom - top);

						int[] index = new int[] { pixelIndex };
						fillRun(pixels, pixelCount, pixelSkip, index);
						pixelIndex = index[0];
					}
					break;
				}
				// row advances by the rows planned for this pass, whether they were decoded or
				// filled.
				row += rowSpan;
			}
		}

		return pixels;
	}
}
