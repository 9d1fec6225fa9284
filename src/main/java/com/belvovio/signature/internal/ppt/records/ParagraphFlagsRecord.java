package com.belvovio.signature.internal.ppt.records;

/*
 * Paragraph flags record
 */

public class ParagraphFlagsRecord extends BitFlags {
    
    /**
     * Initializes a new instance of the ParagraphFlagsRecord class
     * 
     * @param newvalue Record value.
     */
    public ParagraphFlagsRecord(long newvalue) {
        super(0x000001BF, false, newvalue);
    }
    
    /**
     * Initializes a new instance of the ParagraphFlagsRecord class
     */
    public ParagraphFlagsRecord() {
        super(0x000001BF, false, 0);
    }
    
    /**
     * Gets a value indicating whether [flag22].
     */
    public final boolean isFlag22Set() {
        // Bits 0, 1, 2, 4, 5 and 6 each have a companion bit 16 places higher. Bit 22 is bit 6's
        // companion.
        return (getFlags() & 0x00400000 & 0xFFFFFFFFL) == 0x00400000;
    }
    
    /**
     * Sets the flag21.
     * 
     * @param value if set to true, [value].
     */
    public final void setFlag21(boolean value) {
        // The complement of the int constant widens to a long with all high bits set. The final
        // mask keeps the result within 32 bits.
        setFlags(value
                ? (getFlags() | 0x00200000) & 0xFFFFFFFFL
                : getFlags() & ~0x00200000 & 0xFFFFFFFFL);
    }
    
    /**
     * Sets the flag20.
     * 
     * @param value if set to true, [value].
     */
    public final void setFlag20(boolean value) {
        setFlags(value
                ? (getFlags() | 0x00100000) & 0xFFFFFFFFL
                : getFlags() & ~0x00100000 & 0xFFFFFFFFL);
    }
    
    /**
     * Sets the flag18.
     * 
     * @param value if set to true, [value].
     */
    public final void setFlag18(boolean value) {
        setFlags(value
                ? (getFlags() | 0x00040000) & 0xFFFFFFFFL
                : getFlags() & ~0x00040000 & 0xFFFFFFFFL);
    }
    
    /**
     * Sets the flag17.
     * 
     * @param value if set to true, [value].
     */
    public final void setFlag17(boolean value) {
        setFlags(value
                ? (getFlags() | 0x00020000) & 0xFFFFFFFFL
                : getFlags() & ~0x00020000 & 0xFFFFFFFFL);
    }
    
    /**
     * Sets the flag16.
     * 
     * @param value if set to true, [value].
     */
    public final void setFlag16(boolean value) {
        setFlags(value
                ? (getFlags() | 0x00010000) & 0xFFFFFFFFL
                : getFlags() & ~0x00010000 & 0xFFFFFFFFL);
    }
    
    /**
     * Gets a value indicating whether  [flag6].
     */
    public final boolean isFlag6Set() {
        return (getFlags() & 0x00000040 & 0xFFFFFFFFL) == 0x00000040;
    }
    
    /**
     * Sets the flag5.
     * 
     * @param value if set to true, [value].
     */
    public final void setFlag5(boolean value) {
        setFlags(value
                ? (getFlags() | 0x00000020) & 0xFFFFFFFFL
                : getFlags() & ~0x00000020 & 0xFFFFFFFFL);
    }
    
    /**
     * Sets the flag4.
     * 
     * @param value if set to true, [value].
     */
    public final void setFlag4(boolean value) {
        setFlags(value
                ? (getFlags() | 0x00000010) & 0xFFFFFFFFL
                : getFlags() & ~0x00000010 & 0xFFFFFFFFL);
    }
    
    /**
     * Sets the flag2.
     * 
     * @param value if set to true, [value].
     */
    public final void setFlag2(boolean value) {
        setFlags(value
                ? (getFlags() | 0x00000004) & 0xFFFFFFFFL
                : getFlags() & ~0x00000004 & 0xFFFFFFFFL);
    }
    
    /**
     * Sets the flag1.
     * 
     * @param value if set to true, [value].
     */
    public final void setFlag1(boolean value) {
        setFlags(value
                ? (getFlags() | 0x00000002) & 0xFFFFFFFFL
                : getFlags() & ~0x00000002 & 0xFFFFFFFFL);
    }
    
    /**
     * Sets the flag0.
     * 
     * @param value if set to true, [value].
     */
    public final void setFlag0(boolean value) {
        setFlags(value
                ? (getFlags() | 0x00000001) & 0xFFFFFFFFL
                : getFlags() & ~0x00000001 & 0xFFFFFFFFL);
    }

    /**
     * Gets a value indicating whether this instance is combined flag.
     */
    public final boolean isCombinedFlag() {
        // True only when both bit 22 and bit 6 are set.
        return isFlag22Set() && isFlag6Set();
    }
    
    /**
     * Enable and Sets Flag5
     * 
     * @param value if set to <c>true</c> [value].
     */
    public final void enableFlag5(boolean value) {
        // The companion bit 21 is always set, even for false, so a cleared flag5 is still
        // recorded. enableFlag5(false) on 0 gives 0x00200000.
        setFlag21(true);
        setFlag5(value);
    }
    
    /**
     * Enable and Sets Flag4
     * 
     * @param value if set to <c>true</c> [value].
     */
    public final void enableFlag4(boolean value) {
        // Same pattern: bit 20 first, then bit 4.
        setFlag20(true);
        setFlag4(value);
    }
    
    /**
     * Enable and Sets Flag2
     * 
     * @param value if set to <c>true</c> [value].
     */
    public final void enableFlag2(boolean value) {
        setFlag18(true);
        setFlag2(value);
    }
    
    /**
     * Enable and Sets Flag1
     * 
     * @param value if set to <c>true</c> [value].
     */
    public final void enableFlag1(boolean value) {
        setFlag17(true);
        setFlag1(value);
    }
    
    /**
     * Enable and Sets Flag0
     * 
     * @param value if set to <c>true</c> [value].
     */
    public final void enableFlag0(boolean value) {
        setFlag16(true);
        setFlag0(value);
    }

    
}
