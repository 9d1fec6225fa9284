/*
 * Serializes a LineStyle record as the header, a long fixed run of fields, and a trailing body
 * delegated to RecordData. Brush, transform, font and clip path go through their own serializers,
 * each created anew per call. Scalar fields are written either signed or masked to unsigned 32-bit
 * values. The stream position taken before the header, the record size, four of the timing fields
 * and an index from the low 16 bits of the start time all feed RecordData, which then writes the
 * effect object. Reordering any call changes the byte layout of the record.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LineStyle;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.HeaderRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;
import com.belvovio.signature.internal.compat.lib.core.internal.serializers.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;

public class DibRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        // Captured before writeHeader so RecordData gets the record's start, not the position
        // after the header.
        long _position = writer.getBaseStream().getPosition();
        writeHeader(record, writer);
        LineStyle _record =  (LineStyle ) record;
        {
            QuadWriter brushWriter = new QuadWriter();
            brushWriter.write(writer, _record.getBrush());
            writer.writeSigned(_record.getOpacity());
            writer.writeSigned(_record.getOffsetX());
            writer.writeSigned(_record.getOffsetY());
            writer.writeSigned(_record.getScale());
            PointSerializer transformWriter = new PointSerializer();
            transformWriter.write(writer, _record.getTransform());
            writer.writeSigned(_record.getCount());
            writer.writeSigned(_record.getIndex());
            HeaderRecordWriter fontWriter = new HeaderRecordWriter();
            fontWriter.write(writer, _record.getFont());
            PointSerializer clipPathWriter = new PointSerializer();
            clipPathWriter.write(writer, _record.getClipPath());
            // These five values are masked to unsigned 32-bit; the last four are also passed to
            // RecordData below.
            writer.write(_record.getStartTime() & 4294967295L);
            writer.write(_record.getEndTime() & 4294967295L);
            writer.write(_record.getDuration() & 4294967295L);
            writer.write(_record.getDelay() & 4294967295L);
            writer.write(_record.getSpeed() & 4294967295L);
            writer.writeSigned(_record.getRepeat());
            writer.writeSigned(_record.getMode());
            // Low 16 bits of the start time: a start time of 70000 gives 70000 - 65536 = 4464.
            int _index = (int)(_record.getStartTime() & 65535L);

            RecordData recordData = new RecordData(_position,
                    _record.getSize(), _record.getEndTime(),
                    _record.getDuration(), _record.getDelay(),
                    _record.getSpeed(), _index);
            // The effect must be a CopyableRecord, otherwise the cast throws ClassCastException
            // after all preceding fields have already been written.
            recordData.writeRecordBody(writer, (CopyableRecord) _record.getEffect());
        }

        return true;
    }

}
