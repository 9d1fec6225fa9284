/*
 * Converts a color block whose whole payload is one int. Read turns the generic header in slot 0
 * of the array into a ColorBlock carrying that int, and write casts the block back and emits the
 * same int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.blocks.ColorBlock;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class ColorBlockHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		ColorBlock atom = new ColorBlock(block[0]);

		atom.setValue(reader.readInt());

		// Overwriting the array element hands the typed atom back to the caller in place of the
		// header it was built from. Returning true reports the block as handled.
		block[0] = atom;
		return true;
	}

	@Override
	public void write(BlockHeader block, DataWriter writer, WriteContext context) {
		writer.writeInt(TypeHelper.cast(block, ColorBlock.class).getValue());
	}
}
