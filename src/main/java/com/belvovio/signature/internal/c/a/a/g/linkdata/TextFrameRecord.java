/*
 * Holds the fields of a text frame record and writes them in one fixed order. The order is
 * version, a six-double matrix, scale, counted blocks, counted EffectRecord entries, grid and base
 * ints, counted GlyphRecord styles, and a trailing byte block. getLength sums the same pieces,
 * taking 26 bytes per entry and 4 per style from those classes, so it has to change together with
 * writeContent. The bound shorts are not written as separate fields; they are patched into the
 * trailing block.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class TextFrameRecord extends SignatureRecord {
    private short version;
    /**
     * Written only when it holds exactly six values; otherwise 48 zero bytes take its place.
     */
    private double[] matrix;
    private short scale;

    private ResourceEntry[] blocks;


    private EffectRecord[] entries;
    private short gridColumns;
    private int baseX;
    private int baseY;
    private int extraA;
    private int extraB;
    private int extraC;
    private int extraD;


    private GlyphRecord[] styles;
    private short trailer;
    /**
     * xMin through yMax reach the output only as low bytes placed at fixed positions of the
     * trailing block.
     */
    private short xMin;
    private short yMin;
    private short xMax;
    private short yMax;
    private byte[] bytes;

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1954108264;
    }


    @Override
    public int getLength() {
        // The 54 fixed bytes are version 2, matrix 48, scale 2 and block count 2. blocks, styles
        // and bytes are read without null checks, so all three must be set before the length is
        // requested.
        int resourceLen = 2 + 6 * 8 + 2 + 2;
        for (int i = 0; i < blocks.length; i++) {
            resourceLen += blocks[i].getSize();
        }

        // Adds the entry count short plus 26 bytes per EffectRecord. For example, 3 entries add 2
        // + 78 = 80.
        resourceLen += 2 + getEntryCount() * 26;
        // Together with the 4 on the next line this covers 32 bytes: the grid columns short, six
        // ints, the style count short and four zero bytes. Each GlyphRecord then adds 4.
        resourceLen += 2 * 6 + 4 * 4;
        resourceLen += 4 + 4 * getStyles().length;
        resourceLen += getBytes().length;


        return resourceLen;
    }

    public void setVersion(short value) {
        version = value;
    }

    public double[] getMatrix() {
        return matrix;
    }

    public void setMatrix(double[] value) {
        matrix = value;
    }

    public void setScale(short value) {
        scale = value;
    }

    /**
     * A null array counts as 0, so writeContent emits no items for it.
     */
    public short getBlockCount() {
        short result = 0;
        if (getBlocks() != null) {
            result = (short) getBlocks().length;
        }

        return result;
    }

    public ResourceEntry[] getBlocks() {
        return blocks;
    }

    public void setBlocks(ResourceEntry[] blocks) {
        this.blocks = blocks;
    }

    public short getEntryCount() {
        short result = 0;
        if (getEntries() != null) {
            result = (short) getEntries().length;
        }

        return result;
    }

    public EffectRecord[] getEntries() {
        return entries;
    }

    public void setEntries(EffectRecord[] entries) {
        this.entries = entries;
    }

    public void setGridColumns(short value) {
        gridColumns = value;
    }

    public void setBaseX(int value) {
        baseX = value;
    }

    public void setBaseY(int value) {
        baseY = value;
    }

    public void setExtraA(int value) {
        extraA = value;
    }

    public void setExtraB(int value) {
        extraB = value;
    }


    public void setExtraC(int value) {
        extraC = value;
    }


    public void setExtraD(int value) {
        extraD = value;
    }


    public short getStyleCount() {
        short result = 0;
        if (getStyles() != null) {
            result = (short) getStyles().length;
        }

        return result;
    }

    public GlyphRecord[] getStyles() {
        return styles;
    }

    public void setStyles(GlyphRecord[] styles) {
        this.styles = styles;
    }


    public void setTrailer(short value) {
        trailer = value;
    }

    public short getXMin() {
        return xMin;
    }

    public void setXMin(short value) {
        xMin = value;
    }

    public short getYMin() {
        return yMin;
    }

    public void setYMin(short value) {
        yMin = value;
    }

    public short getXMax() {
        return xMax;
    }

    public void setXMax(short value) {
        xMax = value;
    }

    public short getYMax() {
        return yMax;
    }

    public void setYMax(short value) {
        yMax = value;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public void writeContent(StreamSlice stream, int signatureCode) {
        // The write order here must match the sum in getLength.
        writeDefault(stream);
        stream.write(ByteConverter.shortToBytes(version));
        if ((getMatrix() != null) && (getMatrix().length == 6)) {
            for (double d : getMatrix()) {
                stream.write(ByteConverter.doubleToBytes(d));
            }

        } else {
            stream.write(new byte[6 * 8]);
        }

        stream.write(ByteConverter.shortToBytes(scale));
        // Each count is written first and then used as the loop bound, so the number written
        // equals the number of items emitted.
        short bcount = getBlockCount();
        stream.write(ByteConverter.shortToBytes(bcount));
        ResourceEntry[] tmpBlocks = getBlocks();
        for (int i = 0; i < bcount; i++) {
            tmpBlocks[i].writeTo(stream);
        }

        short entriesCount = getEntryCount();
        stream.write(ByteConverter.shortToBytes(entriesCount));
        EffectRecord[] tmpEntries = getEntries();
        for (int i = 0; i < entriesCount; i++) {

            tmpEntries[i].write(stream, signatureCode);
        }

        stream.write(ByteConverter.shortToBytes(gridColumns));

        stream.write(ByteConverter.intToBytes(baseX));
        stream.write(ByteConverter.intToBytes(baseY));

        stream.write(ByteConverter.intToBytes(extraA));

        stream.write(ByteConverter.intToBytes(extraB));
        stream.write(ByteConverter.intToBytes(extraC));
        stream.write(ByteConverter.intToBytes(extraD));
        short sc = getStyleCount();
        stream.write(ByteConverter.shortToBytes(sc));

        // Four zero bytes follow the style count, and getLength counts them in its fixed part.
        stream.write(new byte[4]);

        GlyphRecord[] tmpStyles = getStyles();
        for (int i = 0; i < sc; i++) {
            tmpStyles[i].write(stream, signatureCode);
        }

        // The trailing block is edited in place, because getBytes returns the stored array, so
        // these writes persist in the record. The block must be at least 33 bytes long, since the
        // highest index touched is 32.
        byte[] bytes = getBytes();
        // Each bound's low byte goes into two adjacent positions: xMin at 25-26, yMin at 27-28,
        // xMax at 29-30 and yMax at 31-32. The same pattern repeats at 2-9, after zeros at 0-1.
        bytes[25] = (byte) xMin;
        bytes[25 + 1] = (byte) xMin;


        bytes[25 + 2] = (byte) yMin;
        bytes[25 + 2 + 1] = (byte) yMin;

        bytes[25 + 2 + 2] = (byte) xMax;
        bytes[25 + 2 + 2 + 1] = (byte) xMax;

        bytes[25 + 6] = (byte) yMax;
        bytes[25 + 6 + 1] = (byte) yMax;

        int tmp1 = xMin / 65535 * 255;
        int tmp2 = yMin / 65535 * 255;
        int tmp3 = xMax / 65535 * 255;

        bytes[0] = (byte) 0;
        bytes[1] = (byte) 0;


        bytes[2] = (byte) xMin;
        bytes[3] = (byte) xMin;

        bytes[4] = (byte) yMin;
        bytes[5] = (byte) yMin;
        bytes[6] = (byte) xMax;
        bytes[7] = (byte) xMax;

        bytes[8] = (byte) yMax;
        bytes[9] = (byte) yMax;

        // The block is written as it stands, and getLength already counted its full length.
        stream.write(bytes);

    }
}
