/*
 * Sequence whose getLength3 always reports 10, while setLength stores its value as the offset that
 * getOffset returns.
 */
package com.belvovio.signature.internal.core.common.base.system.metafile3;

class FixedSequence implements Sequence {
	private int offset;

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public void setLength(int value) {
		offset = value;
	}

	@Override
	public int getLength3() {
		return 10;
	}
}
