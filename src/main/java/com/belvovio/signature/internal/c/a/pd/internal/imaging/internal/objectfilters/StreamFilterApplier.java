/*
 * Parses a payload of a start angle, a sweep angle and a rectangle into a block record, which
 * takes the caller's place in record[0].
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.RectFReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.RectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette.PaletteBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusBlockRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Reads two angles followed by a rectangle, compressed or not depending on the record flags.
 */
public class StreamFilterApplier extends EmfPlusRecordHandler {

    @Override
    public boolean readPayload(EmfPlusRecord2[] record, BaseStream stream) {
        EmfPlusBlockRecord r = new EmfPlusBlockRecord(record[0]);
        DataReader reader = new DataReader(stream);

        // The two angles precede the rectangle in the stream, so they must be read first.
        r.setStartAngle(reader.readFloat());
        r.setSweepAngle(reader.readFloat());

        // Both rectangle readers write into this one object through cloneTo, so setRect receives
        // the same type whichever encoding was read.
        PaletteBuilder bitmap = new PaletteBuilder();

        // Compressed selects the integer rectangle reader, otherwise the float one.
        if (r.isCompressed()) {
            RectReader.read(reader).cloneTo(bitmap);
        } else {
            RectFReader.read(reader).cloneTo(bitmap);
        }

        r.setRect(bitmap.deepClone());
        record[0] = r;

        return true;
    }
}
