/*
 * Reads one 16-bit value as the payload of a RecordF built from the record in slot 0, then puts
 * that RecordF back into the slot.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordF;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordFHandler extends EmfPlusRecordHandler {
    /**
     * Returns true on every path; a read failure is not caught here and reaches the caller.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordF rec = new RecordF(emfPlusRecord[0]);
        rec.setValue(new DataReader(stream).readInt16());
        emfPlusRecord[0] = rec;
        return true;
    }
}
