/*
 * Adds no state to RecordBase; the constructor passes its argument straight to the base
 * constructor.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class EmptyRecord3 extends RecordBase {
	public EmptyRecord3(RecordBase baseRecord) {
		super(baseRecord);
	}
}
