/*
 * Parses a filtered stream block, using the same layout as the encoded stream. Three ints (flags,
 * decoded length, tail length) are read, their sum is validated against the block size, and that
 * sum is read as raw bytes into the atom. Write produces no bytes and only updates the write
 * context status.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.FilteredStream;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class FilteredStreamHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		FilteredStream atom = new FilteredStream(block[0]);

		atom.setFlags(reader.readInt());
		atom.setDecodedLength(reader.readInt());
		atom.setTailLength(reader.readInt());

		// The sum is taken in long so that two large lengths cannot wrap around. For example,
		// 1,500,000,000 + 1,000,000,000 is 2,500,000,000 here, whereas as an int it would turn
		// negative and pass the size comparison.
		long encodingLength = (long) atom.getDecodedLength() + atom.getTailLength();
		if (atom.getDecodedLength() < 0 || atom.getTailLength() < 0 || encodingLength > atom.getSize()) {
			throw new IllegalStateException("Invalid filtered stream length");
		}
		// With decoded length 64 and tail 0, exactly 64 bytes are read, provided the block size is
		// 64 or more. If both lengths are 0, nothing is read and the encoded field keeps whatever
		// the constructor gave it.
		if (encodingLength > 0) {
			atom.setEncoded(reader.readBytes((int) encodingLength));
		}

		block[0] = atom;
		return true;
	}

	@Override
	public void write(BlockHeader block, DataWriter writer, WriteContext context) {
		// nothing is written for this block; only the context status is set
		context.status = 2;
	}
}
