/*
 * Writes a path preceded by its declared byte size. It then measures how many bytes the path
 * actually took and rejects output that runs past that size.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.BoundaryPathData;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class BoundaryPathDataSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        BoundaryPathData boundaryPathData = (BoundaryPathData) asset;
        binaryReader.writeInt(boundaryPathData.getPathSize());
        // The position is taken after the size field, so the measured count covers only the path
        // bytes.
        long initialPosition = binaryReader.getStream().getPosition();

        ArrayInfoSerializer arrayInfoReader = new ArrayInfoSerializer();
        arrayInfoReader.write(boundaryPathData.getPath(), binaryReader);

        // For example, with a declared size of 40 and a path that writes 48 bytes, readBytes is 48
        // and the check below throws; a path that writes 32 bytes passes and is not padded.
        int readBytes = (int) (binaryReader.getStream().getPosition() - initialPosition);

        // the written path must not exceed the declared path size
        if (readBytes > boundaryPathData.getPathSize()) {
            // Bytes already written stay in the stream when this throws.
            throw new WmfStrictException("Stream position is out of object bounds.");
        }
    }
}
