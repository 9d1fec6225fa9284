package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that can be used to read from the memory buffers.
 */
public class MemoryInputStream extends CountingInputStream {
	private ByteBuffer2 buffer;
	private int markPosition = 0;
	/**
	 * Creates a new instance of MemoryInputStream.
	 */
	public MemoryInputStream() {
		// The base stream is an empty placeholder; every read and position call goes to buffer
		// instead.
		super(new ByteArrayInputStream(new byte[0]), "");
		this.buffer = new ByteBuffer2();
	}
	/**
	 * Creates a new instance of MemoryInputStream.
	 * @param baseStream An input stream from which the data will be read.
	 */
	public MemoryInputStream(InputStream baseStream) throws IOException {
		// Copies the entire base stream into memory up front. The base stream is left open.
		super(new ByteArrayInputStream(new byte[0]), "");
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			copyStream(baseStream, stream);
			this.buffer = new ByteBuffer2(stream.toByteArray());
		}
		finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	private static void copyStream(InputStream input, ByteArrayOutputStream output) throws IOException {
		byte[] buffer = new byte[4096];
		int bytesRead;
		while((bytesRead = input.read(buffer)) > -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	MemoryInputStream(ByteBuffer2 buffer) {
		super(new ByteArrayInputStream(new byte[0]), "");
		this.buffer = buffer;
	}
	/**
	 * Reads a byte of data from the buffer.
	 * @return The byte read as an integer.
	 */
	@Override
	public int read() throws IOException {
		try {
			return buffer.readByte();
		} catch (Exception e) {
			// Buffer failures are rethrown as IOException, keeping only the message.
			throw new IOException(e.getMessage());
		}
	}
	/**
	 * Attempts to read a chunk of data from the buffer.
	 * @param buf An byte array.
	 * @return The number of bytes of data actually read, or -1 if there is no data left.
	 */
	@Override
	public int read(byte[] buf) throws IOException {
		if (buf == null)
			throw new java.lang.NullPointerException();
		try {
			int bytesRead = read(buf, 0, buf.length);
			// A result of 0 is mapped to -1, so a zero-length array also reports end of stream.
			return (bytesRead == 0) ? -1 : bytesRead;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}
	/**
	 * Attempts to read a chunk of data from the buffer.
	 * @param buf An byte array, to which the data will be written.
	 * @param off A zero-based starting offset within {@code buf}.
	 * @param count The number of bytes to read.
	 * @return The number of bytes of data actually read, or -1 if there is no data left.
	 */
	@Override
	public int read(byte[] buf, int off, int count) throws IOException {
		if (buf == null)
			throw new java.lang.NullPointerException();
		if (off < 0)
			throw new java.lang.IndexOutOfBoundsException("Argument 'off' is negative.");
		if (count < 0)
			throw new java.lang.IndexOutOfBoundsException("Argument 'len' is negative.");
		if (count > buf.length - off)
			throw new java.lang.IndexOutOfBoundsException("'len' > 'b.length' - 'off'.");
		try {
			int bytesRead = buffer.read(buf, off, count);
			// A count of 0 also returns -1 rather than 0.
			return (bytesRead == 0) ? -1 : bytesRead;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}
	@Override
	public int available() throws IOException {
		try {
			// The remaining length is narrowed to int.
			return (int)(buffer.getLength() - buffer.getPosition());
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public void mark(int readlimit) {
        // readlimit is ignored; the mark stays valid however far the stream is read past it.
        markPosition = (int)buffer.getPosition();
    }

    @Override
    public void reset() throws IOException {
        try {
            buffer.setPosition(markPosition);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

	@Override
	public long skip(long skipValue) throws IOException {
		// Non-positive requests skip nothing. Larger ones are clamped to the bytes remaining.
		if (skipValue <= 0) return 0;
		long skipCount = Math.min(this.available(), skipValue);
		buffer.setPosition(buffer.getPosition() + skipCount);
		return skipCount;
	}
	@Override
	public void close() throws IOException {
		try {
			// Closing rewinds to the start instead of releasing the buffer, so the data can be
			// read again.
			buffer.setPosition(0L);
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}
	@Override
	long getBytesRead() {
		// Reports the total buffer length, not how far reading has progressed.
		return this.buffer.getLength();
	}
}
