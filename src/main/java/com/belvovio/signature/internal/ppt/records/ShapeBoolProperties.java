package com.belvovio.signature.internal.ppt.records;

/**
 * <p>
 * ShapeBoolProperties class.</p>
 *
 */
public class ShapeBoolProperties extends BitFlags {

    /**
     * <p>
     * Constructor for ShapeBoolProperties.</p>
     *
     * @param flagBits a long.
     */
    public ShapeBoolProperties(long flagBits) {
        // 0x02BF, false and the initial bits are passed to BitFlags unchanged.
        super(0x02BF, false, flagBits);
    }

    /**
     * <p>
     * Constructor for ShapeBoolProperties.</p>
     */
    public ShapeBoolProperties() {
        super(0x02BF, false, 0L);
    }

    /**
     * <p>
     * isLocked.</p>
     *
     * @return a boolean.
     */
    public final boolean isLocked() {
        // Locked is bit 19 (524288 = 0x80000); the 32-bit mask limits the test to the low word.
        return (long) ((getFlags() & 524288 & 4294967295L)) == 524288L;
    }

    /**
     * <p>
     * setLocked.</p>
     *
     * @param value a boolean.
     */
    public final void setLocked(boolean value) {
        // Set ORs the bit in, clear ANDs with its complement, then the result is masked to 32 bits
        // so the complement's high bits never reach the flags. Bits: hidden 0x40000, printable
        // 0x20000.
        setFlags(value ? ((long) ((getFlags() | (long) 524288) & 4294967295L)) : ((long) ((((long) (getFlags() & ~ (long) 524288)) & 4294967295L))));
    }

    /**
     * <p>
     * setHidden.</p>
     *
     * @param value a boolean.
     */
    public final void setHidden(boolean value) {
        setFlags(value ? ((long) ((getFlags() | (long) 262144) & 4294967295L)) : ((long) ((((long) (getFlags() & ~ (long) 262144)) & 4294967295L))));
    }

    /**
     * <p>
     * setPrintable.</p>
     *
     * @param value a boolean.
     */
    public final void setPrintable(boolean value) {
        setFlags(value ? ((long) ((getFlags() | (long) 131072) & 4294967295L)) : ((long) ((((long) (getFlags() & ~ (long) 131072)) & 4294967295L))));
    }

    /**
     * <p>
     * isFilled.</p>
     *
     * @return a boolean.
     */
    public final boolean isFilled() {
        // Filled is bit 3 (value 8), tested the same way as isLocked.
        return (long) ((getFlags() & (long) 8 & (long) 4294967295L)) == (long) 8;
    }

    /**
     * <p>
     * setFilled.</p>
     *
     * @param value a boolean.
     */
    public final void setFilled(boolean value) {
        setFlags(value ? ((long) ((getFlags() | (long) 8) & 4294967295L)) : ((long) ((((long) (getFlags() & ~ (long) 8)) & 4294967295L))));
    }

    /**
     * <p>
     * setOutlined.</p>
     *
     * @param value a boolean.
     */
    public final void setOutlined(boolean value) {
        // Outlined is 0x4 and shadowed 0x2, both set and cleared like setLocked.
        setFlags(value ? ((long) ((getFlags() | (long) 4) & 4294967295L)) : ((long) ((((long) (getFlags() & ~ (long) 4)) & 4294967295L))));
    }

    /**
     * <p>
     * setShadowed.</p>
     *
     * @param value a boolean.
     */
    public final void setShadowed(boolean value) {
        setFlags(value ? ((long) ((getFlags() | (long) 2) & 4294967295L)) : ((long) ((((long) (getFlags() & ~ (long) 2)) & 4294967295L))));
    }
}
