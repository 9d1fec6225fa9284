/*
 * Reads a signed 32-bit length, then a path through ImageDataReader. The length is stored as read.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.PathData;
import com.belvovio.signature.internal.emfplus.RegionNodePathData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class LinkedEntryReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final RegionNodePathData regionNodePathData = new RegionNodePathData();
        regionNodePathData.setLength(binaryReader.readInt32());
        regionNodePathData.setNode((PathData)new ImageDataReader().read(binaryReader));
        return regionNodePathData;
    }
}
