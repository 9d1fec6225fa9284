/*
 * Reads a mode int32 followed by a path block parsed by PathDataReader. Together they form a
 * ModeHeaderRecord, which ObjectFlagsReader uses as its fill.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.ModeHeaderRecord;

class BrushRecordReader {

    public static ModeHeaderRecord readBrush(DataReader reader) {
        ModeHeaderRecord brush = new ModeHeaderRecord();
        brush.setMode(reader.readInt32());
        // The whole path block is consumed here, including PathDataReader's padding to a 4-byte
        // boundary.
        brush.setHeader(PathDataReader.readPathData(reader));
        return brush;
    }

}
