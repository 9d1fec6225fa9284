/*
 * Reads an arc record as a bounding box followed by a start point and an end point, each read by
 * its own reader in that fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.ArcRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;

public class ArcRecordParser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		BinaryReader reader = new BinaryReader(stream);

		// The header in element 0 seeds the record and is then replaced by the parsed ArcRecord;
		// the method returns true without checking the values read.
		ArcRecord rec = new ArcRecord(parseObject[0]);
		rec.setBox((Rectangle2) new PlaceableHeaderReader().read(reader));
		rec.setStart((IntSize2) new WmfPointPairReader().read(reader));
		rec.setEnd((IntSize2) new WmfPointPairReader().read(reader));
		parseObject[0] = rec;

		return true;
	}
}
