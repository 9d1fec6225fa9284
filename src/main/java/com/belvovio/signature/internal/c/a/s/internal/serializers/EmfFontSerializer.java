/*
 * Writes a font record. It writes the version through ArrayWriter.writeCellFlags, the em size as a
 * float, and four unsigned 32-bit fields. The family name comes last.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.EmfFont;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;

public class EmfFontSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        EmfFont emfFont = (EmfFont) asset;
        ArrayWriter.writeCellFlags(emfFont.getVersion(), binaryReader);
        binaryReader.writeFloat(emfFont.getEmSize());
        binaryReader.writeUnsignedInt(emfFont.getSizeUnit() & 0xffffffffL);
        binaryReader.writeUnsignedInt(emfFont.getStyleFlags() & 0xffffffffL);
        binaryReader.writeUnsignedInt(emfFont.getReserved() & 0xffffffffL);
        // The length is written from its getter, not computed from the name, so it must agree with
        // what writeString emits for getFamilyName.
        binaryReader.writeUnsignedInt(emfFont.getLength() & 0xffffffffL);
        PrimitiveArrayWriter.writeString(emfFont.getFamilyName(), binaryReader);
    }
}
