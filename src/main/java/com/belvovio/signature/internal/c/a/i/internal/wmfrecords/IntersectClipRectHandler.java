/*
 * Converts an intersect-clip-rectangle record between its binary body and a WmfIntersectClipRect.
 * readRecord reads four signed 16-bit edges and stores them as an origin-plus-size Rectangle, and
 * writeRecord passes that Rectangle to the writer's reversed-rectangle routine. Both methods
 * narrow the generic WmfObject first and reject any other type with an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfIntersectClipRect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class IntersectClipRectHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // A null from tryCast means the object is some other record type. The throw comes before
        // any read, so the reader's position is left untouched.
        WmfIntersectClipRect o = TypeHelper.tryCast(wmfObject, WmfIntersectClipRect.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        // The edges are read as bottom, right, top, left, so this sequence must not be reordered.
        short bottom = reader.readInt16();
        short right = reader.readInt16();
        short top = reader.readInt16();
        short left = reader.readInt16();
        // Width and height come from edge differences computed in int after the shorts widen. For
        // example, left 5, top 10, right 40 and bottom 50 give Rectangle(5, 10, 35, 40).
        o.setRectangle(new Rectangle(left, top, right - left, bottom - top));
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfIntersectClipRect o = TypeHelper.tryCast(wmfObject, WmfIntersectClipRect.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        writer.writeRectangleReversed(o.getRectangle());
    }
}
