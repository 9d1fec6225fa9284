/*
 * Parses a payload holding a single rectangle into a resource record, which replaces the caller's
 * record in record[0].
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.RectFReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.RectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusResourceRecord;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Reads a rectangle, compressed or not depending on the record flags.
 */
public class ColorSpaceResolver extends EmfPlusRecordHandler {

    /**
     * Returns true whenever no exception is raised; the caller reads the result back from
     * record[0].
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] record, BaseStream stream) {
        EmfPlusResourceRecord r = new EmfPlusResourceRecord(record[0]);
        DataReader reader = new DataReader(stream);

        // The compressed flag picks the integer rectangle reader, otherwise the float one; either
        // result is deep-cloned before it is stored.
        if (r.isCompressed()) {
            r.setRect(RectReader.read(reader).deepClone());
        } else {
            r.setRect(RectFReader.read(reader).deepClone());
        }

        record[0] = r;

        return true;
    }
}
