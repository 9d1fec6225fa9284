/*
 * Writes a draw-image record: the image attributes id, the source unit, the source rectangle and
 * then the destination rectangle data. The source rectangle always goes through
 * FourValueSerializer. The destination uses QuadValueSerializer when the record is compressed and
 * FourValueSerializer otherwise.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.slides.internal.serializers.QuadValueSerializer;
import com.belvovio.signature.internal.slides.internal.serializers.FourValueSerializer;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.DrawImageRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ExtendedRecordSerializer extends RecordWriter {
    @Override
    public void writeBody(RecordBase3 recordBase3, Stream2 stream) {
        DrawImageRecord extendedRecordData = (DrawImageRecord) recordBase3;
        BinaryWriter bw = new BinaryWriter(stream);

        // Masking with 0xFFFFFFFFL widens the id to a long holding its unsigned 32-bit value, so
        // -1 becomes 4294967295, and the long overload of write is used.
        bw.write(extendedRecordData.getImageAttributesId() & 0xFFFFFFFFL);
        bw.writeInt(extendedRecordData.getSrcUnit());
        new FourValueSerializer().write(extendedRecordData.getSrcRect(), bw);

        // The compressed flag affects only the destination rectangle; the source rectangle above
        // is written the same way in both cases.
        if (extendedRecordData.isCompressed()) {
            new QuadValueSerializer().write(extendedRecordData.getRectData(), bw);
        } else {
            new FourValueSerializer().write(extendedRecordData.getRectData(), bw);
        }
    }
}
