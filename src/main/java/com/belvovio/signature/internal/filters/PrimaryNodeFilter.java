/*
 * Wraps refChain[0] in an ImageDescriptor and reads its fields in stream order: a 32-bit width and
 * height, a color palette value, a 32-bit element count kept as depth, then that many rectangles,
 * sizes or points. Flags from the wrapped register pick the element type, with flag 11 checked
 * before flag 14. Only the depth is range-checked; width and height are stored as read.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.PointReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.RectangleReader2;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.SizeReader2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ImageDescriptor;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class PrimaryNodeFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        ImageDescriptor record = new ImageDescriptor(refChain[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setWidth(reader.readInt32());
        record.setHeight(reader.readInt32());
        record.setPalette(ColorPaletteReader.readColorPalette(reader).getValue());
        // Depth is the element count for the shape array, so it goes through checkCount before the
        // array is read.
        record.setDepth(checkCount(reader.readInt32(), stream));
        // Flag 11 gives rectangles even when flag 14 is also set, and with neither flag set points
        // are read.
        if (record.isFlag11()) {
            record.setShape(DotNetArray.wrap((Object) RectangleReader2.readRectangles(record.getDepth(), reader)));
        } else if (record.isFlag14()) {
            record.setShape(DotNetArray.wrap((Object) SizeReader2.readSizes(record.getDepth(), reader)));
        } else {
            record.setShape(DotNetArray.wrap((Object) PointReader2.readPoints(record.getDepth(), reader)));
        }

        refChain[0] = record;
        return true;
    }

    /**
     * For example, a depth of 0 passes, while -1, or 300 against a 200-byte stream, throws
     * IllegalStateException.
     */
    private static int checkCount(int count, AsyncStream stream) {
        if (count < 0 || count > stream.getLength()) {
            throw new IllegalStateException("Invalid element count: " + count);
        }
        return count;
    }

}
