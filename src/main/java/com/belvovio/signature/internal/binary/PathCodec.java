/*
 * Reads and writes a ClipRecord as a size-prefixed path. The reader passes the size on as the byte
 * limit for the path, with 4-byte padding enabled. The writer serializes the path into memory
 * first so it can write the size before the bytes.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.ClipRecord;
import com.belvovio.signature.internal.io2.MemoryStream2;

public final class PathCodec {
    public static ClipRecord readClipRecord(DataReader dataReader) {
        ClipRecord ClipRecord = new ClipRecord();
        // The int read here becomes the size limit that readPathData checks the point data
        // against.
        ClipRecord.setPath(PathPointsCodec.readPathData(dataReader, true, dataReader.readInt()));
        return ClipRecord;
    }

    public static void writeClipRecord(ClipRecord ClipRecord, BinaryWriter binaryWriter) {
        // The writer is disposed before the memory stream it wraps, and both are disposed even if
        // serialization throws.
        MemoryStream2 s = new MemoryStream2();
        try {
            BinaryWriter dw = new BinaryWriter(s);
            try {
                PathPointsCodec.writePathData(ClipRecord.getPath(), dw, true);

                binaryWriter.writeInt((int) s.getLength());
                binaryWriter.writeBytes(s.toArray());
            } finally {
                dw.dispose();
            }
        } finally {
            s.dispose();
        }
    }
}
