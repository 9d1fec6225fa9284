/*
 * Reads a length-prefixed block: an int32 that caps the block's size, then a path parsed by
 * PathReader. It checks that PathReader stayed inside that limit.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ResourceRef2;

class BlockReader {
    public static ResourceRef2 readBlock(BinaryReader reader) {
        ResourceRef2 group = new ResourceRef2();
        // The int32 read first is the block's byte budget, and the bounds check below compares
        // against it.
        group.setIndex(reader.readInt32());

        // The position is taken after the prefix, so only PathReader's bytes count towards the
        // budget.
        long start = reader.getBaseStream().getPosition();
        group.setTable(PathReader.read(reader));

        int diff = (int) (reader.getBaseStream().getPosition() - start);
        // For example, with an index of 16 and a path that consumes 20 bytes, the difference of 20
        // exceeds 16 and parsing stops with MetafileException. A path that uses fewer bytes than
        // the budget is accepted.
        if (diff > group.getIndex()) {
            throw new MetafileException("Stream position is out of object bounds.");
        }

        return group;
    }
}
