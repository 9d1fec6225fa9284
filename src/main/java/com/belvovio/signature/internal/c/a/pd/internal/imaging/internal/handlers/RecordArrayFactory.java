/*
 * Builds a PathRecord from a record holding bounds, an entry count, a table of 16-byte entries,
 * and byte blocks placed at offsets inside the record. The first loop reads and checks every table
 * entry before any seeking, because seeking away would lose the table position. The second loop
 * then seeks to each entry's block and reads it. Entry offsets are relative to recordStart, the
 * stream position minus the 8 header bytes already read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.QuadInfoReader;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.QuadIntInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PathRecord;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public final class RecordArrayFactory {
    private RecordArrayFactory() {
    }

    public static PathRecord readRecordArray(BlockHeader header, DataReader reader, int flags, long offset) {
        long recordStart = reader.getStream().getPosition() - 8L;
        PathRecord path = new PathRecord(header);
        // put flags
        path.setFlags(flags);
        // put offset
        path.setOffset(offset);
        // bounds
        path.setBounds(RectangleIo.readRectangle(reader));
        // number of entries
        int participantCount = reader.readInt();
        // remaining is the number of bytes left in the record after the count. For recordStart 0,
        // size 100 and position 28 it is 72, so 4 entries (64 bytes) pass and 5 entries (80 bytes)
        // are rejected.
        long recordSize = header.getSize();
        long remaining = recordStart + recordSize - reader.getStream().getPosition();
        // The long cast keeps count times 16 from overflowing int before the comparison, and a
        // negative count is refused before the array is sized.
        if (participantCount < 0 || (long) participantCount * 16L > remaining) {
            throw new IllegalArgumentException("Invalid record entry count");
        }
        QuadIntInfo[] infos = new QuadIntInfo[participantCount];
        for (int i = 0; i < participantCount; i++) {
            infos[i] = QuadInfoReader.read(reader);
            checkEntry(infos[i], recordSize);
        }
        // read each entry's data at its offset from the record start
        BaseStream stream = reader.getStream();
        byte[][] data = new byte[participantCount][];
        for (int i = 0; i < participantCount; i++) {
            // fourth is the entry's offset from the record start and third is its byte length,
            // both already checked by checkEntry.
            stream.seek(recordStart + infos[i].getFourth(), 0);
            data[i] = reader.readBytes(infos[i].getThird());
        }
        path.setPoints(infos);
        path.setPathData(data);
        return path;
    }

    /**
     * Rejects a negative offset or length, and any block that would run past the record's declared
     * size; the sum is done in long so large values cannot wrap.
     */
    private static void checkEntry(QuadIntInfo info, long recordSize) {
        long entryOffset = info.getFourth();
        long entryLength = info.getThird();
        if (entryOffset < 0 || entryLength < 0 || entryOffset + entryLength > recordSize) {
            throw new IllegalArgumentException("Invalid record entry bounds");
        }
    }
}
