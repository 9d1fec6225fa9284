/*
 * Reads a 32-bit flags value and then a path object through ImageDataReader. The flags are stored
 * but play no part in how the path is read.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.PathData;
import com.belvovio.signature.internal.emfplus.PenData2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ReferenceParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final PenData2 res = new PenData2();
        res.setFlags(reader.readInt32());

        final ImageDataReader imageDataReader = new ImageDataReader();
        // The path read starts right after the four-byte flags field.
        res.setPath((PathData) imageDataReader.read(reader));
        return res;
    }
}
