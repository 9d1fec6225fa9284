/*
 * Splits a block of EMF+ bytes into records. For each record it reads the header, hands the
 * payload to the handler chosen by the record's type, and then realigns the stream to the record's
 * declared size. Accepted records go both into the shared context's record list and into the array
 * that is returned. A run of keyed records with equal keys keeps only the first one. Reading stops
 * once fewer than 12 bytes of the given length remain.
 */
package com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.records.EmfPlusKeyedRecord;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.exceptions.EmfPlusException;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.context.EmfPlusContext;
import com.belvovio.signature.internal.shaded.lib.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class EmfPlusRecordReader {

    private final EmfPlusContext context;
    private final BaseStream data;

    public EmfPlusRecordReader(EmfPlusContext context, BaseStream data) {
        this.context = context;
        this.data = data;
    }

    /**
     * length is the byte count of the EMF+ block, starting at the current stream position.
     */
    public final EmfPlusRecord2[] readRecords(int length) {
        // Below 12 bytes there is no room for even one header, so this returns null instead of an
        // empty array. Callers must handle both results.
        if (length < 12) return null;

        ObjectList records = new ObjectList();

        EmfPlusRecord2 previous = null;
        int dataLength = length;
        EmfPlusRecord2[] acceptedRecord = null;
        //Iterate through all emf+ items
        for (int recordIndex = 0; ; recordIndex++) {
            EmfPlusRecord2 record = new EmfPlusRecord2(context);
            // The record's start position is saved so the bytes consumed by the header and the
            // payload can be measured against record.getSize() after the handler has run.
            long streamPosition = data.getPosition();
            //Read emf+ item
            EmfPlusRecordHandler.readRecord(record, this.data);
            //Get the handler for Emf+ item type
            EmfPlusRecordHandler handler = EmfPlusRecordHandlers.getHandler(record.getType());
            //read item`s payload
            acceptedRecord = new EmfPlusRecord2[]{record};
            boolean read = handler.readPayload(acceptedRecord, this.data);

            // The handler may have replaced the record in the array. From here on, the replacement
            // is what is stored, compared, and used for getSize().
            record = acceptedRecord[0];
            if (read) {
                boolean equals = false;
                // A keyed record whose key equals that of the last kept record is dropped, and
                // previous stays unchanged. For example, keys 5, 5, 7 keep the first 5 and the 7.
                // Non-keyed records always break such a run.
                if (previous instanceof EmfPlusKeyedRecord && record instanceof EmfPlusKeyedRecord) {
                    EmfPlusKeyedRecord keyedPrevious = (EmfPlusKeyedRecord) previous;
                    EmfPlusKeyedRecord keyedCurrent = (EmfPlusKeyedRecord) record;
                    equals = keyedPrevious.getKey() == keyedCurrent.getKey();
                }

                if (!equals) {
                    context.getRecords().addItem(record);
                    records.addItem(record);
                    previous = record;
                }
            }
            //Calculate the difference in bytes between current position and initial position
            int leftBytes = (int) (this.data.getPosition() - streamPosition);

            //Subtract items`s length from bytes left that are needed to read
            leftBytes = record.getSize() - leftBytes;

            // For example, if size is 30 and 26 bytes were consumed, leftBytes is 4, and the
            // stream seeks over those 4 bytes. The warning is logged only when more than 4 bytes
            // were left.
            if (leftBytes > 0) {
                this.data.seek(leftBytes, 1);
                Logger2.warnIf(leftBytes > 4, StringUtils.format(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"}), new Object[]{leftBytes, record.getType(), this.data.getPosition(), recordIndex}));
            } else if (leftBytes < 0) {
                // A handler that consumed more than the declared size leaves the stream beyond the
                // record boundary, so the read aborts instead of continuing out of alignment.
                throw new EmfPlusException("Readed more bytes than the record size.");
            }
            //change the rest of data length to get the next emf+ item
            dataLength -= record.getSize();
            // The declared size of a dropped or rejected record still counts against the remaining
            // length. For example, with length 100 and sizes 40 and 50, 10 bytes remain after the
            // second record, so the loop ends.
            if (dataLength < 12) {
                break;
            }
        }
        return (EmfPlusRecord2[]) records.toArray(new EmfPlusRecord2[0]);
    }
}
