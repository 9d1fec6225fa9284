/*
 * Packs the bytes a row decoder produces with PackBits run-length coding, one row at a time, and
 * hands each finished strip to the caller's sink. The first process call builds a RowDecoder, a
 * PackBitsStage sized for one strip and a PackBitsChunkOutput that routes the decoder's bytes into
 * the stage and counts rows. When a strip's row count is used up, the stage writes its packed
 * bytes and row count to the sink. If rows are left, it then starts a fresh buffer.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec3;

import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.callbacks.StreamFlusher;
import com.belvovio.signature.internal.exceptions.ErrorCodeException;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class PackBitsDecoder extends StripDecoderBase
{
	private PackBitsChunkOutput chunkOutput;
	private RowDecoder inner;

	public PackBitsDecoder(TiffOptions2 options, int width, int height)
	{
		super(options, width, height);
	}

	@Override
	public void process(int[] argbData, Rectangle2 targetRect, StreamFlusher sink)
	{
		if (null == this.inner)
		{
			int rowsPerStrip = getRowsPerStrip();
			this.inner = StripDecoderBase.createRowDecoder(getOptions(), getWidth(), getHeight(), rowsPerStrip);

			PackBitsStage stage = new PackBitsStage(sink, rowsPerStrip, getOptions().getBitsPerPixel(), getWidth());
			stage.start();

			this.chunkOutput = new PackBitsChunkOutput(stage, getHeight(), rowsPerStrip);
		}

		inner.process(argbData, this.chunkOutput);
	}

	private static class PackBitsStage
	{

		private final StreamFlusher sink;
		private final int rowBytes;
		private final int bufferSize;
		private byte[] buffer;
		private int bufferPos;

		public PackBitsStage(StreamFlusher sink, int rowsPerStrip, int bitsPerPixel, int width)
		{
			this.sink = sink;
			// Bytes per row, rounded up to whole bytes. In the worst case PackBits adds one header
			// byte per 128 literal bytes. Example: 24 bits per pixel at width 100 gives 300 bytes,
			// plus 3 header bytes makes 303, and 8 rows per strip give a 2424-byte buffer.
			int lineSize = (bitsPerPixel * width + 7) / 8;
			// be prepared to handle worst case scenario
			this.bufferSize = (lineSize + (lineSize + 127) / 128) * rowsPerStrip;
			this.rowBytes = lineSize;
		}

		public void start()
		{
			this.buffer = new byte[bufferSize];
			this.bufferPos = 0;
		}

		public void finish(int flushedValue)
		{
			// write the whole packed strip to the sink
			sink.write(this.buffer, this.bufferPos);
			sink.flushCount(flushedValue);
		}

		/**
		 * Each row is packed on its own, so count must be a whole multiple of rowBytes. A leftover
		 * makes remaining nonzero and raises ErrorCodeException, after the whole rows before it
		 * were already packed.
		 */
		public void write(byte[] buffer, int count)
		{
			int remaining = count;
			int pos = 0;
			do
			{
				bufferPos = packRuns(buffer, pos, rowBytes, this.buffer, bufferPos);
				pos += rowBytes;
				remaining -= rowBytes;
			} while (remaining >= rowBytes);

			if (remaining != 0)
			{
				throw new ErrorCodeException("The strip has corrupt data and cannot be decoded.");
			}
		}

		/**
		 * Encodes len bytes from index into result starting at destOffset and returns the offset
		 * just past the output. Example: AA AA AA 01 02 becomes FE AA (a run of 3, header -(3-1))
		 * followed by 01 01 02 (a literal of 2, header 2-1).
		 */
		private static int packRuns(byte[] data, int index, int len, byte[] result, int destOffset)
		{

			// Encode the row
			int out = destOffset;
			int nextRun;
			int runLength;
			byte runBuffer;
			int inputEnd = index + len - 1;
			int inEnd2b = inputEnd - 1;
			int in_ = index;

			while (in_ <= inputEnd)
			{
				// Do a run moment
				runLength = 1;
				runBuffer = data[in_];

				while ((runLength < 0x7f) && (in_ < inputEnd)
						&& ((data[in_] & 0x00ff) == (data[in_ + 1] & 0x00ff)))
				{
					in_++;
					runLength++;
				}

				// After run
				if (runLength > 1)
				{
					// Record run
					in_++;
					result[out++] = (byte) (-(runLength - 1) & 0x00ff);
					result[out++] = runBuffer;
				}

				nextRun = out;
				// Reserves the literal header slot; out-- drops it again when no literal byte
				// follows.
				out++;
				// The literal continues while the current byte differs from either of the next two
				// bytes. It therefore stops where three equal bytes start, which the run step
				// codes, stops when fewer than two bytes remain, or stops at 128 bytes.
				runLength = 0;

				// Non-run moment
				while ((runLength < 0x80)
						&& (((in_ < inputEnd) && ((data[in_] & 0x00ff) != (data[in_ + 1] & 0x00ff)))
								|| ((in_ < inEnd2b) && ((data[in_] & 0x00ff) != (data[in_ + 2] & 0x00ff)))))
				{
					// Add next byte
					runLength++;
					result[out++] = data[in_++];
				}

				// After non-run moment
				if (runLength > 0)
				{
					result[nextRun] = (byte) ((runLength - 1) & 0x00ff);
				} else
				{
					out--;
				}

				// Swallow orphaned run
				if (in_ == inputEnd)
				{
					// Exactly one byte is left. It is appended to a literal that still has room,
					// or otherwise written as its own one-byte literal with header 0.
					if (runLength > 0 && runLength < 0x80)
					{
						// Was last non-run
						result[nextRun]++;
						result[out++] = data[in_++];
					} else
					{
						result[out++] = 0;
						result[out++] = data[in_++];
					}
				}
			}
			return out;
		}
	}

	private static class PackBitsChunkOutput implements StreamFlusher
	{
		private final PackBitsStage stage;
		private final int chunkSize;
		private int remaining;
		private int chunkRemaining;

		public PackBitsChunkOutput(PackBitsStage stage, int remaining, int chunkSize)
		{
			this.stage = stage;
			this.chunkSize = chunkSize;
			this.remaining = remaining;
			this.chunkRemaining = BitUtils.min(chunkSize, remaining);
		}

		@Override
		public void flush()
		{
			// A plain flush counts the rest of the current strip, which closes the strip at once.
			this.flushCount(this.chunkRemaining);
		}

		@Override
		public void flushCount(int flushedValue)
		{
			this.chunkRemaining -= flushedValue;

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
