/*
 * Record factory, constructed with the value 2, whose createRecord builds a BooleanFlagRecord from
 * the given reader.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class ObjectFactory extends RecordFactory<BooleanFlagRecord> {
	ObjectFactory() {
		super(2);
	}

	@Override
	protected final ThrowingAction createRecord(BaseReader readerBase) throws Exception {
		return new BooleanFlagRecord(readerBase);
	}
}
