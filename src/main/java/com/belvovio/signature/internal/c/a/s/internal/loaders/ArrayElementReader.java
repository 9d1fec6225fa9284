/*
 * Parses an array-element record body and puts the result into the caller's one-slot array in
 * place of the generic header, returning true. Fields are read in stream order: a rectangle label,
 * two unsigned counts, then as many shorts as the first count and as many items as the second.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ArrayElement;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class ArrayElementReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        ArrayElement arrayElement = new ArrayElement(recordArr[0]);
        arrayElement.setLabel((Rectangle2) new PlaceableHeaderReader().read(reader));
        // Both counts must be read before either array, because each array's length comes from
        // them.
        arrayElement.setValueCount(reader.readUInt32());
        arrayElement.setLength(reader.readUInt32());
        arrayElement.setValues(PrimitiveArrayReaders.readShortArray(arrayElement.getValueCount(), reader));
        arrayElement.setItems(ObjectArrayReaders.readItemArray(arrayElement.getLength(), reader));
        recordArr[0] = arrayElement;
        return true;
    }
}
