/*
 * Reads a palette: a signed 32-bit count followed by that many colors, which
 * ObjectArrayReaders.readColorArray reads from the same stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.ColorPalette2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;

public class GenericRecordReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        ColorPalette2 obj = new ColorPalette2();
        obj.setCount(reader.readInt32());
        // The count has to be read first because it decides how many colors the array reader
        // consumes.
        obj.setColors(ObjectArrayReaders.readColorArray(obj.getCount(), reader));
        return obj;
    }
}
