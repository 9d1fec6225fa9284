/*
 * Reads one 32-bit integer and stores it as the index of a new IndexedItem; nothing else is
 * consumed.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.IndexedItem;

class TextureBrushReader {
    public static IndexedItem readTextureBrush(BinaryReader reader) {
        IndexedItem result = new IndexedItem();
        result.setIndex(ReaderUtils.readInt(reader));
        return result;
    }
}
