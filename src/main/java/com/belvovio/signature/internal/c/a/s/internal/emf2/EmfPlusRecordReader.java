/*
 * Splits a run of EMF+ records into RecordBase objects. Each pass reads the 12-byte common header
 * through StreamFilter.read. It then looks up a per-type filter in StreamFilterRegistry and lets
 * that filter parse the body, possibly swapping in another record instance. Accepted records go
 * into both the DocumentContext's shared entry list and the returned array, and the stream is
 * realigned to each record's declared size before the next pass.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.documents.DocumentContext;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records.ObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class EmfPlusRecordReader {

    private final DocumentContext documentContext;
    private final Stream2 stream;

    public EmfPlusRecordReader(DocumentContext documentContext, Stream2 stream){
        this.documentContext = documentContext;
        this.stream = stream;
    }

    /**
     * Returns null when length cannot hold even one 12-byte header; otherwise the do-while body
     * runs at least once.
     */
    public final RecordBase[] readRecords(int length){
        if (length < 12)
            return null;

        List<RecordBase> records = new List<RecordBase>();

        int totalLength = length;
        //Helper variables for prevent possibly duplicated records:
        RecordBase lastRecord = null;
        int index = 0;
        do {
            RecordBase r = new RecordBase(this.documentContext);
            long recordStartPosition = stream.getPosition();
            StreamFilter.read(r, stream);
            StreamFilter filter = StreamFilterRegistry.getFilter(r.getType());
            // One-element holder so the filter can replace r with another instance; r is reread
            // from the holder afterwards.
            RecordBase[] result = {r};
            boolean isRead = filter.read(result, stream);
            r = result[0];
            if (isRead) {
                //Is entry need to add
                boolean isNeedAdd = true;
                // Only the most recently accepted record is compared, so equal object ids with
                // another kept record between them are both added.
                if (lastRecord instanceof ObjectRecord && r instanceof ObjectRecord){
                    ObjectRecord lastObjectRecord = (ObjectRecord) lastRecord;
                    ObjectRecord currObjectRecord = (ObjectRecord) r;
                    if (lastObjectRecord.getObjectId() == currObjectRecord.getObjectId()){
                        isNeedAdd = false;
                    }
                }
                if (isNeedAdd) {
                    this.documentContext.getEntries().addItem(r);
                    records.addItem(r);
                    lastRecord = r;
                }
            }

            // Bytes consumed by header plus body, measured from this record's start.
            int currentPosition = (int)(stream.getPosition() - recordStartPosition);
            int leftBytes = r.getSize() - currentPosition; //here if value > 0, that we have more bytes in Record, than was parsed;

            if (leftBytes > 0) {
                // Moves past the unparsed tail with origin 1. A gap of up to 4 bytes passes
                // silently; larger gaps go to the debug output.
                stream.seek(leftBytes, 1);
                Debug2.writeLineIf(leftBytes > 4, StringHelper.format(StringHelper.concat(new String[]{ObjectUtils.getType(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"}), new Object[]{leftBytes, r.getType(), stream.getPosition(), index}));
            }
            else if(leftBytes < 0){
                throw new ThrowableWrapper("Readed more bytes than the record size.");
            }
            index++;
            // Advances by the declared size, not by bytes parsed. Example: length 40 with a first
            // record of size 28 leaves 12, so one more record is read; a second of size 16 leaves
            // -4 and ends the loop.
            totalLength -= r.getSize();
        } while (totalLength >= 12);
        return records.toArray(new RecordBase[0]);
    }
}
