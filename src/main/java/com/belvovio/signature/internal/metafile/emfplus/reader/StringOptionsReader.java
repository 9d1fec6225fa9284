/*
 * Reads a PenData whose fields are each present only when their bit in the caller's mask is set.
 * The bits are tested from 1 up to 4096, so the fields must appear in the stream in that same
 * order, and any field whose bit is clear is simply left unset.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.PenData;

class StringOptionsReader {
    private final int flags;

    public StringOptionsReader(int flags) {
        this.flags = flags;
    }

    public final PenData readStringOptions(DataReader reader) {
        PenData options = new PenData();
        // For example, a mask of 6 reads only width then height, eight bytes in all, and a mask of
        // 0 reads nothing.
        if ((flags & 1) > 0) {
            options.setBrush(BoundsReader.readBounds(reader));
        }
        if ((flags & 2) > 0) {
            options.setWidth(reader.readInt32());
        }
        if ((flags & 4) > 0) {
            options.setHeight(reader.readInt32());
        }
        if ((flags & 8) > 0) {
            options.setStride(reader.readInt32());
        }
        if ((flags & 16) > 0) {
            options.setAngle(reader.readSingle());
        }
        if ((flags & 32) > 0) {
            options.setFlags(reader.readInt32());
        }
        if ((flags & 64) > 0) {
            options.setCount(reader.readInt32());
        }
        if ((flags & 128) > 0) {
            options.setWeight(reader.readSingle());
        }
        if ((flags & 256) > 0) {
            // Bit 256 reads a count-prefixed float list through FontRecordReader, which checks the
            // count against the bytes remaining.
            options.setLineStyle(FontRecordReader.readFont(reader));
        }
        if ((flags & 512) > 0) {
            options.setOffset(reader.readInt32());
        }
        if ((flags & 1024) > 0) {
            options.setFillMode(ImageReader2.readImage(reader));
        }
        if ((flags & 2048) > 0) {
            // Bit 2048 reads a pen holder, which in turn reads a PenRecord whose selector decides
            // the geometry.
            options.setColors(PenRecordReader.readPen(reader));
        }
        if ((flags & 4096) > 0) {
            options.setExtra(FillRecordReader.readFill(reader));
        }
        return options;
    }
}
