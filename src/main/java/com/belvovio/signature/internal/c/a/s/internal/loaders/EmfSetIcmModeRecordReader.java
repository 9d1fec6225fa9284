/*
 * Reads one 32-bit field, masked to its unsigned value as a long, into a RegionEffect's region
 * mode and places that record in the caller's one-element slot; the method returns true on every
 * path.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionEffect;

public class EmfSetIcmModeRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        BinaryReader binaryReader = new BinaryReader(stream);
        RegionEffect record = new RegionEffect(recordOuter[0]);
        record.setRegionMode(binaryReader.readUInt32() & 0xFFFFFFFFL);
        recordOuter[0] = record;
        return true;
    }
}
