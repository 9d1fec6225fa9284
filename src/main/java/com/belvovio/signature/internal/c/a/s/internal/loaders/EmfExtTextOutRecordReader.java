/*
 * Reads a MessageProperties record. It reads a header rectangle, three IntSize2 values, four
 * signed 32-bit fields, a Matrix2 from BrushReader and an ArgbColor from WmfBrushDataReader,
 * followed by two groups of five unsigned 32-bit fields. Each group is given to an ImageEntry
 * together with the record start and size. The two payloads are read owner first, then parent,
 * through the same BinaryReader, and the method returns true on every path.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.MessageProperties;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.BrushReader;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;

public class EmfExtTextOutRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        // start of the record, including its 8-byte header
        long offset = stream.getPosition() - 8;
        BinaryReader binaryReader = new BinaryReader(stream);

        MessageProperties record = new MessageProperties(recordOuter[0]);

        record.setHeader((Rectangle2) new PlaceableHeaderReader().read(binaryReader));
        // The array has exactly three slots, which are filled in place through the getter by the
        // next three reads.
        record.setEntries(new IntSize2[3]);

        record.getEntries()[0] = (IntSize2) new WmfPointPairReader().readRecord(binaryReader);
        record.getEntries()[1] = (IntSize2) new WmfPointPairReader().readRecord(binaryReader);
        record.getEntries()[2] = (IntSize2) new WmfPointPairReader().readRecord(binaryReader);

        record.setCount(binaryReader.readInt32());
        record.setMode(binaryReader.readInt32());
        record.setVersion(binaryReader.readInt32());
        record.setKind(binaryReader.readInt32());
        record.setBody((Matrix2) new BrushReader().read(binaryReader));
        record.setAttachment((ArgbColor) new WmfBrushDataReader().readRecord(binaryReader));

        // This is masked to an unsigned long; only its low 16 bits reach the first ImageEntry
        // (0x00020005 passes 5).
        record.setSizeBytes(binaryReader.readUInt32() & 0xFFFFFFFFL);

        // These four values become the four middle arguments of the first ImageEntry below, in the
        // order they are read.
        record.setCreatedTime(binaryReader.readUInt32());
        record.setModifiedTime(binaryReader.readUInt32());
        record.setAccessedTime(binaryReader.readUInt32());
        record.setSentTime(binaryReader.readUInt32());

        record.setPriority(binaryReader.readInt32());
        record.setSensitivity(binaryReader.readInt32());

        // This is masked like the size value above. Its low 16 bits go to the second ImageEntry,
        // and the next four fields become that entry's middle arguments.
        record.setMaskUsage(binaryReader.readUInt32() & 0xFFFFFFFFL);
        record.setLength(binaryReader.readUInt32());
        record.setPosition(binaryReader.readUInt32());
        record.setChecksum(binaryReader.readUInt32());
        record.setTimestamp(binaryReader.readUInt32());

        // The owner payload is read before the parent payload, and both are read through the same
        // BinaryReader.
        record.setOwner(new ImageEntry(offset,
                record.getSize(), record.getCreatedTime(),
                record.getModifiedTime(), record.getAccessedTime(),
                record.getSentTime(), (int) (record.getSizeBytes() & 0xFFFF)).readPayload(binaryReader));

        record.setParent(new ImageEntry(offset,
                record.getSize(), record.getLength(),
                record.getPosition(), record.getChecksum(),
                record.getTimestamp(), (int) (record.getMaskUsage() & 0xFFFF)).readPayload(binaryReader));

        recordOuter[0] = record;

        return true;
    }
}
