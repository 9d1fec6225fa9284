/*
 * Reads a flags value, an unsigned data length and that many raw bytes, and stores them in an
 * OffsetDataElement that replaces the header in recordArr[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetDataElement;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class OffsetDataElementReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        OffsetDataElement offsetDataElement = new OffsetDataElement(recordArr[0]);
        BinaryReader reader = new BinaryReader(stream);
        // Only the low 16 bits of the 32-bit field are kept, so 65537 gives flags of 1.
        offsetDataElement.setFlags((int) (reader.readUInt32() & 65535L));
        offsetDataElement.setDataLength(reader.readUInt32());
        offsetDataElement.setData(reader.readBytes((int) offsetDataElement.getDataLength()));
        recordArr[0] = offsetDataElement;
        return true;
    }
}
