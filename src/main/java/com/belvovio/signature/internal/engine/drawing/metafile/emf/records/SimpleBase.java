/*
 * Abstract base that only forwards the source record to Record's constructor and adds no state.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public abstract class SimpleBase extends Record {
	protected SimpleBase(Record record) {
		super(record);
	}
}
