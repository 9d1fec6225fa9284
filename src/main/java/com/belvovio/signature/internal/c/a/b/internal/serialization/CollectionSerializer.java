/*
 * Writes an item list as a packed header key, then the list's count, then each item through
 * ItemSerializer in list order.
 */
package com.belvovio.signature.internal.c.a.b.internal.serialization;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ContentBlock;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PackedVersionHeader;

/**
 * We use this class to serialize collection object provided.
 */
public class CollectionSerializer {
    public static void writeCollection(ItemList items, BinaryWriter bw) {
        writeKey(items.getMetadata(), bw);
        bw.writeTruncatedInt(items.getCount());

        for (ContentBlock ci : items.getItems())
            ItemSerializer.writeItem(ci, bw);
    }

    /**
     * Packs magic above the low 12 bits and version into the low 12 bits, so version must stay
     * below 4096 to remain separate; magic 1 with version 2 gives 4098.
     */
    static void writeKey(PackedVersionHeader key, BinaryWriter bw) {

        bw.writeInt32(key.getMagic() << 12 | key.getVersion());
    }
}
