/*
 * Converts a palette block whose stored payload is a single int. Read wraps the header from slot 0
 * in a PaletteBlock holding that int and puts it back in the slot. Write casts the block and emits
 * the int in the same position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.blocks.PaletteBlock;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class PaletteBlockHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		PaletteBlock atom = new PaletteBlock(block[0]);

		atom.setValue(reader.readInt());

		// Without this replacement the caller would keep the plain header and never see the value
		// just read.
		block[0] = atom;
		return true;
	}

	@Override
	public void write(BlockHeader block, DataWriter writer, WriteContext context) {
		writer.writeInt(TypeHelper.cast(block, PaletteBlock.class).getValue());
	}
}
