/*
 * Writes a bounded record's body as its rectangle data alone, with no size or count before it. The
 * record's continued flag chooses the serializer.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.slides.internal.serializers.FourValueSerializer;
import com.belvovio.signature.internal.slides.internal.serializers.QuadValueSerializer;
import com.belvovio.signature.internal.metafile.records7.BoundedRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public class ReferenceHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{
		BoundedRecord reader = (BoundedRecord) recordBase;
		BinaryWriter bw = new BinaryWriter(ms);

		// If continued is set the data goes through QuadValueSerializer, otherwise through
		// FourValueSerializer; either way the record's getRectData is passed unchanged.
		if (reader.isContinued()) {
			new QuadValueSerializer().write(reader.getRectData(), bw);
		} else {
			new FourValueSerializer().write(reader.getRectData(), bw);
		}
	}
}
