/*
 * Decodes a RecordM payload: a 32-bit type, then a data block read without any size from the
 * record. isCompressed, asked after the type is stored, picks the compressed readUnsized path or
 * the plain block reader. Either way only the returned block's getData() is kept on the new
 * RecordM, which then replaces the incoming record in slot 0.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordM;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.CompressedBlockReader;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.PlainBlockReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordMHandler extends EmfPlusRecordHandler {
    /**
     * Reads the payload.
     *
     * @param emfPlusRecord The emf plus record.
     * @param stream        The stream with the record data.
     * @return always <c>true</c>.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordM record = new RecordM(emfPlusRecord[0]);
        DataReader reader = new DataReader(stream);

        record.setType(reader.readInt32());
        if (record.isCompressed()) {
            record.setData(CompressedBlockReader.readUnsized(reader).getData());
        } else {
            // The plain reader also takes only the DataReader, continuing right after the type.
            record.setData(PlainBlockReader.read(reader).getData());
        }
        emfPlusRecord[0] = record;
        return true;
    }
}
