/*
 * Writes header records and encoded frames to a Stream that must allow seeking back.
 * writeRiffHeader emits a fixed layout of a tag, the value 6, the frame duration and the loop
 * count. writeBitstream reserves a 24-byte header, encodes the frame lossless or lossy right after
 * it, then returns to fill the header with the measured data size and moves back to the end.
 */
package com.belvovio.signature.internal.c.a.i.internal.webp2;

import com.belvovio.signature.internal.codec.lossy.LossyEncoder;
import com.belvovio.signature.internal.c.a.i.internal.lossless.LosslessEncoder;
import com.belvovio.signature.internal.vendor.core.imaging.internal.prediction.WebPFrameBuffer;
import com.belvovio.signature.internal.c.a.i.internal.webp.BinaryConverter;
import com.belvovio.signature.internal.c.a.i.internal.webp.WebPHeaderInfo;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class WebPFileWriter {
	private final Stream stream;

	public WebPFileWriter(Stream stream)
	{
		this.stream = stream;
	}

	public final void writeRiffHeader(WebPHeaderInfo headerInfo)
	{
		stream.write(BinaryConverter.toBigEndianBytes(1095649613), 0, 4);
		stream.write(BinaryConverter.toLittleEndianBytes(6), 0, 4);
		stream.write(BinaryConverter.toLittleEndianBytes(headerInfo.getFrameDuration()), 0, 4);
		stream.write(BinaryConverter.toLittleEndianBytes(headerInfo.getLoopCount()), 0, 2);
	}

	public final void writeBitstream(WebPFrameBuffer frame, WebPHeaderInfo headerInfo)
	{
		long streamStart = stream.getPosition();

		// Leave room for the frame header, written once the data size is known
		stream.seek(24, 1);

		long dataStart = stream.getPosition();

		if (headerInfo.getLossless())
		{
			WebPEncoderConfig config = new WebPEncoderConfig(0);
			config.setPartitionSearch(true);
			config.setQuality(headerInfo.getValidQuality(true));

			LosslessEncoder losslessEncoder = new LosslessEncoder(stream, config.copy(), frame.getEncoderSettings());

			try
			{
				losslessEncoder.setupImage(frame, frame.getWidth(), frame.getHeight());
			}
			finally
			{
				// Disposing in finally releases the encoder even when encoding throws; in that
				// case the exception propagates and the header is not written.
				losslessEncoder.dispose();
			}
		}
		else
		{
			LossyEncoder lossyEncoder = new LossyEncoder (stream, headerInfo.getValidQuality(false), frame.getEncoderSettings ());
			try
			{
				lossyEncoder.encodeFrame(frame.getPixels(), frame.getWidth(), frame.getHeight(), false);
			}
			finally
			{
				lossyEncoder.dispose();
			}
		}

		long streamEnd = stream.getPosition();

		stream.setPosition(streamStart);

		// The size covers only the encoded data; the header written at streamStart ends exactly at
		// dataStart.
		writeVp8Header(frame, (int)(streamEnd - dataStart));

		stream.setPosition(streamEnd);
	}

	private void writeVp8Header(WebPFrameBuffer frame, int dataSize)
	{
		stream.write(BinaryConverter.toBigEndianBytes(1095650630), 0, 4);
		// The size field adds 16 to the data size, so 1000 bytes of data store 1016.
		stream.write(BinaryConverter.toLittleEndianBytes(dataSize + 16), 0, 4);
		// Offsets are stored halved and width and height minus one, each in 3 little-endian bytes;
		// an offset of 10 stores 5 and a width of 1 stores 0.
		stream.write(BinaryConverter.toLittleEndianBytes(frame.getOffsetX() / 2), 0, 3);
		stream.write(BinaryConverter.toLittleEndianBytes(frame.getOffsetY() / 2), 0, 3);
		stream.write(BinaryConverter.toLittleEndianBytes(frame.getWidth() - 1), 0, 3);
		stream.write(BinaryConverter.toLittleEndianBytes(frame.getHeight() - 1), 0, 3);
		stream.write(BinaryConverter.toLittleEndianBytes(frame.getDuration()), 0, 3);

		int lossless = frame.isDisposeToBackground() ? 1 : 0;
		int alphaData = frame.isBlending() ? 0 : 1;
		// Bit 0 is set when the frame disposes to background and bit 1 when blending is off, so
		// both together give 3.
		stream.writeByte((byte)(lossless + (alphaData << 1)));
	}
}
