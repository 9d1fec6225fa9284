/*
 * Exposes the low 12 bits of the flags; mask 4095 turns 0x1234 into 0x234, which is 564.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class MaskRecord12 extends ComponentRecord {
	public MaskRecord12(Record record) {
		super(record);
	}

	public final short getMask12() {
		return (short) (getFlags() & 4095);
	}
}
