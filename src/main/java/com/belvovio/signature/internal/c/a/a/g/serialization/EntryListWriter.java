/*
 * Serializes a page table's entries into a flat byte table, compresses it with LzCompressor, and
 * writes only the compressed bytes to the given stream. write() runs buildEntryTable and then
 * encodeBlock. It stores both lengths on the table's bounds before writing, so a caller can read
 * them back once write() returns; TrailerWriter depends on that order.
 */
package com.belvovio.signature.internal.c.a.a.g.serialization;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.LzCompressor;
import com.belvovio.signature.internal.c.a.a.g.model.PageEntry;
import com.belvovio.signature.internal.vendor.cad.core.dwg.model.PageEntryDetails;
import com.belvovio.signature.internal.c.a.a.g.model.PageTable;
import com.belvovio.signature.internal.c.a.a.g.factory.DocumentWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

class EntryListWriter extends DocumentWriter {
    private ColorSpace2 output5;
    private PageTable list;

    public EntryListWriter(ColorSpace2 inStream, PageTable document) {
        this.output5 = inStream;
        this.list = document;
    }

    @Override
    public void write() {
        byte[] barr = this.buildEntryTable();
        byte[] packed = this.encodeBlock(barr);
        // Count receives the compressed length and size the uncompressed one. For example, a
        // 36-byte table that compresses to 22 bytes leaves count 22 and size 36.
        this.list.getBounds().setCount(packed.length);
        this.list.getBounds().setSize(barr.length);
        this.output5.write(packed, 0, packed.length);
    }

    private byte[] encodeBlock(byte[] val) {
        LzCompressor lz77 = new LzCompressor(val);
        return lz77.compress();
    }

    /**
     * Entries are written back to back with no header or count, in the iteration order of the
     * table's items. An empty table yields an empty array, which is still passed to the
     * compressor.
     */
    private byte[] buildEntryTable() {
        MemoryStream2 buffer = new MemoryStream2();
        Iterator itemsIter = this.list.getItems().iterator();

        try {
            while(itemsIter.hasNext()) {
                PageEntry item = (PageEntry) itemsIter.next();
                buffer.seek(0L, 1);
                // Every entry begins with its minimum and maximum as 4-byte fields. A plain entry
                // takes 8 bytes and a detailed one 20, so two plain entries and one detailed entry
                // make 36 bytes.
                ByteUtils.writeBytes(buffer, item.getMinimum(), 4);
                ByteUtils.writeBytes(buffer, item.getMaximum(), 4);
                // asType yields null when the item cannot be viewed as PageEntryDetails, and the
                // three extra fields are then left out for that entry.
                PageEntryDetails entryDetails = TypeUtils.asType(item, PageEntryDetails.class);
                if (entryDetails != null) {
                    ByteUtils.writeBytes(buffer, entryDetails.getValueOne(), 4);
                    ByteUtils.writeBytes(buffer, entryDetails.getValueTwo(), 4);
                    ByteUtils.writeBytes(buffer, entryDetails.getValueThree(), 4);
                }
            }
        } finally {
            // The iterator is disposed in the finally block, so it is released even when a write
            // throws, but only when it implements Disposable.
            if (TypeUtils.isType(itemsIter, Disposable.class)) {
                Disposable disposable = (Disposable)itemsIter;
                disposable.dispose();
            }
        }

        return buffer.toArray();
    }
}
