/*
 * Holds header fields: revisions, checksum adjustment, flags, units per em, created and modified
 * dates, bounding box, style and format values. The TrueTypeFont constructor fills defaults, read
 * parses the fields from the table offset in a fixed order, and write emits them in that same
 * order when isFromFont() is true and fontRevision is 1, otherwise deferring to the base class.
 * Getters and setters expose the bounding box, flags, style and format values.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class HeadTable extends FontTable {

    /**
     * Set to 8 at the start of every write call, before either branch runs.
     */
    public long length2;

    private float fontRevision;

    private int flags;

    private float version;

    private long checkSumAdjustment;

    private long magicNumber;

    /**
     * Kept as a long but read and written as an unsigned 16-bit value.
     */
    private long unitsPerEm;

    /**
     * Both dates start as new DateTime2 objects; later values are copied into them rather than
     * replacing them.
     */
    private DateTime2 created = new DateTime2();

    private DateTime2 modified = new DateTime2();

    private short xMin, yMin, xMax, yMax;

    private int macStyle;

    private int lowestRecPPEM;

    private short fontDirectionHint;

    private short indexToLocFormat;

    private short glyphDataFormat;

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final long getUnitsPerEm() {
        return unitsPerEm;
    }

    public final short getXMin() {
        return xMin;
    }

    public final void setXMin(short value) {
        xMin = value;
    }

    public final short getYMin() {
        return yMin;
    }

    public final void setYMin(short value) {
        yMin = value;
    }

    public final short getXMax() {
        return xMax;
    }

    public final void setXMax(short xmax) {
        this.xMax = xmax;
    }

    public final short getYMax() {
        return yMax;
    }

    public final void setYMax(short value) {
        yMax = value;
    }

    public final int getMacStyle() {
        return macStyle;
    }

    public final void setMacStyle(int value) {
        macStyle = value;
    }

    public final short getFontDirectionHint() {
        return fontDirectionHint;
    }

    public final void setFontDirectionHint(short value) {
        fontDirectionHint = value;
    }

    public final short getIndexToLocFormat() {
        return indexToLocFormat;
    }

    public final void setIndexToLocFormat(short value) {
        indexToLocFormat = value;
    }

    /**
     * Defaults: revision 1, 2048 units per em, a bounding box from (0,0) to (2048,2048), both
     * dates set to the current time, lowestRecPPEM 6 and indexToLocFormat 1.
     */
    public HeadTable(FontTables owner, TrueTypeFont font) {
        super(owner, font);
        this.fontRevision = 1;
        flags = 0;
        version = 0;
        checkSumAdjustment = 0;
        magicNumber = 1594834165;
        unitsPerEm = 2048;
        DateTime2.getNow().copyTo(created);
        DateTime2.getNow().copyTo(modified);
        xMin = 0;
        yMin = 0;
        xMax = (short) unitsPerEm;
        yMax = (short) unitsPerEm;
        macStyle = 0;
        lowestRecPPEM = 6;
        fontDirectionHint = 0;
        indexToLocFormat = 1;
        glyphDataFormat = 0;
    }

    /**
     * Fields keep their Java defaults until read runs.
     */
    public HeadTable(RenderContext2 renderContext, long length, long offset, long size) {
        super(renderContext, length, offset, size);
    }

    @Override
    public void read(BinaryReader binaryReader) {
        // Fields are consumed in file order from the table offset, and the base read is called
        // only after them rather than first.
        binaryReader.setPosition(getOffset() & 0xffffffffL);
        this.fontRevision = binaryReader.readFixed();
        this.version = binaryReader.readFixed();
        checkSumAdjustment = binaryReader.readUInt32();
        magicNumber = binaryReader.readUInt32();
        // Unsigned 16-bit values are masked to 0..65535 before they are stored in int and long
        // fields.
        flags = binaryReader.readUInt16() & 0xffff;
        unitsPerEm = binaryReader.readUInt16() & 0xffff;
        // Dates are copied into the existing objects.
        binaryReader.readDate(true).copyTo(created);
        binaryReader.readDate(true).copyTo(modified);
        xMin = binaryReader.readShort();
        yMin = binaryReader.readShort();
        xMax = binaryReader.readShort();
        yMax = binaryReader.readShort();
        macStyle = binaryReader.readUInt16() & 0xffff;
        lowestRecPPEM = binaryReader.readUInt16();
        fontDirectionHint = binaryReader.readInt16();
        indexToLocFormat = binaryReader.readInt16();
        glyphDataFormat = binaryReader.readInt16();
        super.read(binaryReader);
    }

    @Override
    public void write(byte[][] data, long[] length, long[] lengths) {
        length2 = 8;

        // Only a table with isFromFont() true and a revision of exactly 1 is rebuilt from the
        // fields; any other revision falls back to the base write.
        if (!isFromFont() || this.fontRevision != 1) {
            super.write(data, length, lengths);
        } else {

            MemoryStream2 memory = new MemoryStream2();
            try {
                BinaryWriter writer = new BinaryWriter(memory, true);
                try {
                    // Written in the same order read consumes the fields, so a table read and
                    // rewritten keeps its layout.
                    writer.writeFixed(this.fontRevision);
                    writer.writeFixed(version);
                    writer.writeLongAsUInt32(checkSumAdjustment);
                    writer.writeLongAsUInt32(magicNumber);
                    writer.writeUShort(flags & 0xffff);
                    // Masked back to 16 bits: 2048 is written as 2048, while 70000 would become
                    // 4464.
                    writer.writeUShort((int) (unitsPerEm & 0xffffL));

                    // Copies of the dates are passed rather than the stored objects.
                    writer.writeDate(created.copy());
                    writer.writeDate(modified.copy());

                    writer.writeInt16(xMin);
                    writer.writeInt16(yMin);
                    writer.writeInt16(xMax);
                    writer.writeInt16(yMax);

                    writer.writeUShort(macStyle & 0xffff);
                    writer.writeUShort(lowestRecPPEM);
                    writer.writeShort(fontDirectionHint);
                    writer.writeShort(indexToLocFormat);
                    writer.writeShort(glyphDataFormat);

                    finish(writer, memory, data, length, lengths);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                if (memory != null) {
                    memory.dispose();
                }
            }
        }
    }
}
