/*
 * Supplies the concrete readers the base factory asks for: a ValueToken for object streams, a
 * RawDoubleOperand for the header, an AlwaysTripleWriter for tables and a FieldWriter for
 * entities. Each reader is built over exactly the bit array and offset, or buffer container,
 * passed in, and one registry built when the class loads is shared by all instances.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.encoding.AlwaysTripleWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.DoubleOperand;
import com.belvovio.signature.internal.c.a.a.g.encoding.FieldWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.RawDoubleOperand;
import com.belvovio.signature.internal.c.a.a.g.encoding.TripleWriter;
import com.belvovio.signature.internal.c.a.a.g.encoding.ValueToken;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class StandardObjectFactory extends DwgReaderFactory {
	/**
	 * Shared by all instances and created once in the static initializer below.
	 */
	private static FontIndex registry = null;

	static {
		registry = new FontIndex();
	}

	@Override
	protected FontIndex getReaderRegistry() {
		return registry;
	}

	@Override
	public ValueToken createStreamReader(BitArray2 bTStream, long bitStart, TextRecordWriter version, int readMode,
			Document2 pTable) {
		// Same construction as SimpleObjectFactory: bit stream, start bit and property table.
		return new ValueToken(bTStream, bitStart, pTable);
	}

	@Override
	public DoubleOperand createHeaderReader(BitArray2 source, long offset) {
		// The header reader starts at the given bit offset of the source array.
		return new RawDoubleOperand(source, offset);
	}

	@Override
	public TripleWriter createTableReader(BitArray2 source, long offset) {
		// The table reader is positioned the same way, at the given bit offset.
		return new AlwaysTripleWriter(source, offset);
	}

	@Override
	public FieldWriter createEntityReader(BitBuffer bufferContainer) {
		// Entity readers work on a buffer container instead of a bit array and offset.
		return new FieldWriter(bufferContainer);
	}
}
