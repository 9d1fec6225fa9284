/*
 * Reads an ArgbColor with WmfBrushDataReader into a ColorRecord built from the caller's header.
 * The record is returned through the one-element array in place of the header, and the method
 * reports true on every path because nothing is checked.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ColorRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;

public class EmfSetMiterLimitRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        ColorRecord record = new ColorRecord(recordOuter[0]);

        BinaryReader binaryReader = new BinaryReader(stream);

        record.setColor((ArgbColor) new WmfBrushDataReader().readRecord(binaryReader));

        recordOuter[0] = record;

        return true;
    }
}
