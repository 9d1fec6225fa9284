/*
 * Reads a marker byte that must be 0x01, then a sequence of at least one ModuleBlock until hasMore
 * says to stop. Write emits the constant 0x01 followed by every held block in order.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ProjectReferences extends VbaRecord {
    private byte flag;
    private final List<ModuleBlock> references = new List<ModuleBlock>();

    @Override
    void read(BinaryReader reader) {
        this.flag = reader.readByte();
        this.readReferences(reader);
    }

    @Override
    void write(BinaryWriter writer) {
        // The marker is written as 0x01, the only value readReferences accepts.
        writer.writeByte((byte) 0x01);
        this.writeReferences(writer);
    }

    /**
     * Sets the flag.
     *
     * @param value The value.
     */
    public final void setFlag(byte value) {
        flag = value;
    }

    /**
     * Gets the references.
     *
     * @return The references.
     */
    public final List<ModuleBlock> getReferences() {
        return references;
    }

    private void readReferences(BinaryReader reader) {
        // Any other marker raises InvalidOperationException before any block is read.
        if ((this.flag & 0xFF) != 0x01) {
            throw new InvalidOperationException();
        }
        ModuleBlock block;
        // The do-while reads one block before any check, so a block is requested even when the
        // stream ends right after the marker.
        do {
            block = new ModuleBlock();
            block.read(reader);
            references.addItem(block);
        } while (hasMore(reader, block));
    }

    private boolean hasMore(BinaryReader reader, ModuleBlock block) {
        // Continues while the position is before the stream length; the 0xFFF flag-bits case also
        // requires bytes to remain. For example, reading goes on at position 50 of 60 and stops at
        // 60 of 60, whatever the header holds.
        return (block.getHeader().getFlagBits() & 0xFFFFFFFFL) == 0xFFF && reader.getBaseStream().getPosition() != reader.getBaseStream().getLength()
                || reader.getBaseStream().getPosition() < reader.getBaseStream().getLength();
    }

    private void writeReferences(BinaryWriter writer) {
        Iterator<ModuleBlock> tempVar = this.references.iterator();
        try {
            while (tempVar.hasNext()) {
                ModuleBlock block = tempVar.next();
                block.write(writer);
            }
        }
        finally {
            if (TypeHelper.isInstance(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }
    }

}
