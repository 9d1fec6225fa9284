/*
 * Decodes a RecordB payload: a 32-bit flags value and a 32-bit count, then a data block. The
 * record's isCompressed answer chooses between the compressed and plain block readers. Both
 * readers receive getDataSize() and continue from the shared DataReader, right after the count.
 * The resulting record takes the place of the incoming record in slot 0, which is how the caller
 * receives it.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordB;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.CompressedBlockReader;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.PlainBlockReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordBHandler extends EmfPlusRecordHandler {
    /**
     * Reads the payload.
     *
     * @param emfPlusRecord The emf plus record.
     * @param stream        The stream with the record data.
     * @return always <c>true</c>.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordB record = new RecordB(emfPlusRecord[0]);
        DataReader reader = new DataReader(stream);

        record.setFlags(reader.readInt32());
        record.setCount(reader.readInt32());
        // These queries come after setFlags and setCount, so this stream's header is already on
        // the record when the reader and size are chosen.
        if (record.isCompressed()) {
            record.setData(ArrayUtils.copy((Object) CompressedBlockReader.read(record.getDataSize(), reader)));
        } else {
            record.setData(ArrayUtils.copy((Object) PlainBlockReader.read(record.getDataSize(), reader)));
        }
        emfPlusRecord[0] = record;
        return true;
    }
}
