/*
 * Reads an int32 count followed by that many rectangles from RectArrayReader; PenReader calls it
 * when its flag 0x400 is set.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.io3.RectArrayReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.SampleBuffer;

class ObjectIdReader
{
    public static SampleBuffer read( BinaryReader r) 
    {
        SampleBuffer obj = new SampleBuffer();
        obj.setCount(r.readInt32());
        obj.setValues(RectArrayReader.readRects( obj.getCount(), r));
        return obj;
    }
}
