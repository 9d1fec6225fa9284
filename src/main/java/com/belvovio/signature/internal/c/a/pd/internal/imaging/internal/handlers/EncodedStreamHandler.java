/*
 * Parses an encoded stream block. Three int fields (flags, decoded length, tail length) come
 * first. Their sum is then checked against the block size, and exactly that many bytes are taken
 * as the encoded payload. The write side emits no payload and signals only through the shared
 * write context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.EncodedStream2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class EncodedStreamHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		EncodedStream2 atom = new EncodedStream2(block[0]);

		atom.setFlags(reader.readInt());
		atom.setDecodedLength(reader.readInt());
		atom.setTailLength(reader.readInt());

		// Adding as long keeps the size test honest for large inputs. For example, 2,000,000,000 +
		// 2,000,000,000 would wrap to a negative int and slip past the check, but as a long it
		// stays 4,000,000,000 and is rejected.
		long encodingLength = (long) atom.getDecodedLength() + atom.getTailLength();
		if (atom.getDecodedLength() < 0 || atom.getTailLength() < 0 || encodingLength > atom.getSize()) {
			throw new IllegalStateException("Invalid encoded stream length");
		}
		// For example, decoded length 100 and tail 20 read 120 bytes, which the check above
		// permits only when the block size is at least 120. A total of zero skips the read, so no
		// encoded bytes are set.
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
