/*
 * Reads one nested structure with a PathReader, casts it to MetricRecord and stores it as the
 * brush of a BrushRecord2, which replaces the header in element 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.MetricRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BrushRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.PathReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class BrushRecord2Parser
{
	public static boolean parse(RecordHeader[] parseObject, Stream2 stream)
	{
		BrushRecord2 rec = new BrushRecord2(parseObject[0]);
		BinaryReader reader = new BinaryReader(stream);
		// If PathReader returns an object of another type, this cast throws ClassCastException.
		rec.setBrush((MetricRecord) new PathReader().read(reader));
		parseObject[0] = rec;

		return true;
	}
}
