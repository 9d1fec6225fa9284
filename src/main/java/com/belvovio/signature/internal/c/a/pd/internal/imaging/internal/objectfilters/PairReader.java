package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.PairRecord;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * The pair reader.
 */
public class PairReader extends EmfPlusRecordHandler {
    /**
     * Reads the record payload.
     *
     * @param records The array of records.
     * @param stream The stream.
     * @return Returns whether the payload has been read.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] records, BaseStream stream) {
        PairRecord scalar = new PairRecord(records[0]);
        DataReader r = new DataReader(stream);
        scalar.setFirst(r.readInt());
        scalar.setSecond(r.readInt());
        records[0] = scalar;
        return true;
    }
}
