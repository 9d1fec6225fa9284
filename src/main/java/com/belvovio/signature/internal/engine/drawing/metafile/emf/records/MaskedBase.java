/*
 * Abstract base giving classes in this package bits 8 to 11 of the flags: mask 3840 keeps them and
 * the shift moves them down, so 0x0A00 yields 10.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public abstract class MaskedBase extends Record {
	protected MaskedBase(Record record) {
		super(record);
	}

	final byte getHighNibble() {
		return (byte) ((getFlags() & 3840) >> 8);
	}
}
