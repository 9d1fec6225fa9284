/*
 * Wraps refChain[0] in a DescriptorRecord and reads three 32-bit integers, a color palette value,
 * a string, and last a byte block for the rest of the record. The third integer is both the high
 * index and the length handed to the string reader, so it is checked first.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.DescriptorRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.text.StringFieldReader;

public class LoopCountFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        DescriptorRecord record = new DescriptorRecord(refChain[0]);

        BinaryReader reader = new BinaryReader(stream);
        // startPosition records stream.getLength() before any field is read, and the
        // remaining-bytes calculation below uses it.
        long startPosition = stream.getLength();
        record.setLowIndex(reader.readInt32());
        record.setMidIndex(reader.readInt32());
        record.setHighIndex(checkCount(reader.readInt32(), stream));
        record.setData(ColorPaletteReader.readColorPalette(reader).getValue());
        // The string reader receives the high index as its length argument.
        record.setLabel(StringFieldReader.readString(record.getHighIndex(), reader));
        // The rest of the record, minus what was consumed above
        record.setBytes(reader.readBytes(checkCount(record.getLength() - (int) (stream.getLength() - startPosition), stream)));
        refChain[0] = record;

        return true;
    }

    /**
     * Both the string length and the remaining byte count go through this check, so a remaining
     * count of -4, for example, throws instead of reaching readBytes.
     */
    private static int checkCount(int count, AsyncStream stream) {
        if (count < 0 || count > stream.getLength()) {
            throw new IllegalStateException("Invalid element count: " + count);
        }
        return count;
    }

}
