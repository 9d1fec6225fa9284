package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordC;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordCHandler extends EmfPlusRecordHandler {
    /**
     * Reads the payload.
     *
     * @param emfPlusRecord The emf plus record.
     * @param stream        The stream with the record data.
     * @return always <c>true</c>.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordC record = new RecordC(emfPlusRecord[0]);
        // One 32-bit value is the whole payload. The DataReader is created inline and dropped,
        // since nothing else is read.
        record.setFlags(new DataReader(stream).readInt32());
        emfPlusRecord[0] = record;
        return true;
    }
}
