/*
 * Reads and writes a float array as an int element count followed by the elements, with ArrayIo
 * handling the elements; the writer takes the count from the array itself, so the two methods
 * mirror each other.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.FloatArrayData;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.imaging.internal.structio.ArrayIo;

public final class ByteArraySerializer2
{
    public static FloatArrayData readByteArray(final DataReader reader) {
        final FloatArrayData floatArrayData = new FloatArrayData();
        // Java evaluates arguments left to right, so the count is read from the stream before
        // ArrayIo reads the elements.
        floatArrayData.setValues(ArrayIo.readFloatArray(reader.readInt(), reader));
        return floatArrayData;
    }
    
    public static void writeByteArray(final FloatArrayData floatArrayData, final DataWriter writer) {
        writer.writeInt(floatArrayData.getValues().length);
        ArrayIo.writeFloatArray(floatArrayData.getValues(), writer);
    }
    
    private ByteArraySerializer2() {
    }
}
