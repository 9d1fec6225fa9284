/*
 * Reads a PointModeRecord as a mode int32 followed by x and y singles, twelve bytes in all.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.PointModeRecord;

class RectRecordReader {

    public static PointModeRecord readRectRecord(DataReader reader) {
        PointModeRecord rect = new PointModeRecord();
        rect.setMode(reader.readInt32());
        rect.setX(reader.readSingle());
        rect.setY(reader.readSingle());
        return rect;
    }
}
