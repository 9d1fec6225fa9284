/*
 * Reads and writes a pattern-brush record that carries a style word, a color-usage word and a
 * device-independent bitmap. It extends SelectObjectHandler, and on read the base class's
 * readRecord runs before this class reads its own fields. The color usage just read is passed to
 * DibSerializer.readBitmap, so those two reads must stay in that order.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfDibCreatePatternBrush;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class DibCreatePatternBrushRecord extends SelectObjectHandler {
    @Override
    public void readRecord(WmfObject objectItem, WmfBinaryReader reader, WmfRecord headerItem) {
        WmfDibCreatePatternBrush dib = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectItem, WmfDibCreatePatternBrush.class);
        if (dib == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(objectItem).getName()}));
        }

        // The base class consumes its part of the stream first. Because this call comes after the
        // type check, an object of the wrong type is rejected before any bytes are read.
        super.readRecord(objectItem, reader, headerItem);
        dib.setStyle(reader.readUInt16());
        dib.setColorUsage(reader.readUInt16());
        // A fresh bitmap is created on every read and filled by readBitmap, which also receives
        // the header size.
        dib.setSourceBitmap(new WmfDeviceIndependentBitmap());
        DibSerializer.readBitmap(dib.getSourceBitmap(), reader, dib.getColorUsage(), headerItem.getSize());
    }

    @Override
    public void writeRecord(WmfObject objectItem, WmfWriter writer) {
        WmfDibCreatePatternBrush dib = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectItem, WmfDibCreatePatternBrush.class);
        if (dib == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(objectItem).getName()}));
        }

        // The style, color usage and bitmap are written in the same order readRecord reads them
        // after the base-class call.
        writer.writeWord(dib.getStyle());
        writer.writeWord(dib.getColorUsage());
        DibSerializer.writeBitmap(dib.getSourceBitmap(), writer);
    }
}
