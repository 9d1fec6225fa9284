/*
 * Writes a point list as its count followed by the points as int pairs.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.PathPointsData;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class PathPointsDataSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        PathPointsData pathPointsData = (PathPointsData) asset;
        binaryReader.writeInt(pathPointsData.getCount());
        // A count of zero or less writes only the count, so getItems is not read in that case.
        if (pathPointsData.getCount() > 0) {
            ArrayWriter.writeIntPairs(pathPointsData.getItems(),binaryReader);
        }
    }
}
