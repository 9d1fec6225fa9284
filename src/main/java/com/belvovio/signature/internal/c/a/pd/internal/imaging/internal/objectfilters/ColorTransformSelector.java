/*
 * Parses a payload of a point count followed by that many points into a color record, which then
 * takes the caller's place in record[0]. The record's flags pick one of three point encodings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.CompressedPointReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.PointFReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.RelativePointReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusColorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Reads a point count and the points, in the format chosen by the record flags.
 */
public class ColorTransformSelector extends EmfPlusRecordHandler {

    @Override
    public boolean readPayload(EmfPlusRecord2[] record, BaseStream stream) {
        EmfPlusColorRecord r = new EmfPlusColorRecord(record[0]);
        DataReader reader = new DataReader(stream);

        // Read before the points, since each point reader takes the count to know how many to
        // consume.
        r.setCount(reader.readInt32());

        // Relative is tested before compressed, so a record with both flags set is read as
        // relative points; float points are read only when neither flag is set.
        if (r.isRelative()) {
            r.setPoints(ArrayUtils.wrap((Object) RelativePointReader.readPoints(r.getCount(), reader)));
        } else if (r.isCompressed()) {
            r.setPoints(ArrayUtils.wrap((Object) CompressedPointReader.readPoints(r.getCount(), reader)));
        } else {
            r.setPoints(ArrayUtils.wrap((Object) PointFReader.readPoints(r.getCount(), reader)));
        }

        // Replacing slot 0 is how the parsed record reaches the caller.
        record[0] = r;

        return true;
    }
}
