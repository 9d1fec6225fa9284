/*
 * Reads a box and a size value, then a name stored as two bytes per character and decoded with
 * Encoding2.getUnicode, into a FontRecord returned through element 0. Unlike the other parsers
 * here, parse is an instance method that takes a RecordBase array.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.FontRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordBase;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.buffer3.Encoding2;

public class FontRecordParser
{
	public final boolean parse(RecordBase[] parseObject, Stream2 stream)
	{
		BinaryReader reader = new BinaryReader(stream);

		FontRecord rec = new FontRecord(parseObject[0]);
		rec.setBox((Rectangle2) new PlaceableHeaderReader().read(reader));
		rec.setSize(reader.readUInt32());

		// two bytes per character
		byte[] bytes = reader.readBytes((int)rec.getSize14() * 2);

		// A value of 8 from getSize14 reads 16 bytes, which decode to an 8-character name.
		rec.setName(Encoding2.getUnicode().getString(bytes));
		parseObject[0] = rec;

		return true;
	}
}
