/*
 * Static helpers for bit manipulation, unsigned reads and writes through BinaryReader and
 * BinaryWriter2, and little-endian byte arrays, plus an Endian enumeration registered with
 * EnumBase. The read helpers widen signed values into larger types with masks, and the write
 * helpers narrow them back by casting, so a value read and then written keeps its bit pattern.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class ByteUtils {
    private ByteUtils(){}

    /**
     * Sets the mask bits when value is true and clears them otherwise; e.g. source 0b0101, mask
     * 0b0011 and false give 0b0100.
     */
    public static int setBits(int source, int mask, boolean value) {
        if (value) {
            source |= mask;
        } else {
            source &= ~mask;
        }

        return source;
    }

    /**
     * Counts set bits by summing neighbouring bit groups of widening size (1, 2, 4, 8, 16, 32);
     * e.g. 0xFF gives 8. Masking after each shift discards the bits that the sign-extending >>
     * brings in, so a negative value such as -1 counts as 64.
     */
    public static int bitCount(long value) {
        final long m1 = 0x5555555555555555l;
        final long m2 = 0x3333333333333333l;
        final long m4 = 0x0F0F0F0F0F0F0F0Fl;
        final long m8 = 0x00FF00FF00FF00FFl;
        final long m16 = 0x0000FFFF0000FFFFl;
        final long m32 = 0x00000000FFFFFFFFl;
        long temp = (value & m1) + ((value >> 1) & m1);
        temp = (temp & m2) + ((temp >> 2) & m2);
        temp = (temp & m4) + ((temp >> 4) & m4);

        temp = (temp & m8) + ((temp >> 8) & m8);
        temp = (temp & m16) + ((temp >> 16) & m16);
        temp = (temp & m32) + ((temp >> 32) & m32);
        return (int) temp;
    }

    public static long readUInt32(BinaryReader reader) {
        // Masking yields the unsigned value, so a stored -1 becomes 4294967295.
        return (long) reader.readInt32() & 0xFFFFFFFFl;
    }

    public static int readUInt16(BinaryReader reader) {
        return (int) (reader.readInt16() & 0xFFFF);
    }

    public static short readByte(BinaryReader reader) {
        return (short) (reader.readByte() & 0xFF & 0xFF);
    }

    public static void writeUInt32(BinaryWriter2 writer, long value) {
        // Only the low 32 bits of value are written; the cast drops the higher bits.
        writer.writeInt32((int) value);
    }

    public static void writeUInt16(BinaryWriter2 writer, int value) {
        writer.writeInt16((short) value);
    }

    public static void writeByte(BinaryWriter2 writer, short value) {
        writer.writeByte((byte) value);
    }

    public static byte[] toBytes32(long value) {
        byte[] intBytes = new byte[4];

        // Little-endian order: 0x12345678 yields {0x78, 0x56, 0x34, 0x12}, and bits above the low
        // 32 are ignored.
        intBytes[0] = (byte) (((value & 0xFFFFFFFFl) & 0xFF) & 0xFF);
        intBytes[1] = (byte) ((((value & 0xFFFFFFFFl) >> 8) & 0xFF) & 0xFF);
        intBytes[2] = (byte) ((((value & 0xFFFFFFFFl) >> 16) & 0xFF) & 0xFF);
        intBytes[3] = (byte) ((((value & 0xFFFFFFFFl) >> 24) & 0xFF) & 0xFF);

        return intBytes;
    }

    public static byte[] toBytes16(short value) {
        byte[] intBytes = new byte[2];

        intBytes[0] = (byte) (value & 0xFF);
        intBytes[1] = (byte) ((value >> 8) & 0xFF);

        return intBytes;
    }

    public static byte[] toFloatBytes(float value) {
        // The float is truncated to a whole number before its low 32 bits are written, so 2.7f
        // produces the bytes of 2.
        return toBytes32((long) value);
    }

    public final static class Endian extends EnumBase {
        /**
         * Specifies that the least significant byte is at the smallest address.
         */
        public final static int LittleEndian = 0x1;

        /**
         * Specifies that the least significant byte is at the largest address.
         */
        public final static int BigEndian = 0x2;

        static {
            // Registers both constants by name with EnumBase under the Endian type with Integer
            // values.
            register(new EnumBase.EnumDefinition(Endian.class, Integer.class) {
                {
                    this.addConstant("LittleEndian", Endian.LittleEndian);
                    addConstant("BigEndian", Endian.BigEndian);
                }
            });
        }

        private Endian() {
        }
    }

}
