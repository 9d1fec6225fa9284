/*
 * Reads and writes EMF+ boundary path data as a 32-bit byte count followed by a path encoded by
 * PathCodec.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBoundaryPathData;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class BoundaryPathDataCodec {
    public static EmfPlusBoundaryPathData readBoundaryPathData(BinaryReader reader) {
        EmfPlusBoundaryPathData data = new EmfPlusBoundaryPathData();
        // byteCount bounds the path read. Afterwards the bytes consumed are compared to it:
        // reading past it throws, and reading fewer is accepted.
        int byteCount = reader.readInt32();
        long startPosition = reader.getBaseStream().getPosition();
        data.setBoundaryPathData(PathCodec.readPath(reader, true, byteCount));
        if ((int) (reader.getBaseStream().getPosition() - startPosition) > byteCount) {
            throw new EmfException("Stream position is out of object bounds.");
        } else {
            return data;
        }
    }

    public static void writeBoundaryPathData(EmfPlusBoundaryPathData data, BinaryWriter writer) {
        byte[] boundaryPath;
        MemoryStream stream = new MemoryStream();

        // The path is written to a buffer first so its byte count can precede it.
        try {
            BinaryWriter boundaryPathWriter = new BinaryWriter(stream);

            try {
                PathCodec.writePath(data.getBoundaryPathData(), boundaryPathWriter, true);
            } finally {
                // The writer is disposed in its own finally and the stream in the outer one, so
                // both are released even when writePath throws.
                boundaryPathWriter.dispose();
            }

            boundaryPath = stream.toArray();
        } finally {
            stream.dispose();
        }

        // The count is the exact serialized length, which readBoundaryPathData passes to
        // PathCodec.readPath as its bound.
        writer.writeInt32(boundaryPath.length);
        writer.write(boundaryPath, 0, boundaryPath.length);
    }

    private BoundaryPathDataCodec() {
    }
}
