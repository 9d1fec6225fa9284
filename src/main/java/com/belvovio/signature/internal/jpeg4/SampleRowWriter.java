/*
 * Moves rows of samples between a byte accessor and caller arrays, copying length times
 * bytesPerSample bytes at a cursor into the accessor.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.lists.ObjectListFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;

/**
 * Segment for entropy encoder/decoder connection.
 */
public class SampleRowWriter implements ComponentPlane {
	private final ByteAccessor target;

	private int offset;
	private final int bytesPerSample;
	private final int stride;

	public SampleRowWriter(ByteAccessor target, int offset, int bytesPerSample, int stride) {
		this.target = target;
		this.offset = offset;
		this.bytesPerSample = bytesPerSample;
		this.stride = stride;
	}

	@Override
	public void readRow(byte[] destination, int offset, int length, int end) {
		BufferHelper.copyArrayRange(target, this.offset, ObjectListFactory.wrap(destination), offset, (long) length
				* bytesPerSample);

		// The cursor advances by stride after every row. readRow and writeRow share this cursor,
		// so mixing them on one instance moves through the same rows. The end argument does not
		// affect the copy.
		this.offset += stride;
	}

	@Override
	public void writeRow(byte[] source, int offset, int length, int end) {
		BufferHelper.copyArrayRange(ObjectListFactory.wrap(source), offset, target, this.offset, (long) length
				* bytesPerSample);

		this.offset += stride;
	}
}
