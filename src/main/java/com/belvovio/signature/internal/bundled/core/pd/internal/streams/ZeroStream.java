package com.belvovio.signature.internal.bundled.core.pd.internal.streams;

import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * A stream without content: reads return nothing and writes are ignored.
 */
class ZeroStream extends BaseStream {
	/**
	 * All three capabilities report true, so callers that check them before reading, seeking or
	 * writing go ahead, and every such call does nothing.
	 */
	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean canSeek() {
		return true;
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	@Override
	public long getLength() {
		return 0;
	}

	/**
	 * Returns the position
	 * Warning! The return value is a 0!
	 *
	 * @return value
	 */
	@Override
	public long getPosition() {
		return 0;
	}

	@Override
	public void setPosition(long value) {
	}

	@Override
	public void flush() {
	}

	/**
	 * Returns 0 whatever the count, so read loops see end of stream at once.
	 */
	@Override
	public int read(byte[] array, int offset, int count) {
		return 0;
	}

	@Override
	public int readByte() {
		return -1;
	}

	@Override
	public long seek(long offset, int origin) {
		return 0;
	}

	@Override
	public void setLength(long value) {
	}

	@Override
	public void write(byte[] array, int offset, int count) {
	}

	@Override
	public void writeByte(byte value) {
	}

	/**
	 * Overridden empty so disposing this stream skips close() and the ResourceManager release in
	 * BaseStream.
	 */
	@Override
	public void dispose() {
	}

	@Override
	protected void dispose(boolean disposing) {
	}
}
