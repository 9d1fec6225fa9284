/*
 * Reads a DualColorRecord from two rectangles, each read with ColorPaletteReader and copied before
 * it is stored, followed by a 32-bit count. The record then replaces the register in slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.records.DualColorRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class PairAssigner extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] records, AsyncStream stream) {
        DualColorRecord obj = new DualColorRecord(records[0]);
        BinaryReader sr = new BinaryReader(stream);

        // The first rectangle read fills the first buffer and the second fills the second. The
        // count follows both, so this order must match the stream layout.
        obj.setFirstBuffer(ColorPaletteReader.readColorPalette(sr).copy());
        obj.setSecondBuffer(ColorPaletteReader.readColorPalette(sr).copy());
        obj.setCount(sr.readInt32());

        records[0] = obj;
        return true;
    }
}
