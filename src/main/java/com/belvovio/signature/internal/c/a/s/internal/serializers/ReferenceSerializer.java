/*
 * Writes an ArcRecord2 body: the start angle, then the sweep angle, then the rectangle. Flag 14
 * decides whether the rectangle is written by QuadValueSerializer or by FourValueSerializer.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.slides.internal.serializers.FourValueSerializer;
import com.belvovio.signature.internal.slides.internal.serializers.QuadValueSerializer;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.ArcRecord2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ReferenceSerializer extends RecordWriter {
    @Override
    public void writeBody(RecordBase3 recordBase3, Stream2 stream) {
        ArcRecord2 refRecord = (ArcRecord2) recordBase3;
        BinaryWriter bw = new BinaryWriter(stream);

        // The angles are written unmasked, start angle first, each through the overload matching
        // its getter's return type.
        bw.write(refRecord.getStartAngle());
        bw.write(refRecord.getSweepAngle());

        if (refRecord.isFlag14Set()) {
            new QuadValueSerializer().write(refRecord.getRectangle(), bw);
        } else {
            new FourValueSerializer().write(refRecord.getRectangle(), bw);
        }
    }
}
