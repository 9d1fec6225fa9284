/*
 * Builds the object table's uncompressed layout: a 20-byte header of five 4-byte fields, then a
 * fixed 96-byte slot per record, each slot followed by 16 bytes per child block reference. The
 * layout is compressed with LzCompressor, the compressed and uncompressed lengths are stored on
 * the table's bounds, and only the compressed bytes go to the stream. PackedStreamWriter runs this
 * writer against an in-memory stream and reads those bounds afterwards to build its header.
 */
package com.belvovio.signature.internal.c.a.a.g.serialization;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.LzCompressor;
import com.belvovio.signature.internal.c.a.a.g.model.BlockRef;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.model.EntityRecord;
import com.belvovio.signature.internal.c.a.a.g.model.ObjectTable;
import com.belvovio.signature.internal.c.a.a.g.factory.DocumentWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

public class EntryTableWriter extends DocumentWriter {
    private ObjectTable table;
    private ColorSpace2 output3;
    private Document2 settings;

    public EntryTableWriter(ColorSpace2 out, ObjectTable document, Document2 options) {
        this.output3 = out;
        this.table = document;
        this.settings = options;
    }

    @Override
    public void write() {
        byte[] barr = this.buildEntries();
        byte[] packed = this.encodeBlock(barr);
        // The bounds are set before the output is written, so they are already in place if writing
        // to the stream fails.
        this.table.getBounds().setCount(packed.length);
        this.table.getBounds().setSize(barr.length);
        this.output3.write(packed, 0, packed.length);
    }

    private byte[] encodeBlock(byte[] val) {
        LzCompressor lz77 = new LzCompressor(val);
        return lz77.compress();
    }

    /**
     * Offsets are absolute within the buffer because setPosition is driven by curSize rather than
     * by how many bytes each field actually produced.
     */
    private byte[] buildEntries() {
        MemoryStream2 buffer = new MemoryStream2();
        // curSize holds the absolute offset where the next block begins. It starts at 20 to match
        // the five header fields written below.
        int curSize = 20;
        // The record count appears twice in the header, as its first and its fifth field; the
        // three fields between are fixed values.
        ByteUtils.writeBytes(buffer, this.table.getItems().size(), 4);
        ByteUtils.writeBytes(buffer, 2, 4);
        ByteUtils.writeBytes(buffer, 29696, 4);
        ByteUtils.writeBytes(buffer, 0, 4);
        ByteUtils.writeBytes(buffer, this.table.getItems().size(), 4);
        Iterator itemsIter = this.table.getItems().iterator();

        try {
            while(itemsIter.hasNext()) {
                EntityRecord item = (EntityRecord) itemsIter.next();
                // This encodeString overload writes the handle straight into the buffer. The
                // description below uses another overload that returns bytes encoded with the
                // document's properties, which are then copied in.
                ByteUtils.encodeString(item.getHandle(), buffer);
                ByteUtils.writeBytes(buffer, item.getStart(), 4);
                ByteUtils.writeBytes(buffer, item.getEnd(), 4);
                ByteUtils.writeBytes(buffer, 1, 4);
                ByteUtils.writeBytes(buffer, item.getLayer(), 4);
                ByteUtils.writeBytes(buffer, item.getColor(), 4);
                ByteUtils.writeBytes(buffer, item.getLineType(), 4);
                byte[] tempArr = ByteUtils.encodeString(item.getDescription(), this.settings.getProperties());
                buffer.write(tempArr, 0, tempArr.length);
                // Each item occupies a fixed 96-byte slot.
                curSize += 96;
                // Jumping to curSize puts the first child at the end of the slot whatever the
                // handle and description took. For example, the first record's slot spans offsets
                // 20 to 115, its children start at 116, and with two children the next record
                // starts at 148.
                buffer.setPosition(curSize);
                Iterator entitiesIter = item.getChildren().iterator();

                try {
                    while(entitiesIter.hasNext()) {
                        BlockRef entity = (BlockRef) entitiesIter.next();
                        ByteUtils.writeBytes(buffer, entity.getType(), 4);
                        ByteUtils.writeBytes(buffer, entity.getIndex(), 4);
                        // curSize advances by 16 after each child whatever writeLong emitted, so
                        // child references stay on a 16-byte stride.
                        ByteUtils.writeLong(entity.getPosition(), buffer);
                        curSize += 16;
                        buffer.setPosition(curSize);
                    }
                } finally {
                    // Each record's child iterator is disposed before moving to the next record,
                    // even if writing a child throws.
                    if (TypeUtils.isType(entitiesIter, Disposable.class)) {
                        Disposable disposable = (Disposable)entitiesIter;
                        disposable.dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.isType(itemsIter, Disposable.class)) {
                Disposable disposable = (Disposable)itemsIter;
                disposable.dispose();
            }
        }

        return buffer.toArray();
    }
}
