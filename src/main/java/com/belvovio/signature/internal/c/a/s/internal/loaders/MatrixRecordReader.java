/*
 * Reads a color with WmfBrushDataReader and stores it on a ColoredElement built from the incoming
 * header. The element then replaces records[0], and the method returns true without any size
 * check.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.ColoredElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class MatrixRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        ColoredElement record = new ColoredElement(records[0]);
        BinaryReader binaryReader = new BinaryReader(stream2);
        WmfBrushDataReader wmfBrushDataReader = new WmfBrushDataReader();
        // Only the bytes this brush-data reader consumes are read; no other part of the record is
        // read here.
        ArgbColor color = wmfBrushDataReader.readRecord(binaryReader);
        record.setColor(color);
        records[0] = record;
        return true;
    }
}
