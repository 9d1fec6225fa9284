/*
 * Converts between a list of path entries and a flat byte array in which each entry fills a
 * 26-byte slot, in list order. toBytes copies every entry's data into its slot; fromBytes cuts the
 * array back into slots and builds an entry from each through PathEntryFactory.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.graphics.pathresources;

import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntry;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntryFactory;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public final class RecordArrayCodec {
    // Each record occupies 26 bytes.
    public static byte[] toBytes(ItemList2<PathEntry> records) {
        if (records == null) {
            throw new ArgumentNullException2("records");
        }
        // The size is fixed up front: e.g. 3 records give 78 bytes, with record i starting at i *
        // 26.
        byte[] bytes = new byte[records.size() * 26];
        for (int i = 0; i < records.size(); i++) {
            copyRecord(records.get_Item(i), bytes, i * 26);
        }
        return bytes;
    }

    public static ItemList2<PathEntry> fromBytes(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }
        ItemList2<PathEntry> records = new ItemList2<>();
        // Integer division drops any trailing partial slot: 60 bytes give 2 records with the last
        // 8 bytes ignored, and fewer than 26 give an empty list.
        int count = bytes.length / 26;
        for (int i = 0; i < count; i++) {
            records.addItem(readRecord(bytes, i * 26));
        }
        return records;
    }

    private static void copyRecord(PathEntry entry, byte[] bytes, int offset) {
        // Exactly 26 bytes are copied; shorter entry data makes System.arraycopy throw, and bytes
        // past 26 are left out.
        System.arraycopy(entry.getData(), 0, bytes, offset, 26);
    }

    private static PathEntry readRecord(byte[] bytes, int offset) {
        // A new factory is made per record, and each entry gets its own 26-byte copy, sharing no
        // storage with the input array.
        PathEntryFactory factory = new PathEntryFactory();
        byte[] entryData = new byte[26];
        System.arraycopy(bytes, offset, entryData, 0, 26);
        return factory.create(entryData);
    }
}
