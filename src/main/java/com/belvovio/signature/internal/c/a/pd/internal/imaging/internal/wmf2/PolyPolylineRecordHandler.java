/*
 * Reads and writes a record of two 16-bit points followed by a flipped rectangle, in the order
 * start, end, bounds. read() and write() follow the same order, which the stream layout depends
 * on: swapping any two calls would misplace every field after them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.PolyPolylineRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

public class PolyPolylineRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair placableInch) {
        PolyPolylineRecord polyPolyline = TypeHelper.<PolyPolylineRecord>cast(record, PolyPolylineRecord.class);
        if (polyPolyline == null) {
            // A null cast means the record is not a PolyPolylineRecord, and nothing has been read
            // yet.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        polyPolyline.setStart(reader.readPoint16().Clone());
        polyPolyline.setEnd(reader.readPoint16().Clone());
        // The bounds use the flipped routine, which pairs with writeRectangleFlipped in write().
        polyPolyline.setBounds(reader.readRectangleFlipped().Clone());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        PolyPolylineRecord polyPolyline = TypeHelper.<PolyPolylineRecord>cast(record, PolyPolylineRecord.class);
        if (polyPolyline == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // The start point goes first, then the end point, matching the sequence of reads above.
        writer.writePoint16(polyPolyline.getStart().Clone());
        writer.writePoint16(polyPolyline.getEnd().Clone());
        writer.writeRectangleFlipped(polyPolyline.getBounds().Clone());
    }
}
