/*
 * Reads a brush record of flags and wrap mode, then optional data. The optional data is parsed by
 * ConditionalBlockParser using those flags and the bytes left in the record.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BrushRecord;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.TransformedImage;
import com.belvovio.signature.internal.io4.BinaryReader;

public class SizedStructReader extends RecordReader
{
    /**
     * Total byte size of the record, including the 8 bytes of flags and wrap mode read first.
     */
    private final int length;
    
    public SizedStructReader(final int length) {
        this.length = length;
    }
    
    public SizedObject read(final BinaryReader binaryReader) {
        final BrushRecord brushRecord = new BrushRecord();
        brushRecord.setBrushDataFlags(binaryReader.readUInt32() & 0xFFFFFFFFL);
        brushRecord.setWrapMode(binaryReader.readInt32() & 0xFFFFFFFFL);
        // Passes the remaining size. For example, a length of 40 leaves 40 − 8 = 32 bytes for the
        // optional data.
        brushRecord.setOptionalData((TransformedImage)new ConditionalBlockParser(brushRecord.getBrushDataFlags(), this.length - 8).parse(binaryReader));
        return brushRecord;
    }
}
