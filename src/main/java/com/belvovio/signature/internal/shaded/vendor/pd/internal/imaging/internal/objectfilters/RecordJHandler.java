/*
 * Decodes a RecordJ payload: a 32-bit type, then a data block read by the compressed or plain
 * block reader according to the record's isCompressed answer. Both readers get getDataSize() and
 * the shared DataReader, which sits just after the type. The decoded RecordJ replaces the incoming
 * record in slot 0.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordJ;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.CompressedBlockReader;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.PlainBlockReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordJHandler extends EmfPlusRecordHandler {
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordJ record = new RecordJ(emfPlusRecord[0]);
        DataReader reader = new DataReader(stream);

        record.setType(reader.readInt32());
        // Here the compression test follows only setType, since no flags value is read for this
        // record.
        if (record.isCompressed()) {
            record.setData(ArrayUtils.copy((Object) CompressedBlockReader.read(record.getDataSize(), reader)));
        } else {
            record.setData(ArrayUtils.copy((Object) PlainBlockReader.read(record.getDataSize(), reader)));
        }
        emfPlusRecord[0] = record;
        return true;
    }
}
