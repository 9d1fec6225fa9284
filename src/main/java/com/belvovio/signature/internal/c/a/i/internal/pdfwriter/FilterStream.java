package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.streams.StreamUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/// <summary>
/// Represents operations stream implemented filters.
/// </summary>
public class FilterStream extends Stream {

	/// <summary>
	/// The underlying stream that receives the written data.
	/// </summary>
	protected final Stream baseStream;

	/// <summary>
	/// Initializes a new instance of the <see cref="FilterStream"/> class.
	/// </summary>
	/// <param name="baseStream">The underlying stream whose writes must occur.</param>
	FilterStream(Stream baseStream) {
		this.baseStream = baseStream;
	}

	/**
	 * Write-only and not seekable. Bytes pass straight to baseStream; close and flush never reach
	 * it, so the caller keeps ownership of it.
	 */
	@Override
	public boolean canRead() {
		return false;
	}

	@Override
	public boolean canSeek() {
		return false;
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	@Override
	public void flush() {
	}

	/**
	 * Length and position are the base stream's, so they include anything written there before
	 * this wrapper was created.
	 */
	@Override
	public long getLength() {
		return baseStream.getLength();
	}

	@Override
	public long getPosition() {
		return baseStream.getPosition();
	}

	@Override
	public void setPosition(long value) {
		throw new InvalidOperationException();
	}

	@Override
	public long seek(long offset, int origin) {
		throw new InvalidOperationException();
	}

	@Override
	public void setLength(long value) {
		throw new InvalidOperationException();
	}

	@Override
	public int readByte() {
		throw new InvalidOperationException();
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		throw new InvalidOperationException();
	}

	@Override
	public void writeByte(byte value) {
		// Single-byte writes are rejected unless a subclass overrides this.
		throw new InvalidOperationException();
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		baseStream.write(buffer, offset, count);
	}

	@Override
	public void close() {
	}

	/**
	 * Subclasses override this to encode the whole source in one pass; here bytes are copied
	 * unchanged.
	 */
	public void copyFrom(Stream source) {
		StreamUtils.copyStream(source, this);
	}
}
