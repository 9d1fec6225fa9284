package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordE;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class EntityData extends EmfPlusRecordHandler {
    /**
     * Reads the payload.
     *
     * @param emfPlusRecord The emf plus record.
     * @param stream        The stream with the record data.
     * @return always <c>true</c>.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        // Builds a RecordE. The payload is a single 32-bit value, so exactly four bytes are
        // consumed and any remaining bytes are left unread.
        RecordE record = new RecordE(emfPlusRecord[0]);
        record.setValue(new DataReader(stream).readInt32());
        emfPlusRecord[0] = record;
        return true;
    }
}
