/*
 * Reads an Anchor whose total byte size is fixed at construction. It reads a start header, a
 * reserved int and an end value, then passes the rest of the size to a Compositor, which reads the
 * body.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Anchor;

public class AnchorReader {
    private final int size;

    public AnchorReader(int size) {
        this.size = size;
    }

    public final Anchor read(BinaryReader reader) {
        Anchor result = new Anchor();

        // Recording the start position lets the bytes used by the fixed fields be subtracted from
        // size. For example, a size of 40 with 20 bytes used leaves 20 bytes for the body.
        long position = reader.getBaseStream().getPosition();
        result.setStart(HeaderReader.read(reader));
        result.setReserved(reader.readInt32());
        result.setEnd(applyDimLineTypes.read(reader));

        int remaining = this.size - (int) (reader.getBaseStream().getPosition() - position);
        result.setBody(new Compositor(remaining).read(reader));

        return result;
    }
}
