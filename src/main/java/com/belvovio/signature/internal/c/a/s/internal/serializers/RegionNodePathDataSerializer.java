/*
 * Writes a region path as its length followed by the path through ArrayInfoSerializer. Unlike the
 * boundary path writer, it does not compare the bytes written against that length.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.RegionNodePathData;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class RegionNodePathDataSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        RegionNodePathData regionNodePathData = (RegionNodePathData) asset;
        binaryReader.writeInt(regionNodePathData.getLength());
        ArrayInfoSerializer arrayInfoSerializer = new ArrayInfoSerializer();
        arrayInfoSerializer.write(regionNodePathData.getNode(), binaryReader);
    }
}
