package com.belvovio.signature.internal.c.a.a.g.memory;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.shared.base.common.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.base.common.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.shared.base.common.engine.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.io.SeekOrigin;
import com.belvovio.signature.internal.shared.base.common.runtime.ClassNames;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.nio.ByteBuffer;

/**
 * Readonly stream over process memory.
 */
public class ReadOnlyMemoryStream extends ColorSpace2 {
	/**
	 * Offset of the next read, kept separately from the buffer's own position.
	 */
	private long position;
	/**
	 * The caller's buffer is used as it is, not copied, and reads move its position.
	 */
	private ByteBuffer buffer;
	/**
	 * Not checked against the buffer capacity; the caller must pass a length the buffer can hold.
	 */
	private long length;

	/**
	 * Initializes a new instance of the ReadOnlyMemoryStream class.
	 * 
	 * @param pointer
	 *            memory buffer
	 * @param length
	 *            length of fragment
	 */
	public ReadOnlyMemoryStream(ByteBuffer pointer, long length) {
		super();

		if (pointer == null) {
			throw new ArgumentNullException2("pointer", "memory pointer is not defined.");
		}
		if (length < 0) {
			throw new ArgumentOutOfRangeException2("length", "length is less than zero.");
		}

		this.buffer = pointer;
		this.length = length;
	}

	/**
	 * For subclasses that set the buffer and length themselves.
	 */
	protected ReadOnlyMemoryStream() {
		super();
	}

	// get Is true
	@Override
	public boolean canRead() {
		return true;
	}

	// get Is true
	@Override
	public boolean canSeek() {
		return true;
	}

	// get Is false
	@Override
	public boolean canWrite() {
		return false;
	}

	// get stream length
	@Override
	public long getLength() {
		return length;
	}

	// get Position of stream
	@Override
	public long getPosition() {
		return this.position;
	}

	/**
	 * Not range-checked. A position at or past the length makes read return 0.
	 */
	@Override
	public void setPosition(long value) {
		this.position = value;
	}

	public final ByteBuffer getBuffer() {
		return buffer;
	}

	protected final void setBuffer(ByteBuffer value) {
		this.buffer = value;
	}

	protected final void setStreamLength(long value) {
		this.length = value;
	}

	@Override
	public void flush() {
		return;
	}

	// Sets the position for the current stream to a specified value.
	@Override
	public long seek(long offset, int origin) {
		long newPosition;

		// Origin values follow SeekOrigin: 0 is begin, 1 is current, 2 is end.
		switch (origin) {
		case 0: // from the beginning
			newPosition = offset;
			break;
		case 1: // from the current position
			newPosition = this.position + offset;
			break;
		case 2: // from the end
			newPosition = this.length + offset;
			break;
		default:
			throw new NotSupportedException3(StringUtils.format("specified seek origin type is not supported: {0}",
					new Object[] { ClassNames.toString(SeekOrigin.class, origin) }));
		}

		// The target must not exceed the length; seeking to the end, including in an empty
		// stream, is allowed.
		if (newPosition < 0 || newPosition > this.length) {
			throw new ArgumentOutOfRangeException2("offset", "offset and origin do not specify a valid section in stream.");
		}

		this.position = newPosition;
		return newPosition;
	}

	// Changes the length of the stream.
	@Override
	public void setLength(long value) {
		throw new NotSupportedException3("set stream length operation is not supported for readonly stream.");
	}

	// Reads some bytes from the stream.
	@Override
	public int read(byte[] buffer, int offset, int count) {
		validateRange(buffer, offset, count);

		// For example, count 100 with 30 bytes left reads 30.
		long bytesToRead = MathHelper.min(count, this.length - this.position);

		if (bytesToRead <= 0) {
			return 0;
		}

		// The stream position is cast to int, so offsets must fit in an int.
		this.buffer.position((int) this.position);
		this.buffer.get(buffer, offset, (int) bytesToRead);
		this.position += bytesToRead;
		return (int) bytesToRead;
	}

	// Writes to the stream.
	@Override
	public void write(byte[] buffer, int offset, int count) {
		throw new NotSupportedException3("write operation is not supported for readonly stream.");
	}

	/**
	 * The offset must index an existing element even when count is 0, so an empty array is always
	 * rejected.
	 */
	protected final void validateRange(byte[] buffer, int offset, int count) {
		if (buffer == null) {
			throw new ArgumentNullException2("buffer", "buffer is null.");
		}
		if (offset < 0 || offset >= buffer.length) {
			throw new ArgumentOutOfRangeException2("offset", "offset is outside the range of valid indexes for buffer.");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException2("count", "count is less than zero.");
		}
		if (offset + count > buffer.length) {
			throw new ArgumentOutOfRangeException2("offset", "offset and count do not specify a valid section in buffer.");
		}
	}

}
