/*
 * Exposes a level computed by TypeUtils.extractByte with 6 from the result of getLowByte; the
 * class stores nothing.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class LevelRecord extends ComponentRecord {
	public LevelRecord(Record record) {
		super(record);
	}

	public final byte getLevel() {
		return TypeUtils.extractByte(Byte.valueOf(getLowByte()), 6);
	}
}
