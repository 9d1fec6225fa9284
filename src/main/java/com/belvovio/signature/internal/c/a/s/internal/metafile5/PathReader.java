package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.MetricRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

/**
 * Reads a 24-byte MetricRecord: eight readUInt16 fields from ascent to spacing, then four
 * readInt16 fields stored as flags A to D.
 */
public class PathReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        MetricRecord metric = new MetricRecord();
        metric.setAscent(reader.readUInt16());
        // The descent and line gap are masked to their low 16 bits before they are stored.
        metric.setDescent(reader.readUInt16() & 0xffff);
        metric.setLineGap(reader.readUInt16() & 0xffff);
        metric.setCapHeight(reader.readUInt16());
        metric.setXHeight(reader.readUInt16());
        metric.setWeight(reader.readUInt16());
        metric.setSlant(reader.readUInt16());
        metric.setSpacing(reader.readUInt16());
        metric.setFlagA(reader.readInt16());
        metric.setFlagB(reader.readInt16());
        metric.setFlagC(reader.readInt16());
        metric.setFlagD(reader.readInt16());
        return metric;
    }

}
