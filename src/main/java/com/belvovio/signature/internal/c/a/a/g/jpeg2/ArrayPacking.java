package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.shaded.graphics.core.engine.errors.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;

/**
 * Packs 64-element blocks whose only non-zero values are every eighth element into 8 elements,
 * unpacks them again, and trims or pads trailing zeroes.
 */
public class ArrayPacking
{
    /**
     * Tries to pack a short[64] array to an array of 8 shorts by
     * simply taking every eighth element. To be able to pack
     * block successfully it's required that all the other
     * elements have zero value.
     *
     * @param data          The data to pack.
     * @param packedData    Provides the instance where the packed data should be stored.
     * @return {@code True} If the given array can be successfully packed.
     */
    public static boolean packBlock(short[] data, short[][] packedData)
    {
        packedData[0] = null;

        if (data == null) {
            throw new ArgumentNullException2("data");
        }

        if (data.length != 64)
            return false;

        packedData[0] = new short[8];

        for (int i = 0; i < 64; i++) {
            if (i%8 == 0) {
                packedData[0][i / 8] = data[i];
            }
            else if (data[i] != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Unpacks previously packed block. To unpack block successfully,
     * it's required that the packed block has 8 elements (the array will be unpacked
     * to 64 (8x8=64) array.
     *
     * @param packedData    The packed data to unpack.
     * @param unpackedData  Provides the instance where the unpacked data should be saved.
     * @return TRUE If the packed block has 8 elements.
     */
    public static boolean unpackBlock(short[] packedData, short[][] unpackedData)
    {
        unpackedData[0] = null;

        if (packedData == null) {
            throw new ArgumentNullException2("packedData");
        }

        if (packedData.length != 8)
            return false;

        unpackedData[0] = new short[64];

        for (int i = 0; i < 8; i++) {
            unpackedData[0][i * 8] = packedData[i];
        }

        return true;
    }

    /**
     * Performs removal of all ending zeroes.
     *
     * @param data The data to trim.
     * @return Trimmed array.
     */
    public static short[] trimTrailingZeros(short[] data)
    {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }

        short[] result = new short[0];

        if (data.length < 2) {
            if (data.length == 1) {
                result = new short[1];
                result[0] = data[0];
            }

            return result;
        }

        int count = 0;

        for (int i = data.length - 1; i != 0; i--)
        {
            if (data[i] != 0)
                break;

            count++;
        }
        int newLength = data.length - count;
        result = new short[newLength];
        System.arraycopy(data, 0, result, 0, newLength);

        return result;
    }

    /**
     * Performs addition of missing zeroes. This operation is
     * opposite to the available TrimTrailingZeroes.
     *
     * @param data The data to pad.
     * @param unpackedLength The new length of the padded data.
     * @return Padded array.
     */
    public static short[] padToLength(short[] data, int unpackedLength)
    {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }

        if (data.length > unpackedLength) {
            throw new LzwException("Data length is greater than unpacked length");
        }

        short[] result = new short[unpackedLength];
        System.arraycopy(data, 0, result, 0, data.length);

        return result;
    }
}
