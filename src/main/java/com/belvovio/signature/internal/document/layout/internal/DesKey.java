package com.belvovio.signature.internal.document.layout.internal;

final class DesKey extends KeyBase {
	private final byte[] key = new byte[56];

	public DesKey(byte[] source, int sourceOffset) {
		super(false);
		// The source must hold at least 56 bytes from the offset, or arraycopy throws.
		System.arraycopy(source, sourceOffset, key, 0, 56);
	}

	public final void copyKeyTo(byte[] destination, int destinationOffset) {
		// The destination must hold at least 56 bytes from the offset.
		System.arraycopy(key, 0, destination, destinationOffset, 56);
	}

	public final byte[] getEncoded() {
		return Arrays2.copy(key);
	}
}
