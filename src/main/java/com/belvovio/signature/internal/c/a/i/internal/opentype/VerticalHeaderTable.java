/*
 * Models the vertical header table. readFields seeks to the table offset, reads a four-byte header
 * and then a fixed run of 16-bit fields, and skips four reserved shorts. writeData emits the same
 * run with zeros in the reserved slots. The two methods must keep the same field order, or a
 * rewritten table would not parse the way it was read. copyFrom takes every field from another
 * table of the same type.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class VerticalHeaderTable extends TableRecord2 {
    /**
     * TAG, TAG_NAME and getTag39 all hold the same tag string.
     */
    static final String TAG = "vhea";
    static final String TAG_NAME = "vhea";
    /**
     * Filled from the first four bytes of the table; the short fields all follow it.
     */
    private VersionNumber header = new VersionNumber();

    /**
     * Read as a separate short right after the four header bytes, so it is distinct from header.
     */
    private short version;

    private short ascender;
    private short descender;
    private short lineGap;

    private short advanceHeightMax;

    private short minTopSideBearing;

    private short minBottomSideBearing;

    private short yMaxExtent;

    private short caretSlopeRise;

    private short caretSlopeRun;
    private short caretOffset;
    /**
     * Read and written as unsigned 16-bit, so it ranges from 0 to 65535.
     */
    private int numberOfVMetrics;

    VerticalHeaderTable(OpenTypeFont font, TrueTypeFont source) {
        super(font, source);
    }

    VerticalHeaderTable(FontSource3 input1, long offset1, long length1, long checksum1) {
        super(input1, offset1, length1, checksum1);
    }

    public static String getTag39() {
        return "vhea";
    }

    public VersionNumber getHeader() {
        return header;
    }

    public short getVersion() {
        return version;
    }

    public short getAscender() {
        return ascender;
    }

    public short getDescender() {
        return descender;
    }

    public short getLineGap() {
        return lineGap;
    }

    public short getAdvanceHeightMax() {
        return advanceHeightMax;
    }

    public short getMinTopSideBearing() {
        return minTopSideBearing;
    }

    public short getMinBottomSideBearing() {
        return minBottomSideBearing;
    }

    public short getYMaxExtent() {
        return yMaxExtent;
    }

    public short getCaretSlopeRise() {
        return caretSlopeRise;
    }

    public short getCaretSlopeRun() {
        return caretSlopeRun;
    }

    public short getCaretOffset() {
        return caretOffset;
    }

    public int getNumberOfVMetrics() {
        return numberOfVMetrics;
    }

    @Override
    void readFields(FontDataReader input) {
        // Seeking first makes the reader's previous position irrelevant; the superclass readFields
        // runs only after every vhea field has been read.
        input.seek(getOffset());
        header.fromBytes(input.readBytes(4));
        version = input.readShort();
        ascender = input.readShort();
        descender = input.readShort();
        lineGap = input.readShort();
        advanceHeightMax = input.readShort();
        minTopSideBearing = input.readShort();
        minBottomSideBearing = input.readShort();
        yMaxExtent = input.readShort();
        caretSlopeRise = input.readShort();
        caretSlopeRun = input.readShort();
        // Four reserved fields are skipped.
        input.readShort();
        input.readShort();
        input.readShort();
        input.readShort();
        caretOffset = input.readShort();
        // Read unsigned, unlike the signed fields before it.
        numberOfVMetrics = input.readUShort();
        super.readFields(input);
    }

    @Override
    void writeData(byte[][] updatedTables, long[] newOffsets, long[] newLengths) {
        // Only a top-level table is rebuilt into a fresh MemoryStream that is handed to
        // writeTable; any other table uses the superclass writeData. The writer is disposed before
        // the stream it writes to.
        if (isTopLevel()) {
            MemoryStream mem = new MemoryStream();
            try {
                FontDataWriter2 output = new FontDataWriter2(mem, true);
                try {
                    output.writeBytes(header.toBytes());
                    output.writeShort(version);
                    output.writeShort(ascender);
                    output.writeShort(descender);
                    output.writeShort(lineGap);
                    output.writeShort(advanceHeightMax);
                    output.writeShort(minTopSideBearing);
                    output.writeShort(minBottomSideBearing);
                    output.writeShort(yMaxExtent);
                    output.writeShort(caretSlopeRise);
                    output.writeShort(caretSlopeRun);
                    // These four zero shorts fill the reserved slots that readFields skips.
                    output.writeShort((short) 0);
                    output.writeShort((short) 0);
                    output.writeShort((short) 0);
                    output.writeShort((short) 0);
                    output.writeShort(caretOffset);
                    output.writeUShort(numberOfVMetrics);
                    writeTable(output, mem, updatedTables, newOffsets, newLengths);
                } finally {
                    if (output != null)
                        output.dispose();
                }
            } finally {
                if (mem != null)
                    mem.dispose();
            }
        } else {
            super.writeData(updatedTables, newOffsets, newLengths);
        }
    }

    @Override
    void copyFrom(TableRecord2 source) {
        // A null source leaves this table unchanged, while a table of another type throws
        // NullArgumentException.
        if (source == null) return;
        VerticalHeaderTable src = TypeHelper.safeCast(source, VerticalHeaderTable.class);

        if (src == null)
            throw new NullArgumentException("Incorrect table  passed to copy in 'vhea' table");

        // header is shared with the source, not duplicated, so a later fromBytes on either table
        // changes both.
        header = src.header;
        version = src.version;
        ascender = src.ascender;
        descender = src.descender;
        lineGap = src.lineGap;
        advanceHeightMax = src.advanceHeightMax;
        minTopSideBearing = src.minTopSideBearing;
        minBottomSideBearing = src.minBottomSideBearing;
        yMaxExtent = src.yMaxExtent;
        caretSlopeRise = src.caretSlopeRise;
        caretSlopeRun = src.caretSlopeRun;
        caretOffset = src.caretOffset;
        numberOfVMetrics = src.numberOfVMetrics;
    }
}
