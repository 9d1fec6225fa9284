/*
 * Reads six unsigned 32-bit fields of an extent record. ImageEntry then receives the record start
 * and size, the last four fields and the low 16 bits of the second field, and the payload it reads
 * becomes the record's target in records[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtentRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ExtentRecord2Reader {
    public static boolean read(RecordHeader[] records, Stream2 stream) {
        // Start of the record, before its 8-byte type and size
        long recordStart = stream.getPosition() - 8L;
        ExtentRecord2 record = new ExtentRecord2(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setX1(reader.readUInt32());
        record.setY1(reader.readUInt32() & 4294967295L);
        record.setX2(reader.readUInt32());
        record.setY2(reader.readUInt32());
        record.setWidth(reader.readUInt32());
        record.setHeight(reader.readUInt32());
        // The arguments are read back from the record, so the setters must run first, and the
        // record start must be captured before any field is read. A second field of 0x00030018
        // passes 0x0018 as the last argument.
        record.setTarget((new ImageEntry(recordStart, record.getSize(), record.getX2(), record.getY2(), record.getWidth(), record.getHeight(), (int)(record.getY1() & 65535L))).readPayload(reader));
        records[0] = record;
        return true;
    }
}
