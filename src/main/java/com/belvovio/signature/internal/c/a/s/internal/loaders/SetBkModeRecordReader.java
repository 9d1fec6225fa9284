/*
 * Reads one 32-bit value into a Rop2ModeRecord built from r[0], which replaces r[0]. True is
 * always returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.Rop2ModeRecord;

public class SetBkModeRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        Rop2ModeRecord rop2ModeRecord = new Rop2ModeRecord(r[0]);
        BinaryReader r2=new BinaryReader(stream);
        // Only the low 16 bits are kept, so 0x00010002 is stored as 2.
        rop2ModeRecord.setRop2Mode((int) (r2.readUInt32()&0xFFFF));
        r[0] = (RecordHeader) rop2ModeRecord;
        return true;
    }
}
