/*
 * Reads one count, then that many float positions, then that many colors through
 * RecordArrayReader. Positions and colors share that single count, so they come in matching pairs.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BlendObject;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;

public class SizedBlockReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final BlendObject blendObject = new BlendObject();
        blendObject.setCount(binaryReader.readUInt32());
        blendObject.setBlendPositions(PrimitiveArrayReaders.readFloatArrayLong(blendObject.getCount(), binaryReader));
        // Colors follow all the positions rather than being interleaved with them.
        blendObject.setBlendColors(RecordArrayReader.readColors(blendObject.getCount(), binaryReader));
        return blendObject;
    }
}
