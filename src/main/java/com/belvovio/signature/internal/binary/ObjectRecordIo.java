/*
 * Reads and writes an object record: a packed handle, an int type held through setWidth, and a
 * payload chosen by that type, PenIo for 0 and PenDataIo for 1. Other types carry no payload on
 * either path. The reader leaves the stream right after the type, and the writer emits only the
 * two ints.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Appearance;
import com.belvovio.signature.internal.c.a.a.g.records4.Paint2;
import com.belvovio.signature.internal.c.a.a.g.records4.Stroke2;
import com.belvovio.signature.internal.c.a.a.g.records4.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * A utility class that provides static methods for reading and writing object records.
 */
public final class ObjectRecordIo {
    /**
     * Reads an object record; unknown types leave the payload empty.
     */
    public static Stroke2 readObjectRecord(DataReader reader) {
        Stroke2 record = new Stroke2();
        record.setOwner(HandleIo.readHandle(reader));
        record.setWidth(reader.readInt());
        Paint2 paint = null;
        switch (record.getWidth()) {
            case 0:
                paint = PenIo.readPen(reader);
                break;
            case 1:
                paint = PenDataIo.readPenData(reader);
                break;
            // An unrecognised type is not an error here; paint stays null and no further bytes are
            // consumed.
            default:
                break;
        }
        record.setPaint(paint);
        return record;
    }

    /**
     * Writes an object record.
     */
    public static void writeObjectRecord(Stroke2 record, BinaryWriter writer) {
        HandleIo.writeHandle(record.getOwner(), writer);
        writer.writeInt(record.getWidth());
        // The paint must be an Appearance for type 0 and a TextStyle for type 1, matching what
        // readObjectRecord stores.
        switch (record.getWidth()) {
            case 0:
                PenIo.writePen(TypeUtils.<Appearance>cast(record.getPaint(), Appearance.class), writer);
                break;
            case 1:
                PenDataIo.writePenData(TypeUtils.<TextStyle>cast(record.getPaint(), TextStyle.class), writer);
                break;
            default:
                break;
        }
    }
}
