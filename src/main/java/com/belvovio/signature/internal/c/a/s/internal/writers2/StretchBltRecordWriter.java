/*
 * Serializes a DetailedLineStyle record as its header, a QuadWriter block and a run of signed and
 * unsigned 32-bit fields. A HeaderRecordWriter block and a PointSerializer block follow, and then
 * two bitmap bodies, each written through its own RecordData. Both RecordData instances share the
 * record start offset and size. The first is built from the start time through speed fields and
 * writes the mask; the second is built from the pattern through limit fields and writes the
 * shadow.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.DetailedLineStyle;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.HeaderRecordWriter;

public class StretchBltRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		// This is read before the header is written, so both RecordData instances below receive
		// the start position of this record.
		long offset = writer.getStream().getPosition();
		writeHeader(sourceRecord, writer);

		DetailedLineStyle record = (DetailedLineStyle) sourceRecord;

		QuadWriter quadWriter = new QuadWriter();
		quadWriter.write(writer, record.getBrush());
		
		writer.writeInt(record.getOpacity());
		writer.writeInt(record.getOffsetX());
		writer.writeInt(record.getOffsetY());
		writer.writeInt(record.getScale());
		// The stroke value is masked to 32 bits, so -1 is written as 4294967295.
		writer.writeUInt32(record.getStroke().getValue() & 0xffffffffL);
		writer.writeInt(record.getCount());
		writer.writeInt(record.getIndex());

		HeaderRecordWriter formattingRecordWriter = new HeaderRecordWriter();
		formattingRecordWriter.write(writer, record.getFont());

		PointSerializer pointSerializer = new PointSerializer();
		pointSerializer.write(writer, record.getClipPath());

		// These five unsigned fields are written here and later supply the arguments for the first
		// RecordData.
		writer.writeUInt32(record.getStartTime() & 0xffffffffL);
		writer.writeUInt32(record.getEndTime() & 0xffffffffL);
		writer.writeUInt32(record.getDuration() & 0xffffffffL);
		writer.writeUInt32(record.getDelay() & 0xffffffffL);
		writer.writeUInt32(record.getSpeed() & 0xffffffffL);
		writer.writeInt(record.getRepeat());
		
		writer.writeInt(record.getMode());

		// These five unsigned fields are written here and later supply the arguments for the
		// second RecordData.
		writer.writeUInt32(record.getPattern() & 0xffffffffL);
		writer.writeUInt32(record.getPivot() & 0xffffffffL);
		writer.writeUInt32(record.getAngle() & 0xffffffffL);
		writer.writeUInt32(record.getWeight() & 0xffffffffL);
		writer.writeUInt32(record.getLimit() & 0xffffffffL);
		
		RecordData data = new RecordData(offset, record.getSize(),
                record.getEndTime(),
                record.getDuration(),
                record.getDelay(),
                record.getSpeed(),
                (int) (record.getStartTime() & 0xffffL));
		
		// The mask must be a CopyableRecord, or this cast throws after every fixed field has been
		// written.
		data.writeRecordBody(writer, (CopyableRecord) record.getMask());
		
		// A new RecordData replaces the first one so that the shadow body is described by the
		// pattern, pivot, angle, weight and limit values instead of the time fields.
		data = new RecordData(offset, record.getSize(),
                record.getPivot(),
                record.getAngle(),
                record.getWeight(),
                record.getLimit(),
                (int) (record.getPattern() & 0xffffL));
		
		// The shadow is written last and must also be a CopyableRecord for the cast to succeed.
		data.writeRecordBody(writer, (CopyableRecord) record.getShadow());

		return true;
	}
}
