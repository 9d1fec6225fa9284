/*
 * Exposes single bits of a flag word held by BitFlags as boolean properties named by bit position.
 * Each getter ANDs the current flags with one power of two and compares the result to that mask.
 * Each setter reads the flags, ORs the mask in or ANDs its complement, and stores the result with
 * setFlags, leaving the other bits untouched. Bits 30, 16 and 0 have setters only.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class PropertyFlagsRecord extends BitFlags {

    /**
     * Initializes a new instance of the {@link PropertyFlagsRecord} class.
     *
     * @param data The raw flags data.
     */
    public PropertyFlagsRecord(long data) {
        // Wraps existing raw flags, so the getters report the bits already present in data. The
        // other two base-class arguments match the default constructor.
        super(0xFF, false, data);
    }

    /**
     * Initializes a new instance of the {@link PropertyFlagsRecord} class.
     */
    public PropertyFlagsRecord() {
        // A new record starts from raw data 0, so every getter returns false until a setter turns
        // its bit on.
        super(0xFF, false, 0);
    }

    /**
     * Bit 30, mask 1073741824. With flags 0, setFlag30(true) stores 1073741824; with flags
     * 1073741825, setFlag30(false) stores 1.
     */
    public void setFlag30(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(1073741824L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(1073741824L, 10), 10), 10))));
    }

    /**
     * Bit 28, mask 268435456. Flags 268435456 AND the mask equal the mask, so the result is true;
     * flags 268435455 have every lower bit set but give 0, so false.
     */
    public boolean getFlag28() {
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(268435456L, 10), 10) == TypeHelper.castToUInt32(268435456L, 10);
    }

    /**
     * Sets or clears bit 28 only. Setting true twice leaves the flags unchanged, since ORing in a
     * bit that is already set changes nothing.
     */
    public void setFlag28(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(268435456L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(268435456L, 10), 10), 10))));
    }

    /**
     * Bit 26, mask 67108864. Comparing the AND to the whole mask is the same as testing for a
     * nonzero result, because the mask has a single bit.
     */
    public boolean getFlag26() {
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(67108864L, 10), 10) == TypeHelper.castToUInt32(67108864L, 10);
    }

    /**
     * Sets or clears bit 26. Clearing a bit that is already clear stores the same value back.
     */
    public void setFlag26(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(67108864L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(67108864L, 10), 10), 10))));
    }

    /**
     * Bit 21, mask 2097152. Flags 3145728, which has bits 21 and 20 set, give true here and also
     * in getFlag20.
     */
    public boolean getFlag21() {
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(2097152L, 10), 10) == TypeHelper.castToUInt32(2097152L, 10);
    }

    /**
     * Sets or clears bit 21 without touching the neighbouring bit 20.
     */
    public void setFlag21(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(2097152L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(2097152L, 10), 10), 10))));
    }

    /**
     * Bit 20, mask 1048576. Flags 2097152 give 0 after the AND, so the result is false.
     */
    public boolean getFlag20() {
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(1048576L, 10), 10) == TypeHelper.castToUInt32(1048576L, 10);
    }

    /**
     * Sets or clears bit 20 by ORing in 1048576 or by ANDing with its complement.
     */
    public void setFlag20(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(1048576L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(1048576L, 10), 10), 10))));
    }

    public boolean getFlag19() {
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(524288L, 10), 10) == TypeHelper.castToUInt32(524288L, 10);
    }

    /**
     * Sets or clears bit 19 (mask 524288). The result goes through setFlags, so the base class
     * receives every update.
     */
    public void setFlag19(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(524288L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(524288L, 10), 10), 10))));
    }

    /**
     * Bit 16, mask 65536, has no matching getter here. With flags 0, setFlag16(true) stores 65536.
     */
    public void setFlag16(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(65536L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(65536L, 10), 10), 10))));
    }

    /**
     * Bit 14, mask 16384. Flags 16385 give true, while flags 1 give false.
     */
    public boolean getFlag14() {
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(16384L, 10), 10) == TypeHelper.castToUInt32(16384L, 10);
    }

    public void setFlag14(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(16384L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(16384L, 10), 10), 10))));
    }

    /**
     * Bit 12, mask 4096. Flags 4096 give true, while flags 8192 give false.
     */
    public boolean getFlag12() {
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(4096L, 10), 10) == TypeHelper.castToUInt32(4096L, 10);
    }

    /**
     * Sets or clears bit 12. With flags 5120 (bits 12 and 10 set), setFlag12(false) stores 1024.
     */
    public void setFlag12(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(4096L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(4096L, 10), 10), 10))));
    }

    /**
     * Bit 10, mask 1024. Flags 5120 give true.
     */
    public boolean getFlag10() {
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(1024L, 10), 10) == TypeHelper.castToUInt32(1024L, 10);
    }

    /**
     * Sets or clears bit 10 by ORing in 1024 or by ANDing with its complement.
     */
    public void setFlag10(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(1024L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(1024L, 10), 10), 10))));
    }

    /**
     * Bit 5, mask 32. Flags 48 (bits 5 and 4 set) give true here and also in getFlag4.
     */
    public boolean getFlag5() {
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(32L, 10), 10) == TypeHelper.castToUInt32(32L, 10);
    }

    /**
     * Sets or clears bit 5. With flags 48, setFlag5(false) stores 16.
     */
    public void setFlag5(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(32L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(32L, 10), 10), 10))));
    }

    /**
     * Bit 4, mask 16. Flags 32 give false.
     */
    public boolean getFlag4() {
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(16L, 10), 10) == TypeHelper.castToUInt32(16L, 10);
    }

    public void setFlag4(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(16L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(16L, 10), 10), 10))));
    }

    /**
     * Bit 3, mask 8. Flags 8 give true, while flags 7 give false.
     */
    public boolean getFlag3() {
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(8L, 10), 10) == TypeHelper.castToUInt32(8L, 10);
    }

    /**
     * Sets or clears bit 3. With flags 0, setFlag3(true) stores 8.
     */
    public void setFlag3(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(8L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(8L, 10), 10), 10))));
    }

    /**
     * Bit 0, mask 1, the lowest bit, has a setter only. With flags 8, setting true stores 9 and
     * setting false leaves 8.
     */
    public void setFlag0(boolean value) {
        setFlags((value ?
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) | TypeHelper.castToUInt32(1L, 10), 10)) :
                (TypeHelper.castToUInt32(TypeHelper.castToUInt32(getFlags(), 10) & TypeHelper.castToUInt32(~TypeHelper.castToUInt32(1L, 10), 10), 10))));
    }
}
