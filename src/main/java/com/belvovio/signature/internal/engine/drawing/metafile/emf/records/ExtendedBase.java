/*
 * Abstract base that only forwards the source record to Record's constructor; the subclasses that
 * extend it share no extra state.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public abstract class ExtendedBase extends Record {
	protected ExtendedBase(Record record) {
		super(record);
	}
}
