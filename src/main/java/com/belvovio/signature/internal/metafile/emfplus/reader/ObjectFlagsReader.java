/*
 * Reads up to two optional parts of a StrokeFillRecord, chosen by the caller's mask. Bit 1 reads
 * an outline through StringFormatReader, and bit 2 reads a fill through BrushRecordReader.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.StrokeFillRecord;

class ObjectFlagsReader {
    private final int flags;

    public ObjectFlagsReader(int flags) {
        this.flags = flags;
    }

    public final StrokeFillRecord readObjectBody(DataReader reader) {
        StrokeFillRecord tool = new StrokeFillRecord();
        // The outline is read before the fill, so with a mask of 3 the outline's bytes come first
        // in the stream.
        if ((flags & 1) > 0) {
            tool.setOutline(StringFormatReader.readStringFormat(reader));
        }
        if ((flags & 2) > 0) {
            tool.setFill(BrushRecordReader.readBrush(reader));
        }
        return tool;
    }
}
