/*
 * Reads and writes effect data whose parts are selected by a header flag and by the remaining
 * size. Bit 0x02 of the header marks a leading matrix, and whatever part of size remains after it
 * may hold image data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.EffectData;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;

public final class EffectSerializer {
    private EffectSerializer() {
    }

    public static EffectData read(int header, int size, DataReader reader) {
        long startPosition = reader.getStream().getPosition();

        EffectData effect = new EffectData();
        if ((header & 0x02) > 0) {
            effect.setClipPath(MatrixSerializer.read(reader));
        }

        // The remainder is size minus the bytes consumed so far. For example, size 60 with a
        // matrix that took 24 bytes leaves 36, which exceeds 24, so image data is read with 36 as
        // both size arguments.
        int lengthLeft = size - (int) (reader.getStream().getPosition() - startPosition);
        // only a remainder larger than 24 bytes is read as image data
        if (lengthLeft > 24)
        {
            effect.setImageData(ImageDataSerializer.readImageData(null, lengthLeft, lengthLeft, reader, null));
        }

        return effect;
    }

    /**
     * The header passed here must carry the same 0x02 flag that read will see, or the matrix bytes
     * would be misplaced; image data is written only when present.
     */
    public static void write(EffectData obj, int header, DataWriter writer, WriteContext context) {
        if ((header & 0x02) > 0) {
            MatrixSerializer.write(obj.getClipPath(), writer);
        }

        if (obj.getImageData() != null) {
            ImageDataSerializer.writeImageData(obj.getImageData(), writer, context);
        }
    }
}
