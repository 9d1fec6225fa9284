/*
 * Reads an int32 count and then that many floats through FloatArrayReader into a SampleTable, so
 * the values follow the count directly in the stream.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.io3.FloatArrayReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.SampleTable;

public class MatrixReader
{
    public static SampleTable read( BinaryReader r) 
    {
        SampleTable obj = new SampleTable();
        obj.setCount(r.readInt32());
        obj.setValues(FloatArrayReader.readFloats( obj.getCount(), r));
        return obj;
    }
}
