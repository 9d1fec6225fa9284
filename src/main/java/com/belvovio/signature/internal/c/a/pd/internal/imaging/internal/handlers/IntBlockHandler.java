/*
 * Converts an int block whose payload is one int. Read replaces the header in slot 0 of the array
 * with an IntBlock built from it and carrying that int. Write casts the block back and writes the
 * value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.blocks.IntBlock;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class IntBlockHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		IntBlock atom = new IntBlock(block[0]);

		atom.setValue(reader.readInt());

		// The caller reads the decoded block from the same array slot it passed the header in, so
		// this assignment is required for the result to be seen.
		block[0] = atom;
		return true;
	}

	@Override
	public void write(BlockHeader block, DataWriter writer, WriteContext context) {
		writer.writeInt(TypeHelper.cast(block, IntBlock.class).getValue());
	}
}
