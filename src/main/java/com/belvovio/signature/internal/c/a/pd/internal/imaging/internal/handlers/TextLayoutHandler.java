/*
 * Converts a text layout block whose payload is one int, stored as the layout field of a
 * TextLayoutOptions atom. Read builds the atom from the header in slot 0 and puts it back there.
 * Write casts the block and emits its layout int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TextLayoutOptions;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class TextLayoutHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		TextLayoutOptions atom = new TextLayoutOptions(block[0]);

		atom.setLayout(reader.readInt());

		// Without this assignment the caller would keep the generic header, and the layout value
		// read above would be lost.
		block[0] = atom;
		return true;
	}

	@Override
	public void write(BlockHeader block, DataWriter writer, WriteContext context) {
		writer.writeInt(TypeHelper.cast(block, TextLayoutOptions.class).getLayout());
	}
}
