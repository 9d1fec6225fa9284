package com.belvovio.signature.internal.c.a.i.internal.flags2;

/**
 * Class to hold bit flags
 */
public final class BitFlags {

    /**
     * Gets low byte of the int
     *
     * @param value Value
     * @return Low byte
     */
    public static int lowByte(int value) {
        return value & 0xFF;
    }

    /**
     * Gets high byte of the int
     *
     * @param value Value
     * @return High byte
     */
    public static int highByte(int value) {
        return (value & 0xFF00) >> 8;
    }

    /**
     * Checks if bit 16 is set
     *
     * @param value Value
     * @return True, if set
     */
    public static boolean hasBit16(int value) {
        return (value & 0x10000) > 0;
    }

    /**
     * Checks if bit 17 is set
     *
     * @param value Value
     * @return True, if set
     */
    public static boolean hasBit17(int value) {
        return (value & 0x20000) > 0;
    }

    /**
     * Checks if bit 18 is set
     *
     * @param value Value
     * @return True, if set
     */
    public static boolean hasBit18(int value) {
        return (value & 0x40000) > 0;
    }

    /**
     * Checks if bit 19 is set
     *
     * @param value Value
     * @return True, if set
     */
    public static boolean hasBit19(int value) {
        return (value & 0x80000) > 0;
    }

    /**
     * Checks if bit 20 is set
     *
     * @param value Value
     * @return True, if set
     */
    public static boolean hasBit20(int value) {
        return (value & 0x100000) > 0;
    }

    /**
     * Checks if bit 21 is set
     *
     * @param value Value
     * @return True, if set
     */
    public static boolean hasBit21(int value) {
        return (value & 0x200000) > 0;
    }

    private BitFlags(){
    }
}
