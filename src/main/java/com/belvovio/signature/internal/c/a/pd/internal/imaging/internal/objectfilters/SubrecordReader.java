package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.SubrecordBlockReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.SubrecordRecord;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * The subrecord reader.
 */
public class SubrecordReader extends EmfPlusRecordHandler {
    /**
     * Reads the record payload.
     *
     * @param records The array of records.
     * @param stream The stream.
     * @return Returns whether the payload has been read.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] records, BaseStream stream) {
        SubrecordRecord sub = new SubrecordRecord(records[0]);
        DataReader r = new DataReader(stream);
        sub.setBlock(SubrecordBlockReader.read(r));
        records[0] = sub;
        return true;
    }
}
