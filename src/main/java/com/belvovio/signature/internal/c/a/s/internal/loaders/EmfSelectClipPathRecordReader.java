/*
 * Reads an OffsetRecord: an unsigned 32-bit offset followed by a PolyPolygonRecord produced by
 * BitmapInfoReader and stored as the palette. The record replaces the header in the caller's slot,
 * and the method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.BitmapInfoReader;

public class EmfSelectClipPathRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        OffsetRecord bitMap = new OffsetRecord(recordOuter[0]);
        BinaryReader binaryReader = new BinaryReader(stream);

        // The offset is read first because the BitmapInfoReader read starts right after it.
        bitMap.setOffset(binaryReader.readUInt32());
        bitMap.setPalette((PolyPolygonRecord) new BitmapInfoReader().read(binaryReader));

        recordOuter[0] = bitMap;

        return true;
    }
}
