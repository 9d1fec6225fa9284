package com.belvovio.signature.internal.core.shared.engine.internal.handles;

class NullHandle extends DataHandle {
    // Shared placeholder, so all null handles compare by key and offset only.
    private static final Object sentinel = new Object();

	/**
	 * Built when data is null or the key or offset is negative; it always reports zero bytes.
	 */
	public NullHandle(int key, int offset) {
		super(sentinel, key, offset);
	}

	@Override
	public long byteSize() {
		return 0;
	}
}
