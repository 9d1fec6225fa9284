/*
 * A growable in-memory stream built on the read-only stream, which supplies reading, seeking and
 * the position. Writes extend the logical length. The bytes live in a direct ByteBuffer sized to
 * the length rounded up to a multiple of the granularity, which is the default page size. The
 * buffer limit always follows the logical length. allocatedLength records the rounded size, so a
 * resize that stays within the same block only moves the limit.
 */
package com.belvovio.signature.internal.c.a.a.g.memory;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.shared.base.common.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.pagedstore.PageCache;

import java.nio.ByteBuffer;

/**
 * Writable stream over process memory
 */
public final class WritableMemoryStream extends ReadOnlyMemoryStream {
	private long granularity;
	private long allocatedLength;

	public WritableMemoryStream() {
		super();
		setStreamLength(0);
		this.allocatedLength = 0;
		setBuffer(null);
		this.granularity = PageCache.defaultPageSize;
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	public final void release() {
		if (getBuffer() != null) {
			setBuffer(null);
		}
		this.allocatedLength = 0;
		setStreamLength(0);
	}

	// Changes the length of the stream.
	@Override
	public void setLength(long newLength) {
		if (newLength < 0) {
			throw new ArgumentOutOfRangeException2("newLength", "length is less than zero.");
		}

		setStreamLength(newLength);
		// Example: with a granularity of 4096, a new length of 5000 gives ceiling(1.22) * 4096 =
		// 8192, and a new length of 0 gives 0.
		long alignedLength = TypeUtils
				.roundUp(MathHelper.ceiling((((double) newLength) / granularity)) * granularity);
		ByteBuffer oldBuffer = getBuffer();

		if (alignedLength == this.allocatedLength) {
			// nothing is allocated yet when both lengths are zero
			if (oldBuffer != null) {
				oldBuffer.limit((int) newLength);
			}
		} else if (alignedLength == 0) {
			// A rounded size of zero drops the buffer entirely instead of keeping an empty
			// allocation.
			release();
		} else {
			this.allocatedLength = alignedLength;
			// A new buffer is allocated only when the current capacity is too small; shrinking
			// keeps the existing buffer and only lowers its limit.
			if (getBuffer() == null || getBuffer().capacity() < alignedLength) {
				ByteBuffer newBuffer = ByteBuffer.allocateDirect((int) alignedLength);
				if (oldBuffer != null) {
					// Rewinding makes put copy everything from the start up to the old limit,
					// which is the previous length, into the new buffer.
					oldBuffer.position(0);
					newBuffer.put(oldBuffer);
				}
				newBuffer.limit((int) newLength);
				setBuffer(newBuffer);
			} else {
				getBuffer().limit((int) newLength);
			}
		}
	}

	// Writes a block of bytes to the current stream using data read from
	// buffer.
	@Override
	public void write(byte[] buffer, int offset, int count) {
		validateRange(buffer, offset, count);

		if (count == 0) {
			return;
		}

		// Growing first ensures that a buffer exists and that its limit covers the whole write
		// before the bytes are put.
		if (getPosition() + count > getLength()) {
			setLength(getPosition() + count);
		}

		getBuffer().position((int) getPosition());
		getBuffer().put(buffer, offset, count);
		setPosition(getPosition() + count);
	}

	@Override
	protected void dispose(boolean calledFromDispose) {
		release();
		super.dispose(calledFromDispose);
	}

}
