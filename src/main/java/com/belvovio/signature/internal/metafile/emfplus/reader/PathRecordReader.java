package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.RgbRecord;

/**
 * Reads three integers into an RgbRecord in the order blue, green, red. Blue uses readInt32
 * directly, while green and red go through ValueReader.readInt.
 */
class PathRecordReader {

    public static RgbRecord readPathRecord(DataReader reader) {
        RgbRecord color = new RgbRecord();
        color.setBlue(reader.readInt32());
        color.setGreen(ValueReader.readInt(reader));
        color.setRed(ValueReader.readInt(reader));
        return color;
    }
}
