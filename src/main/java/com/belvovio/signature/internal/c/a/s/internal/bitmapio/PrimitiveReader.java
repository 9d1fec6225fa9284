/*
 * Reads three consecutive Int32 values into a TripleValue in first, second and third order, 12
 * bytes in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.TripleValue;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PrimitiveReader {
    public static TripleValue readPrimitive(BinaryReader reader) {
        TripleValue primitive = new TripleValue();
        {
            primitive.setFirstValue(reader.readInt32());
            primitive.setSecondValue(reader.readInt32());

            primitive.setThirdValue(reader.readInt32());
        }

        return primitive;
    }
}
