/*
 * Writes a hatch brush as its style, as an unsigned 32-bit value, followed by the foreground and
 * then the background color as four-value records.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.HatchBrushData;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class HatchBrushDataSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        HatchBrushData hatchBrushData = (HatchBrushData) asset;
        binaryReader.writeUnsignedInt(hatchBrushData.getHatchStyle() & 0xffffffffL);
        new Int4RecordSerializer().write(hatchBrushData.getForeColor(),binaryReader);
        new Int4RecordSerializer().write(hatchBrushData.getBackColor(),binaryReader);
    }
}
