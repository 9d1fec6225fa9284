/*
 * Writes a ScanRegion: six scalar fields, then the palette through ChecksumEncoder, then every run
 * through ColorTableWriter in array order.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.ScanRegion;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class ComplexWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        ScanRegion pixelBlock = (ScanRegion) entry;
        writer.write(pixelBlock.getPixelFormat());
        writer.write(pixelBlock.getXOrigin());
        // Length is the only field here written with writeInt; the other fields use the write
        // overload that matches their own type.
        writer.writeInt(pixelBlock.getLength());
        writer.write(pixelBlock.getYOrigin());
        writer.write(pixelBlock.getPenWidth());
        writer.write(pixelBlock.getPenStyle());
        (new ChecksumEncoder()).write(writer, pixelBlock.getPalette());
        // An empty runs array writes nothing after the palette.
        for (int run = 0; run < pixelBlock.getRuns().length; run++) {
            (new ColorTableWriter()).write(writer, pixelBlock.getRuns()[run]);
        }
    }
}
