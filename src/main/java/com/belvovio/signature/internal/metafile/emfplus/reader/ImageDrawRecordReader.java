/*
 * Reads a BrushRecord from a block whose total byte size is given to the constructor. The header,
 * version and transform are parsed first, and whatever part of the size is left goes to
 * BrushReader.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.BrushRecord;

public class ImageDrawRecordReader {
    private final int size;

    public ImageDrawRecordReader(int size) {
        this.size = size;
    }

    public final BrushRecord readImageDrawRecord(DataReader reader) {
        BrushRecord record = new BrushRecord();
        // The start position is recorded so the bytes used by the variable-length transform can be
        // measured afterwards.
        long startPos = reader.getBaseStream().getPosition();
        record.setHeader(IntegerFieldReader.readIntegerField(reader));
        record.setVersion(reader.readInt32());
        record.setTransform(StringRecordReader2.readStringRecord(reader));
        // For example, if size is 60 and the header, version and transform used 28 bytes,
        // BrushReader is given 32.
        int length = size - (int) (reader.getBaseStream().getPosition() - startPos);
        record.setClipData(new BrushReader(length).readBrush(reader));
        return record;
    }

}
