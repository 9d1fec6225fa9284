package com.belvovio.signature.internal.c.a.b.internal.gs1;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/**
 * Additional actions for packing digits and getting CRC-16 value
 * 
 *
 */
public class BitUtils
{

    /**
     * Packs a list of bits into bytes, most significant bit first.
     * A trailing block of 1 to 7 bits is filled with zeros to the right.
     * 
     * @param val Some bits
     * @return Packed bytes
     */
    public static GenericList<Byte> packBits(GenericList<Byte> val)
    {
        // Bits are packed most significant first, so bits 1,0,1 followed by the end of the list
        // give one byte 0xA0 (128 + 32).
        GenericList<Byte> result = new GenericList<Byte>();

        // Position of the next bit inside the current byte, 0 for the top bit through 7 for the
        // bottom bit.
        int i = 0;
        byte tempByte = 0;

        // Convert bits array to bytes
        Iterator<Byte> iterator = val.getListEnumerator();
        while (iterator.hasNext())
        {
            // Only an element equal to 1 sets a bit; any other value counts as 0.
            if (iterator.next() == 1)
            {
                if (i == 7)
                {
                    tempByte += (byte)1;
                }
                if (i == 6)
                {
                    tempByte += (byte)2;
                }
                if (i == 5)
                {
                    tempByte += (byte)4;
                }
                if (i == 4)
                {
                    tempByte += (byte)8;
                }
                if (i == 3)
                {
                    tempByte += (byte)16;
                }
                if (i == 2)
                {
                    tempByte += (byte)32;
                }
                if (i == 1)
                {
                    tempByte += (byte)64;
                }
                if (i == 0)
                {
                    // Byte arithmetic wraps, so adding (byte)128 still leaves the top bit set in
                    // the stored pattern.
                    tempByte += (byte)128;
                }
            }
            // A full byte is emitted after every eighth bit, and the position restarts at the top
            // bit.
            if (++i == 8)
            {
                result.add(tempByte);
                tempByte = 0;
                i = 0;
            }
        }

        // Validate tail length
        if (i > 0 && i < 8)
        {
            // Positions after the last input bit were never added, so the partial byte is already
            // zero-filled on the right.
            result.append(tempByte);
        }

        return result;
    }

    /**
     * Compute crc-16 Gs1 version
     * 
     * @param val Byte array to get crc
     * @param length Number of bytes to use for CRC computation
     * @return Computed CRC-16 value
     */
    public static int computeCrc16(Byte[] val, int length)
    {
        // CRC-16 with polynomial 0x1021, initial value 0, processed most significant bit first.
        // One byte 0x01 gives 0x1021. A length of 0 returns 0.
        int crc = 0;
        int polinome = 0x1021;
        int currentBit = 0;
        int crcByte = 0, currentByte = 0;
        int byteIndex = 0;

        // Compute crc
        for (int i = 0; TypeHelper.toUInt16(i, 8) < length; i++)
        {
            // Reads val[0] through val[length - 1], so length must not exceed val.length. The 0xFF
            // mask treats each byte as unsigned, 0 to 255.
            currentByte = TypeHelper.toUInt16(0xFF & TypeHelper.toInt32(TypeHelper.toUInt16(val[TypeHelper.toInt32(byteIndex, 8)],
                    6), 8), 9);
            crcByte = crc;
            crcByte = TypeHelper.toUInt16(TypeHelper.toUInt16(crcByte, 8) >> 8 ^ TypeHelper.toInt32(currentByte, 8),
                    9);
            // Puts the byte mixed with the CRC's high byte into the top 8 bits, ready for eight
            // shift steps.
            crcByte = TypeHelper.toUInt16(TypeHelper.toUInt16(crcByte, 8) << 8, 9);

            // Compute current crc byte
            for (int y = 0; TypeHelper.toUInt16(y, 8) < 8; y++)
            {
                // Xor crc with polinome if result of &-op is 1, or shift
                // crc if &-op is 0
                int checkBit = 0x8000;
                currentBit = TypeHelper.toInt32(crcByte, 8) & checkBit;
                if (currentBit != 0)
                {
                    crcByte = TypeHelper.toUInt16(TypeHelper.toUInt16(crcByte, 8) << 1 ^ TypeHelper.toInt32(polinome, 8),
                            9);
                }
                else
                {
                    crcByte = TypeHelper.toUInt16(TypeHelper.toUInt16(crcByte, 8) << 1, 9);
                }
            }

            // Compute crc
            crc = TypeHelper.toUInt16(TypeHelper.toUInt16(crc, 8) << 8 ^ TypeHelper.toInt32(crcByte, 8), 9);
            byteIndex++;
        }
        return crc;
    }

}
