/*
 * Reads a count, then that many floats as values and that many 32-bit integers as indices, into an
 * IndexList. A count of 4 reads four floats and then four integers.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.IndexList;
import com.belvovio.signature.internal.engine.imaging.render.internal.serialization.BinaryReaderHelper;

class SolidBrushReader {
    public static IndexList readSolidBrush(BinaryReader reader) {
        IndexList result = new IndexList();

        result.setCount(reader.readInt32());
        result.setValues(BinaryReaderHelper.readFloats(result.getCount(), reader));
        // The indices follow all the floats in the stream, so the float array must be read first.
        result.setIndices(ReaderUtils.readInts(result.getCount(), reader));

        return result;
    }
}
