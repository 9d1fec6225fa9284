/*
 * Serialises a child-array element as a packed 32-bit header id, then its count as a long, then
 * each child through ItemWriter. writeIdPair is shared with RecordWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writer;

import com.belvovio.signature.internal.c.a.s.internal.records3.ChildArray;
import com.belvovio.signature.internal.c.a.s.internal.records3.PackedValue;
import com.belvovio.signature.internal.c.a.s.internal.records3.WrapperRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ElementWriter {
    public static void writeElement(ChildArray element, BinaryWriter writer) {
        writeIdPair(element.getHeaderValue(), writer);
        // The count comes from getCount rather than from the children iterated below, and nothing
        // here checks that it matches the number of children written.
        writer.writeLong(element.getCount());
        for (WrapperRecord childRecord : element.getChildren()) {
            ItemWriter.writeItem(childRecord, writer);
        }
    }
    
    static void writeIdPair(PackedValue idPair, BinaryWriter writer) {
        // The magic number is shifted above the low 12 bits and the header version is ORed into
        // them; magic 0x1 with version 2 gives 0x1002. A version wider than 12 bits would overlap
        // the magic number.
        writer.writeInt32((idPair.getMagicNumber() << 12) | idPair.getHeaderVersion());
    }

}
