/*
 * Walks a run of records that spans a given number of bytes. For each record it reads the header,
 * passes the body to the registered handler, and collects accepted records both in the frame
 * data's image list and in the returned array. After each body, it realigns the stream to the
 * record's declared size.
 */
package com.belvovio.signature.internal.c.a.s.internal.records5;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.errors.WmfStrictException;
import com.belvovio.signature.internal.c.a.s.internal.frames.FrameData;
import com.belvovio.signature.internal.c.a.s.internal.io4.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public class RecordListReader {
    private final FrameData frameData;
    private final Stream stream;

    public RecordListReader(FrameData frameData, Stream stream) {
        this.frameData = frameData;
        this.stream = stream;
    }

    public final RecordBase[] readRecords(long size) {
        // Less than the 12-byte record header cannot hold a record.
        if ((size & 0xffffffffL) < 12L) {
            return new RecordBase[0];
        } else {
            List<RecordBase> records = new List<RecordBase>();
            long remaining = size;
            int recordCount = 0;

            do {
                RecordBase record = new RecordBase(this.frameData);
                long start = this.stream.getPosition();
                record.setOffset(this.stream.getPosition());
                RecordHandler.readRecordHeader(record, this.stream);
                RecordHandler handler = RecordHandlerRegistry.getRecordHandler(record.getType());
                RecordBase[] recordRef = new RecordBase[] { record };
                // The handler may swap in a different record through the array, so record is
                // reloaded before its size is used.
                boolean isRead = handler.readRecordBody(recordRef, this.stream);
                record = recordRef[0];
                if (isRead) {
                    this.frameData.getImages().addItem(record);
                    records.addItem(record);
                }

                int consumed = (int) (this.stream.getPosition() - start);
                // skip is the part of the declared size the handler left unread, and the stream
                // moves past it; a handler that read past the declared end stops the walk with an
                // exception.
                int skip = record.getSize() - consumed;
                if (skip > 0) {
                    this.stream.seek(skip, 1);
                } else if (skip < 0) {
                    throw new WmfStrictException("Readed more bytes than the record size.");
                }

                recordCount++;
                // The remaining size counts down modulo 2^32; for example, size 40 with records of
                // 16 and 20 bytes leaves 24 and then 4, so the loop stops after two records.
                remaining = (remaining & 0xffffffffL) - (record.getSize() & 0xffffffffL) & 0xffffffffL;
            } while ((remaining & 0xffffffffL) >= 12L);

            return (RecordBase[]) records.toArray(new RecordBase[0]);
        }
    }
}
