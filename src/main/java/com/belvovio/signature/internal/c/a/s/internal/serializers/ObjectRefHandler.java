/*
 * Writes the body of a rectangle-data record: its size as an int, then the rectangle data through
 * one of two serializers, chosen by the record's continued flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.slides.internal.serializers.FourValueSerializer;
import com.belvovio.signature.internal.slides.internal.serializers.QuadValueSerializer;
import com.belvovio.signature.internal.metafile.records7.RectDataRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public class ObjectRefHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{
		RectDataRecord reader = (RectDataRecord)recordBase;
		BinaryWriter bw = new BinaryWriter(ms);
		
		bw.writeInt(reader.getSize());
		// When continued is set, QuadValueSerializer writes the rectangle data; otherwise
		// FourValueSerializer writes the same data. The layout after the size therefore depends on
		// this flag.
		if (reader.isContinued()) {
			new QuadValueSerializer().write(reader.getRectData(), bw);				
		}
		else {
			new FourValueSerializer().write(reader.getRectData(), bw);				
		}
	}
}
