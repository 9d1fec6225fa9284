/*
 * Reads one 32-bit value, masked to its unsigned range, as the mode of an IcmModeRecord built from
 * r[0], which then replaces r[0]. The method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.IcmModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class SetMiterLimitRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        IcmModeRecord icmModeRecord = new IcmModeRecord(r[0]);
        BinaryReader r2=new BinaryReader(stream);
        icmModeRecord.setMode(r2.readUInt32()&0xFFFFFFFFL);
        r[0] = (RecordHeader) icmModeRecord;
        return true;
    }
}
