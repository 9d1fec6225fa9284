/*
 * Record holding a single int value that setValue caps at 63.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.common.drawing.core.graphics.exceptions.ArgumentOutOfRangeException2;

public class BoundedRecord extends BaseRecord {
	private int value;

	public BoundedRecord(Record record) {
		super(record);
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value2) {
		// Only the upper bound is checked: 64 throws ArgumentOutOfRangeException2, while 63, 0 and
		// negative values are stored unchanged.
		if (value2 > 63) {
			throw new ArgumentOutOfRangeException2("value");
		}
		value = value2;
	}
}
