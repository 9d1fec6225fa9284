package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.ConditionalRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * The conditional reader.
 */
public class ConditionalReader extends EmfPlusRecordHandler {
    /**
     * Reads the record payload.
     *
     * @param records The array of records.
     * @param stream The stream.
     * @return Returns whether the payload has been read.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] records, BaseStream stream) {
        ConditionalRecord conditional = new ConditionalRecord(records[0]);
        DataReader r = new DataReader(stream);
        if (conditional.getCount() > 0) {
            conditional.setValue(r.readNested());
        }
        records[0] = conditional;
        return true;
    }
}
