/*
 * Reads an Int32 count followed by that many floats.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.readers.ArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.FloatArrayRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

/*internal*/class TagReader {
        public static FloatArrayRecord readTag(BinaryReader reader) {
            FloatArrayRecord colors = new FloatArrayRecord();
            colors.setCount(reader.readInt32());
            // The array length depends entirely on the count just read, so a wrong count misaligns
            // every field read after it.
            colors.setValues(ArrayReader.readFloatArray(colors.getCount(), reader));
            return colors;
    }
}
