/*
 * Record factory that builds a RecordEntry for each read, passing 22 to the base factory.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class DrawingElementReader
	extends RecordFactory<RecordEntry>
{
	DrawingElementReader()
	{
		super(22);
	}

	@Override
	protected final ThrowingAction create(BaseReader reader)
		throws Exception
	{
		return new RecordEntry(reader);
	}
}
