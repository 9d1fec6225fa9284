/*
 * Reads and writes an EMF+ character range as two 32-bit integers, first and then length, 8 bytes
 * in all, in the same order both ways.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusCharacterRange;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;

public final class CharacterRangeCodec {
    /**
     * StringFormatDataCodec calls this once for each range counted in the string format.
     */
    public static EmfPlusCharacterRange readCharacterRange(BinaryReader reader) {
        EmfPlusCharacterRange range = new EmfPlusCharacterRange();
        range.setFirst(reader.readInt32());
        range.setLength(reader.readInt32());
        return range;
    }

    public static void writeCharacterRange(EmfPlusCharacterRange range, BinaryWriter writer) {
        writer.writeInt32(range.getFirst());
        writer.writeInt32(range.getLength());
    }

    private CharacterRangeCodec() {
    }
}
