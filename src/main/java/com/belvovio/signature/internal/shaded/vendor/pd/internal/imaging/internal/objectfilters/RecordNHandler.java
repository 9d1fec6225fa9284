/*
 * Decodes a RecordN payload: a 32-bit type, 16-bit flags and a 16-bit count, then a data block.
 * The block readers receive only the DataReader, positioned after the count, and no size from the
 * record. isCompressed selects the compressed readUnsized path or the plain one. Only getData() of
 * the returned block is kept, and the RecordN replaces the incoming record in slot 0.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordN;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.CompressedBlockReader;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.PlainBlockReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordNHandler extends EmfPlusRecordHandler {
    /**
     * Reads the payload.
     *
     * @param emfPlusRecord The emf plus record.
     * @param stream        The stream with the record data.
     * @return always <c>true</c>.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordN record = new RecordN(emfPlusRecord[0]);
        DataReader reader = new DataReader(stream);

        record.setType(reader.readInt32());
        record.setFlags(reader.readInt16());
        record.setCount(reader.readInt16());
        // The compression test runs after type, flags and count are all stored on the record.
        if (record.isCompressed()) {
            record.setData(CompressedBlockReader.readUnsized(reader).getData());
        } else {
            record.setData(PlainBlockReader.read(reader).getData());
        }
        emfPlusRecord[0] = record;
        return true;
    }
}
