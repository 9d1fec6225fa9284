/*
 * Reads a FlagsRecord from slot 0: first a 32-bit count, then that many rectangles, sizes or
 * points, chosen by the record's flags. The result is wrapped through ArrayHelper.asArray and
 * stored as the record's extra data.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.external.shaded.imaging.internal.arrayutil.ArrayHelper;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.PointReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.RectangleReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.SizeReader2;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.records.FlagsRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ImageSelector extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] records, AsyncStream stream) {
        FlagsRecord obj = new FlagsRecord(records[0]);
        BinaryReader sr = new BinaryReader(stream);

        obj.setIndex(sr.readInt32());

        // isFlag11 is tested before isFlag14, and points are read when neither is set. Each reader
        // gets the count from getIndex() and the same reader, so it continues right after the
        // count.
        if (obj.isFlag11())
            obj.setExtra(ArrayHelper.asArray((Object) RectangleReader2.readRectangles(obj.getIndex(), sr)));
        else if (obj.isFlag14())
            obj.setExtra(ArrayHelper.asArray((Object) SizeReader2.readSizes(obj.getIndex(), sr)));
        else
            obj.setExtra(ArrayHelper.asArray((Object) PointReader2.readPoints(obj.getIndex(), sr)));

        records[0] = obj;
        return true;
    }
}
