/*
 * Base for the small bit writers: holds the BitBuffer they append to, plus a BitArray2 that flush
 * refreshes from it. Writers built from a BitBuffer share it with the caller; the constructors
 * without one create a fresh BitBuffer.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;

public abstract class AbstractBitWriter {
	/**
	 * Null after the BitBuffer-only constructor until flush runs.
	 */
	protected BitArray2 buffer;
	protected BitBuffer target;
	protected long offset;

	public AbstractBitWriter(BitArray2 bitArray2, long offset, BitBuffer bitBuffer) {
		this.buffer = bitArray2;
		this.offset = offset;
		this.target = bitBuffer;
	}

	public AbstractBitWriter(BitArray2 bitArray2, long offset) {
		this(bitArray2, offset, new BitBuffer());
	}

	public AbstractBitWriter(BitBuffer bitBuffer) {
		this(null, 0L, bitBuffer);
	}

	public final BitBuffer getTarget() {
		return this.target;
	}

	public final void setTarget(BitBuffer t) {
		this.target = t;
	}

	/**
	 * Replaces buffer with the target's snapshot at the time of the call.
	 */
	protected final void flush() {
		this.buffer = getTarget().snapshot();
	}
}
