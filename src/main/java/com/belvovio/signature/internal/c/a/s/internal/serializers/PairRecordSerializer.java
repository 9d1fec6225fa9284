/*
 * Writes an arc-style record body: the object id, the sweep angle, and then the rectangle data.
 * QuadValueSerializer writes the rectangle when flag 14 is set, and FourValueSerializer writes it
 * otherwise.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.slides.internal.serializers.FourValueSerializer;
import com.belvovio.signature.internal.slides.internal.serializers.QuadValueSerializer;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.ArcRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class PairRecordSerializer extends RecordWriter {
    @Override
    public void writeBody(RecordBase3 recordBase3, Stream2 stream) {
        ArcRecord pairRecord = (ArcRecord) recordBase3;
        BinaryWriter bw = new BinaryWriter(stream);

        // The id and angle are written unmasked through the overloads matching their getters'
        // types, so signed values go out as they are.
        bw.write(pairRecord.getObjectId());
        bw.write(pairRecord.getSweepAngle());

        if (pairRecord.isFlag14()) {
            new QuadValueSerializer().write(pairRecord.getRectData(), bw);
        } else {
            new FourValueSerializer().write(pairRecord.getRectData(), bw);
        }
    }
}
