/*
 * Reads a count-prefixed list of 16-bit glyph IDs at an absolute offset formed from a base and a
 * nonzero relative offset.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ComponentRecordTable extends OpenTypeTable {
    private ItemList2<Integer> glyphIds = new ItemList2<Integer>();

    ComponentRecordTable(long baseOffset, long relativeOffset) {
        super(baseOffset, relativeOffset);
    }

    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        // Replaces the initial empty list with the one read from the stream.
        glyphIds = readUshortArray(reader);
    }
}
