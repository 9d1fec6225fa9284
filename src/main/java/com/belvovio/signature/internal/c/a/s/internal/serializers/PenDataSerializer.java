/*
 * Writes pen data as flags, unit and width. FlaggedRecordSerializer then writes optional fields
 * chosen by those same flags.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.PenData;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class PenDataSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter s) {
        PenData penData = (PenData) asset;
        s.writeUnsignedInt(penData.getDataFlags() & 0xffffffffL);
        s.writeUnsignedInt(penData.getPenUnit() & 0xffffffffL);
        s.writeFloat(penData.getPenWidth());
        new FlaggedRecordSerializer(penData.getDataFlags()).write(penData.getOptionalData(), s);
    }
}
