/*
 * Reads the same layout as BoxItemsExtRecordParser, a box, a 32-bit flags value and an item array,
 * but stores it in a BoxItemsRecordAlt that is returned through element 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxItemsRecordAlt;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;

public class BoxItemsRecordAltParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		BinaryReader reader = new BinaryReader(stream);

		BoxItemsRecordAlt rec = new BoxItemsRecordAlt(parseObject[0]);
		rec.setBox((Rectangle2) new PlaceableHeaderReader().read(reader));
		rec.setFlags(reader.readUInt32());

		// The items are read by ObjectArrayReaders.readItemArray using the flags just read, so
		// these two reads must stay in this order.
		rec.setItems(ObjectArrayReaders.readItemArray(rec.getFlags(), reader));

		parseObject[0] = rec;

		return true;
	}
}
