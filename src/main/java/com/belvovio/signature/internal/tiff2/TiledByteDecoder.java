/*
 * Reads a rectangle of strip-organized TIFF data from the stream as raw bytes, not pixels, for the
 * RasterConversionProcessor pipeline. readSourceBytes picks one of two readers. For compression 6
 * with a photometric value other than 7 and 6, a block reader unpacks subsampled data through a
 * SampleRaster; every other case goes to a reader that takes rows straight from the strips. Both
 * readers find the first strip through the OffsetTable, pass each stream segment to the RowWriter
 * and copy the bytes into the output buffer. The fields decodedTop and stripBottom carry state
 * between calls: a request with the same top as the previous one first asks the writer to reserve
 * rows, and rows of a strip that failed stay skipped.
 */
package com.belvovio.signature.internal.tiff2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.ProcessInterruptedException;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.codec.DecodeException;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.SegmentRecord;
import com.belvovio.signature.internal.raster.RasterConversionProcessor;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SampleRaster;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.imaging.engine.core.impl.threading.StateFlag;
import com.belvovio.signature.internal.imaging.engine.core.impl.threading.ThreadStateFlag;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.OffsetTable;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowWriter;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.StreamBlockReader;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.SimpleRenderer;
import com.belvovio.signature.internal.imaging.engine.core.system.io.streams.TiffStream;

public class TiledByteDecoder extends RasterConversionProcessor
{
	private final SimpleRenderer decoderContext;
	/**
	 * Copy of the full region given to the constructor. A request whose right edge matches it may
	 * advance to later strips, and one whose left edge matches it seeks the writer to each row.
	 */
	private final Rectangle2 regionInfo = new Rectangle2();
	private final long[] stripOffsets;
	/**
	 * Used as a row table: getOffset(i) is the first row of strip i, getOffset(i + 1) is one past
	 * its last row, and findIndex gives the strip that holds a row.
	 */
	private final OffsetTable stripLayout;
	/**
	 * Stride between rows inside a strip: samplesPerRow times bits per sample, rounded up to whole
	 * bytes, so 3 samples at 8 bits give (24 + 7) / 8 = 3.
	 */
	private final int bytesPerRow;
	private final int samplesPerRow;
	/**
	 * Index of the last byte of that stride, e.g. (24 − 1) / 8 = 2. A request whose first byte is
	 * 0 and whose last byte equals this is read as whole rows.
	 */
	private final int lastColumnByte;
	private final RowWriter predictor;
	/**
	 * First row past a strip that failed to decode, so rows above it are skipped. It is 0 until a
	 * failure and is kept across calls.
	 */
	private int stripBottom;
	/**
	 * Top row of the previous readSourceBytes call. Both readers compare it with the new top to
	 * decide whether the writer reserves rows first.
	 */
	private int decodedTop;

	public TiledByteDecoder(SimpleRenderer decoderContext, TiffStream stream, RawDataSettings2 targetFormat, PixelSink pixelSink, Rectangle2 rect)
	{
		super(stream, targetFormat, pixelSink, decoderContext);
		this.decoderContext = decoderContext;
		rect.copyTo(this.regionInfo);

		// StripOffsets tag
		this.stripOffsets = decoderContext.getOptions().getLongs(273);
		this.stripLayout = new OffsetTable(decoderContext.getRowsPerStrip(), this.stripOffsets.length, decoderContext.getByteOrder());
		this.predictor = decoderContext.createRowWriter(this.targetFormat, this.getDataContext(), rect.copy());
		this.samplesPerRow = this.getDataContext().samplesPerPixel;
		this.bytesPerRow = (samplesPerRow * decoderContext.getBitsPerSample() + 7) / 8;
		this.lastColumnByte = (samplesPerRow * decoderContext.getBitsPerSample() - 1) / 8;
	}

	@Override
	protected byte[] readSourceBytes(Rectangle2 rect)
	{
		int top = rect.getTop();

		byte[] bytes;
		if (this.getDataContext().compression == 6 &&
			decoderContext.getPhotometric() != 7 && decoderContext.getPhotometric() != 6)
		{
			bytes = decodePalettedBytes(rect.copy());
		}
		else
		{
			bytes = decodeStripBytes(rect.copy());
		}
		// decodedTop is updated only after the read, so during the read it still holds the
		// previous call's top.
		this.decodedTop = top;
		return bytes;
	}

