/*
 * Converts a shape block, delegating the shape's encoding in both directions to ShapeIo. Read
 * builds a ShapeBlock from the header in slot 0, fills it with the decoded shape and returns it in
 * that slot. Write casts the block back and lets ShapeIo.write emit its value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.ShapeIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.blocks.ShapeBlock;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class ShapeBlockHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		ShapeBlock atom = new ShapeBlock(block[0]);

		atom.setValue(ShapeIo.read(reader));

		// The decoded ShapeBlock replaces the incoming header in the array so the caller can read
		// it from the same slot.
		block[0] = atom;
		return true;
	}

	@Override
	public void write(BlockHeader block, DataWriter writer, WriteContext context) {
		ShapeIo.write(writer, TypeHelper.cast(block, ShapeBlock.class).getValue());
	}
}
