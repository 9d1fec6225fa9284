/*
 * Decodes a RecordG payload: a 32-bit type, then a data array whose layout is picked from three
 * readers. usesBlockB is tested first and usesBlockC second, so if both hold the BlockB reader
 * wins, and when neither holds the plain array reader is used. Each reader is handed getDataSize()
 * and the shared DataReader, which sits just after the type.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordG;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.BlockBArrayReader;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.CompressedArrayReader;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.PlainArrayReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordGHandler extends EmfPlusRecordHandler {
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordG record = new RecordG(emfPlusRecord[0]);
        DataReader reader = new DataReader(stream);

        record.setType(reader.readInt32());
        // These tests run after setType, on the record that already holds this payload's type.
        if (record.usesBlockB()) {
            record.setData(ArrayUtils.copy((Object) BlockBArrayReader.read(record.getDataSize(), reader)));
        } else if (record.usesBlockC()) {
            record.setData(ArrayUtils.copy((Object) CompressedArrayReader.read(record.getDataSize(), reader)));
        } else {
            record.setData(ArrayUtils.copy((Object) PlainArrayReader.read(record.getDataSize(), reader)));
        }
        // Slot 0 is overwritten so the caller receives the decoded RecordG instead of the incoming
        // record.
        emfPlusRecord[0] = record;
        return true;
    }
}
