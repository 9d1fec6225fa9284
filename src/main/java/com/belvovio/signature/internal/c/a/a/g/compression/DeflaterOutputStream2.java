/*
 * Write-only stream that compresses written bytes into a base stream through a DeflateContext. The
 * context is created on the first write or at close, using the level and header flag given to the
 * constructor. Each write feeds the caller's array as input and drains compressed output into the
 * base stream through a reusable 8192-byte buffer. close deflates with flushing until everything
 * is written, ends the context and closes the base stream unless leaveOpen is set.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.lib.shared.core.runtime.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.lib.shared.core.runtime.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class DeflaterOutputStream2 extends ColorSpace2 {
	public DeflaterOutputStream2(ColorSpace2 outputStream, int level, boolean noHeader, boolean leaveOpen) {
		this.baseStream = outputStream;
		this.leaveOpen = leaveOpen;
		this.level = level;
		this.noHeader = noHeader;
	}

	/**
	 * Read only when the buffer is first created, so changing it after that has no effect.
	 */
	protected int bufferSize = 8192;
	protected ColorSpace2 baseStream;
	private final boolean leaveOpen;
	private final int level;
	private final boolean noHeader;
	private boolean disposed;
	protected byte[] buffer;
	private DeflateContext deflater;
	private Crc32 checksumState;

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
		return baseStream.canWrite();
	}

	@Override
	public long getLength() {
		return baseStream.getLength();
	}

	@Override
	public long getPosition() {
		throw new NotSupportedException2();
	}

	@Override
	public void setPosition(long value) {
		throw new NotSupportedException2();
	}

	private DeflateContext getDeflater() {
		if (this.deflater == null) {
			this.deflater = new DeflateContext();
			this.deflater.strategy = 0;
			this.deflater.initialize(this.level, this.noHeader);
		}
		return this.deflater;
	}

	private byte[] getBuffer() {
		if (this.buffer == null) {
			this.buffer = new byte[this.bufferSize];
		}
		return this.buffer;
	}

	@Override
	public void close() {
		// A null base stream marks the stream as already closed, so repeated close calls do
		// nothing.
		if (this.baseStream == null) {
			return;
		}
		try {
			finish();
		} finally {
			// getDeflater builds a context if none exists yet, so end always has a state to
			// release even when nothing was written.
			if (getDeflater() != null) {
				this.deflater.end();
			}
			if (!this.leaveOpen) {
				this.baseStream.close();
			}
			this.baseStream = null;
		}
	}

	@Override
	public void flush() {
		this.baseStream.flush();
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		throw new NotSupportedException2();
	}

	@Override
	public long seek(long offset, int origin) {
		throw new NotSupportedException2();
	}

	@Override
	public void setLength(long length) {
		this.baseStream.setLength(length);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		if (this.checksumState != null) {
			this.checksumState.update(buffer, offset, count);
		}
		// Empty writes return before the deflater is created or touched.
		if (count == 0) {
			return;
		}
		getDeflater().input = buffer;
		this.deflater.inputOffset = offset;
		this.deflater.inputRemaining = count;
		do {
			this.deflater.output = getBuffer();
			this.deflater.outputPos = 0;
			this.deflater.outputRemaining = this.buffer.length;
			int i = this.deflater.deflate(false);
			// Any result from deflate other than 0 or 1 is treated as a compression failure.
			if ((i != 0) && (i != 1)) {
				throw new InvalidOperationException2(StringUtils.format(
						"CompressorException: deflating error.", new Object[0]));
			}
			// Writes only the bytes produced in this pass. The loop repeats while input remains or
			// the buffer came back completely full, so a large write may take several passes of up
			// to 8192 output bytes each.
			this.baseStream.write(this.buffer, 0,
					this.buffer.length - this.deflater.outputRemaining);
		} while (!(this.deflater.inputRemaining == 0 && this.deflater.outputRemaining != 0));
	}

	@Override
	protected void dispose(boolean disposing) {
		// Closes only when disposing is true and the stream is still open, and sets the disposed
		// flag so this runs once.
		if (!this.disposed) {
			if ((disposing) && (this.baseStream != null)) {
				close();
			}
			this.disposed = true;
		}
	}

	private void finish() {
		if (this.deflater == null) {
			return;
		}
		// Same drain loop as write, but with flushing requested so that all remaining data is
		// written before close ends the deflater.
		do {
			this.deflater.output = getBuffer();
			this.deflater.outputPos = 0;
			this.deflater.outputRemaining = this.buffer.length;
			int i = this.deflater.deflate(true);
			if ((i != 1) && (i != 0)) {
				throw new InvalidOperationException2(StringUtils.format(
						"CompressorException: deflating error.", new Object[0]));
			}
			if (this.buffer.length - this.deflater.outputRemaining > 0) {
				this.baseStream.write(this.buffer, 0,
						this.buffer.length - this.deflater.outputRemaining);
			}
		} while (!(this.deflater.inputRemaining == 0 && this.deflater.outputRemaining != 0));
		flush();
	}
}
