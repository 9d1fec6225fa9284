/*
 * Decodes a RecordA payload: two 32-bit header values, flags then count, followed by a data array
 * whose reader the record itself selects. The compressed or plain array reader gets the size the
 * record reports and the same DataReader, so it starts right after the count. The finished record
 * replaces the incoming one in slot 0 of the caller's array.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordA;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.CompressedArrayReader;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.PlainArrayReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordAHandler extends EmfPlusRecordHandler {
    /**
     * Reads the payload.
     *
     * @param emfPlusRecord The emf plus record.
     * @param stream        The stream with the record data.
     * @return always <c>true</c>.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordA record = new RecordA(emfPlusRecord[0]);
        DataReader reader = new DataReader(stream);

        record.setFlags(reader.readInt32());
        record.setCount(reader.readInt32());
        // isCompressed and getDataSize are queried only after flags and count are stored on the
        // record.
        if (record.isCompressed()) {
            record.setData(ArrayUtils.copy((Object) CompressedArrayReader.read(record.getDataSize(), reader)));
        } else {
            record.setData(ArrayUtils.copy((Object) PlainArrayReader.read(record.getDataSize(), reader)));
        }
        emfPlusRecord[0] = record;
        return true;
    }
}
