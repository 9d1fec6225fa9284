/*
 * Decodes a path block into an EntryTableRecord in this order: a header int, a point count, a
 * 16-bit flags value, a 16-bit index, the points, one type byte per point, and padding to a 4-byte
 * boundary. The flags value is stored as the mode and also decides both the point encoding and the
 * kind of entry built from each type byte.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.imaging.codec.emf.EmfPlusFlags;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.EntryTableRecord;
import com.belvovio.signature.internal.metafile.records2.ObjectFlags;
import com.belvovio.signature.internal.metafile.records2.PackedNibbleRecord;
import com.belvovio.signature.internal.metafile.records2.PackedValue;
import com.belvovio.signature.internal.metafile.records2.RecordBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.api.core.runtime.EnumBase;

public class PathDataReader {

    public static EntryTableRecord readPathData(DataReader reader) {
        EntryTableRecord data = new EntryTableRecord();
        PackedValue head = new PackedValue();
        head.setSignature(Integer.valueOf(reader.readInt32()));
        data.setHeader(head);
        int count = reader.readInt32();
        // The count must not be negative and must not exceed the total bytes left, so 12 bytes
        // left caps it at 12.
        if (count < 0 || count > remainingBytes(reader)) {
            throw new ValidationException("Invalid EmfPlusPath point count");
        }
        data.setCount(count);
        short fl = reader.readInt16();
        data.setMode(fl);
        data.setIndex(reader.readInt16());
        // Any flag bit outside 0x1a only writes a debug message naming the flags, and parsing goes
        // on unchanged.
        int fm = fl & ~0x1a;
        if (fm > 0) {
            Debug2.writeMessage(StringUtils.concat(new String[]{"Damage EmfPlusPath flags = ", EnumBase.getName(EmfPlusFlags.class, fl)}));
        }
        SystemArray points = null;
        // Bit 0x800 selects compact points and is checked first. If it is clear, bit 0x4000
        // selects offset points. Otherwise each point is read as two full singles.
        if ((fl & 0x800) > 0) {
            points = SystemArray.wrap(CompactPointsReader.readCompactPoints(data.getCount(), reader));
        } else if ((fl & 0x4000) > 0) {
            points = SystemArray.wrap(OffsetPointsReader.readOffsetPoints(data.getCount(), reader));
        } else {
            points = SystemArray.wrap(PointReader.readPoints(data.getCount(), reader));
        }
        data.setPalette(points);
        RecordBase[] types = null;

        // Bit 0x1000 makes each type byte an ObjectFlags entry, and otherwise a
        // PackedNibbleRecord. Either way, exactly count bytes are read.
        if ((fl & 0x1000) > 0) {
            types = new ObjectFlags[data.getCount()];
            for (int i = 0; i < types.length; i++) {
                ObjectFlags obj = new ObjectFlags();
                obj.setFlags(TypeUtils.convert(Byte.valueOf(reader.readByte()), 6));
                types[i] = obj;
            }
        } else {
            types = new PackedNibbleRecord[data.getCount()];
            for (int i = 0; i < types.length; i++) {
                PackedNibbleRecord obj = new PackedNibbleRecord();
                obj.setPacked(TypeUtils.convert(Byte.valueOf(reader.readByte()), 6));
                types[i] = obj;
            }
        }
        data.setEntries(types);
        // padding up to the next 4-byte boundary
        int stride = (int) (4 - reader.getBaseStream().getPosition() & 3);
        if (stride > 0) {
            data.setPadding(reader.readBytes(stride));
        }
        return data;
    }

    /**
     * Returns the number of unread bytes by seeking to the end and then back to the saved
     * position.
     */
    private static long remainingBytes(DataReader reader) {
        long position = reader.getBaseStream().getPosition();
        reader.getBaseStream().seek(0, 2);
        long end = reader.getBaseStream().getPosition();
        reader.getBaseStream().seek(position, 0);
        return end - position;
    }
}
