/*
 * Parses the payload of one record type into a shading record, which replaces the caller's record
 * in slot 0 of the array. Fields are read in a fixed order: tension, offset, segment count and
 * point count. The points follow in one of two encodings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.CompressedPointReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.PointFReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusShadingRecord;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Reads a tension value, three counters and the points, compressed or not depending on the record flags.
 */
public class AlphaTransformSelector extends EmfPlusRecordHandler {

    /**
     * Fails only by exception; on success it returns true and leaves the new record in record[0].
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] record, BaseStream stream) {
        EmfPlusShadingRecord r = new EmfPlusShadingRecord(record[0]);
        DataReader reader = new DataReader(stream);

        r.setTension(reader.readFloat());
        r.setOffset(reader.readInt32());
        r.setSegmentCount(reader.readInt32());
        r.setCount(reader.readInt32());

        // The count must be read first because it tells the point reader how many points to
        // consume.
        if (r.isCompressed()) {
            r.setPoints(ArrayUtils.wrap((Object) CompressedPointReader.readPoints(r.getCount(), reader)));
        } else {
            r.setPoints(ArrayUtils.wrap((Object) PointFReader.readPoints(r.getCount(), reader)));
        }

        record[0] = r;

        return true;
    }
}
