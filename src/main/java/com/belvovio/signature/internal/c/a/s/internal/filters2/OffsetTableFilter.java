/*
 * Copies the record body byte for byte into a raw-data record placed in slot zero. The number of
 * bytes read equals the data size carried by the header, so the stream ends just past this record.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.RawDataRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class OffsetTableFilter extends  RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        RawDataRecord rawDataRecord = new RawDataRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        // The length comes from the header values copied into the new record, not from anything
        // read in the stream.
        rawDataRecord.setData(br.readBytes(rawDataRecord.getDataSize()));
        record[0] = rawDataRecord;
        return true;
    }
}
