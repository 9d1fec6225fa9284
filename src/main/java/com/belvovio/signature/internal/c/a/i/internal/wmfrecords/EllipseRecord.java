/*
 * Reads and writes an ellipse record whose only payload is its bounding rectangle. The reader's
 * flipped form and the writer's reversed form are used as a pair, so the rectangle goes back out
 * in the same field order it came in.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfEllipse;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class EllipseRecord extends WmfRecordHandler {
    @Override
    public void readFields(WmfObject record, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // A null from tryCast means the object is not an ellipse, and an ArgumentException naming
        // both classes is thrown before the stream is touched.
        WmfEllipse dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(record, WmfEllipse.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(record).getName()}));
        }
        // The whole record body is one rectangle. readRectangleFlipped pairs with
        // writeRectangleReversed in writeFields, so changing only one side would reorder the
        // coordinates in the output.
        dest.setRectangle(reader.readRectangleFlipped());
    }

    @Override
    public void writeFields(WmfObject record, WmfWriter writer) {
        WmfEllipse dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(record, WmfEllipse.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(record).getName()}));
        }
        // The rectangle is written with the counterpart of the read's flipped order.
        writer.writeRectangleReversed(dest.getRectangle());
    }
}
