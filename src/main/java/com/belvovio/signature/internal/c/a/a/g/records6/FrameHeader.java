package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * Plain holder for two int fields, eight signed short fields covering -32768 to 32767, and a
 * ByteBuffers.
 */
public class FrameHeader extends MetaObject2 {
    private int count;
    private int length;
    private short kind;
    private short flags;
    private short depth;
    private short mode;
    private short scale;
    private short offset;
    private short extra;
    private short tail;
    /**
     * buffers is created here and has no setter, so getBuffers never returns null and callers fill
     * it in place.
     */
    private ByteBuffers buffers = new ByteBuffers();

    /**
     * Gets the count.
     *
     * @return the count.
     */
    public int getCount() {
        return this.count;
    }

    /**
     * Sets the count.
     *
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Gets the length.
     *
     * @return the length.
     */
    public int getLength() {
        return this.length;
    }

    /**
     * Sets the length.
     *
     * @param length the length to set
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Gets the kind.
     *
     * @return the kind.
     */
    public short getKind() {
        return this.kind;
    }

    /**
     * Sets the kind.
     *
     * @param kind the kind to set
     */
    public void setKind(short kind) {
        this.kind = kind;
    }

    /**
     * Gets the flags.
     *
     * @return the flags.
     */
    public short getFlags() {
        return this.flags;
    }

    /**
     * Sets the flags.
     *
     * @param flags the flags to set
     */
    public void setFlags(short flags) {
        this.flags = flags;
    }

    /**
     * Gets the depth.
     *
     * @return the depth.
     */
    public short getDepth() {
        return this.depth;
    }

    /**
     * Sets the depth.
     *
     * @param depth the depth to set
     */
    public void setDepth(short depth) {
        this.depth = depth;
    }

    /**
     * Gets the mode.
     *
     * @return the mode.
     */
    public short getMode() {
        return this.mode;
    }

    /**
     * Sets the mode.
     *
     * @param mode the mode to set
     */
    public void setMode(short mode) {
        this.mode = mode;
    }

    /**
     * Gets the scale.
     *
     * @return the scale.
     */
    public short getScale() {
        return this.scale;
    }

    /**
     * Sets the scale.
     *
     * @param scale the scale to set
     */
    public void setScale(short scale) {
        this.scale = scale;
    }

    /**
     * Gets the offset.
     *
     * @return the offset.
     */
    public short getOffset() {
        return this.offset;
    }

    /**
     * Sets the offset.
     *
     * @param offset the offset to set
     */
    public void setOffset(short offset) {
        this.offset = offset;
    }

    /**
     * Gets the extra.
     *
     * @return the extra.
     */
    public short getExtra() {
        return this.extra;
    }

    /**
     * Sets the extra.
     *
     * @param extra the extra to set
     */
    public void setExtra(short extra) {
        this.extra = extra;
    }

    /**
     * Gets the tail.
     *
     * @return the tail.
     */
    public short getTail() {
        return this.tail;
    }

    /**
     * Sets the tail.
     *
     * @param tail the tail to set
     */
    public void setTail(short tail) {
        this.tail = tail;
    }

    /**
     * Gets the buffers.
     *
     * @return the buffers.
     */
    public ByteBuffers getBuffers() {
        // Returns the stored instance, so changes made through it stay in this header.
        return this.buffers;
    }
}
