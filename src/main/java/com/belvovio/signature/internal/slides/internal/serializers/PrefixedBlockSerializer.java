/*
 * Writes a pen entry as an int flags value followed by its path through ArrayInfoSerializer.
 * FlaggedWrapperSerializer uses it for bit 0x2.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.PenData2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PrefixedBlockSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final PenData2 penData2 = (PenData2)obj;
        writer.writeInt(penData2.getFlags());
        new ArrayInfoSerializer().write(penData2.getPath(), writer);
    }
}
