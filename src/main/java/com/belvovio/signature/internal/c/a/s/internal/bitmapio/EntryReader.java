/*
 * Reads a count followed by two float arrays that both have that count.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.readers.ArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.FloatArray;
import com.belvovio.signature.internal.io4.BinaryReader;

/*internal*/class EntryReader {
    public static FloatArray readEntry(BinaryReader reader) {
        FloatArray texture = new FloatArray();
        {
            texture.setCount(reader.readInt32());
            texture.setValues(ArrayReader.readFloatArray(texture.getCount(), reader));
            // The second array reuses the first count, since no separate length is stored for it.
            texture.setValues2(ArrayReader.readFloatArray(texture.getCount(), reader));
        }

        return texture;
    }
}
