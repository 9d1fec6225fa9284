package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.PenHolderRecord;

/**
 * Reads an index int32 followed by a PenRecord parsed by ImageRecordReader, and wraps both in a
 * PenHolderRecord.
 */
class PenRecordReader {

    public static PenHolderRecord readPen(DataReader reader) {
        PenHolderRecord icon = new PenHolderRecord();
        icon.setIndex(reader.readInt32());
        icon.setPen(ImageRecordReader.readImageRecord(reader));
        return icon;
    }

}
