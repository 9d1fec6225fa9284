/*
 * Sized record of type 1007, version 2, whose body starts with a 32-bit palette size, eight
 * palette bytes and a 32-bit tag. SizedRecord then reads and writes whatever follows. Reads and
 * writes run in that same order, and getRecordSize adds those 16 bytes to the superclass size. A
 * new instance has palette size 16 and an all-zero palette.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PaletteAtom extends SizedRecord {
    private int paletteSize;
    private final int[] palette = new int[8];
    private long paletteTag;

    public PaletteAtom() {
        this.getHeader().setRecordType(1007);
        this.getHeader().setVersion((byte) 0x2);
        paletteSize = 16;
        for (int i = 0; i < palette.length; i++) {
            palette[i] = 0;
        }
    }

    @Override
    protected void readRecord(BinaryReader reader) {
        this.paletteSize = reader.readInt32();

        for (int i = 0; i < 8; i++) {
            // Each byte is masked to 0..255, so a stored 0xFF reads as 255 and not -1.
            palette[i] = reader.readByte() & 0xFF;
        }
        this.paletteTag = reader.readUInt32();

        super.readRecord(reader);
    }

    @Override
    public void writeRecord(BinaryWriter writer) {
        writer.write(this.paletteSize & 0xffffffffL);
        for (int i = 0; i < 8; i++) {
            // Only the low 8 bits of each entry are written, so an entry of 300 goes out as 44.
            writer.write((byte) palette[i]);
        }
        writer.write(this.paletteTag);

        super.writeRecord(writer);
    }

    @Override
    public int getRecordSize() {
        return 16 + super.getRecordSize();
    }

    public final int getPaletteSize() {
        return paletteSize;
    }

    public final void setPaletteSize(int value) {
        paletteSize = value;
    }

    /**
     * Returns the internal array itself, so changes made through it reach the next write.
     */
    public final int[] getPalette() {
        return palette;
    }

    public final long getPaletteTag() {
        return paletteTag;
    }

    public final void setPaletteTag(long value) {
        paletteTag = value;
    }

    /**
     * Sets the atomId field inherited from the superclass chain.
     */
    public final void setAtomId(long value) {
        atomId = value;
    }
}