	private byte[] decodeStripBytes(Rectangle2 rect)
	{
		int width = rect.getWidth();
		int height = rect.getHeight();
		int left = rect.getLeft();
		int right = rect.getRight();
		int top = rect.getTop();
		int bottom = rect.getBottom();
		int pixelCount = width * height;

		int pixelIndex = 0;
		byte[] bytes = allocateBuffer(rect.copy());
		int byteIndex = 0;

		// Only when the previous call started at the same top does the RowWriter reserve rows. The
		// count it leaves in the one-element array is where reading resumes, and if that count
		// reaches pixelCount nothing is read from the stream.
		if (this.decodedTop == top)
		{
			int[] index = new int[] { 0 };
			predictor.reserveRows(pixelCount, index);
			pixelIndex = index[0];
		}

		// get state flag
		StateFlag flag = ThreadStateFlag.getCurrent();

		if (pixelIndex < pixelCount)
		{
			// Byte range of the requested columns, from the formulas as written: samplesPerRow 3,
			// left 0, right 10 and pixelIndex 0 give byteOffset 0, lastByte (30 − 1) / 8 = 3 and
			// rowByteCount 4.
			int byteOffset = (samplesPerRow * (left + pixelIndex)) / 8;
			int lastByte = ((samplesPerRow * right) - 1) / 8;
			int rowByteCount = lastByte - byteOffset + 1;

			// find starting strip
			int stripIndex = 0;
			// Top 0 starts at strip 0, so the lookup runs only for later tops.
			if (top > 0)
			{
				stripIndex = stripLayout.findIndex(top);
			}

			int row = top;
			while (pixelIndex < pixelCount && row < bottom)
			{
				// update pointers to the current strip
				if (row == stripLayout.getOffset(stripIndex + 1) && this.regionInfo.getRight() == right)
				{
					// The strip advances only for requests that reach the region's right edge. For
					// narrower requests stripIndex stays on the strip found at the start.
					stripIndex++;
				}

				// Unlike the pixel decoder, nothing is written for rows of a failed strip. The pixel
				// index and the row jump to the end of the failed strip.
				if (row < this.stripBottom)
				{
					// Example: top 10, stripBottom 16, width 100 and height 20 give a pixel index
					// of at least min(6, 20) × 100 = 600 and row 16. The max keeps the index from
					// moving backwards.
					pixelIndex = MathHelper.max(pixelIndex, MathHelper.min(this.stripBottom - top, height) * width);
					row = this.stripBottom;
					continue;
				}

				// read strip
				if (left == regionInfo.getLeft())
				{
					// The writer is seeked only when the request starts at the region's left edge.
					predictor.seekRow(left, row);
				}
				// First byte to read: the strip offset as unsigned 32 bits, plus the rows already
				// into the strip times bytesPerRow, plus byteOffset. Offset 1000, a strip starting
				// at row 8, row 10, bytesPerRow 6 and byteOffset 0 give 1012.
				long streamPos = (this.stripOffsets[stripIndex] & 0xffffffffL) + ((long)(row - stripLayout.getOffset(stripIndex)) * bytesPerRow) + byteOffset;

				int rowCount = 1;
				// Whole-row requests read the rest of the strip in one pass, capped at bottom. Any
				// narrower request reads one row per pass.
				if (byteOffset == 0 && lastByte == this.lastColumnByte)
				{
					rowCount = MathHelper.min(stripLayout.getOffset(stripIndex + 1) - row, bottom - row);
				}
				// Pixel index the writer must reach before these rows are done, counted from top:
				// rows 10 and 11 of a request at top 10 with width 100 end at 200.
				long rowEnd = (long)(row + rowCount - top) * width;
				long length = ((long)rowCount * rowByteCount) * predictor.getSampleSize();
				StreamBlockReader reader = new StreamBlockReader(this.stream, streamPos, length);
				while (true)
				{
					// Interruption is checked before every segment read, so a flagged thread stops
					// within one segment.
					if (flag != null && flag.isFlagged())
					{
						throw new ProcessInterruptedException("The operation has been interrupted.");
					}

					// get data
					SegmentRecord segment = (reader.read()).copy();
					// The segment's length field acts as a status. 0 carries data, 1 ends these
					// rows without an error, and any other value is a failure.
					if (segment.length == 0)
					{
						// process the strip buffer
						int[] index = new int[] { pixelIndex };
						predictor.decodeRows(segment.data, segment.offset, pixelCount, index);
						pixelIndex = index[0];
						// segment.offset is both passed to the writer and used as the number of
						// bytes copied into the output, so byteIndex tracks how full the output
						// is.
						System.arraycopy(segment.data, 0, bytes, byteIndex, segment.offset);
						byteIndex += segment.offset;

						// Segments keep coming until the writer has consumed pixels up to rowEnd.
						if (pixelIndex < rowEnd)
						{
							continue;
						}
					}
					else if (segment.length == 1)
					{
						// status 1: move on to the next rows without an error
					}
					else if (context == null || context.getMode() == 0)
					{
						// With no inherited context, or with mode 0, a failed strip aborts the
						// whole read, and the message names the strip index.
						throw new DecodeException(StringUtils.join(new String[] { "Failed to decode the image strip ", NumberFormatter.format(stripIndex), ". Details: ", segment.label }));
					}
					else
					{
						// skip the rest of the failed strip
						stripBottom = stripLayout.getOffset(stripIndex + 1);
					}
					break;
				}
				// After a failure, stripBottom lies past row, so the next pass jumps over the rest
				// of that strip.
				row += rowCount;
			}
		}
		return bytes;
	}

