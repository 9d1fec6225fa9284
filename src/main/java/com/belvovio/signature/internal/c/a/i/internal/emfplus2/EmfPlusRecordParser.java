/*
 * Walks an EMF+ area of a stream one record at a time. For each record it reads the 12-byte
 * header, picks the codec for its type, and lets that codec decode the body. It then seeks past
 * whatever part of the declared record size the codec left unread. It uses the reader's base
 * stream, so changes in position measure what each codec consumed.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus2;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Parses EMFPLUS records from stream
 */
public class EmfPlusRecordParser {

    public EmfPlusRecordParser(EmfReadContext context, BinaryReader reader) {
        this.context = context;
        this.stream = reader.getBaseStream();
        this.reader = reader;
    }

    /**
     * Read EMF+ records from stream
     *
     * @param size Max size of the EMF+ records area
     * @return Array of EMF+ records
     */
    public EmfPlusRecord[] readRecords(int size) {
        // An area too small for one 12-byte header returns null, not an empty array.
        if (size < 12)
            return null;

        List<EmfPlusRecord> result = new List<EmfPlusRecord>();

        EmfPlusRecord record;
        EmfPlusRecordCodec handler;

        int read = 0, leftBytes = size, i = 0;
        do {
            long startPosition = this.stream.getPosition();

            record = new EmfPlusRecord();
            EmfPlusRecordCodec.readHeader(record, this.reader);

            handler = EmfPlusRecordHandlers.getHandler(record.getType());
            EmfPlusRecord[] r = new EmfPlusRecord[] {record};
            // The one-element array lets the codec replace the record object, so r[0] is read back
            // afterwards.
            boolean parseResult = handler.decode(r, this.reader, this.context);
            record = r[0];

            read = (int) (this.stream.getPosition() - startPosition);
            // For example, a record declaring size 28 whose codec consumed 24 bytes leaves 4,
            // which the seek below skips.
            leftBytes = record.getSize() - read;

            if (parseResult) {
                result.addItem(record);
            }

            // skip the bytes of the record that the handler did not read
            if (leftBytes > 0) {
                // 1 = relative to the current position
                this.stream.seek(leftBytes, 1);
                // The message is written only when more than 4 bytes are skipped.
                Debug2.writeLineIf(leftBytes > 4, StringFormatter.format(
                        StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"}),
                        new Object[]{leftBytes, record.getType(), this.stream.getPosition(), i}));
            } else if (leftBytes < 0) {
                throw new EmfException("Read bytes count is greater than the record size.");
            }

            i++;

            // The remaining area shrinks by the declared size, not the bytes read. For example, 40
            // minus a record of 32 leaves 8, which ends the loop.
            size -= record.getSize();
        } while (size >= 12);

        return result.toArray(new EmfPlusRecord[0]);
    }

    private final EmfReadContext context;
    private final BinaryReader reader;
    private final Stream stream;
}
