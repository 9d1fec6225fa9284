/*
 * Decodes a header of count, weight and limit, followed by an array of geometry, onto a ClipRecord
 * in registry slot 0. The record's flags decide whether the array holds rectangles, sizes or
 * points, and limit is how many elements are read. The array is wrapped with DotNetArray before it
 * is stored as the pen.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.PointReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.RectangleReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.SizeReader2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ClipRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class FilterChainDecoder extends RecordTypeHandler {
    public FilterChainDecoder() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        ClipRecord clipRecord = new ClipRecord(registry[0]);
        BinaryReader reader = new BinaryReader(source);
        clipRecord.setCount(reader.readInt32());
        clipRecord.setWeight(reader.readSingle());
        // Limit must be read before the branch because it is the element count for whichever array
        // reader runs.
        clipRecord.setLimit(reader.readInt32());

        // Visible takes precedence over filled; when neither is set, the elements are read as
        // points.
        if (clipRecord.isVisible()) {
            clipRecord.setPen(DotNetArray.wrap((Object) RectangleReader2.readRectangles(clipRecord.getLimit(), reader)));
        } else if (clipRecord.isFilled()) {
            clipRecord.setPen(DotNetArray.wrap((Object) SizeReader2.readSizes(clipRecord.getLimit(), reader)));
        } else {
            clipRecord.setPen(DotNetArray.wrap((Object) PointReader2.readPoints(clipRecord.getLimit(), reader)));
        }

        registry[0] = clipRecord;
        return true;
    }
}
