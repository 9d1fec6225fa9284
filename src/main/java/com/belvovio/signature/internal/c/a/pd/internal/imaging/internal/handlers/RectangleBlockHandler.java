/*
 * Converts a rectangle block, reusing RectangleIo for the rectangle's byte layout so it stays
 * identical to the rectangle stored inside parameter blocks. Read builds a RectangleBlock from the
 * header in slot 0 and fills its value. Write casts back and hands the value to
 * RectangleIo.writeRectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.blocks.RectangleBlock;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class RectangleBlockHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		RectangleBlock atom = new RectangleBlock(block[0]);

		atom.setValue(RectangleIo.readRectangle(reader));

		// The caller picks up the decoded atom from slot 0, where it now replaces the header the
		// atom was built from.
		block[0] = atom;
		return true;
	}

	@Override
	public void write(BlockHeader block, DataWriter writer, WriteContext context) {
		RectangleIo.writeRectangle(writer, TypeHelper.cast(block, RectangleBlock.class).getValue());
	}
}
