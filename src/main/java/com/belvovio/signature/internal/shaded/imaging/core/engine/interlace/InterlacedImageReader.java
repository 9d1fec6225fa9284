/*
 * Decodes image data through a Compositor, either in a single call or, for interlaced data, row by
 * row in the order InterlaceRowIterator produces. In the interlaced path, each row of blockSize
 * bytes is decoded into one reused scratch array and then copied to its interlaced position in the
 * output buffer. A result whose enabled flag is false ends decoding at once and is returned to the
 * caller.
 */
package com.belvovio.signature.internal.shaded.imaging.core.engine.interlace;

import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.shaded.imaging.core.engine.zlib.Compositor;

public class InterlacedImageReader
{
	private final Compositor decoder;
	private final int blockSize;
	private final int rowCount;
	private final boolean interlaced;

	public InterlacedImageReader(Compositor decoder, int blockSize, int rowCount, boolean interlaced)
	{
		this.decoder = decoder;
		this.blockSize = blockSize;
		this.rowCount = rowCount;
		this.interlaced = interlaced;
	}

	public final TextStyle decodeImage(ByteBuffer2 buffer, int bufferLength)
	{
		return this.interlaced ? this.decodeInterlaced(buffer, bufferLength) : this.decoder.decode(buffer, bufferLength);
	}

	// Rows that fall outside the buffer are still decoded, into the scratch row, and dropped.
	private TextStyle decodeInterlaced(ByteBuffer2 buffer, int bufferLength)
	{
		InterlaceRowIterator rowIterator = new InterlaceRowIterator(this.rowCount);
		byte[] rowBuffer = new byte[this.blockSize];
		// Only rows that land inside the buffer count toward this total. With blockSize 100 and
		// bufferLength 1000, ten such rows must be written before the loop ends.
		int remainingRows = bufferLength / this.blockSize;
		while (remainingRows > 0)
		{
			int rowIndex = rowIterator.nextRow();
			boolean rowInBuffer = (rowIndex * this.blockSize) + this.blockSize <= buffer.getLength();
			TextStyle result = (rowInBuffer ? decodeBlock(rowIndex, rowBuffer, buffer) : decodeBuffer(rowBuffer)).copy();
			if (!result.getEnabled())
			{
				return result;
			}
			if (rowInBuffer)
			{
				remainingRows--;
			}
		}
		// Success is reported as a new TextStyle, enabled, with weight set to bufferLength.
		TextStyle result = new TextStyle();
		result.setEnabled(true);
		result.setWeight(bufferLength);
		return result;
	}

	private TextStyle decodeBlock(int rowIndex, byte[] rowBuffer, ByteBuffer2 bufferOut)
	{
		TextStyle result = decodeBuffer(rowBuffer);
		if (result.getEnabled())
		{
			for (int i = 0; i < this.blockSize; i++)
			{
				bufferOut.setByte(rowIndex * this.blockSize + i, rowBuffer[i]);
			}
		}
		return result;
	}

	private TextStyle decodeBuffer(byte[] rowBuffer)
	{
		return this.decoder.decode(new ByteArray(rowBuffer), rowBuffer.length);
	}
}
