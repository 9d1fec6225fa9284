package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.codecs.Ascii85Encoder;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/// <summary>
/// Represents a stream that encodes the written data with an <see cref="Ascii85Encoder"/>.
/// </summary>
class AsciiEncodeStream extends FilterStream {

	private final Ascii85Encoder encoder;

	private final byte[] singleByte = new byte[1];

	public AsciiEncodeStream(Stream baseStream, byte[] value) {
		this(baseStream, value, 0, value.length);
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="AsciiEncodeStream"/> class.
	/// </summary>
	public AsciiEncodeStream(Stream baseStream, byte[] value, int offset, int count) {
		super(baseStream);
		this.encoder = new Ascii85Encoder();
		this.encoder.setInput(value, offset, count);
	}

	/// <summary>
	/// Writes a sequence of bytes to the stream at current position and advance the current position within this stream by
	/// the number of bytes written.
	/// </summary>
	/// <param name="value">An array of bytes. This method copies <paramref name="count"/> bytes from <paramref name="value"/>
	/// to the current stream.</param>
	/// <param name="offset">The zero-based byte offset in <paramref name="value"/> at which to begin copying bytes.</param>
	/// <param name="count">The number of bytes to be written to the current stream.</param>
	@Override
	public void write(byte[] value, int offset, int count) {
		// The buffer is no larger than count and at most 4192 bytes, so large writes are processed
		// in chunks. A count of 0 writes nothing.
		byte[] buffer = new byte[MathUtils.min(count, 4192)];
		while (count > 0) {
			int len = MathUtils.min(count, buffer.length);
			this.encoder.encode(value, offset, len, buffer, 0);

			this.baseStream.write(buffer, 0, len);

			count -= len;
			offset += len;
		}
	}

	/// <summary>
	/// Writes a byte to the current position in the stream and advances the position within the stream by one byte.
	/// </summary>
	/// <param name="value">The byte to write to the stream.</param>
	@Override
	public void writeByte(byte value) {
		// A single shared one-byte array is reused, so one instance must not be written from
		// several threads at once.
		this.singleByte[0] = value;
		write(this.singleByte, 0, this.singleByte.length);
	}
}
