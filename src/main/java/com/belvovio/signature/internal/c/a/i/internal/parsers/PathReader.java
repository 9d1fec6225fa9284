/*
 * Reads a path object in stream order. First come a packed index, an entry count, a 16-bit
 * attribute word and a 16-bit checksum. The count is validated against the bytes left before any
 * array is built. The attribute bits then choose the point encoding and the per-entry type. The
 * reader finally consumes padding up to a 4-byte boundary of the stream position.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.bundled.ported.core.internal.errors.ReaderException;
import com.belvovio.signature.internal.c.a.i.internal.gdiplus.ColorFlags;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Flags;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Nibbles;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ObjectHeader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.PackedIndex;
import com.belvovio.signature.internal.bundled.ported.core.internal.model.PathPointEntry;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.bundled.ported.core.system.Enum;

/**
 * Reader EMFPLUS:PATH object
 */
public class PathReader {
	public static ObjectHeader readPath(BinaryReader reader) {
		ObjectHeader path = new ObjectHeader();
		PackedIndex index = new PackedIndex();
		index.unpack(reader.readInt32());
		path.setIndex(index);
		path.setEntryCount(reader.readInt32());
		short attr = reader.readInt16();
		path.setAttributes(attr);
		path.setChecksum(reader.readInt16());
		checkEntryCount(path.getEntryCount(), reader);
		// This only writes a debug message, and parsing continues. For example, attr 0x0812 leaves
		// 0x0800 after the mask and logs, while 0x0012 leaves 0 and does not.
		if ((attr & ~0x1a) > 0) {
			Debug2.writeRaw(StringFormatter.concat(new String[]{"Damage EmfPlusPath flags = ", Enum.getName(ColorFlags.class, attr)}));
		}
		BaseArray value = null;
		// Bit 0x800 wins over 0x4000. Point widths are 8 bytes for int pairs, 4 bytes for short
		// pairs and 8 bytes for float pairs.
		if ((attr & 0x800) > 0) {
			value = BaseArray.wrapArray(IntPointReader.readPoints(path.getEntryCount(), reader));
		} else if ((attr & 0x4000) > 0) {
			value = BaseArray.wrapArray(ShortPointReader.readPoints(path.getEntryCount(), reader));
		} else {
			value = BaseArray.wrapArray(PointReader.readPoints(path.getEntryCount(), reader));
		}
		path.setInfo(value);

		PathPointEntry[] items;
		// Each entry is one byte either way. Bit 0x1000 only decides whether it is stored as Flags
		// or as Nibbles.
		if ((attr & 0x1000) > 0) {
			items = new Flags[path.getEntryCount()];
			for (int i = 0; i < items.length; i++) {
				Flags item = new Flags();
				item.setFlags(TypeHelper.convert(reader.readByte(), 6));
				items[i] = item;
			}
		} else {
			items = new Nibbles[path.getEntryCount()];
			for (int i = 0; i < items.length; i++) {
				Nibbles item = new Nibbles();
				item.setPacked(TypeHelper.convert(reader.readByte(), 6));
				items[i] = item;
			}
		}

		path.setEntries(items);
		// pad the record to a multiple of four bytes
		int padding = (4 - (int) reader.getBaseStream().getPosition()) & 3;
		if (padding > 0) {
			path.setPadding(reader.readBytes(padding));
		}

		return path;
	}

	/**
	 * A negative count, or one above the bytes left in the stream, throws a ReaderException.
	 */
	private static void checkEntryCount(int count, BinaryReader reader) {
		long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
		if (count < 0 || count > remaining) {
			throw new ReaderException("Invalid EmfPlusPath point count: " + count);
		}
	}
}
