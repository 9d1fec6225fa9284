/*
 * Holds a page id and an ordered list of 64-bit key/value pairs. The list is filled either one
 * ExtendedAtomRecord at a time or from one block of the static entryData table. populate walks the
 * whole table, builds one entry per block and keys the dictionary by its page id; blocks sit back
 * to back, so each header tells how far to jump to the next one. Pairs are read by insertion
 * position, the key via getOffset and the value via getSize.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;

class IndexedEntry {
    /**
     * Set only by loadEntries, so it stays 0 for entries built with the no-argument constructor.
     */
    private int pageId;
    private List<LongPair2> entries = new List<LongPair2>();
    // Each block starts with a header word (low 16 bits: id, high 16 bits: pair count),
    // followed by that many (key, value) pairs.
    private static final long[] entryData =
            {
                    262145L, 325L, 34805960L, 344L, 3L, 383L, 131074L, 470L, 1L, 720898L, 325L,
                    44991688L, 326L, 44992048L, 327L, 3600L, 337L, 44991536L, 339L, 10800L, 340L, 10800L, 341L, 44991104L, 342L,
                    60132064L, 343L, 44990744L, 344L, 2L, 383L, 131074L, 393219L, 325L, 38643040L, 326L, 38642968L, 337L,
                    38642992L, 343L, 38642864L, 344L, 2L, 383L, 131074L, 524308L, 324L, 0L, 325L, 60132272L, 326L, 60132296L,
                    383L, 65536L, 447L, 1048576L, 511L, 1048592L, 831L, 524296L, 959L, 262148L, 524320L, 324L, 0L, 325L,
                    61130904L, 344L, 0L, 383L, 65536L, 447L, 1048576L, 511L, 1048592L, 831L, 524296L, 959L, 262148L, 655398L,
                    325L, 61132384L, 326L, 61132488L, 341L, 61132544L, 342L, 61132512L, 344L, 0L, 383L, 65536L, 447L, 1048576L,
                    511L, 1048592L, 831L, 524296L, 959L, 262148L, 655427L, 325L, 45048600L, 327L, 16200L, 328L, 5400L, 337L,
                    45048776L, 338L, 45048800L, 341L, 45048704L, 342L, 45048728L, 343L, 45048752L, 344L, 2L, 470L, 1L, 589899L,
                    127L, 8388736L, 325L, 60132120L, 342L, 60132168L, 344L, 3L, 383L, 1179650L, 447L, 1048576L, 470L, 1L, 511L,
                    524288L, 831L, 1048592L, 721002L, 325L, 58372528L, 326L, 58372552L, 327L, 1350L, 328L, 25920L, 337L,
                    58372736L, 341L, 58372632L, 342L, 58372680L, 343L, 58372576L, 344L, 2L, 345L, 58372704L, 383L, 1048576L,
                    786568L, 127L, 262148L, 255L, 1140868096L, 325L, 61290880L, 326L, 61290904L, 327L, 10800L, 337L, 61290976L,
                    338L, 61291032L, 341L, 61290952L, 342L, 61290928L, 344L, 2L, 383L, 262148L, 831L, 524296L, 786570L, 127L,
                    262148L, 255L, 1140868096L, 325L, 61290672L, 326L, 61290720L, 327L, 10800L, 337L, 61290800L, 338L,
                    61290824L, 341L, 61290848L, 342L, 61290752L, 344L, 2L, 383L, 262148L, 831L, 524296L, 786584L, 127L, 262148L,
                    255L, 1145062464L, 325L, 61290312L, 326L, 61290160L, 327L, 9931L, 337L, 61290624L, 338L, 61290648L, 341L,
                    61290592L, 342L, 61290568L, 344L, 2L, 383L, 262148L, 831L, 524296L, 852126L, 127L, 262148L, 255L,
                    1145062464L, 325L, 61291104L, 326L, 61291136L, 327L, 1404L, 328L, 10800L, 337L, 61291208L, 338L, 61291232L,
                    341L, 61291184L, 342L, 61291160L, 344L, 2L, 383L, 262148L, 831L, 524296L, 262346L, 325L, 34731720L, 344L,
                    3L, 383L, 131074L, 470L, 1L
            };

    IndexedEntry() {
    }

    /**
     * i must be the index of a block header; any other index would read a pair word as a header.
     */
    IndexedEntry(int i) {
        this();
        loadEntries(i);
    }

    final void addEntry(ExtendedAtomRecord ext) {
        // Null records are ignored, leaving the entry count unchanged.
        if (ext == null)
            return;
        LongPair2 pair = new LongPair2();
        // Masking makes the key unsigned, so an id of -1 becomes 4294967295.
        pair.high = ext.getId() & 0xFFFFFFFFL;
        pair.low = ext.getValue();
        entries.addItem(pair.copy());
    }

    final long getOffset(int index) {
        return entries.get_Item(index).high;
    }

    final long getSize(int index) {
        return entries.get_Item(index).low;
    }

    private void loadEntries(int i) {
        // The page id is the header's low 16 bits; the extra masks do not change it.
        pageId = (int) (((entryData[i] & 0xFFFFFFFFL) & 0xFFFF) & 0xFFFFFFFFL) & 0xFFFF;
        // The pair count is the bits above the low 16. For example, header 0x30002 gives page id 2
        // and three pairs in words i+1 to i+6.
        int entryCount = (int) ((entryData[i] & 0xFFFFFFFFL) >> 16);
        for (int j = 0; j < entryCount; j++) {
            LongPair2 pair = new LongPair2();
            // Pair j's key is at i+1+2j, and its value is the word right after it.
            pair.high = entryData[(i + 1) + j * 2];
            pair.low = entryData[(i + 2) + j * 2];
            entries.addItem(pair.copy());
        }
    }

    /**
     * Does nothing if the map already has entries, so repeated calls do not add the blocks twice.
     */
    static void populate(Dictionary<Integer, IndexedEntry> indexedEntries) {
        if (indexedEntries.size() > 0)
            return;
        int length = entryData.length;
        if (length == 0)
            return;
        for (int i = 0; i < length; ) {
            IndexedEntry entry = new IndexedEntry(i);
            indexedEntries.addItem(entry.getPageId(), entry);
            // Skips the header and count times two pair words; with header 0x30002, the next
            // header is at i+7.
            i += 1 + ((((entryData[i] & 0xFFFFFFFFL) >> 16) & 0xFFFFFFFFL) * 2 & 0xFFFFFFFFL);
        }
    }

    final int getPageId() {
        return pageId;
    }

    final int getEntryCount() {
        return entries.size();
    }
}
