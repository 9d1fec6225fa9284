/*
 * Wraps refChain[0] in an IndexedFlagsRecord and reads a 32-bit count into its index field. It
 * then reads that many entries, as bounds when flag 14 is set and as color palette entries
 * otherwise. The checked count serves as both the record's index and the array length.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.BoundsReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.IndexedFlagsRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ConditionalValueFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        IndexedFlagsRecord record = new IndexedFlagsRecord(refChain[0]);

        BinaryReader reader = new BinaryReader(stream);
        // checkCount runs before setIndex, so a negative or oversized count throws and the index
        // is never set.
        record.setIndex(checkCount(reader.readInt32(), stream));
        if (record.isFlag14()) {
            record.setExtra(DotNetArray.wrap((Object) BoundsReader.readBoundsArray(record.getIndex(), reader)));
        } else {
            record.setExtra(DotNetArray.wrap((Object) ColorPaletteReader.readColorPaletteArray(record.getIndex(), reader)));
        }
        refChain[0] = record;

        return true;
    }

    /**
     * For example, -2 throws, and so does 10 against an 8-byte stream, while any count from 0 up
     * to the stream length passes.
     */
    private static int checkCount(int count, AsyncStream stream) {
        if (count < 0 || count > stream.getLength()) {
            throw new IllegalStateException("Invalid element count: " + count);
        }
        return count;
    }

}
