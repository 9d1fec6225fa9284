/*
 * Stores an ObjectTable reference on a RecordBase; the reference is null until it is set, and the
 * setter keeps the reference it is given.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.bitmap3.ObjectTable;

public class ObjectValueRecord extends RecordBase {
	private ObjectTable value;

	public ObjectValueRecord(RecordBase baseRecord) {
		super(baseRecord);
	}

	public final ObjectTable getValue() {
		return value;
	}

	public final void setValue(ObjectTable value) {
		this.value = value;
	}
}
