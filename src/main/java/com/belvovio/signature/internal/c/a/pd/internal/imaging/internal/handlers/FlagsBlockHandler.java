/*
 * Maps a flags block to and from its stored form. Read hands decoding of the value to
 * FlagReader.read and wraps the result in a FlagsBlock built from the incoming header. Write
 * passes the block's value to FlagReader.write. The byte layout of the value therefore lives in
 * FlagReader, and both directions change together if it changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.blocks.FlagsBlock;
import com.belvovio.signature.internal.imaging.internal.structio.FlagReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class FlagsBlockHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		FlagsBlock atom = new FlagsBlock(block[0]);

		atom.setValue(FlagReader.read(reader));

		// Storing the new atom back into slot 0 is how the caller receives the typed FlagsBlock
		// instead of the bare header.
		block[0] = atom;
		return true;
	}

	@Override
	public void write(BlockHeader block, DataWriter writer, WriteContext context) {
		FlagReader.write(writer, TypeHelper.cast(block, FlagsBlock.class).getValue());
	}
}
