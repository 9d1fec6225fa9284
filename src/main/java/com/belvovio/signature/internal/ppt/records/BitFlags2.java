/*
 * Holds three boolean flags stored in the low three bits of a 16-bit field: bit 0 is the low flag,
 * bit 1 the mid flag and bit 2 the high flag. The reader constructor and read decode that field,
 * while write and size encode it back into 2 bytes. copy and cloneT return a separate instance
 * with the same three values.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class BitFlags2 implements IGenericCloneable {

    private boolean highFlag;
    private boolean midFlag;
    private boolean lowFlag;

    public BitFlags2() {
        setLowFlag(false);
        setMidFlag(false);
        setHighFlag(false);
    }

    public BitFlags2(BinaryReader reader) {
        read(reader);
    }

    public BitFlags2(boolean lowFlag, boolean midFlag, boolean highFlag) {
        setLowFlag(lowFlag);
        setMidFlag(midFlag);
        setHighFlag(highFlag);
    }


    /**
     * Bits above the lowest three are ignored. For example, 0x0015 gives low and high set and mid
     * clear, and bit 4 is lost on the next write.
     */
    void read(BinaryReader reader) {
        int flags = reader.readInt16();

        setLowFlag((flags & 0x0001) != 0);
        setMidFlag((flags & 0x0002) != 0);
        setHighFlag((flags & 0x0004) != 0);
    }

    void write(BinaryWriter writer) {
        // Starts from zero, so every bit above 0x0004 is written as zero.
        int flags = 0;
        if (isLowFlag())
            flags |= 0x0001;
        if (isMidFlag())
            flags |= 0x0002;
        if (isHighFlag())
            flags |= 0x0004;
        writer.writeUInt16(flags);
    }

    /**
     * Must stay 2 to match the single 16-bit value that read and write handle.
     */
    int size() {
        return 2;
    }

    /**
     * Compares only the three flags; passing null throws NullPointerException at the first getter
     * call.
     */
    boolean equalsFlags(BitFlags2 flags) {
        if (isLowFlag() != flags.isLowFlag())
            return false;
        if (isMidFlag() != flags.isMidFlag())
            return false;
        if (isHighFlag() != flags.isHighFlag())
            return false;

        return true;
    }

    public BitFlags2 copy() {
        return new BitFlags2(
                isLowFlag(),
                isMidFlag(),
                isHighFlag());
    }

    public boolean isLowFlag() {
        return lowFlag;
    }

    public void setLowFlag(boolean value) {
        this.lowFlag = value;
    }

    public boolean isMidFlag() {
        return midFlag;
    }

    public void setMidFlag(boolean value) {
        midFlag = value;
    }

    public boolean isHighFlag() {
        return highFlag;
    }

    public void setHighFlag(boolean value) {
        highFlag = value;
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
