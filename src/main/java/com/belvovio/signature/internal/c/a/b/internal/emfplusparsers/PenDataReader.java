/*
 * Reads a count, then two float arrays of that same count, values first and samples second, into a
 * FloatBlock. A count of 3 consumes three floats for each array.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FloatBlock;
import com.belvovio.signature.internal.engine.imaging.render.internal.serialization.BinaryReaderHelper;

class PenDataReader {
    public static FloatBlock readPenData(BinaryReader reader) {
        FloatBlock result = new FloatBlock();

        result.setCount(reader.readInt32());
        result.setValues(BinaryReaderHelper.readFloats(result.getCount(), reader));
        result.setSamples(BinaryReaderHelper.readFloats(result.getCount(), reader));

        return result;
    }
}
