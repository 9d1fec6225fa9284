/*
 * Reads up to two optional parts chosen by flag bits. Bit 1 reads a stream reference and bit 2
 * reads line cap attributes, in that order. A part whose bit is clear stays unset.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.StyleRecord;

class EffectsReader {
    private final int flags;

    public EffectsReader(int flags) {
        this.flags = flags;
    }

    public final StyleRecord readEffects(BinaryReader reader) {
        StyleRecord result = new StyleRecord();

        // Both parts come from the same stream, so with flags 3 the reference bytes must be
        // consumed before the attributes.
        if ((flags & 1) > 0)
            result.setReference(StreamReader2.readStream(reader));

        if ((flags & 2) > 0)
            result.setAttributes(CustomLineCapReader.read(reader));

        return result;
    }
}
