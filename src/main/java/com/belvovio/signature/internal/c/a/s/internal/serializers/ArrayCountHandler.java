/*
 * Serializes the body of a page-transform record through a BinaryWriter over the given stream,
 * writing the page scale as a float.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.metafile.records7.PageTransformRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public class ArrayCountHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{
		PageTransformRecord pageTransformRecord = (PageTransformRecord)recordBase;
		BinaryWriter bw = new BinaryWriter(ms);
		
		// A data size of zero or below leaves the body empty, so the scale is written only when
		// the record reports data.
		if (pageTransformRecord.getDataSize() > 0)
			bw.writeFloat(pageTransformRecord.getPageScale());
	}
}
