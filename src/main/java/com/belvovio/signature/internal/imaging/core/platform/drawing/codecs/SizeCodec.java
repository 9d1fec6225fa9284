/*
 * Reads a SizeRecord as two 32-bit integers, width then height, 8 bytes in all. The class only
 * reads.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.SizeRecord;

public final class SizeCodec {
    public static SizeRecord readSize(DataReader reader) {
        SizeRecord sizeRecord = new SizeRecord();
        sizeRecord.setWidth(reader.readInt32());
        sizeRecord.setHeight(reader.readInt32());
        return sizeRecord;
    }
}
