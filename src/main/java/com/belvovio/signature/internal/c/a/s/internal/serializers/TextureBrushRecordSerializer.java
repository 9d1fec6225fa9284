/*
 * Writes a texture brush record. It writes the version, flags and wrap mode, then the clamp color
 * as a four-value record. The object clamp and a reserved int come last.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.TextureBrushRecord;

public class TextureBrushRecordSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        TextureBrushRecord textureBrushRecord = (TextureBrushRecord) asset;
        ArrayWriter.writeCellFlags(textureBrushRecord.getVersion(), binaryReader);
        binaryReader.writeInt(textureBrushRecord.getFlags());
        // Masking keeps the low 32 bits, so a negative wrap mode is written as its unsigned 32-bit
        // value.
        binaryReader.writeUnsignedInt(textureBrushRecord.getWrapMode() & 0xffffffffL);
        new Int4RecordSerializer().write(textureBrushRecord.getClampColor(), binaryReader);
        binaryReader.writeInt(textureBrushRecord.getObjectClamp());
        binaryReader.writeInt(textureBrushRecord.getReserved());
    }
}
