/*
 * Turns pixel bytes handed over as regions into PNG scanlines and writes them through a
 * CompressionStream. A region covering the whole frame is written at once; smaller regions are
 * copied into a frame-sized ByteRegionBuffer taken lazily from the MemoryScope, and rows are
 * written as they complete or once the whole frame has arrived. position counts the region bytes
 * received across calls, and getValue and setValue save and restore it together with the
 * compression stream's state. flush pushes pending data to the compression stream, and disposing
 * releases the buffer.
 */
package com.belvovio.signature.internal.imaging.export;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.imaging.library.core.errors.ProcessInterruptedException;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.c.a.a.g.interlace2.InterlaceGeometry;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImageInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.imaging.library.core.formats.rowfilters.ScanlineFilter;
import com.belvovio.signature.internal.imaging.codec.core.graphics.values.Holder;
import com.belvovio.signature.internal.imaging.library.core.formats.threading.StateFlag;
import com.belvovio.signature.internal.imaging.library.core.formats.threading.ThreadStateFlag;

public class ImageRenderer extends DisposableBase implements Holder, PixelSink
{

	private final boolean interlaced;
	private final PngImageInfo imageInfo;
	/**
	 * Every filtered scanline ends up here; flush and the saved state both delegate to it.
	 */
	private final CompressionStream rowSink;
	private final MemoryScope bufferFactory;
	/**
	 * Null until the first region smaller than the frame arrives; full-frame calls never allocate
	 * it.
	 */
	private ByteRegionBuffer buffer;
	private final Rectangle2 frameSize;
	/**
	 * Bytes of region data received so far; reaching the frame size means the whole image is
	 * buffered.
	 */
	private long position;

	public ImageRenderer(com.belvovio.signature.internal.io2.ColorSpace2 output, PngImageInfo imageInfo, boolean interlaced, MemoryScope bufferFactory)
	{
		this.imageInfo = imageInfo;
		this.interlaced = interlaced;
		this.bufferFactory = bufferFactory;
		this.frameSize = new Rectangle2(new Point2(), new Size2((int) this.imageInfo.getWidth(),
				(int) this.imageInfo.getHeight()));
		this.rowSink = new CompressionStream(output, imageInfo.getCompressionLevel());
	}

	@Override
	public void renderRegion(Rectangle2 region, byte[] data, Point2 start, Point2 end)
	{
		int byteCount = this.imageInfo.getBytesPerPixel();
		int boundaryAlignment = this.imageInfo.getStride(this.frameSize.getWidth());
		// Below 8 bits the input holds one unpacked byte per pixel, so a row is exactly width
		// bytes and PaletteEncoder packs it later. Example: a 4-bit image 100 pixels wide buffers
		// 100 bytes per row.
		if ((this.imageInfo.getBitDepth() & 0xFF) < 8)
		{
			byteCount = 1;
			boundaryAlignment = this.frameSize.getWidth();
		}

		// Frame size in buffered bytes, computed as long so large frames do not overflow int.
		long frameSize = (long) boundaryAlignment * (long)this.frameSize.getHeight();

		// The whole frame arrived at once, so it is written without buffering.
		if (region.getWidth() == this.frameSize.getWidth() && region.getHeight() == this.frameSize.getHeight())
		{

			// Interlace method 1 is Adam7: the frame is split into its seven passes, each written
			// as a separate sub-image.
			if ((this.imageInfo.getInterlaceMethod() & 0xFF) == 1)
			{
				for (int pass = 0; pass < 7; pass++)
				{
					gatherInterlacedPass(pass, byteCount, this.frameSize.getWidth(), this.frameSize.getHeight(), boundaryAlignment, data);
				}
			}
			else
			{
				writeRowBlock(region.getWidth(), region.getHeight(), data);
			}

			return;
		}

		if (buffer == null)
		{
			// Allocated once, then reused for every later partial region of this frame.
			buffer = bufferFactory.createByteCollection(frameSize, true);
		}

		renderRows(region, byteCount, data, boundaryAlignment, frameSize);
	}

	@Override
	public void renderRegionWithOptions(Rectangle2 region, byte[] data, Point2 start, Point2 end, LoadContext options)
	{
		renderRegion(region, data, start, end);
	}

	public void flush()
	{
		rowSink.flush();
	}

	@Override
	public final Object getValue()
	{
		// Snapshot for resuming: byte progress plus the compressor's own state.
		State state = new State();
		state.setProgress(this.position);
		state.setInnerState(this.rowSink.getValue());
		return state;
	}

	@Override
	public final void setValue(Object value)
	{
		// A value of any other type is ignored and the current state stays.
		if (value instanceof State)
		{
			State state = (State) value;
			this.position = state.getProgress();
			this.rowSink.setValue(state.getInnerState());
		}
	}

	@Override
	protected void releaseManagedResources()
	{
		if (buffer != null)
		{
			buffer.dispose();
		}

		super.releaseManagedResources();
	}

