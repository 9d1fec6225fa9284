/*
 * Lock state for a shape, kept as a set of bit flags, with settings and format holder objects
 * created at construction. setFlag and getFlag address one bit by its number, toFlags builds a
 * combined value from several bit numbers, and getNoLocks reports whether no bit is set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

public class BaseShapeLock implements IBaseShapeLock {
    private int flags;
    private int mask;
    private SettingsHolder2 settings;
    private FormatHolder3 formatHolder;

    BaseShapeLock() {
        // The default mask is 65535, which has the sixteen low bits set; the other constructor
        // takes its mask from the caller.
        this.mask = 65535;
        this.settings = new SettingsHolder2();
        this.formatHolder = new FormatHolder3();
    }

    BaseShapeLock(int Mask) {
        this.mask = 0;
        this.settings = new SettingsHolder2();
        this.formatHolder = new FormatHolder3();
        this.mask = Mask;
    }

    SettingsHolder2 getSettings() {
        return this.settings;
    }

    FormatHolder3 getFormatHolder() {
        return this.formatHolder;
    }

    @Override
    public boolean getNoLocks() {
        return TypeHelper.castToUInt16(Integer.valueOf(this.flags), 8) == 0;
    }

    /**
     * Each argument is a bit number and the result ORs 1 << bit for all of them, so bits 0 and 3
     * give 9; a call with no arguments returns 0.
     */
    static int toFlags(byte... values) {
        int intVal = 0;
        for (byte val : values) {
            intVal = TypeHelper.castToUInt16(Integer.valueOf(TypeHelper.castToInt32(Integer.valueOf(intVal), 8)
                    | TypeHelper.castToInt32(Integer.valueOf(TypeHelper.castToUInt16(Integer.valueOf(1 << val), 9)), 8)), 9);
        }
        return intVal;
    }

    boolean getFlag(byte flagBitnum) {
        return (TypeHelper.castToInt32(Integer.valueOf(this.flags), 8) & (1 << flagBitnum)) != 0;
    }

    /**
     * Setting ORs the single-bit mask into flags; clearing ANDs flags with the inverted mask, so
     * the other bits keep their values.
     */
    void setFlag(byte b, boolean z) {
        int mask = TypeHelper.castToUInt16(Integer.valueOf(1 << b), 9);
        if (z) {
            int i = this.flags;
            this.flags = TypeHelper.castToUInt16(Integer.valueOf(TypeHelper.castToInt32(Integer.valueOf(i), 8) | TypeHelper.castToInt32(Integer.valueOf(mask), 8)), 9);
            return;
        }
        int i2 = this.flags;
        this.flags = TypeHelper.castToUInt16(Integer.valueOf(TypeHelper.castToInt32(Integer.valueOf(i2), 8) & TypeHelper.castToInt32(Integer.valueOf(TypeHelper.castToUInt16(Integer.valueOf(~TypeHelper.castToInt32(Integer.valueOf(mask), 8)), 9)), 8)), 9);
    }
}
