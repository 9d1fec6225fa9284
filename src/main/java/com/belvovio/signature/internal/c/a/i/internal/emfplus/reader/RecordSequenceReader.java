package com.belvovio.signature.internal.c.a.i.internal.emfplus.reader;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.document.DocumentContext;
import com.belvovio.signature.internal.ported.shared.drawing.internal.exceptions.MetafileException;
import com.belvovio.signature.internal.c.a.i.internal.properties.ColorRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.ported.shared.drawing.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class RecordSequenceReader {

    private final DocumentContext context;

    private final Stream stream;

    public RecordSequenceReader(DocumentContext context, Stream stream) {
        this.context = context;
        this.stream = stream;
    }

    /**
     * Reads the data block.
     *
     * @param length
     * @return the accepted records, or null if the block is too small.
     */
    public final RecordHeader[] readRecords(int length) {
        // We wont read too-small data blocks (min length for header)
        if (length < 12) {
            return null;
        }

        // Counts the records
        int recordIndex = 0;
        List items = new List();
        int recordsBytes = length;
        RecordHeader lastRecord = null;
        do {
            RecordHeader record = new RecordHeader(context);
            // Save position and read header
            long position = stream.getPosition();
            RecordReader.readHeader(record, stream);

            // Load item from stream
            RecordReader reader = RecordReaderFactory.getReader(record.getHeaderFlags());
            RecordHeader[] outItems = new RecordHeader[]{record};
            boolean isAccept = reader.readRecord(outItems, stream);

            RecordHeader outRecord = outItems[0];
            // Check if item is accepted
            if (isAccept == true) {
                boolean isDublicate = false;
                // A record that repeats the previous record's palette is a duplicate.
                if ((lastRecord instanceof ColorRecord) && (outRecord instanceof ColorRecord)) {
                    if (((ColorRecord) lastRecord).getPalette() == ((ColorRecord) outRecord).getPalette()) {
                        isDublicate = true;
                    }
                }

                if (isDublicate == false) {
                    context.getItems().addItem(outRecord);
                    items.addItem(outRecord);
                    lastRecord = outRecord;
                }
            }

            int read = (int) (stream.getPosition() - position);
            int leftBytes = outRecord.getSize() - read;
            if (leftBytes > 0) {
                // Jump to the next data block if some of the items read too few data
                // (origin 1: relative to the current position)
                stream.seek(leftBytes, 1);
                Debug2.writeIf(leftBytes > 4,
                        StringFormatter.format(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(),
                        " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"}),
                        new Object[]{leftBytes, outRecord.getHeaderFlags(), stream.getPosition(), recordIndex}));
            } else if (leftBytes < 0) {
                throw new MetafileException("Readed more bytes than the record size.");
            }

            ++recordIndex;
            recordsBytes -= outRecord.getSize();

        } while (recordsBytes >= 12);

        return (RecordHeader[]) items.toArray(new RecordHeader[0]);
    }
}
