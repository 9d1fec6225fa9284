/*
 * Splits an ICC profile into consecutive APP2 segments on write and reassembles it on read.
 * writeIccChunks streams the profile in fixed-size pieces, each tagged with a prefix, a 1-based
 * index and the total count. readIccProfile consumes one segment and appends its profile bytes to
 * the instance buffer, so one call per segment in stream order concatenates the pieces.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.imaging.engine.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.imaging.engine.core.internal.mathutil.MathHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;

public class ClusterPlanner {
	/**
	 * 65515 data bytes, plus the 12-byte prefix, two index/count bytes and two length bytes, make
	 * 65531, which fits the 16-bit segment length.
	 */
	private static final int MAX_CHUNK_SIZE = 65515;
    private final ByteBuffer2 buffer = new ByteBuffer2();

	public final ByteBuffer2 getBuffer() {
		return buffer;
	}

	// Writes the ICC profile as a sequence of APP2 (0xFFE2) segments.
	public static void writeIccChunks(AsyncStream iccProfile, AsyncStream output) {
		// Rewinds so the whole profile is written whatever the stream position was.
		iccProfile.seek((long) 0, (int) 0);
		// A 100000-byte profile, for example, gives two chunks of 65515 and 34485 bytes.
		long chunksAmount = MathHelper.ceilDivide((int) iccProfile.getLength(), MAX_CHUNK_SIZE);
		for (int i = 1; i <= chunksAmount; i++) {
			output.writeByte((byte) 255);
			output.writeByte((byte) 226);
			ByteBuffer2 chunk = new ByteBuffer2();
			try {
				byte[] buff = new byte[MAX_CHUNK_SIZE];

				int size = iccProfile.read(buff, 0, buff.length);

				byte[] iccPrefix = new byte[] { (byte) 0x49, (byte) 0x43, (byte) 0x43, (byte) 0x5F, (byte) 0x50,
						(byte) 0x52, (byte) 0x4F, (byte) 0x46, (byte) 0x49, (byte) 0x4C, (byte) 0x45, (byte) 0x0 };
				chunk.write(iccPrefix, 0, iccPrefix.length);
				chunk.writeByte((byte) i);
				chunk.writeByte((byte) chunksAmount);
				
				chunk.write(buff, 0, size);

				// The length counts itself: 12 prefix + 2 index/count + data + 2, so a 34485-byte
				// piece gives 34501.
				int chunkSize = (int) chunk.getLength() + 2;
				output.writeByte((byte) ((chunkSize >> 8) & 255));
				output.writeByte((byte) (chunkSize & 255));
				output.write(chunk.toArray(), 0, (int) chunk.getLength());
			} finally {
				if (chunk != null)
					chunk.close();
			}
		}

	}

	public final void readIccProfile(BufferedByteReader sourceReader) {
		int[] lengthWrapper;
		lengthWrapper = new int[] { 0 };
		sourceReader.readUInt16(lengthWrapper);
		int segmentLength = lengthWrapper[0] - 2;
		ByteBuffer2 iccBuffer = new ByteBuffer2();
		int size = segmentLength;
		// readBytes may return fewer bytes than asked, so the loop keeps reading until the whole
		// payload is buffered and fails if the reader runs dry.
		while (size > 0) {
			byte[] buffer = new byte[segmentLength];
			int bytesRead;
			if (sourceReader.hasMoreBytes()) {
				bytesRead = sourceReader.readBytes(buffer, 0, size);
			} else {
				throw new XmpBaseException("Cannot parse file.", new XmpIoException("Not enough data in stream."));
			}

			iccBuffer.write(buffer, 0, bytesRead);
			size -= bytesRead;
		}

		iccBuffer.seek(0l, 0);
		byte[] iccHeaderBuff = new byte[12];
		iccBuffer.read(iccHeaderBuff, 0, iccHeaderBuff.length);
		String iccHeader = CharsetHolder.getASCII().getString(iccHeaderBuff, 0, iccHeaderBuff.length);
		// A segment whose header lacks the ICC identifier is consumed but adds nothing to the
		// buffer.
		if (ErrorText.startsWith(iccHeader, "ICC_PROFILE")) {
			// Skip the chunk index and chunk count bytes.
			iccBuffer.readByte();
			iccBuffer.readByte();
			this.buffer.write(iccBuffer.getBuffer(), (int) iccBuffer.getPosition(),
					(int) (iccBuffer.getLength() - iccBuffer.getPosition()));
		}
	}

}
