/*
 * Reads and writes a record that excludes a rectangle from clipping, and its body is only that
 * rectangle. The flipped read and reversed write are used as a pair, as in EllipseRecord.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfExcludeClipRect;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class ExcludeClipRectRecord extends WmfRecordHandler {
    @Override
    public void readFields(WmfObject objectItem, WmfBinaryReader reader, WmfRecord headerItem) {
        // tryCast returns null for any other record type, which is turned into an
        // ArgumentException naming both classes.
        WmfExcludeClipRect dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectItem, WmfExcludeClipRect.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(objectItem).getName()}));
        }
        // The rectangle is the entire record body. It is read in flipped order, and writeFields
        // must use the matching reversed write.
        dest.setRectangle(reader.readRectangleFlipped());
    }

    @Override
    public void writeFields(WmfObject objectItem, WmfWriter writer) {
        WmfExcludeClipRect dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectItem, WmfExcludeClipRect.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(objectItem).getName()}));
        }
        // This is the write-side counterpart of readRectangleFlipped, keeping the round trip in
        // the same order.
        writer.writeRectangleReversed(dest.getRectangle());
    }
}