	private void renderRows(Rectangle2 region, int byteCount, byte[] data, int boundaryAlignment, long frameSize)
	{
		int totalWidth = this.frameSize.getWidth();
		int totalHeight = this.frameSize.getHeight();
		byte interlaceMode = this.imageInfo.getInterlaceMethod();

		int regionLineSize = region.getWidth() * byteCount;
		long startOffset = position;
		long sourceIndex = 0;
		// Offset of the region's top-left pixel in the buffer; x 2, y 3 with 3 bytes per pixel and
		// 300 bytes per row gives 6 + 900 = 906.
		long bufferOffset = ((long) region.getX() * (long) byteCount) + ((long) region.getY() * boundaryAlignment);
		// True when the region reaches the right edge of the frame, e.g. x 0, width 100 and 3
		// bytes per pixel against a 300-byte row; only then can a finished row be written at once.
		boolean regionStartsAtOffset = ((region.getX() + region.getWidth()) * byteCount) >= boundaryAlignment;

		byte[] rowBytes = null;
		ByteArray rowFlatArray = null;

		// The scratch row is needed only on the path that writes rows as they complete: no Adam7
		// and the interlaced flag unset.
		if (regionStartsAtOffset && (interlaceMode & 0xFF) == 0 && !interlaced)
		{
			rowBytes = new byte[boundaryAlignment];
			rowFlatArray = new ByteArray(rowBytes);
		}

		StateFlag stateFlag = ThreadStateFlag.getCurrent();
		int endY = region.getBottom();
		for (int j = region.getY(); j < endY; j++)
		{
			// The thread's state flag is checked every 100 rows, and a set flag aborts the render.
			if ((j % 100) == 0 && stateFlag.isFlagged())
			{
				throw new ProcessInterruptedException("The operation has been interrupted.");
			}
			ByteRegionBuffer.copy(new ByteArray(data), sourceIndex, buffer, bufferOffset, regionLineSize);
			bufferOffset += boundaryAlignment;
			startOffset += regionLineSize;

			// Without Adam7 but with the interlaced flag set, all rows wait until the frame is
			// full; otherwise a row is written as soon as a region reaching the right edge
			// supplies it, so its left part must already be buffered.
			if ((interlaceMode & 0xFF) == 0)
			{
				if (interlaced)
				{
					// Rows are written only once the whole frame is buffered.
					if (startOffset == frameSize)
					{
						fillRows(totalWidth, totalHeight, boundaryAlignment);
					}
				}
				else
				{
					if (regionStartsAtOffset)
					{
						ByteRegionBuffer.copy(buffer, ((long) j) * boundaryAlignment, rowFlatArray, 0, boundaryAlignment);
						writeRowBlock(totalWidth, 1, rowBytes);
					}
				}
			}
			else if ((interlaceMode & 0xFF) == 1)
			{
				// Adam7 passes take pixels from many rows, so they are written only after the last
				// byte of the frame is buffered.
				if (startOffset == frameSize)
				{
					for (int i = 0; i < 7; i++)
					{
						renderInterlaced(i, byteCount, totalWidth, totalHeight, boundaryAlignment);
					}
				}
			}
			sourceIndex += regionLineSize;
		}
		// Kept so the next call, or a restored state, continues counting toward the frame size.
		this.position = startOffset;
	}

	private void fillRows(int totalWidth, int totalHeight, int boundaryAlignment)
	{
		StateFlag stateFlag = ThreadStateFlag.getCurrent();

		// One reusable row array, since each writeRowBlock call here handles a single row.
		byte[] temp = new byte[boundaryAlignment];
		for (int j = 0; j < totalHeight; j++)
		{
			if ((j % 100) == 0 && stateFlag.isFlagged())
			{
				throw new ProcessInterruptedException("The operation has been interrupted.");
			}
			ByteRegionBuffer.copy(buffer, ((long) j) * boundaryAlignment, new ByteArray(temp), 0, boundaryAlignment);
			writeRowBlock(totalWidth, 1, temp);
		}
	}

	private void writeRowBlock(int totalWidth, int totalHeight, byte[] data)
	{
		// A new ScanlineFilter is sized to this block's stride and row count; below 8 bits
		// PaletteEncoder packs the one-byte-per-pixel input before filtering.
		ScanlineFilter rowConverter = new ScanlineFilter(rowSink, this.imageInfo.getStride(totalWidth), totalHeight, this.imageInfo.getBytesPerPixel(), this.imageInfo.getFilterType());
		if ((this.imageInfo.getBitDepth() & 0xFF) < 8)
		{
			PaletteEncoder encoder = new PaletteEncoder(this.imageInfo, rowConverter);
			encoder.write(new Rectangle2(new Point2(), new Size2(totalWidth, totalHeight)), data, new Point2(), new Point2(totalWidth, totalHeight));
		}
		else
		{
			rowConverter.write(new Rectangle2(new Point2(), new Size2(totalWidth, totalHeight)), data, new Point2(),
					new Point2(totalWidth, totalHeight));
		}
	}

