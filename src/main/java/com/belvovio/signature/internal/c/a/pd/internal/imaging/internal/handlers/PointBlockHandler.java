/*
 * Converts a point block. Reading and writing of the point value are delegated to IntPointCodec,
 * and this class only links the codec to the atom. Read wraps the header in slot 0 in a PointBlock
 * holding the decoded point, and write casts back and encodes that point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.blocks.PointBlock;
import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class PointBlockHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		PointBlock atom = new PointBlock(block[0]);

		atom.setValue(IntPointCodec.readPoint(reader));

		// Replacing slot 0 passes the typed PointBlock back to the caller, which supplied the
		// header in that same slot.
		block[0] = atom;
		return true;
	}

	@Override
	public void write(BlockHeader block, DataWriter writer, WriteContext context) {
		IntPointCodec.writePoint(writer, TypeHelper.<PointBlock>cast(block, PointBlock.class).getValue());
	}
}
