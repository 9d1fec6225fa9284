/*
 * Reads and writes a record body of three ints, a count, that many short codes, a list of points
 * and an optional rectangle, stored in a Pattern2 header. The count is stored through setRight and
 * also sizes the code array. The number of points read depends on a bit in the second int. The
 * trailing rectangle is present only when the third int equals 1, and writeRecord checks the same
 * int before writing it.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Pattern2;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.binary.PointCodec2;
import com.belvovio.signature.internal.binary.RectCodec;
import com.belvovio.signature.internal.binary.records.ArrayIo;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ExtendedRecordOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        Pattern2 header = new Pattern2(recordRef[0]);
        header.setLeft(reader.readInt());
        header.setTop(reader.readInt());
        header.setSize9(reader.readInt());
        // The count is checked against the record size before it sizes the short array; a record
        // of size 50 rejects a count of 51.
        header.setRight(checkedCount(reader.readInt(), recordRef[0]));
        header.setCodes(ArrayIo.readShortArray(header.getRight(), reader));
        // With bit 4 set only a single point follows.
        int count = (header.getTop() & 4) == 4 ? 1 : header.getRight();
        // For example, a top value of 6 has that bit set, so one point is read; a top value of 3
        // does not, so right points are read.
        header.setEntries(PointCodec2.readPoints(count, reader));
        // Only the exact value 1 brings in the trailing rectangle; 0, 2 or any other value leaves
        // the target unset.
        if (header.getSize9() == 1) {
            header.setTarget(RectCodec.readRect(reader));
        }
        recordRef[0] = header;
        return true;
    }

    /**
     * Bounds the count from zero to the record size inclusive; any value outside that range throws
     * IllegalArgumentException.
     */
    private static int checkedCount(int count, BaseRecord2 record) {
        if (count < 0 || count > record.getSize()) {
            throw new IllegalArgumentException("Invalid point count: " + count);
        }
        return count;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter writer, EmfCounter counter) {
        Pattern2 header = TypeUtils.cast(record, Pattern2.class);
        writer.writeInt(header.getLeft());
        writer.writeInt(header.getTop());
        writer.writeInt(header.getSize9());
        writer.writeInt(header.getRight());
        ArrayIo.writeShortArray(header.getCodes(), writer);
        // Writes whatever entries the header holds, with no count in front; the reader works out
        // the number from top and right instead.
        PointCodec2.writePoints(header.getEntries(), writer);
        if (header.getSize9() == 1) {
            RectCodec.writeRect(header.getTarget(), writer);
        }
    }
}
