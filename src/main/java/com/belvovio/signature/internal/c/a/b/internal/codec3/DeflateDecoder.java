/*
 * Compresses the bytes a row decoder produces into one deflate stream per strip and hands each
 * finished strip to the caller's sink. The first process call builds a RowDecoder for the strip
 * height, starts a DeflateStage and puts a DeflateChunkOutput between them. Every later call feeds
 * pixels through that same chain. The row decoder writes bytes to the chunk output, which forwards
 * them to the stage, and its row counts decide when a strip is finished and the next one started.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec3;

import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.c.a.b.internal.compression.DeflateOutputStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.callbacks.StreamFlusher;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Deflate RowDecoder
 */
public class DeflateDecoder extends StripDecoderBase
{
	private final boolean compressed;
	private int compressionLevel = 6;
	private RowDecoder inner;
	private int remaining;
	private int chunkSize;
	private int rowCount;
	private DeflateChunkOutput chunkOutput;
	private boolean flushed;

	public int getRemaining()
	{
		return remaining;
	}

	public void setRemaining(int value)
	{
		remaining = value;
	}

	public int getChunkSize()
	{
		return chunkSize;
	}

	public void setChunkSize(int value)
	{
		chunkSize = value;
	}

	public int getRowCount()
	{
		return rowCount;
	}

	public void setRowCount(int value)
	{
		rowCount = value;
	}

	/**
	 * The compressed flag reaches DeflateOutputStream unchanged, as its third argument, each time
	 * a strip's stream is created.
	 */
	public DeflateDecoder(TiffOptions2 options, int width, int height, boolean compressed)
	{
		super(options, width, height);
		this.compressed = compressed;
	}

	@Override
	public void process(int[] argbData, Rectangle2 targetRect, StreamFlusher sink)
	{
		// The chain is built once, using the sink of the first call; later calls reuse it and do
		// not look at their own sink argument.
		if (null == this.inner)
		{
			int rowsPerStrip = getRowsPerStrip();
			this.inner = StripDecoderBase.createRowDecoder(getOptions(), getWidth(), getHeight(), rowsPerStrip);

			DeflateStage stage = new DeflateStage(rowsPerStrip, sink, compressionLevel, compressed);
			stage.start();

			// Rows to deliver are the full image height, split into strips of getRowsPerStrip
			// rows.
			this.chunkOutput = new DeflateChunkOutput(stage, getHeight(), getRowsPerStrip());
		}

		inner.process(argbData, this.chunkOutput);
	}

	/**
	 * Holds the deflate stream of the strip being written; start must run before write, and finish
	 * closes the stream, so start must run again before the next strip.
	 */
	private static class DeflateStage
	{
		private final int size;
		private final StreamFlusher sink;
		private final int level;
		private final boolean raw;
		private ByteBuffer2 buffer;
		private DeflateOutputStream deflater;

		public DeflateStage(int rowsPerStrip, StreamFlusher sink, int compressionLevel, boolean raw)
		{
			this.size = rowsPerStrip;
			this.sink = sink;
			this.level = compressionLevel;
			this.raw = raw;
		}

		public void start()
		{
			// A fresh buffer and stream for each strip make every strip its own complete deflate
			// stream.
			this.buffer = new ByteBuffer2();
			this.deflater = new DeflateOutputStream(this.buffer, level, raw, false);
		}

		public void finish(int flushedValue)
		{
			deflater.finish();
			deflater.close();

			byte[] data = buffer.toByteArray();

			// write the whole compressed strip to the sink
			sink.write(data, data.length);
			// Passes on the number of rows this strip covers, as counted by DeflateChunkOutput.
			sink.flushCount(flushedValue);
		}

		public void write(byte[] buffer, int count)
		{
			deflater.write(buffer, 0, count);
		}
	}

	/**
	 * chunkRemaining is the number of rows the current strip still needs, and remaining is the
	 * number of rows the image still needs outside the strips already finished.
	 */
	private static class DeflateChunkOutput implements StreamFlusher
	{

		private final DeflateStage stage;
		private final int chunkSize;
		private int remaining;
		private int chunkRemaining;

		public DeflateChunkOutput(DeflateStage stage, int remaining, int chunkSize)
		{
			this.chunkSize = chunkSize;
			this.stage = stage;
			this.remaining = remaining;
			this.chunkRemaining = BitUtils.min(chunkSize, remaining);
		}

		@Override
		public void flush()
		{
			// A plain flush counts the rest of the current strip.
			this.flushCount(this.chunkRemaining);
		}

		@Override
		public void flushCount(int flushedValue)
		{
			this.chunkRemaining -= flushedValue;
			// Only an exact hit on zero finishes the strip. Example: height 10 with 4 rows per
			// strip gives strips of 4, 4 and 2 rows, with remaining going 10, 6, 2, 0 and no
			// restart after the last one.
			if (0 == this.chunkRemaining)
			{
				// time to finish this strip
				int size = BitUtils.min(this.chunkSize, this.remaining);
				this.stage.finish(size);
				this.remaining -= size;

				// rows left, prepare the next strip
				if (this.remaining > 0)
				{
					this.chunkRemaining = BitUtils.min(this.chunkSize, this.remaining);
					this.stage.start();
				}
			}
		}

		@Override
		public void write(byte[] buffer, int count)
		{
			this.stage.write(buffer, count);
		}
	}
}
