/*
 * Turns a generic record into an arc record by reading its body from the record's data stream: two
 * single-precision angles, then a rectangle whose encoding depends on flag bit 14. The finished
 * record replaces the entry in the one-element array, which acts as the output slot.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.emfplus.FormatBase;
import com.belvovio.signature.internal.emfplus.RectangleData;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.reader.FourIntReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ShortQuadReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.ArcRecord2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ArcRecord2Reader extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] input, Stream2 recordDataReader) {
        ArcRecord2 image = new ArcRecord2(input[0]);
        BinaryReader reader = new BinaryReader(recordDataReader);
        // The stream is consumed strictly in order, so the start angle has to be read before the
        // sweep angle.
        image.setStartAngle(reader.readSingle());
        image.setSweepAngle(reader.readSingle());
        FormatBase record = null;
        // With the flag set, ShortQuadReader yields a RectangleData; otherwise FourIntReader
        // yields a RectangleF2.
        if (image.isFlag14Set()) {
            record = (RectangleData) new ShortQuadReader().read(reader);
        } else {
            record = (RectangleF2) new FourIntReader().read(reader);
        }
        image.setRectangle(record);
        input[0] = image;
        return true;
    }
}
