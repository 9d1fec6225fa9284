/*
 * Wraps refChain[0] in a ShapeDescriptor, reads a 32-bit element count into its width, then reads
 * that many rectangles, sizes or points and keeps them as the descriptor's shape. The element type
 * is chosen from flags the descriptor gets from the wrapped register, so the branch is settled
 * before any element is read. checkCount rejects a bad count before any array read starts.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.PointReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.RectangleReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.SizeReader2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.ShapeDescriptor;

public class ConditionalGroupFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        ShapeDescriptor record = new ShapeDescriptor(refChain[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The count is checked before setWidth, so an invalid value throws and the width is never
        // set.
        record.setWidth(checkCount(reader.readInt32(), stream));
        // isFlag11 is tested first, so when both flags are set rectangles win over sizes; with
        // neither flag set, points are read.
        if (record.isFlag11()) {
            record.setShape(DotNetArray.wrap((Object) RectangleReader2.readRectangles(record.getWidth(), reader)));
        } else if (record.isFlag14()) {
            record.setShape(DotNetArray.wrap((Object) SizeReader2.readSizes(record.getWidth(), reader)));
        } else {
            record.setShape(DotNetArray.wrap((Object) PointReader2.readPoints(record.getWidth(), reader)));
        }
        refChain[0] = record;

        return true;
    }

    /**
     * Throws IllegalStateException for a count of -1, or for 5000 against a 4000-byte stream,
     * while 0 passes; it compares an element count with a length, so it is only a coarse upper
     * bound.
     */
    private static int checkCount(int count, AsyncStream stream) {
        if (count < 0 || count > stream.getLength()) {
            throw new IllegalStateException("Invalid element count: " + count);
        }
        return count;
    }

}
