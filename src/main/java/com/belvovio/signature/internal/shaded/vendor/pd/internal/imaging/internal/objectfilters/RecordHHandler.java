/*
 * Reads a single 32-bit flags value into a RecordH built from the record in slot 0 and stores that
 * RecordH back in the slot.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordH;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordHHandler extends EmfPlusRecordHandler {
    /**
     * Returns true on every path; any exception from the read propagates unchanged to the caller.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordH record = new RecordH(emfPlusRecord[0]);
        record.setFlags(new DataReader(stream).readInt32());
        emfPlusRecord[0] = record;
        return true;
    }
}
