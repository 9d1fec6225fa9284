/*
 * Static helpers for 64-entry short blocks. They pack a block into 8 values when only every eighth
 * entry is nonzero, unpack such a column back into a block, cut trailing zeros off an array, and
 * copy a short array into a destination after a length check. Null inputs are rejected with
 * ArgumentNullException.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg;

import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.utils.ArrayConstants;

public final class BlockPacker {
    private BlockPacker() {
    }

    /**
     * Takes entries 0, 8, 16 and so on up to 56 into an 8-entry array. It returns false if the
     * block is not 64 long or if any other entry is nonzero. In the nonzero case packedData[0] is
     * left holding the partly filled array.
     */
    public static boolean tryPackColumn(short[] data, short[][] packedData) {
        packedData[0] = null;
        if (data == null) {
            throw new ArgumentNullException("data");
        } else if (data.length != 64) {
            return false;
        } else {
            packedData[0] = new short[8];

            for (int i = 0; i < 64; ++i) {
                if ((i & 7) == 0) {
                    packedData[0][i >> 3] = data[i];
                } else if (data[i] != 0) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Writes packed entry i to data[i * 8] and leaves all other entries untouched, so data needs
     * at least 57 entries.
     */
    public static boolean tryUnpackColumn(short[] packedData, short[] data) {
        if (packedData == null) {
            throw new ArgumentNullException("packedData");
        } else if (packedData.length != 8) {
            return false;
        } else {
            for (int i = 0; i < packedData.length; ++i) {
                data[i << 3] = packedData[i];
            }

            return true;
        }
    }

    /**
     * Keeps entry 0 even when it is zero. For example, {5, 0, 3, 0, 0} becomes {5, 0, 3} and {0,
     * 0, 0} becomes {0}. An empty input returns the shared EMPTY_SHORTS constant.
     */
    public static short[] trimTrailingZeros(short[] data) {
        if (data == null) {
            throw new ArgumentNullException("data");
        } else {
            short[] numArray = ArrayConstants.EMPTY_SHORTS;
            if (data.length < 2) {
                if (data.length == 1) {
                    numArray = new short[1];
                    numArray[0] = data[0];
                }

                return numArray;
            } else {
                int num = 0;

                for (int i = data.length - 1; i != 0 && data[i] == 0; --i) {
                    ++num;
                }

                numArray = new short[data.length - num];
                System.arraycopy(data, 0, numArray, 0, numArray.length);
                return numArray;
            }
        }
    }

    /**
     * Throws when data has more entries than sourceLength; otherwise copies all of data into the
     * front of destinationData.
     */
    public static void copyData(short[] data, int sourceLength, short[] destinationData) {
        if (data == null) {
            throw new ArgumentNullException("data");
        } else if (data.length > sourceLength) {
            throw new FrameworkException("Data length is greater than unpacked length");
        } else {
            System.arraycopy(data, 0, destinationData, 0, data.length);
        }
    }
}
