/*
 * Writes a pen as its version, type and pen data. A brush object follows and is given the bytes
 * still left of the declared total size.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.PenObject;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class PenObjectSerializer extends RecordSerializer {

    private final int size;

    public PenObjectSerializer(int size) {
        this.size = size;
    }

    @Override
    public void write(SizedObject asset, BinaryWriter s) {
        PenObject penObject = (PenObject) asset;
        // The position is taken before the version, so the header and pen data count against size.
        long position = s.getStream().getPosition();
        ArrayWriter.writeCellFlags(penObject.getVersion(), s);
        s.writeInt(penObject.getType());

        new PenDataSerializer().write(penObject.getPenData(), s);

        // For example, with size 100 and 28 bytes written since the start, restSize is 72; a size
        // smaller than what was written makes it negative.
        int restSize = size - (int) (s.getStream().getPosition() - position);
        new BrushObjectSerializer(restSize).write(penObject.getBrushObject(), s);
    }
}
