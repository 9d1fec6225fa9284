/*
 * Splits a byte range of a DataReader into records. For each record it reads the 12-byte header
 * and lets the handler that RecordRegistry picks for the flags decode the body through matchAll.
 * It then moves the stream to the record's end, using the header's offset as the record's total
 * length. Bytes consumed through context are measured by the change in the base stream's position,
 * so both must advance together.
 */
package com.belvovio.signature.internal.c.a.a.g.recordio;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class RecordReader {
    private final ColorSpace2 stream;
    private final DataReader context;
    private final EmfRenderContext frame;

    public RecordReader(EmfRenderContext frame, DataReader context) {
        this.frame = frame;
        // Positions are read from this base stream while all reads go through context, so the byte
        // counts in readRecords depend on the two sharing one cursor.
        this.stream = context.getBaseStream();
        this.context = context;
    }

    /**
     * size is the number of bytes to consume. Returns null when size is below 12; otherwise
     * returns the records whose handler accepted them, which may be an empty array.
     */
    public BaseRecord2[] readRecords(int size) {
        // A record header alone takes 12 bytes
        if (size < 12) {
            return null;
        }

        ItemList2<BaseRecord2> records = new ItemList2<BaseRecord2>();

        int totalBytes = size;
        int recordIndex = 0;

        do {
            BaseRecord2 record = new BaseRecord2();

            long baseStreamPosition = this.stream.getPosition();
            RecordHandler.readHeader(record, this.context);
            RecordHandler handler = RecordRegistry.getHandler(record.getFlags());
            // The one-element array is an out parameter: matchAll may put a different record
            // object in it, and that object is the one kept and measured below.
            BaseRecord2[] recordRef = new BaseRecord2[] { record };
            boolean result = handler.matchAll(recordRef, this.context, this.frame);
            record = recordRef[0];

            // Records the handler rejects are dropped, but their bytes are still consumed and
            // skipped, so the stream stays aligned.
            if (result) {
                records.addItem(record);
            }

            // Example: offset 32 with 28 bytes read, counting the header, gives leftBytes 4, which
            // is skipped with no log line; 6 left over would be skipped and logged.
            int readBytes = (int) (this.stream.getPosition() - baseStreamPosition);
            int leftBytes = record.getOffset() - readBytes;

            if (leftBytes > 0) {
                this.stream.seek(leftBytes, 1);
                Debug2.logIf(leftBytes > 4, StringUtils.format(
                        StringUtils.concat(new String[] {
                                ObjectUtil.getType(this).getName(),
                                    " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"
                            }
                        ),
                        new Object[] {
                                leftBytes,
                                record.getFlags(),
                                this.stream.getPosition(),
                                recordIndex
                        }
                    )
                );
            } else if (leftBytes < 0) {
                // A handler that read past offset has left the stream inside the next record, so
                // parsing stops with an exception instead of misreading the rest.
                throw new UnsupportedFormatException("Was read more bytes than the record size.");
            }

            recordIndex++;
            // Example: size 44 with records of offset 32 and then 12 leaves 12 and then 0 bytes,
            // giving exactly two passes.
            totalBytes -= record.getOffset();
        } while (totalBytes >= 12);

        return records.toArray(new BaseRecord2[0]);
    }
}
