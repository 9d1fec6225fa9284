/*
 * Builds an arc record from the generic record in input[0]. It reads the start and sweep angles as
 * singles and then a rectangle, choosing the rectangle reader by flag bit 14. The result is stored
 * back into input[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.emfplus.RectangleData;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.reader.FourIntReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ShortQuadReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.ArcRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ArcRecordReader extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] input, Stream2 recordDataReader) {
        ArcRecord image = new ArcRecord(input[0]);
        BinaryReader reader = new BinaryReader(recordDataReader);
        image.setStartAngle(reader.readSingle());
        image.setSweepAngle(reader.readSingle());
        // Both branches hand their result straight to setRectData. One casts to RectangleData and
        // the other to RectangleF2, so the two reader types must keep returning those classes.
        if (image.isFlag14()) {
            image.setRectData((RectangleData) new ShortQuadReader().read(reader));
        } else {
            image.setRectData((RectangleF2) new FourIntReader().read(reader));
        }
        input[0] = image;
        return true;
    }
}
