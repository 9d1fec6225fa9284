/*
 * Parses a payload of an image attributes id, a source unit, a source rectangle, a point count and
 * that many points into a pattern record, which takes the caller's place in record[0]. The layout
 * matches ResourceColorSpaceResolver up to the source rectangle. After that, a list of points
 * replaces the single destination rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.CompressedPointReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.PointFReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.RectFReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectreaders.RelativePointReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusPatternRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Reads two header values, a source rectangle, a point count and the points,
 * in the format chosen by the record flags.
 */
public class ShadingTransformSelector extends EmfPlusRecordHandler {

    @Override
    public boolean readPayload(EmfPlusRecord2[] record, BaseStream stream) {
        EmfPlusPatternRecord r = new EmfPlusPatternRecord(record[0]);
        DataReader reader = new DataReader(stream);

        r.setImageAttributesId(reader.readInt32());
        r.setSourceUnit(reader.readInt32());
        // Always read in float form; the flags affect only the points.
        r.setSourceRect(RectFReader.read(reader).deepClone());
        // The count must precede the points because every point reader takes it as its length.
        r.setCount(reader.readInt32());

        // Relative wins over compressed when both flags are set; float points are read when
        // neither is.
        if (r.isRelative()) {
            r.setPoints(ArrayUtils.wrap((Object) RelativePointReader.readPoints(r.getCount(), reader)));
        } else if (r.isCompressed()) {
            r.setPoints(ArrayUtils.wrap((Object) CompressedPointReader.readPoints(r.getCount(), reader)));
        } else {
            r.setPoints(ArrayUtils.wrap((Object) PointFReader.readPoints(r.getCount(), reader)));
        }

        record[0] = r;

        return true;
    }
}
