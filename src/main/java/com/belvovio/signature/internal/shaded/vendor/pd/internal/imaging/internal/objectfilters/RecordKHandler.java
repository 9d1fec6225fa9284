/*
 * Decodes a RecordK payload in fixed order: type, count and extra as 32-bit values, a plain block,
 * a field list whose length the record reports, then a trailer of raw bytes. The trailer is sized
 * as getSize() minus the bytes read so far, measured by stream position. The finished RecordK
 * replaces the incoming record in slot 0.
 */
package com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.decoders.FieldDecoder;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.records.RecordK;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.structures.PlainBlockReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class RecordKHandler extends EmfPlusRecordHandler {
    /**
     * Reads the payload.
     *
     * @param emfPlusRecord The emf plus record.
     * @param stream        The stream with the record data.
     * @return always <c>true</c>.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] emfPlusRecord, BaseStream stream) {
        RecordK record = new RecordK(emfPlusRecord[0]);
        DataReader reader = new DataReader(stream);

        // Taken before the first read, so the position difference below covers every byte consumed
        // by the reads that follow.
        long position = stream.getPosition();

        record.setType(reader.readInt32());
        record.setCount(reader.readInt32());
        record.setExtra(reader.readInt32());
        record.setBlock(PlainBlockReader.read(reader).getData());
        record.setFields(FieldDecoder.decode(record.getFieldCount(), reader));
        // the rest of the record after the part read so far
        long trailerLength = (long) record.getSize() - (stream.getPosition() - position);
        // Clamped to 0..Integer.MAX_VALUE: getSize() 100 with 64 bytes consumed reads 36 bytes,
        // while 120 consumed gives -20, so no bytes are read.
        record.setTrailer(reader.readBytes((int) Math.max(0L, Math.min(trailerLength, Integer.MAX_VALUE))));

        emfPlusRecord[0] = record;
        return true;
    }
}
