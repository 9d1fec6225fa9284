/*
 * Writes a CmxColor as a presence flag followed by its long value and int color model, and reads
 * that same layout back into a new CmxColor.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxserialization;

import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;

public class CmxColorSerializer implements Serializer {

    @Override
    public final void serialize(Object obj, BinaryWriter writer) {
        // A null color costs only this false flag, and deserialize returns null on reading it, so
        // the caller's next read starts right after it.
        writer.writeBoolean(obj != null); // not null flag
        if (obj == null) {
            return;
        }

        CmxColor color = (CmxColor)obj;
        writer.writeLong(color.getValue());
        writer.writeInt(color.getColorModel());
    }

    @Override
    public final Object deserialize(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // Reads must follow the write order, value then model.
        long value = reader.readLong();
        int colorModel = reader.readInt();

        CmxColor cmxColor = new CmxColor();
        cmxColor.setValue(value);
        cmxColor.setColorModel(colorModel);
        return cmxColor;
    }
}
