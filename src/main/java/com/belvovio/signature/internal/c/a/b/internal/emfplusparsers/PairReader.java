package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.LinkedTarget;

/**
 * Reads an int32 index followed by a region parsed by RegionReader into a LinkedTarget.
 */
class PairReader {

    public static LinkedTarget readPair(BinaryReader reader) {
        LinkedTarget hotspot = new LinkedTarget();
        hotspot.setIndex(reader.readInt32());
        hotspot.setTarget(RegionReader.read(reader));

        return hotspot;
    }
}
