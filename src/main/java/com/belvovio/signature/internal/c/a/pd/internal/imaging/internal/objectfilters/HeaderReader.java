package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.data.HeaderData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.HeaderRecord;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * The Header Reader.
 */
public final class HeaderReader extends EmfPlusRecordHandler {
    /**
     * Reads the record payload.
     *
     * @param records The array of records.
     * @param stream The stream.
     * @return Returns whether the payload has been read.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] records, BaseStream stream) {
        HeaderRecord header = new HeaderRecord(records[0]);
        DataReader r = new DataReader(stream);
        header.setData(new HeaderData());
        header.getData().setValue(r.readInt());
        header.setWidth(r.readInt());
        header.setHeight(r.readInt());
        header.setDepth(r.readInt());
        records[0] = header;
        return true;
    }
}
