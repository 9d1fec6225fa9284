package com.belvovio.signature.internal.metafile4;

import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.components.imaging.core.internal.formaterrors.FormatException2;

import java.awt.Color;
import java.io.IOException;

/**
 * Represents EMF colour palette descriptor
 */
public final class ColorPaletteRecord extends RecordBase {
	/**
	 * Stays null when nothing was read; both size methods then count zero entries.
	 */
	Color[] palette;

	@Override
    public void writeBytes(byte[] data, int index, int length) throws FormatException2, IOException {
		// 4 bytes 	- number of palette entries
		// 4 bytes 	- offset Of palette entries
		// a zero in the last 4 bytes of the record means nothing is read
		if (ByteCodec.readInt(data, index + length - 4) == 0)
			return;
		int palSize = ByteCodec.readInt(data, index);
		index += 4;
		int palOffset = ByteCodec.readInt(data, index);
		index += 4;

		if (palSize > 0)
		{
		    // Entries are 4 bytes each and must lie after the two fields and before the trailing
		    // 4-byte size field; long arithmetic keeps large counts from overflowing.
		    if (palOffset < 16 || (long) palOffset + (long) palSize * 4 > (long) length + 4)
		        throw new IOException("Error reading palette");
			// the offset counts from the start of the record, 8 header bytes before the count field
			palOffset += index - 16;
			palette = new Color[palSize];
			for (int i = 0; i < palSize; i++, palOffset += 4)
			{
				palette[i] = ByteCodec.readColor(data, palOffset);
			}
		}
	}

	@Override
    public int getRecordType() {
        return 0x0E; //EMR_EOF
    }

	@Override
    public int getRecordSize() {
		// entry count, entry offset and trailing size field
		int size = 12;
		if (palette != null)
			size += palette.length * 4;
		return size;
	}

	@Override
    public int writeRecordSize(byte[] data, int index) {
		// record header is 8 bytes
		int streamOffset = index - 8;
		int size = palette != null ? palette.length : 0;
		ByteCodec.writeInt(data, index, size);
		index += 4;
		// Entries start right after the offset field: 8 header + 4 count + 4 offset gives 16; with
		// no palette the offset is 0.
		ByteCodec.writeInt(data, index, size > 0 ? (index - streamOffset + 4) : 0);
		index += 4;
		for (int i = 0; i < size; i++)
		{
			ByteCodec.writeColor(data, index, palette[i]);
			index += 4;
		}

		// Total record size including the header: 20 + 4 per entry, so 20 for an empty palette;
		// getRecordSize leaves out the 8-byte header.
		ByteCodec.writeInt(data, index, index - streamOffset + 4);
		index += 4;

		return index;
	}
}
