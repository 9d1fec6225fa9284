/*
 * Abstract base that only forwards the source record to Record's constructor and adds no state.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public abstract class PlainBase extends Record {
	protected PlainBase(Record record) {
		super(record);
	}
}
