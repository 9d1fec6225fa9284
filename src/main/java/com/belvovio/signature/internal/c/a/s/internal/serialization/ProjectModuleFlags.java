/*
 * Reads a flags byte followed by up to eight items, where each bit of the byte, lowest first,
 * chooses the item type. A clear bit yields a one-byte ModuleTypeRecord and a set bit a
 * CompressedChunkCodec. Reading stops early at the end of the stream, so fewer than eight items
 * may be held. Writing emits the flags byte and then every held item in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ProjectModuleFlags extends VbaRecord {
    private byte flags;
    private final List<RecordBase> items = new List<RecordBase>();

    @Override
    void read(BinaryReader reader) {
        this.flags = reader.readByte();
        this.readItems(reader);
    }

    @Override
    void write(BinaryWriter writer) {
        writer.writeByte(this.flags);
        this.writeItems(writer);
    }

    /**
     * Gets the flags.
     *
     * @return The flags.
     */
    public final byte getFlags() {
        return flags;
    }

    /**
     * Sets the flags.
     *
     * @param value The value.
     */
    public final void setFlags(byte value) {
        flags = value;
    }

    /**
     * Gets the items.
     *
     * @return The items.
     */
    public final List<RecordBase> getItems() {
        return items;
    }

    /**
     * Example: flags 0x05 (binary 101) reads a chunk, then a type byte, then a chunk, then type
     * bytes for the five remaining clear bits unless the stream ends first.
     */
    private void readItems(BinaryReader reader) {
        // Each flag bit selects the kind of the next item
        for (int i = 0; i < 8; i++) {
            // Checked before each item, so an exhausted stream ends the loop without an error.
            if (reader.getBaseStream().getPosition() == reader.getBaseStream().getLength()) {
                break;
            }
            if (((this.flags & 0xFF) >> i & 0x01) == 0) {
                ModuleTypeRecord typeRecord = new ModuleTypeRecord();
                typeRecord.read(reader);
                items.addItem(typeRecord);
            }
            else {
                CompressedChunkCodec compressedChunk = new CompressedChunkCodec();
                compressedChunk.read(reader);
                items.addItem(compressedChunk);
            }
        }
    }

    private void writeItems(BinaryWriter writer) {
        Iterator<RecordBase> tempVar = this.items.iterator();
        try {
            while (tempVar.hasNext()) {
                RecordBase item = tempVar.next();
                item.write(writer);
            }
        }
        finally {
            // The iterator is disposed only if it implements IDisposable; other iterators are left
            // as they are.
            if (TypeHelper.isInstance(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }
    }

}
