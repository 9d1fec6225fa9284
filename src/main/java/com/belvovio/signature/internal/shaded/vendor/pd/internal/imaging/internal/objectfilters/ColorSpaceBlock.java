/*
 * Turns the incoming record in slot 0 of the array into a RecordD by reading two 16-bit values
 * from its payload, width then height. It then puts the new record back in that slot for the
 * caller.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordD;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class ColorSpaceBlock extends EmfPlusRecordHandler {
    /**
     * Reads the payload.
     *
     * @param emfPlusRecord The emf plus record.
     * @param stream        The stream with the record data.
     * @return always <c>true</c>.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordD record = new RecordD(emfPlusRecord[0]);
        DataReader reader = new DataReader(stream);

        // The two reads consume the stream in order, so swapping these lines would swap width and
        // height.
        record.setWidth(reader.readInt16());
        record.setHeight(reader.readInt16());

        emfPlusRecord[0] = record;
        return true;
    }
}