	/**
	 * Reads subsampled data in blocks of subsampleH × subsampleV pixels. Each pass fetches the
	 * blocks under the requested columns and rows and unpacks them with a SampleRaster. The result
	 * is either passed on whole or cut back to the requested columns one row at a time.
	 */
	private byte[] decodePalettedBytes(Rectangle2 rect)
	{
		int width = rect.getWidth();
		int left = rect.getLeft();
		int height = rect.getHeight();
		int right = rect.getRight();
		int top = rect.getTop();
		int bottom = rect.getBottom();
		int pixelCount = width * height;

		// get raster pattern-related information
		int subsampleH = getDataContext().subsampling[0] & 0xffff;
		// Subsampling factors are read as unsigned 16-bit values, and blocksPerRow divides the
		// stride by the horizontal factor.
		int subsampleV = getDataContext().subsampling[1] & 0xffff;
		int blocksPerRow = ((int)getDataContext().stride) / subsampleH;
		int firstBlock = left / subsampleH;
		// Block columns that cover the request; the max guards a request where right equals left.
		// With subsampleH 2, left 5 and right 11, the blocks run from 2 to 5.
		int lastBlock = MathHelper.max(left, right - 1) / subsampleH;

		// allocate target buffer
		byte[] bytes = allocateBuffer(rect.copy());
		long outOffset = 0L;
		int pixelIndex = 0;

		if (this.decodedTop == top)
		{
			int[] index = new int[] { 0 };
			predictor.reserveRows(pixelCount, index);
			pixelIndex = index[0];
		}

		// get state flag
		StateFlag flag = ThreadStateFlag.getCurrent();

		if (pixelIndex < pixelCount)
		{
			int byteOffset = (this.samplesPerRow * (left + pixelIndex)) / 8;
			int lastByte = ((this.samplesPerRow * right) - 1) / 8;
			int rowByteCount = lastByte - byteOffset + 1;

			// find starting strip
			int stripIndex = 0;
			if (top > 0)
			{
				stripIndex = stripLayout.findIndex(top);
			}

			int row = top;
			while (pixelIndex < pixelCount && row < bottom)
			{
				// update pointers to the current strip
				if (row == stripLayout.getOffset(stripIndex + 1) && this.regionInfo.getRight() == right)
				{
					stripIndex++;
				}

				if (row < this.stripBottom)
				{
					pixelIndex = MathHelper.max(pixelIndex, MathHelper.min(this.stripBottom - top, height) * width);
					row = this.stripBottom;
					continue;
				}

				// read strip
				if (left == regionInfo.getLeft())
				{
					predictor.seekRow(left, row);
				}

				int blockRow = row / subsampleV;
				long stripBase = this.stripOffsets[stripIndex] & 0xffffffffL;
				// Rows read in this pass stop at the end of the current block row or at bottom:
				// subsampleV 2, row 5 and bottom 20 give blockRow 2 and min(15, 6 − 5) = 1 row.
				int rowSpan = MathHelper.min(MathHelper.max(top, bottom - 1) + 1 - row, ((blockRow + 1) * subsampleV) - row);

				boolean fullStrip = false;
				if (byteOffset == 0 && lastByte == this.lastColumnByte)
				{
					// Whole-row requests instead take the rest of the strip, capped at bottom, and
					// mark the pass as a full strip.
					rowSpan = MathHelper.min(stripLayout.getOffset(stripIndex + 1) - row, bottom - row);
					fullStrip = true;
				}
				int lastBlockRow = (row + rowSpan - 1) / subsampleV;

				// Raster size in whole blocks: blocks 2 to 5 with subsampleH 2 give 8 columns.
				int blockCols = (lastBlock - firstBlock + 1) * subsampleH;
				int blockRows = (lastBlockRow - blockRow + 1) * subsampleV;

				SampleRaster raster = SubsamplingBase.createRaster(decoderContext.getOptions(), blockCols, blockRows, this.getReference());

				int sampleSize = raster.getPackedSize();
				// Stream position of the first needed block: the strip base, plus the packed size
				// of all blocks before it, minus the strip's first row times bytesPerRow.
				long rawPos = stripBase + ((blockRow * blocksPerRow) + firstBlock) * sampleSize - (stripLayout.getOffset(stripIndex) * bytesPerRow);
				long blockLength = (long)blockCols * blockRows * sampleSize;
				long rowEnd = (long)(row + rowSpan - top) * width;
				long spanBytes = (long)rowSpan * rowByteCount;

				StreamBlockReader reader = new StreamBlockReader(this.stream, rawPos, blockLength);
				while (true)
				{
					// check for interruption
					if (flag != null && flag.isFlagged())
					{
						throw new ProcessInterruptedException("The operation has been interrupted.");
					}

					// get data
					SegmentRecord segment = (reader.read()).copy();
					if (segment.length == 0)
					{
						// decode raster
						ByteBuffer2 decoded = raster.decode(segment.data);

						// extract rows
						long spanLength = fullStrip ? spanBytes : rowByteCount;
						int rowsHere = fullStrip ? 1 : rowSpan;

						// Decoded data goes straight through only when a full-strip pass decodes
						// to exactly the expected byte count. Otherwise rows are copied one at a
						// time into a scratch buffer of spanLength bytes.
						boolean direct = fullStrip && decoded.size() == spanLength;
						ByteBuffer2 rows = direct ? decoded : new ByteArray(new byte[(int)spanLength]);
						if (direct)
						{
							long copied = decoded.longSize();
							int[] index = new int[] { pixelIndex };
							predictor.decodeRows(rows, rows.size(), pixelCount, index);
							pixelIndex = index[0];
							ByteRegionBuffer.copy(decoded, 0L, bytes, outOffset, copied);
							outOffset += copied;
						}
						else
						{
							for (int r = 0; r < rowsHere; r++)
							{
								// Source offset of row row + r inside the raster, scaled by bits
								// per sample. Row 5, blockRow 2, subsampleV 2, blockCols 8, left 5
								// and a first block at column 4 give (1 × 8 + 1) × 8 = 72 at 8
								// bits.
								ByteRegionBuffer.copy(decoded, (int)((((long)(row + r) - (blockRow * subsampleV)) * blockCols + left - (firstBlock * subsampleH)) * (getDataContext().bitsPerSample & 0xffffL)), rows, 0L, spanLength);
								int[] index = new int[] { pixelIndex };
								predictor.decodeRows(rows, rows.size(), pixelCount, index);
								pixelIndex = index[0];
								// The scratch row is copied to the output only after the writer
								// has processed it, and outOffset advances by one span.
								ByteRegionBuffer.copy(rows, 0L, bytes, outOffset, spanLength);
								outOffset += spanLength;
							}
						}

						if (pixelIndex < rowEnd)
						{
							continue;
						}
					}
					else if (segment.length == 1)
					{
						// status 1: move on to the next rows without an error
					}
					else if (context == null || context.getMode() == 0)
					{
						throw new DecodeException(StringUtils.join(new String[] { "Failed to decode the image strip ", NumberFormatter.format(stripIndex), ". Details: ", segment.label }));

					}
					else
					{
						// skip the rest of the failed strip
						stripBottom = stripLayout.getOffset(stripIndex + 1);
					}
					break;
				}
				row += rowSpan;
			}
		}

		return bytes;
	}
}
