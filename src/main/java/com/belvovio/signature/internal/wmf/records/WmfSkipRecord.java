/*
 * Reads a list of 16-bit values onto a PointListRecord, sizing the list as the header offset minus
 * 3. Reading happens only when that difference is positive. writeRecord performs the same
 * PointListRecord lookup and throws ArgumentException2 when it is absent.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.PointListRecord;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.ArgumentException2;

public class WmfSkipRecord extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 recordObject, StreamReader2 reader, OffsetHeader header) {
        PointListRecord skiprecord = TypeUtils.findRecord(recordObject, PointListRecord.class);
        if (skiprecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(recordObject).getName()}));
        }

        long offset = header.getOffset();
        // Example: an offset of 7 gives pointsLen 4 and reads four shorts; an offset of 3 or less
        // gives zero or a negative length, so nothing is read and the points stay as they were.
        long pointsLen = offset - 3;
        if (pointsLen > 0) {
            // readShorts takes an int count, so the long length is narrowed here after the
            // positive check.
            skiprecord.setPoints(reader.readShorts((int) pointsLen));
        }
    }

    @Override
    public void writeRecord(MetaObject2 recordObject, BinaryRecordWriter writer) {
        PointListRecord skiprecord = TypeUtils.findRecord(recordObject, PointListRecord.class);
        if (skiprecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(recordObject).getName()}));
        }
    }
}
