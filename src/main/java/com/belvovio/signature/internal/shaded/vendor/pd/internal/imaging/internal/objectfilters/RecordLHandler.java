/*
 * Decodes a RecordL payload: a 32-bit type, 16-bit flags and a 32-bit count, then a data array
 * from one of three readers. usesBlockB is checked before usesBlockC, so BlockB wins when both
 * hold, and the plain array reader covers the remaining case. Every reader is given getDataSize()
 * and continues from the shared DataReader after the count. The decoded RecordL replaces the
 * incoming record in slot 0.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordL;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.BlockBArrayReader;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.CompressedArrayReader;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.PlainArrayReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordLHandler extends EmfPlusRecordHandler {
    /**
     * Reads the payload.
     *
     * @param emfPlusRecord The emf plus record.
     * @param stream        The stream with the record data.
     * @return always <c>true</c>.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordL record = new RecordL(emfPlusRecord[0]);
        DataReader reader = new DataReader(stream);

        record.setType(reader.readInt32());
        // The header mixes 32- and 16-bit reads; because reads are sequential, changing the width
        // of one shifts every later field and the array.
        record.setFlags(reader.readInt16());
        record.setCount(reader.readInt32());
        if (record.usesBlockB()) {
            record.setData(ArrayUtils.copy((Object) BlockBArrayReader.read(record.getDataSize(), reader)));
        } else if (record.usesBlockC()) {
            record.setData(ArrayUtils.copy((Object) CompressedArrayReader.read(record.getDataSize(), reader)));
        } else {
            record.setData(ArrayUtils.copy((Object) PlainArrayReader.read(record.getDataSize(), reader)));
        }
        emfPlusRecord[0] = record;
        return true;
    }
}
