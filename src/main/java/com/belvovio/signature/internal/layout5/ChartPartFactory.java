/*
 * Builds each item as a ThreeShortRecord read from the supplied reader, on a RecordFactory base
 * constructed with 6.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class ChartPartFactory extends RecordFactory<ThreeShortRecord>
{
	ChartPartFactory() {
		super(6);
	}
	
	@Override
	protected final ThrowingAction readItem(final BaseReader reader) throws Exception {
		return new ThreeShortRecord(reader);
	}
}
