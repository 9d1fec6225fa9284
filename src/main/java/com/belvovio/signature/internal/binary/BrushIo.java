/*
 * Reads and writes a brush record: a packed handle, an int type stored through setOpacity, then a
 * payload whose reader and writer are chosen by that type. Types 0 to 4 map to SolidFillIo,
 * SolidBrushIo, ExtendedRecordCodec, FillRecordIo and ValueCodec. Any other type throws
 * UnsupportedFormatException on both the read and the write path. Only the extended reader
 * receives the remaining size, and only the extended and fill-record writers receive the counter.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.c.a.a.g.ku.BrushType2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Dash2;
import com.belvovio.signature.internal.c.a.a.g.records4.Fill2;
import com.belvovio.signature.internal.c.a.a.g.records4.FillRecord;
import com.belvovio.signature.internal.c.a.a.g.records4.Index;
import com.belvovio.signature.internal.c.a.a.g.records4.Primitive;
import com.belvovio.signature.internal.c.a.a.g.records4.Reference;
import com.belvovio.signature.internal.shaded.vendor.lib.graphics.records4.SolidFill;
import com.belvovio.signature.internal.shaded.vendor.lib.graphics.text.StringHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.shaded.vendor.lib.system.EnumBase;

/**
 * A utility class that provides static methods for reading and writing brush records.
 */
public final class BrushIo {
    /**
     * Reads a brush record; the brush type selects the payload reader.
     */
    public static Fill2 readBrush(int size, DataReader reader) {
        Fill2 d = new Fill2();
        d.setOwner(HandleIo.readHandle(reader));
        d.setOpacity(reader.readInt());
        // size covers the whole brush, and the handle and type ints take 8 bytes. A brush of size
        // 40 therefore leaves 32 for the extended payload read in case 2.
        size -= 2 * 4;
        Primitive p = null;
        // The switch must follow the two header reads, because the payload type is known only once
        // setOpacity has stored it.
        switch (d.getOpacity()) {
            case 0:
                p = SolidFillIo.readSolidFill(reader);
                break;
            case 1:
                p = SolidBrushIo.readSolidBrush(reader);
                break;
            case 2:
                p = ExtendedRecordCodec.readExtended(size, reader);
                break;
            case 3:
                p = FillRecordIo.readFillRecord(reader);
                break;
            case 4:
                p = ValueCodec.readValue(reader);
                break;
            default:
                throw new UnsupportedFormatException(StringHelper.concat(new String[]{"Unknown brush type: ",
                        EnumBase.getName(BrushType2.class, d.getOpacity())}));
        }
        d.setPaint(p);
        return d;
    }

    /**
     * Writes a brush record.
     */
    public static void writeBrush(Fill2 d, BinaryWriter writer, EmfCounter counter) {
        // The header order matches readBrush: handle first, then type, then payload.
        HandleIo.writeHandle(d.getOwner(), writer);
        writer.writeInt(d.getOpacity());
        // The paint must be of the class that the matching reader produces for this type, so a
        // record's type and paint have to be changed together.
        switch (d.getOpacity()) {
            case 0:
                SolidFillIo.writeSolidFill(TypeUtils.<SolidFill>cast(d.getPaint(), SolidFill.class), writer);
                break;
            case 1:
                SolidBrushIo.writeSolidBrush(TypeUtils.<Dash2>cast(d.getPaint(), Dash2.class), writer);
                break;
            case 2:
                ExtendedRecordCodec.writeExtended(TypeUtils.<Reference>cast(d.getPaint(), Reference.class), writer, counter);
                break;
            case 3:
                FillRecordIo.writeFillRecord(TypeUtils.<FillRecord>cast(d.getPaint(), FillRecord.class), writer, counter);
                break;
            case 4:
                ValueCodec.writeValue(TypeUtils.<Index>cast(d.getPaint(), Index.class), writer);
                break;
            default:
                throw new UnsupportedFormatException(StringHelper.concat(new String[]{"Unknown brush type: ",
                        EnumBase.getName(BrushType2.class, d.getOpacity())}));
        }
    }
}
