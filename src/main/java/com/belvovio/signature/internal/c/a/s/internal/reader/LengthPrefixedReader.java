/*
 * Reads a 32-bit unsigned count, then that many floats through PrimitiveArrayReaders. A count of
 * zero reads no floats.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.DashedLineData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;

public class LengthPrefixedReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final DashedLineData dashedLineData = new DashedLineData();
        dashedLineData.setDataSize(binaryReader.readUInt32());
        dashedLineData.setValues(PrimitiveArrayReaders.readFloatArrayLong(dashedLineData.getDataSize(), binaryReader));
        return dashedLineData;
    }
}
