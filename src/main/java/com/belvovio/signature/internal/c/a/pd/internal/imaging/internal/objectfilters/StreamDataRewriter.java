/*
 * Copies a record's payload bytes, exactly its declared data size, into a data record, which
 * replaces the caller's record in record[0].
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.EmfPlusException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusDataRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Reads the raw data of a record, as many bytes as the record's data size.
 */
public class StreamDataRewriter extends EmfPlusRecordHandler {

    @Override
    public boolean readPayload(EmfPlusRecord2[] record, BaseStream stream) {
        EmfPlusDataRecord r = new EmfPlusDataRecord(record[0]);
        DataReader reader = new DataReader(stream);

        // Checked before reading, so a negative size, or one larger than the bytes left in the
        // stream, throws instead of over-reading; a size of zero passes.
        if (r.getDataSize() < 0 || r.getDataSize() > stream.getLength() - stream.getPosition()) {
            throw new EmfPlusException("Record data size is out of stream bounds.");
        }

        // The stream advances by exactly the data size.
        byte[] data = reader.readBytes(r.getDataSize());
        r.setData(data);
        record[0] = r;

        return true;
    }
}
