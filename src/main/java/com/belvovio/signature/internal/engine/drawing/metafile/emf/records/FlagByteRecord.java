/*
 * Exposes one derived byte: TypeUtils.extractByte applied with 6 to the result of getLowByte. The
 * class stores nothing of its own.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class FlagByteRecord extends ComponentRecord {
	public FlagByteRecord(Record record) {
		super(record);
	}

	public final byte getFlagByte2() {
		return TypeUtils.extractByte(Byte.valueOf(getLowByte()), 6);
	}
}
