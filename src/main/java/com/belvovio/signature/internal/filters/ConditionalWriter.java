/*
 * Reads a FontRecord from slot 0: two single-precision values for width and height, then a
 * rectangle whose encoding is chosen by isWide(). A copy of that rectangle is passed to
 * copyStyleTo before the record replaces slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.BoundsReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.external.shaded.imaging.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;
import com.belvovio.signature.internal.c.a.b.internal.records.FontRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ConditionalWriter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] records, AsyncStream stream) {

        FontRecord obj = new FontRecord(records[0]);
        BinaryReader sr = new BinaryReader(stream);

        obj.setWidth(sr.readSingle());
        obj.setHeight(sr.readSingle());

        RectangleF2 rect = new RectangleF2();

        // Either reader's result is copied into the same local RectangleF2, so the step after this
        // branch works the same whichever reader ran.
        if (obj.isWide()) {
            BoundsReader.readColor(sr).copyTo(rect);
        } else {
            ColorPaletteReader.readColorPalette(sr).copyTo(rect);
        }
        // A copy of rect, not rect itself, is handed to the record.
        obj.copyStyleTo(rect.copy());

        records[0] = obj;
        return true;
    }
}
