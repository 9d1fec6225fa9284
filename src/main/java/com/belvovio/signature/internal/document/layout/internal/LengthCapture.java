/*
 * Reads one unsigned long from its reader on execute and keeps it for getValue, which returns zero
 * before that.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class LengthCapture extends ValueAccessorBase {
	private long value;

	@Override
	protected final void execute() throws Exception {
		long readUnsignedLong = getReader().readUnsignedLong();
		LengthCapture lengthCapture = this;
		lengthCapture.value = readUnsignedLong;
	}

	public final long getValue() {
		return value;
	}
}
