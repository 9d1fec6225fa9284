/*
 * Package-private reader factory with its own static registry that overrides only stream-reader
 * creation. It builds a ValueToken over the bit stream from the given start bit, with the property
 * table.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.c.a.a.g.encoding.ValueToken;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

class SimpleObjectFactory extends DwgReaderFactory {
	private static FontIndex registry = null;

	static {
		registry = new FontIndex();
	}

	@Override
	protected FontIndex getReaderRegistry() {
		return registry;
	}

	public SimpleObjectFactory() {

	}

	@Override
	public ValueToken createStreamReader(BitArray2 bTStream, long bitStart, TextRecordWriter version, int readMode,
			Document2 pTable) {
		// Builds the reader from the bit stream, its start bit and the property table.
		return new ValueToken(bTStream, bitStart, pTable);
	}
}
