/*
 * Decodes a RecordI payload: 16-bit flags, 16-bit count, then a data block. No size from the
 * record is passed to the block readers. Each gets only the DataReader, positioned after the
 * count, and the handler keeps just the getData() result of the block it returns. The new RecordI
 * then replaces the incoming record in slot 0.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordI;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.CompressedBlockReader;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.PlainBlockReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordIHandler extends EmfPlusRecordHandler {
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordI record = new RecordI(emfPlusRecord[0]);
        DataReader reader = new DataReader(stream);

        record.setFlags(reader.readInt16());
        record.setCount(reader.readInt16());
        // isCompressed is asked after both header values are stored on the record.
        if (record.isCompressed()) {
            record.setData(CompressedBlockReader.readUnsized(reader).getData());
        } else {
            record.setData(PlainBlockReader.read(reader).getData());
        }
        emfPlusRecord[0] = record;
        return true;
    }
}
