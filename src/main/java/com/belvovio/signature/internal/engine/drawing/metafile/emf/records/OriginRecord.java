/*
 * Record with one ByteSink origin held in place, plus isEnabled read through hasFlag with 14.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

public class OriginRecord extends BaseRecord {
	private ByteSink origin = new ByteSink();

	public OriginRecord(Record record) {
		super(record);
	}

	public final boolean isEnabled() {
		return hasFlag(14);
	}

	/**
	 * Returns the live field, so edits made through the result change the record.
	 */
	public final ByteSink getOrigin() {
		return origin;
	}

	/**
	 * Copies the argument into the stored origin, keeping the same field instance.
	 */
	public final void copyOriginTo(ByteSink value) {
		value.copyTo(origin);
	}
}