	private void renderInterlaced(int pass, int byteCount, int totalWidth, int totalHeight, int boundaryAlignment)
	{
		StateFlag stateFlag = ThreadStateFlag.getCurrent();

		// Pass size, steps and offsets come from InterlaceGeometry; this pass's columns and rows
		// are gathered from the full frame buffer.
		int newWidth = InterlaceGeometry.alignToHorizontalPass(totalWidth, pass);
		int newHeight = InterlaceGeometry.alignToVerticalPass(totalHeight, pass);
		int verticalStep = InterlaceGeometry.horizontalPassStep(pass);
		int horizontalStep = InterlaceGeometry.verticalPassStep(pass);

		int verticalOffset = InterlaceGeometry.verticalPassOffset(pass);
		int horizontalOffset = InterlaceGeometry.horizontalPassOffset(pass);
		int horizontalByteCount = byteCount * horizontalStep;
		int horizontalByteOffset = byteCount * horizontalOffset;

		ScanlineFilter rowConverter = new ScanlineFilter(rowSink, this.imageInfo.getStride(newWidth), newHeight, this.imageInfo.getBytesPerPixel(), this.imageInfo.getFilterType());
		PaletteEncoder encoder = new PaletteEncoder(this.imageInfo, rowConverter);
		byte[] buf = new byte[boundaryAlignment];
		boolean isLessThanEight = (this.imageInfo.getBitDepth() & 0xFF) < 8;
		for (int j = verticalOffset; j < totalHeight; j += verticalStep)
		{
			// Cancellation is checked once per hundred rows, here where j % 100 is 99.
			if ((j % 100) == 99 && stateFlag.isFlagged())
			{
				throw new ProcessInterruptedException("The operation has been interrupted.");
			}
			int bi = horizontalByteOffset;
			int dstOffset = 0;
			ByteArray flatData = new ByteArray(buf);
			for (int i = horizontalOffset; i < totalWidth; i += horizontalStep)
			{
				// Copies one pixel of this pass per step into the packed row buf.
				ByteRegionBuffer.copy(buffer, (long)(j * boundaryAlignment) + bi, flatData, dstOffset, byteCount);
				bi += horizontalByteCount;
				dstOffset += byteCount;
			}
			Rectangle2 row = new Rectangle2(0, j, newWidth, 1);

			if (isLessThanEight)
			{
				// Low bit depths are packed first, then filtered, and each filtered row goes
				// straight to the compression stream rather than through writeRowBlock.
				byte[] unpacked = rowConverter.applyFilter(encoder.encode(row, buf), 0);
				rowSink.write(row, unpacked, row.toPoint(), new Point2(row.getRight(), row.getBottom()));
			}
			else
			{
				buf = rowConverter.applyFilter(buf, 0);
				rowSink.write(row, buf, row.toPoint(), new Point2(row.getRight(), row.getBottom()));
			}
		}
	}

	private void gatherInterlacedPass(int pass, int byteCount, int totalWidth, int totalHeight, int boundaryAlignment, byte[] data)
	{
		int newWidth = InterlaceGeometry.alignToHorizontalPass(totalWidth, pass);
		int newHeight = InterlaceGeometry.alignToVerticalPass(totalHeight, pass);
		int verticalStep = InterlaceGeometry.horizontalPassStep(pass);
		int horizontalStep = InterlaceGeometry.verticalPassStep(pass);

		int verticalOffset = InterlaceGeometry.verticalPassOffset(pass);
		int horizontalOffset = InterlaceGeometry.horizontalPassOffset(pass);
		int horizontalByteCount = byteCount * horizontalStep;
		int horizontalByteOffset = byteCount * horizontalOffset;
		// Holds the whole pass packed end to end, so writeRowBlock can filter it as one block of
		// newHeight rows.
		byte[] buf = new byte[byteCount * newWidth * newHeight];
		int k = 0;
		for (int j = verticalOffset; j < totalHeight; j += verticalStep)
		{

			int sourceOffset = boundaryAlignment * j + horizontalByteOffset;

			for (int i = horizontalOffset; i < totalWidth; i += horizontalStep)
			{
				System.arraycopy(data, sourceOffset, buf, k, byteCount);
				k += byteCount;
				sourceOffset += horizontalByteCount;
			}
		}
		writeRowBlock(newWidth, newHeight, buf);
	}

	/**
	 * Snapshot returned by getValue: received-byte progress and the compression stream's own
	 * state.
	 */
	private static class State
	{
		private long progress;

		public final long getProgress()
		{
			return this.progress;
		}

		public final void setProgress(long value)
		{
			this.progress = value;
		}

		private Object innerState;

		public final Object getInnerState()
		{
			return this.innerState;
		}

		public final void setInnerState(Object value)
		{
			this.innerState = value;
		}
	}
}
