package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.ValueBlockReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.SingleValueRecord;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * The single value reader.
 */
public class SingleValueReader extends EmfPlusRecordHandler {
    /**
     * Reads the record payload.
     *
     * @param records The array of records.
     * @param stream The stream.
     * @return Returns whether the payload has been read.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] records, BaseStream stream) {
        SingleValueRecord sigle = new SingleValueRecord(records[0]);
        DataReader r = new DataReader(stream);
        sigle.setValue(ValueBlockReader.read(r).getValue());
        records[0] = sigle;
        return true;
    }
}
