/*
 * Turns the record header in the caller's one-element array into a FlagsRecord by reading one
 * 32-bit flags value from the stream, puts that record back into the array and always reports
 * success.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.FlagsRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ArcRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        FlagsRecord record = new FlagsRecord(records[0]);
        BinaryReader binaryReader = new BinaryReader(stream2);
        record.setFlags(binaryReader.readUInt32());
        records[0] = record;
        return true;
    }

}
