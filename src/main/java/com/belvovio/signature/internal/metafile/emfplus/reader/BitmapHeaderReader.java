/*
 * Reads one fixed-layout block into an EllipseRecord, strictly in stream order: three singles,
 * four int32 values, two more singles, then two points. The filled flag is true only for a
 * positive int32, so zero and negative values both give false.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.EllipseRecord;

class BitmapHeaderReader {

    public static EllipseRecord readBitmapHeader(DataReader reader) {
        EllipseRecord parameters = new EllipseRecord();
        parameters.setLeft(reader.readSingle());
        parameters.setTop(reader.readSingle());
        parameters.setRadius(reader.readSingle());
        parameters.setFilled(reader.readInt32() > 0);
        parameters.setPenIndex(reader.readInt32());
        parameters.setBrushIndex(reader.readInt32());
        parameters.setMode(reader.readInt32());
        parameters.setScale(reader.readSingle());
        parameters.setRotation(reader.readSingle());
        // Each point read by PointReader is copied before it is handed to the record, so the
        // record does not share the instance it was read into.
        parameters.copyStartPointTo(PointReader.readPoint(reader).copy());
        parameters.copyEndPointTo(PointReader.readPoint(reader).copy());
        return parameters;
    }
}
