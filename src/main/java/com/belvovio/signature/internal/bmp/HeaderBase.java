package com.belvovio.signature.internal.bmp;

/**
 * Base class for BMP block headers. Contains size, position, count flags.
 */
public abstract class HeaderBase {

    /**
     * Block offset in stream
     */
    private long offset;

    /**
     * Block size
     */
    private int size;

    /**
     * Count
     */
    private int count;

    /**
     * Legacy version level
     */
    private int level;

    /**
     * Flags
     */
    private int flags;

    /**
     * Gets the offset of the header in stream.
     *
     * @return Offset.
     */
    public long getOffset() {
        // Held as a long so that an unsigned 32-bit offset parsed from a header stays
        // non-negative, up to 4294967295.
        return offset;
    }

    /**
     * Sets the offset of the header in stream.
     *
     * @param value Offset.
     */
    public void setOffset(long value) {
        offset = value;
    }

    /**
     * Gets the size of the block in bytes.
     *
     * @return Size in bytes.
     */
    public int getSize() {
        return size;
    }

    /**
     * Sets the size of the block in bytes.
     *
     * @param value Size in bytes.
     */
    public void setSize(int value) {
        // Parsed headers fill this from a signed 16-bit field in 12-byte records and from a signed
        // 32-bit field in longer ones.
        size = value;
    }

    /**
     * Gets the count of items of a fixed size beginning at the offset.
     *
     * @return Block count
     */
    public int getCount() {
        return count;
    }

    /**
     * Sets the count of items of a fixed size beginning at the offset.
     *
     * @param value Block count
     */
    public void setCount(int value) {
        count = value;
    }

    /**
     * Gets legacy version level.
     *
     * @return Legacy version level
     */
    public int getLevel() {
        return level;
    }

    /**
     * Sets legacy version level.
     *
     * @param value Legacy version level
     */
    public void setLevel(int value) {
        level = value;
    }

    /**
     * Gets the flags.
     *
     * @return Flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * Sets the flags.
     *
     * @param value Flags
     */
    public void setFlags(int value) {
        // Parsed values come from an unsigned 16-bit field, so they lie between 0 and 65535.
        flags = value;
    }
}
