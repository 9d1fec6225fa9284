package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.ClipRecord;

public final class PathCodec {
    public static ClipRecord readClipRecord(DataReader dataReader) {
        ClipRecord ClipRecord = new ClipRecord();
        ClipRecord.setPath(PathPointsCodec.readPathData(dataReader, true, dataReader.readInt()));
        return ClipRecord;
    }

    public static void writeClipRecord(ClipRecord ClipRecord, BinaryWriter binaryWriter) {
        binaryWriter.writeInt(ClipRecord.getPath().getPoints().length);
        PathPointsCodec.writePathData(ClipRecord.getPath(), binaryWriter, true);
    }
}
