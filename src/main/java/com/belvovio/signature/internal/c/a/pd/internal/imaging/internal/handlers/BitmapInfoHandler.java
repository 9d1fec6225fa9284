/*
 * Converts a bitmap description block between its stored form and a BitmapInfo atom. Read wraps
 * the incoming header and fills width, height, stride and depth from four consecutive ints. Write
 * emits the same four ints in the same order, so any field added to one method must be added at
 * the same position in the other, or a round trip will shift every later value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BitmapInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class BitmapInfoHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		// The atom is built from the generic header held in slot 0. Replacing that slot below is
		// how the caller receives the typed result in place of the plain header.
		BitmapInfo atom = new BitmapInfo(block[0]);

		atom.setWidth(reader.readInt());
		atom.setHeight(reader.readInt());
		atom.setStride(reader.readInt());
		atom.setDepth(reader.readInt());

		block[0] = atom;
		return true;
	}

	@Override
	public void write(BlockHeader block, DataWriter writer, WriteContext context) {
		BitmapInfo atom = TypeHelper.cast(block, BitmapInfo.class);
		writer.writeInt(atom.getWidth());
		writer.writeInt(atom.getHeight());
		writer.writeInt(atom.getStride());
		writer.writeInt(atom.getDepth());
	}
}
