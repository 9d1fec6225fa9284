/*
 * Reads and writes a stretch bit-block-transfer record. It holds a 32-bit raster operation, eight
 * signed 16-bit values giving the source and destination sizes and positions, and then a
 * device-independent bitmap. Unlike DibBitBltRecord, the layout is fixed, with no size test and no
 * reserved word. Read and write follow one sequence, so a record that is read writes back field
 * for field.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfDibStrechBlt;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class DibStretchBltRecord extends WmfRecordHandler {
    @Override
    public void readFields(WmfObject record, WmfBinaryReader reader, WmfRecord wmfRecord) {
        WmfDibStrechBlt dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(record, WmfDibStrechBlt.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(record).getName()}));
        }

        // The stream order is height before width and Y before X, with the source values ahead of
        // the destination values. Setters swapped here would silently trade dimensions.
        dest.setRasterOperation(reader.readInt32());
        dest.setSrcHeight(reader.readInt16());
        dest.setSrcWidth(reader.readInt16());
        dest.setYSrc(reader.readInt16());
        dest.setXSrc(reader.readInt16());
        dest.setDestHeight(reader.readInt16());
        dest.setDestWidth(reader.readInt16());
        dest.setYDest(reader.readInt16());
        dest.setXDest(reader.readInt16());
        // The bitmap is filled into whatever object getSourceBitmap returns, rather than a newly
        // created one as in DibBitBltRecord. A 0 is passed where that handler passes 2.
        DibSerializer.readBitmap(dest.getSourceBitmap(), reader, 0, wmfRecord.getSize());
    }

    @Override
    public void writeFields(WmfObject record, WmfWriter writer) {
        WmfDibStrechBlt dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(record, WmfDibStrechBlt.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(record).getName()}));
        }

        // Values are written in exactly the read order, each 16-bit value as a short.
        writer.writeInt(dest.getRasterOperation());
        writer.writeShort(dest.getSrcHeight());
        writer.writeShort(dest.getSrcWidth());
        writer.writeShort(dest.getYSrc());
        writer.writeShort(dest.getXSrc());
        writer.writeShort(dest.getDestHeight());
        writer.writeShort(dest.getDestWidth());
        writer.writeShort(dest.getYDest());
        writer.writeShort(dest.getXDest());
        // The bitmap is written last, matching where readFields reads it.
        DibSerializer.writeBitmap(dest.getSourceBitmap(), writer);
    }
}
