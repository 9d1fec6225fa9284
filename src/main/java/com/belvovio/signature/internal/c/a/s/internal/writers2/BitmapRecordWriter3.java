/*
 * Serializes an AlphaBlendRecord field by field in a fixed order, then appends the source bitmap
 * body through RecordData. The stream position is read before the header is written, so RecordData
 * receives the record's start. It also gets the record size and the four bitmap info and bits
 * offset and size values that were just written as fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.AlphaBlendRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.HeaderRecordWriter;

public class BitmapRecordWriter3 extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		// This must run before writeHeader; read afterwards, it would point past the header
		// instead of at the start of the record.
		long offset = writer.getStream().getPosition();
		writeHeader(sourceRecord, writer);

		AlphaBlendRecord record = (AlphaBlendRecord) sourceRecord;

		QuadWriter quadWriter = new QuadWriter();
		quadWriter.write(writer, record.getBounds());

		writer.writeInt(record.getXDest());
		writer.writeInt(record.getYDest());
		writer.writeInt(record.getCxDest());
		writer.writeInt(record.getCyDest());
		
		// The blend function value is masked to its low 32 bits, so a negative value such as -1
		// goes out as 4294967295.
		writer.writeUInt32(record.getBlendFunction().getValue() & 0xffffffffL);
		
		writer.writeInt(record.getXSrc());
		writer.writeInt(record.getYSrc());

		HeaderRecordWriter formattingRecordWriter = new HeaderRecordWriter();
		formattingRecordWriter.write(writer, record.getXformSrc());

		PointSerializer pointSerializer = new PointSerializer();
		pointSerializer.write(writer, record.getBkColorSrc());

		writer.writeUInt32(record.getUsageSrc() & 0xffffffffL);
		writer.writeUInt32(record.getOffBmiSrc() & 0xffffffffL);
		writer.writeUInt32(record.getCbBmiSrc() & 0xffffffffL);
		writer.writeUInt32(record.getOffBitsSrc() & 0xffffffffL);
		writer.writeUInt32(record.getCbBitsSrc() & 0xffffffffL);

		// The source height is written before the source width, so a reader must expect this
		// order.
		writer.writeInt(record.getCySrc());
		writer.writeInt(record.getCxSrc());
		
		RecordData data = new RecordData(offset, record.getSize(),
		        record.getOffBmiSrc(),
		        record.getCbBmiSrc(),
		        record.getOffBitsSrc(),
		        record.getCbBitsSrc(),
				(int) (record.getUsageSrc() & 0xffffL));
		
		// The source bitmap must be a CopyableRecord, or this cast throws after all the fields
		// above have been written.
		data.writeRecordBody(writer, (CopyableRecord) record.getSourceBitmap());

		return true;
	}
}
