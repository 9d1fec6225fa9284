/*
 * Reads and writes a line path as a point count followed by the path itself, with PathCodec given
 * that count on read and the same true flag in both directions.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusLinePath;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;

/**
 * Line path.
 * 
 */
public final class OutlineDataCodec
{
    public static EmfPlusLinePath read(BinaryReader reader)
    {
        EmfPlusLinePath result = new EmfPlusLinePath();

        int pointCount = reader.readInt();
        result.setLinePath(PathCodec.read(reader, true, pointCount));
        return result;
    }

    public static void write(EmfPlusLinePath outlineData, BinaryWriter writer)
    {
        // The count is taken from the path's point array and is the value read uses to size the
        // path.
        writer.writeInt(outlineData.getLinePath().getPathPoints().length);
        PathCodec.write(outlineData.getLinePath(), writer, true);
    }

    private OutlineDataCodec()
    {
    }
}
