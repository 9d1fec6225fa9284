/*
 * Reads a WindowRecord from two 32-bit values for width and height, then an array of entries. The
 * number of entries is the height value, and they are read as bounds when isFilled() is true and
 * as palettes otherwise.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.external.shaded.imaging.internal.arrayutil.ArrayHelper;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.BoundsReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.WindowRecord;

public class ShapeSelector extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] records, AsyncStream stream) {
        WindowRecord obj = new WindowRecord(records[0]);
        BinaryReader sr = new BinaryReader(stream);

        obj.setWidth(sr.readInt32());
        obj.setHeight(sr.readInt32());

        // The element count is getHeight(), not a separate field; e.g. a height of 3 reads three
        // entries. The array is wrapped with ArrayHelper.asArray before setPen stores it.
        if (obj.isFilled())
            obj.setPen(ArrayHelper.asArray((Object) BoundsReader.readBoundsArray(obj.getHeight(), sr)));
        else
            obj.setPen(ArrayHelper.asArray((Object) ColorPaletteReader.readColorPaletteArray(obj.getHeight(), sr)));

        records[0] = obj;
        return true;
    }
}
