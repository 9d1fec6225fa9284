/*
 * Reads and writes a parameter block made of a rectangle, six int settings, four table bounds,
 * channels, threshold and a trailing table. Reading records where the block began so that
 * BoundsReader can locate the table within the block. Writing derives the four bounds from the
 * table through BoundsReader.readBounds before emitting them, then writes the table with
 * writeBounds. Field order in write mirrors read, with the bounds placed between samples and
 * channels.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ParameterBlock;
import com.belvovio.signature.internal.imaging.internal.structio.BoundsReader;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class ParameterBlockHandler extends AtomHandler {
	@Override
	public boolean read(BlockHeader[] block, DataReader reader, ReadContext context) {
		// Steps back 8 bytes from the current position to reach the start of the block header,
		// matching the 8-byte header size used in write. BoundsReader receives this offset
		// together with the block size to place the table.
		long headerOffset = reader.getStream().getPosition() - 8;

		ParameterBlock atom = new ParameterBlock(block[0]);

		atom.setMatrix(RectangleIo.readRectangle(reader));
		atom.setStride(reader.readInt());
		atom.setPadding(reader.readInt());
		atom.setRowCount(reader.readInt());
		atom.setColumnCount(reader.readInt());
		atom.setBitDepth(reader.readInt());
		atom.setSamples(reader.readInt());

		// table bounds, passed on to BoundsReader
		int offsetX = reader.readInt();
		int offsetY = reader.readInt();
		int width = reader.readInt();
		int height = reader.readInt();

		atom.setChannels(reader.readInt());
		atom.setThreshold(reader.readInt());

		// The table is read last, after every fixed field. It is interpreted through the four
		// bounds read above, which are not kept on the atom itself.
		atom.setTable(new BoundsReader(headerOffset, atom.getSize(), offsetX, offsetY, width, height).read(reader));

		block[0] = atom;
		return true;
	}

	@Override
	public void write(BlockHeader block, DataWriter writer, WriteContext context) {
		ParameterBlock atom = TypeHelper.cast(block, ParameterBlock.class);

		RectangleIo.writeRectangle(writer, atom.getMatrix());
		writer.writeInt(atom.getStride());
		writer.writeInt(atom.getPadding());
		writer.writeInt(atom.getRowCount());
		writer.writeInt(atom.getColumnCount());
		writer.writeInt(atom.getBitDepth());
		writer.writeInt(atom.getSamples());

		int blockHeaderSize = 8;
		long streamPosition = writer.getStream().getPosition();
		int atomSize = 24;

		// Suppose the stream is at position 100 after samples. The initial offset is then 8 + 100
		// + 24 = 132. The 24 matches the six ints still to be written before the table (four
		// bounds, channels, threshold), if each takes four bytes.
		int initialOffset = blockHeaderSize + (int)streamPosition + atomSize;

		int initialOffsetX = 0;
		int initialOffsetY = 0;
		int initialWidth = 0;
		int initialHeight = 0;

		// One-element arrays serve as out parameters so that readBounds can pass four values back.
		// Slot 0 of each is unpacked below.
		int[] outOffsetX = new int[] {initialOffsetX};
		int[] outOffsetY = new int[] {initialOffsetY};
		int[] outWidth = new int[] {initialWidth};
		int[] outHeight = new int[] {initialHeight};

		BoundsReader.readBounds(initialOffset, atom.getTable(), outOffsetX, outOffsetY, outWidth, outHeight);

		int offsetX = outOffsetX[0];
		int offsetY = outOffsetY[0];
		int width = outWidth[0];
		int height = outHeight[0];

		writer.writeInt(offsetX);
		writer.writeInt(offsetY);
		writer.writeInt(width);
		writer.writeInt(height);

		writer.writeInt(atom.getChannels());
		writer.writeInt(atom.getThreshold());

		// The table is written after channels and threshold, matching the read order. Only offsetX
		// and width from the computed bounds are passed along with it.
		BoundsReader.writeBounds(writer, atom.getTable(), offsetX, width);
	}
}
