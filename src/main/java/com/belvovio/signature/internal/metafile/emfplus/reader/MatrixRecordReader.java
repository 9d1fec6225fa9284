/*
 * Reads a DeviceContext as a fixed run of ints and singles and two copied points. The first int32
 * (X) is then reused as the flag mask for ObjectFlagsReader, which reads the optional outline and
 * fill that follow.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.DeviceContext;

class MatrixRecordReader {

    public static DeviceContext readMatrixRecord(DataReader reader) {
        DeviceContext dc = new DeviceContext();
        dc.setX(reader.readInt32());
        dc.setY(reader.readInt32());
        dc.setScale(reader.readSingle());
        dc.setWidth(reader.readInt32());
        dc.setHeight(reader.readInt32());
        dc.setFlags(reader.readInt32());
        dc.setDx(reader.readSingle());
        dc.setDy(reader.readSingle());
        dc.applyViewport(PointReader.readPoint(reader).copy());
        dc.applyWindow(PointReader.readPoint(reader).copy());
        dc.setFont(new ObjectFlagsReader(dc.getX()).readObjectBody(reader));
        return dc;
    }

}
