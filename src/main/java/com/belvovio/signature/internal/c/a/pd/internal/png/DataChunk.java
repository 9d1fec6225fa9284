/*
 * Holds a data chunk's byte array along with a stream, an offset and a length. encode writes only
 * the data type code followed by the whole array given to setData.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Image data chunk
 */
public class DataChunk extends Chunk {
	private byte[] data;
	private int length;
	private long offset;
	private Stream stream;

    public void setData(byte[] value) {
		data = value;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int value) {
		length = value;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long value) {
		offset = value;
	}

	public Stream getStream() {
		return stream;
	}

	public void setStream(Stream value) {
		stream = value;
	}

	@Override
	protected byte[] encode() {
		byte[] result = new byte[4];
		PixelCodec.writeInt32(ChunkType.DATA_TYPE, result, 0);
		MemoryStream2 stream = new MemoryStream2();
		stream.write(result, 0, result.length);
		// setData must be called before encode, since a null array makes data.length throw
		// NullPointerException; an empty array yields just the four type bytes.
		stream.write(data, 0, data.length);
		return stream.toArray();
	}
}
