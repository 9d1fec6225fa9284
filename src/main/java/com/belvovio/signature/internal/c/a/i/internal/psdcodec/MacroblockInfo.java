/*
 * Holds one macroblock record as ordinary fields: scalars, a 16-byte data array, a 4-byte header,
 * a state point and 16 sub-block points. The copy constructor reads everything through getters, so
 * it also turns a MacroblockBuffer view into a standalone object. The state point passes through
 * copy() on every get and set.
 */
package com.belvovio.signature.internal.c.a.i.internal.psdcodec;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.webp.BinaryConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class MacroblockInfo {
    public static final int SUB_BLOCK_COUNT = 16;
    public static final int DATA_SIZE = 16;
    public static final int HEADER_SIZE = 4;

    private boolean flag;
    private int width;
    private byte mode;
    private int height;
    private byte format;
    private byte kind;
    private final byte[] data;
    private final byte[] header;
    private IntPoint state;
    private final IntPoint[] subBlocks;
    private int index;
    private int offset;
    private byte level;

    /**
     * The literal sizes 16, 4 and 16 match DATA_SIZE, HEADER_SIZE and SUB_BLOCK_COUNT, and state
     * starts as a new IntPoint so getState can call copy() before any setState.
     */
    public MacroblockInfo() {
        data = new byte[16];
        header = new byte[4];
        subBlocks = (IntPoint[]) BaseArray.toArray(BaseArray.createInstance(TypeHelper.typeOf(IntPoint.class), 16));
        state = new IntPoint();
    }

    /**
     * Calls this() first so the arrays exist before the arraycopy calls fill them; those copies
     * read 16 and 4 bytes, so a source must return arrays at least that long.
     */
    public MacroblockInfo(MacroblockInfo source) {
        this();
        setFlag(source.getFlag());
        setWidth(source.getWidth());
        setMode(source.getMode());
        setHeight(source.getHeight());
        setFormat(source.getFormat());
        setKind(source.getKind());
        System.arraycopy(source.getData(), 0, this.data, 0, 16);
        System.arraycopy(source.getHeader(), 0, this.header, 0, 4);
        setState(source.getState());
        BaseArray.copy(source.getSubBlocks(), 0, this.subBlocks, 0, 16);
        setIndex(source.getIndex());
        setOffset(source.getOffset());
        setLevel(source.getLevel());
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean value) {
        flag = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte value) {
        mode = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public byte getFormat() {
        return format;
    }

    public void setFormat(byte value) {
        format = value;
    }

    public byte getKind() {
        return kind;
    }

    public void setKind(byte value) {
        kind = value;
    }

    /**
     * Returns the field itself, so writes into the result change this record; a buffer view
     * returns a copy instead, so setDataAt is the form that works on both.
     */
    public byte[] getData() {
        return data;
    }

    public byte[] getHeader() {
        return header;
    }

    public IntPoint getState() {
        return state.copy();
    }

    public void setState(IntPoint value) {
        state = value.copy();
    }

    /**
     * Returns the field itself, like getData.
     */
    public IntPoint[] getSubBlocks() {
        return subBlocks;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int value) {
        offset = value;
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte value) {
        level = value;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for offsets outside 0 to 15.
     */
    public void setDataAt(int offset, byte value) {
        data[offset] = value;
    }

    public void copyHeaderFrom(MacroblockInfo source) {
        System.arraycopy(source.getHeader(), 0, this.header, 0, 4);
    }

    public void setHeaderInt(int value) {
        BinaryConverter.writeInt32BigEndian(header, value, 0);
    }

    /**
     * Copies into the existing element through copyTo rather than replacing it, so
     * subBlocks[index] must already hold a point.
     */
    public void loadSubBlock(int index, IntPoint value) {
        value.copyTo(subBlocks[index]);
    }
}
