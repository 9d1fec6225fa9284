/*
 * Writes a ColoredPixel record as its header, then its pixel through SizeWriter and its color
 * through PointSerializer, in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ColoredPixel;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SetWorldTransformRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);

		ColoredPixel record = (ColoredPixel) sourceRecord;

		// The pixel must come before the color; these two calls fix the byte order, and swapping
		// them changes the record layout.
		SizeWriter sizeWriter = new SizeWriter();
		sizeWriter.write(writer, record.getPixel());

		PointSerializer pointSerializer = new PointSerializer();
		pointSerializer.write(writer, record.getColor());

		return true;
	}
}
