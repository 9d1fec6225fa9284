/*
 * Serializes a MessageProperties record after the common header. It writes the getHeader value
 * through QuadWriter, each size entry, four signed ints, the body through HeaderRecordWriter, the
 * attachment through PointSerializer, then twelve 32-bit fields, and finally two trailing sections
 * produced by RecordData. The stream position is taken before anything is written, so both
 * RecordData instances receive the offset of the record's first byte. Each RecordData gets the
 * same values already written in the fixed part, so the fixed fields and the trailing sections
 * come from one source.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.MessageProperties;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.serialization.internal.writers.HeaderRecordWriter;

public class BitmapRecordWriter2 extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        // Recorded before writeHeader, so RecordData gets the start of the whole record rather
        // than the start of its payload; moving it later would shift that base by the header
        // length.
        long stmBeginPos = writer.getStream().getPosition();

        this.writeHeader(record, writer);

        // The header bytes are already in the stream at this point, so a record of another
        // RecordHeader subtype throws ClassCastException after partial output.
        MessageProperties container = (MessageProperties) record;

        QuadWriter quadWriter = new QuadWriter();
        quadWriter.write(writer, container.getHeader());

        // Calls SizeWriter once per entry, in list order. An empty list writes nothing here, and
        // the count is written after the loop rather than before it.
        for (IntSize2 intSize2 : container.getEntries()) {
            SizeWriter sizeWriter = new SizeWriter();
            sizeWriter.write(writer, intSize2);
        }

        writer.writeInt32(container.getCount());
        writer.writeInt32(container.getMode());
        writer.writeInt32(container.getVersion());
        writer.writeInt32(container.getKind());

        HeaderRecordWriter headerRecordWriter = new HeaderRecordWriter();
        headerRecordWriter.write(writer, container.getBody());

        PointSerializer pointSerializer = new PointSerializer();
        pointSerializer.write(writer, container.getAttachment());

        // The mask widens each int to its unsigned long value, so a stored -1 is written as
        // 4294967295 instead of being sign-extended.
        writer.writeUInt32(container.getSizeBytes() & 0xffffffffL);
        writer.writeUInt32(container.getCreatedTime() & 0xffffffffL);
        writer.writeUInt32(container.getModifiedTime() & 0xffffffffL);
        writer.writeUInt32(container.getAccessedTime() & 0xffffffffL);
        writer.writeUInt32(container.getSentTime() & 0xffffffffL);
        writer.writeInt32(container.getPriority());
        writer.writeInt32(container.getSensitivity());
        writer.writeUInt32(container.getOffset18() & 0xffffffffL);
        writer.writeUInt32(container.getLength() & 0xffffffffL);
        writer.writeUInt32(container.getPosition() & 0xffffffffL);
        writer.writeUInt32(container.getChecksum() & 0xffffffffL);
        writer.writeUInt32(container.getTimestamp() & 0xffffffffL);

        // The last argument keeps only the low 16 bits of getSizeBytes: 0x00012345 becomes 0x2345
        // (9029), while all 32 bits were written above.
        RecordData recordDataContainer = new RecordData(stmBeginPos, container.getSize(),
                container.getCreatedTime(),
                container.getModifiedTime(),
                container.getAccessedTime(),
                container.getSentTime(),
                (int) (container.getSizeBytes() & 0xffffL));
        // The owner section is written before the parent section. The cast requires getOwner to
        // return a CopyableRecord.
        recordDataContainer.writeRecordBody(writer, (CopyableRecord) container.getOwner());

        // The second section uses the later group of fields, Length through Timestamp, plus the
        // low 16 bits of Offset18, in the same argument layout as the first call.
        recordDataContainer = new RecordData(stmBeginPos, container.getSize(),
                container.getLength(),
                container.getPosition(),
                container.getChecksum(),
                container.getTimestamp(),
                (int) (container.getOffset18() & 0xffffL));
        recordDataContainer.writeRecordBody(writer, (CopyableRecord) container.getParent());

        return true;
    }
}
